package unnamed;

/**
 * Icons of the host-app screens. The values are the R ids of the app's resources.
 */
public final class DrawableIds {
    public static final int default_app_icon = R.drawable.default_app_icon;
    public static final int icon_back = R.drawable.icon_back;
    public static final int icon_search = R.drawable.icon_search;

    private DrawableIds() {
    }
}
