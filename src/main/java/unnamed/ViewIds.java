package unnamed;

/**
 * View ids of the host-app screens. The values are the R ids of the app's resources.
 */
public final class ViewIds {
    public static final int actionBar = R.id.actionBar;
    public static final int addressText = R.id.addressText;
    public static final int albumTipText = R.id.albumTipText;
    public static final int app_icon = R.id.app_icon;
    public static final int app_id = R.id.app_id;
    public static final int app_name = R.id.app_name;
    public static final int briefInfoContainer = R.id.briefInfoContainer;
    public static final int empty_view = R.id.empty_view;
    public static final int list_view = R.id.list_view;
    public static final int moreButton = R.id.moreButton;
    public static final int picList = R.id.picList;
    public static final int removeButton = R.id.removeButton;
    public static final int sendButton = R.id.sendButton;
    public static final int topBar = R.id.topBar;
    public static final int top_bar_view = R.id.top_bar_view;

    private ViewIds() {
    }
}
