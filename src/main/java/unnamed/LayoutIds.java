package unnamed;

/**
 * Layouts of the host-app screens. The values are the R ids of the app's resources.
 */
public final class LayoutIds {
    public static final int app_brand_launcher_debug_list = R.layout.app_brand_launcher_debug_list;
    public static final int app_brand_launcher_debug_list_item = R.layout.app_brand_launcher_debug_list_item;
    public static final int contactDetailBlackWhite = R.layout.contact_detail_black_white;

    private LayoutIds() {
    }
}
