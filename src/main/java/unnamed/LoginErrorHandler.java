package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;
import com.tencent.wework.common.utils.WwUtil;

/**
 * Handles an account whose sign-in failed. A sign-in the user started shows its error on its own
 * screen, so it is only logged here; one the app made in the background (a refresh, a request that
 * found the account signed out) is also told to the user.
 */
public final class LoginErrorHandler {
    private static final String TAG = "LoginErrorHandler";
    private static final LoginErrorHandler instance = new LoginErrorHandler();

    private LoginErrorHandler() {
    }

    public static LoginErrorHandler getInstance() {
        return instance;
    }

    public void handleLoginError(int accountId, QMLoginError error, boolean byUser) {
        QMLog.log(Log.ERROR, TAG, "account " + accountId + " login error " + error + (byUser ? " (by user)" : ""));
        if (!byUser) {
            Toaster.showError(TextUtils.isEmpty(error.desp) ? WwUtil.getString(R.string.xgj_login_err_common) : error.desp);
        }
    }
}
