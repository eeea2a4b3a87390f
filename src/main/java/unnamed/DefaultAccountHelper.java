package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The user's default mail account: the one QMSettingManager.setDefaultMailAccountID recorded for
 * the signed-in user's vid; null when none was recorded or it is gone.
 */
public final class DefaultAccountHelper {
    private DefaultAccountHelper() {
    }

    public static Account getDefaultAccount() {
        long vid = LoginInfoHolder.getInstance().getVid();
        int accountId = WwUtil.appContext.getSharedPreferences("qm_setting", Context.MODE_PRIVATE)
                .getInt("default_mail_account_id_" + vid, 0);
        return accountId == 0 ? null : AccountManager2.shared().getAccountList().getAccountById(accountId);
    }
}
