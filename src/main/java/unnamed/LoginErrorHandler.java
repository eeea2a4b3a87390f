package unnamed;

import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;

/**
 * What happens when the server has signed an account out: the account's state is logged and,
 * unless it is silent, the user is told to sign in again.
 */
public final class LoginErrorHandler {
    private static final LoginErrorHandler instance = new LoginErrorHandler();

    private LoginErrorHandler() {
    }

    public static LoginErrorHandler getInstance() {
        return instance;
    }

    public void handleLoginError(int accountId, QMLoginError error, boolean silent) {
        QMLog.log(6, "LoginErrorHandler", "account " + accountId + " signed out: " + error.code + " " + error.getMessage());
        if (!silent) {
            com.renrirex.xm.utils.ToastUtils.showShort("邮箱登录已失效，请重新登录");
        }
    }
}
