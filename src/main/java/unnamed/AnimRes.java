package unnamed;

/**
 * Screen transitions of the mail screens. The values are the R ids of the app's resources.
 */
public final class AnimRes {
    public static final int search_enter = R.anim.search_enter;
    public static final int search_exit = R.anim.search_exit;
    public static final int stay = R.anim.stay;
    public static final int unlock_enter = R.anim.unlock_enter;

    private AnimRes() {
    }
}
