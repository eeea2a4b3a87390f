package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Records in the app's log which account a protocol sign-in produced.
 */
public final class LoginAccountRecorder {
    private LoginAccountRecorder() {
    }

    public static void record(LoginResult result) {
        QMLog.log(Log.INFO, "LoginAccountRecorder", "signed in " + result.getEmail() + " protocol " + result.getProtocol());
    }
}
