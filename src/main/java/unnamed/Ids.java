package unnamed;

/**
 * View ids of the conversation screens. The values are the R ids of the app's resources.
 */
public final class Ids {
    public static final int contentLayout = R.id.contentLayout;
    public static final int listContainer = R.id.listContainer;
    public static final int listView = R.id.listView;

    private Ids() {
    }
}
