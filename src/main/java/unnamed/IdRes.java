package unnamed;

/**
 * View ids of the mail screens. The values are the R ids of the app's resources.
 */
public final class IdRes {
    public static final int config_domain_layout = R.id.config_domain_layout;
    public static final int domain_state_arrow = R.id.domain_state_arrow;
    public static final int domain_state_layout = R.id.domain_state_layout;
    public static final int domain_state_text = R.id.domain_state_text;
    public static final int hide_keyboard_layout = R.id.hide_keyboard_layout;
    public static final int highlight_time_range_layout = R.id.highlight_time_range_layout;
    public static final int highlight_time_range_text = R.id.highlight_time_range_text;
    public static final int loading_view = R.id.loading_view;
    public static final int lock_tips = R.id.lock_tips;
    public static final int manage_vip_layout = R.id.manage_vip_layout;
    public static final int more_function_layout = R.id.more_function_layout;
    public static final int normal_time_range_layout = R.id.normal_time_range_layout;
    public static final int normal_time_range_text = R.id.normal_time_range_text;
    public static final int notice_all_banner = R.id.notice_all_banner;
    public static final int notice_all_banner_button = R.id.notice_all_banner_button;
    public static final int notice_all_layout = R.id.notice_all_layout;
    public static final int notice_all_switch = R.id.notice_all_switch;
    public static final int notice_dialog_confirm_button = R.id.notice_dialog_confirm_button;
    public static final int notice_dialog_domain_list = R.id.notice_dialog_domain_list;
    public static final int notice_dialog_scroll = R.id.notice_dialog_scroll;
    public static final int notice_dialog_tips = R.id.notice_dialog_tips;
    public static final int notice_domain_check_box = R.id.notice_domain_check_box;
    public static final int notice_domain_corp_name = R.id.notice_domain_corp_name;
    public static final int notice_domain_name = R.id.notice_domain_name;
    public static final int search_bar = R.id.search_bar;
    public static final int search_list = R.id.search_list;
    public static final int statistic_count_1 = R.id.statistic_count_1;
    public static final int statistic_count_2 = R.id.statistic_count_2;
    public static final int statistic_count_3 = R.id.statistic_count_3;
    public static final int statistic_count_4 = R.id.statistic_count_4;
    public static final int statistic_count_5 = R.id.statistic_count_5;
    public static final int statistic_layout_1 = R.id.statistic_layout_1;
    public static final int statistic_layout_2 = R.id.statistic_layout_2;
    public static final int statistic_layout_3 = R.id.statistic_layout_3;
    public static final int statistic_layout_4 = R.id.statistic_layout_4;
    public static final int statistic_layout_5 = R.id.statistic_layout_5;
    public static final int statistic_name_1 = R.id.statistic_name_1;
    public static final int statistic_name_2 = R.id.statistic_name_2;
    public static final int statistic_name_3 = R.id.statistic_name_3;
    public static final int statistic_name_4 = R.id.statistic_name_4;
    public static final int statistic_name_5 = R.id.statistic_name_5;
    public static final int upgrade_vip_layout = R.id.upgrade_vip_layout;

    private IdRes() {
    }
}
