package unnamed;

/**
 * Sizes of the host-app screens. The values are the R ids of the app's resources.
 */
public final class DimenRes {
    public static final int empty_hint_text_size = R.dimen.empty_hint_text_size;
    public static final int page_top_margin = R.dimen.page_top_margin;
    public static final int sampleText = R.dimen.sampleText;
    public static final int typeTitle = R.dimen.typeTitle;

    private DimenRes() {
    }
}
