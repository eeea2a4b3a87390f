package unnamed;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/**
 * Hears the end of each account login that LoginManager runs (registerLoginListener).
 */
public interface AccountLoginWatcher {

    void onSuccess(int accountId, long requestId, boolean isQQMailLogin);

    void onError(int accountId, long requestId, QMNetworkError error, String email, boolean isQQMailLogin,
            boolean isLoginedAccount, int outerProtocol);
}
