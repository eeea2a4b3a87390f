package unnamed;

/** Layouts of the mail screens. The values are the R ids of the app's resources. */
public final class LayoutRes {
    public static final int activity_search = R.layout.activity_search;

    private LayoutRes() {
    }
}
