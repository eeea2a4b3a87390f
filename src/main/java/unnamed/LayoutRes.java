package unnamed;

/**
 * Layouts of the mail screens. The values are the R ids of the app's resources.
 */
public final class LayoutRes {
    public static final int activity_manager_week_report = R.layout.activity_manager_week_report;
    public static final int dialog_notice_domain = R.layout.dialog_notice_domain;
    public static final int item_notice_domain = R.layout.item_notice_domain;
    public static final int activity_search = R.layout.activity_search;

    private LayoutRes() {
    }
}
