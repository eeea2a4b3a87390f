package unnamed;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/**
 * A failed sign-in with the error it ended in.
 */
public class LoginErrorResult extends LoginEventResult {
    private final QMNetworkError error;

    public LoginErrorResult(int ret, String tips, QMNetworkError error) {
        this.ret = ret;
        this.tips = tips;
        this.error = error;
    }

    public QMNetworkError getError() {
        return error;
    }
}
