package unnamed;

/**
 * Colours of the mail screens. The values are the R ids of the app's resources.
 */
public final class ColorRes {
    public static final int delete_action = R.color.delete_action;
    public static final int empty_hint_text = R.color.empty_hint_text;
    public static final int page_background = R.color.page_background;
    public static final int top_bar_bg = R.color.top_bar_bg;

    private ColorRes() {
    }
}
