package unnamed;

/**
 * Texts of the mail screens and sign-in. The values are the R ids of the app's resources.
 */
public final class StringRes {
    public static final int afterLoginTip = R.string.afterLoginTip;
    public static final int agentPasswordWrongTip = R.string.agentPasswordWrongTip;
    public static final int authLoginErrorHint = R.string.authLoginErrorHint;
    public static final int bind_mail_error = R.string.bind_mail_error;
    public static final int cancel = R.string.cancel;
    public static final int cancel_search_desc = R.string.cancel_search_desc;
    public static final int confirm = R.string.confirm;
    public static final int copy = R.string.copy;
    public static final int dialogButtonText = R.string.dialogButtonText;
    public static final int dialogCancel = R.string.dialogCancel;
    public static final int dialogKnowHow = R.string.dialogKnowHow;
    public static final int loadingTip = R.string.loadingTip;
    public static final int loggingIn = R.string.loggingIn;
    public static final int loginAccountClosed = R.string.loginAccountClosed;
    public static final int loginAccountClosing = R.string.loginAccountClosing;
    public static final int loginAccountNoExist = R.string.loginAccountNoExist;
    public static final int loginErrorButton = R.string.loginErrorButton;
    public static final int loginErrorReauthHint = R.string.loginErrorReauthHint;
    public static final int loginErrorTitle = R.string.loginErrorTitle;
    public static final int loginFailed = R.string.loginFailed;
    public static final int loginSuccess = R.string.loginSuccess;
    public static final int loginTip = R.string.loginTip;
    public static final int login_error = R.string.login_error;
    public static final int mailplugin_add_sp_pwd_purpose = R.string.mailplugin_add_sp_pwd_purpose;
    public static final int mailplugin_modify_sp_pwd_purpose = R.string.mailplugin_modify_sp_pwd_purpose;
    public static final int manager_week_report_title = R.string.manager_week_report_title;
    public static final int notice_all_open = R.string.notice_all_open;
    public static final int notice_all_opened = R.string.notice_all_opened;
    public static final int notice_close_success = R.string.notice_close_success;
    public static final int notice_closing = R.string.notice_closing;
    public static final int notice_domain_tips = R.string.notice_domain_tips;
    public static final int notice_domain_tips_empty = R.string.notice_domain_tips_empty;
    public static final int notice_open_success = R.string.notice_open_success;
    public static final int notice_opening = R.string.notice_opening;
    public static final int notice_switch_failed = R.string.notice_switch_failed;
    public static final int protocolErrorHint = R.string.protocolErrorHint;
    public static final int qqLoginFailed = R.string.qqLoginFailed;
    public static final int readReceiptError = R.string.readReceiptError;
    public static final int removeFailed = R.string.removeFailed;
    public static final int removeFromBlacklist = R.string.removeFromBlacklist;
    public static final int removeFromWhitelist = R.string.removeFromWhitelist;
    public static final int removeSuccess = R.string.removeSuccess;
    public static final int requestFailMessage = R.string.requestFailMessage;
    public static final int search_empty = R.string.search_empty;
    public static final int secondPasswordError = R.string.secondPasswordError;
    public static final int second_password_error = R.string.second_password_error;
    public static final int sp_pwd_default_remark_suffix = R.string.sp_pwd_default_remark_suffix;
    public static final int sp_pwd_delete = R.string.sp_pwd_delete;
    public static final int sp_pwd_delete_dialog_confirm = R.string.sp_pwd_delete_dialog_confirm;
    public static final int sp_pwd_delete_dialog_title = R.string.sp_pwd_delete_dialog_title;
    public static final int sp_pwd_empty_records = R.string.sp_pwd_empty_records;
    public static final int sp_pwd_record_title = R.string.sp_pwd_record_title;
    public static final int sp_pwd_rename_hint = R.string.sp_pwd_rename_hint;
    public static final int sso_login_account_closed = R.string.sso_login_account_closed;
    public static final int sso_login_account_closing = R.string.sso_login_account_closing;
    public static final int sso_login_account_no_exist = R.string.sso_login_account_no_exist;
    public static final int xgj_error_http_body_error = R.string.xgj_error_http_body_error;
    public static final int xgj_error_http_code_error = R.string.xgj_error_http_code_error;
    public static final int xgj_error_no_network = R.string.xgj_error_no_network;
    public static final int xgj_login_err_common = R.string.xgj_login_err_common;
    public static final int xgj_login_err_correspond = R.string.xgj_login_err_correspond;
    public static final int xgj_login_err_login_cnt_limit = R.string.xgj_login_err_login_cnt_limit;
    public static final int xgj_login_err_login_pwd = R.string.xgj_login_err_login_pwd;
    public static final int xgj_login_err_login_session = R.string.xgj_login_err_login_session;
    public static final int xgj_login_err_login_token = R.string.xgj_login_err_login_token;
    public static final int xgj_login_err_no_account = R.string.xgj_login_err_no_account;
    public static final int xgj_login_err_no_uin = R.string.xgj_login_err_no_uin;
    public static final int xgj_login_err_refresh_qq_pwd = R.string.xgj_login_err_refresh_qq_pwd;
    public static final int xgj_login_err_refresh_token_cnt_limit = R.string.xgj_login_err_refresh_token_cnt_limit;
    public static final int xgj_login_err_refresh_vid_pwd_first_account = R.string.xgj_login_err_refresh_vid_pwd_first_account;
    public static final int xgj_login_err_register_first_account = R.string.xgj_login_err_register_first_account;
    public static final int xgj_login_err_remote_login = R.string.xgj_login_err_remote_login;
    public static final int xgj_login_err_wx_auth_cancel = R.string.xgj_login_err_wx_auth_cancel;
    public static final int xgj_login_err_wx_auth_fail = R.string.xgj_login_err_wx_auth_fail;

    public static final int domain_state_unset = R.string.domain_state_unset;
    public static final int domain_state_verifying = R.string.domain_state_verifying;
    public static final int domain_state_failed = R.string.domain_state_failed;
    public static final int domain_state_done = R.string.domain_state_done;
    public static final int manager_more_ability_title = R.string.manager_more_ability_title;

    private StringRes() {
    }
}
