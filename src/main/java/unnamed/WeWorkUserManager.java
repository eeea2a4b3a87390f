package unnamed;

import android.util.Log;

import com.tencent.qqmail.account.model.AccountType;
import com.tencent.qqmail.protocol.MailUtil;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.wework.foundation.api.callback.ICommonResultCallback;
import com.tencent.wework.foundation.api.callback.ISetUserEmailCallback;

/**
 * The host user's profile as far as the mail part changes it: the mail address bound to the user
 * and the user's mail (MailUtil's default mail). The host keeps them locally, so the answers come
 * at once.
 */
public final class WeWorkUserManager {
    private static final String TAG = "WeWorkUserManager";
    private static final WeWorkUserManager instance = new WeWorkUserManager();

    private WeWorkUserManager() {
    }

    public static WeWorkUserManager get() {
        return instance;
    }

    /** Binds the address to the user (held by the host); the answer carries the kind of its domain (AccountType). */
    public void SetEmailBind(String email, int scene, boolean verified, boolean notify, int source,
                             ISetUserEmailCallback callback, String ticket) {
        QMLog.log(Log.INFO, TAG, "SetEmailBind " + email + " scene " + scene + " verified " + verified
                + " notify " + notify + " source " + source);
        callback.onResult(0, AccountType.domainOf(email).ordinal(), "");
    }

    /** Changes the user's info; of it the mail part sets only the mail. */
    public void ModifyUserInfo(String email, String name, String mobile, int gender, String position, String extra,
                               int source, ICommonResultCallback callback) {
        QMLog.log(Log.INFO, TAG, "ModifyUserInfo " + email + " source " + source);
        MailUtil.setDefaultMail(email);
        callback.onResult(0, "");
    }
}
