package unnamed;

/**
 * Texts of the host-app screens and pickers. The values are the R ids of the app's resources.
 */
public final class StringIds {
    public static final int app_brand_launcher_debug_title = R.string.app_brand_launcher_debug_title;
    public static final int defaultTitle = R.string.defaultTitle;

    private StringIds() {
    }
}
