package com.tencent.qqmail.model.mail;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

import unnamed.Account;

/**
 * The mail part's settings, kept in the SharedPreferences file "qm_setting". Per-account values
 * are keyed by the account id, per-user values by the signed-in user's vid.
 */
public final class QMSettingManager {
    private static final String PREFS = "qm_setting";
    private static final QMSettingManager instance = new QMSettingManager();

    private QMSettingManager() {
    }

    public static QMSettingManager sharedInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The mail server's clock in seconds: the last server time seen, moved on by the local clock
     * since then (the difference to the local clock is what is kept); the local clock until a
     * server time was seen.
     */
    public long getSvrTime() {
        return System.currentTimeMillis() / 1000 + prefs().getLong("svr_time_offset", 0);
    }

    public void setSvrTime(long svrTime) {
        put("svr_time_offset", svrTime - System.currentTimeMillis() / 1000);
    }

    /** Whether the passwords of accounts outside the mail domains may go to the mail server. */
    public boolean isOutDomainPwdReport() {
        return prefs().getBoolean("out_domain_pwd_report", false);
    }

    public boolean getOpenEWS() {
        return prefs().getBoolean("open_ews", false);
    }

    /** Whether the account signs in to the partner login through the partner app's authorization. */
    public boolean getTencentOAuth(Account account) {
        return account != null && prefs().getBoolean("tencent_oauth_" + account.getId(), false);
    }

    public void setUseWeCom(int accountId, boolean useWeCom) {
        put("use_wecom_" + accountId, useWeCom);
    }

    public void setWeWorkBarData(int accountId, String data) {
        put("wework_bar_data_" + accountId, data);
    }

    public boolean isApproveProtocolLicense(int accountId) {
        return prefs().getBoolean("approve_protocol_license_" + accountId, false);
    }

    public void setApproveProtocolLicense(int accountId, boolean approved) {
        put("approve_protocol_license_" + accountId, approved);
    }

    /** Whether the user's mail state still has to be synced to the PC client; so until it was. */
    public boolean isNeedSyncPcStatus(long vid) {
        return prefs().getBoolean("need_sync_pc_status_" + vid, true);
    }

    public void setNeedSyncPcStatus(long vid, boolean need) {
        put("need_sync_pc_status_" + vid, need);
    }

    /** Set once the user's silent sign-in through the old plug-in succeeded: it is not tried again. */
    public boolean isForbidSilentLoginOldPlugin(long vid) {
        return prefs().getBoolean("forbid_silent_login_old_plugin_" + vid, false);
    }

    public void setForbidSilentLoginOldPugin(long vid, boolean forbid) {
        put("forbid_silent_login_old_plugin_" + vid, forbid);
    }

    /** Set once the user's silent sign-in through the old plug-in failed: it is not tried again. */
    public boolean isSilentLoginBlackCorpFailCountV3(long vid) {
        return prefs().getBoolean("silent_login_black_corp_fail_v3_" + vid, false);
    }

    public void setSilentLoginBlackCorpFailV3(long vid, boolean failed) {
        put("silent_login_black_corp_fail_v3_" + vid, failed);
    }

    /** The user's default mail account. */
    public void setDefaultMailAccountID(long vid, int accountId) {
        put("default_mail_account_id_" + vid, accountId);
    }

    /** The user's default mail account; 0 while none was set. */
    public int getDefaultMailAccountID(long vid) {
        return prefs().getInt("default_mail_account_id_" + vid, 0);
    }

    public void setSuperAdminManageConfig(String config, int accountId) {
        put("super_admin_manage_config_" + accountId, config);
    }

    /** The mail server's system config (JSON), "" until one came. */
    public String getSysConfig() {
        return prefs().getString("sys_config", "");
    }

    public void setSysConfig(String sysConfig) {
        put("sys_config", sysConfig);
    }

    /** The share of devices, in percent, whose partner-number accounts sign in to the mail server by the partner sign-in. */
    public int getQQLoginToXMailConfigRange() {
        return prefs().getInt("qq_login_to_xmail_range", 0);
    }

    public void setQQLoginToXMailConfigRange(int range) {
        put("qq_login_to_xmail_range", range);
    }

    /** When (ms) the items of a search type were last loaded ahead; 0 never. */
    public long getSearchAllPreloadTime(int type) {
        return prefs().getLong("search_all_preload_time_" + type, 0);
    }

    public void setSearchAllPreloadTime(long time, int type) {
        put("search_all_preload_time_" + type, time);
    }

    public boolean getCalendarDisplay() {
        return prefs().getBoolean("calendar_display", true);
    }

    public boolean getFtnDisplay() {
        return prefs().getBoolean("ftn_display", true);
    }

    /** The account whose notes are shown; 0 none. */
    public int getDefaultNoteAccountID() {
        return prefs().getInt("default_note_account_id", 0);
    }

    /** Whether the user may keep more than one mail account. */
    public boolean getMultiAccountSupport(long vid) {
        return prefs().getBoolean("multi_account_support_" + vid, false);
    }

    public void setMultiAccountSupport(long vid, boolean support) {
        put("multi_account_support_" + vid, support);
    }

    public void setQQAccountPswLength(int accountId, int length) {
        put("qq_account_psw_length_" + accountId, length);
    }

    public void setAggregateSubject(int accountId, boolean aggregate) {
        put("aggregate_subject_" + accountId, aggregate);
    }

    /** The language the account's mails are translated into. */
    public void setTranslateLanguage(int accountId, String language) {
        put("translate_language_" + accountId, language);
    }

    public void setMxBizState(int accountId, int state) {
        put("mx_biz_state_" + accountId, state);
    }
}
