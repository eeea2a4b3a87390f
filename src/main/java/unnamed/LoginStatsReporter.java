/*
 * Writes protocol sign-in tracing as single INFO log lines under one tag; the class holds no state
 * and every method is static. Each line carries the taskId, so a start and the later error or
 * success of one attempt can be matched in the log. Server details go through
 * AgentLoginReporter.safe rather than the HostInfo's own text.
 */
package unnamed;

import android.util.Log;

import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports each server attempt of a protocol sign-in (start, error, success) as lines in the app's
 * log. Servers are written without their passwords, and the password only as whether there is one.
 */
public final class LoginStatsReporter {
    private static final String TAG = "LoginStatsReporter";

    /**
     * Private so the class cannot be instantiated; all use is through the static methods.
     */
    private LoginStatsReporter() {
    }

    public static void reportLoginStart(String mail, String password, HostInfo recvInfo, HostInfo sendInfo,
                                        String serverType, boolean isProtocolEditPage, String source, int loginType,
                                        String taskId) {
        // A null or empty password logs "none" and any other value logs "given", so the password
        // text itself stays out of the line.
        QMLog.log(Log.INFO, TAG, "start mail " + mail + " password " + (password == null || password.isEmpty() ? "none" : "given")
                + " recv " + AgentLoginReporter.safe(recvInfo) + " send " + AgentLoginReporter.safe(sendInfo)
                + " type " + serverType + " editPage " + isProtocolEditPage + " source " + source
                + " loginType " + loginType + " task " + taskId);
    }

    public static void reportLoginError(int loginType, String mail, HostInfo recvInfo, HostInfo sendInfo,
                                        String serverType, boolean isProtocolEditPage, String source, Throwable error,
                                        String taskId) {
        QMLog.log(Log.INFO, TAG, "error loginType " + loginType + " mail " + mail
                + " recv " + AgentLoginReporter.safe(recvInfo) + " send " + AgentLoginReporter.safe(sendInfo)
                + " type " + serverType + " editPage " + isProtocolEditPage + " source " + source
                + " task " + taskId + " error " + error);
    }

    public static void reportLogin(int agentType, String mail, HostInfo recvInfo, HostInfo sendInfo, String serverType,
                                   boolean isProtocolEditPage, String source, LoginResult result, String taskId) {
        // result.getEmail() is called directly, so a null result throws NullPointerException
        // instead of logging.
        QMLog.log(Log.INFO, TAG, "success agentType " + agentType + " mail " + mail + " account " + result.getEmail()
                + " recv " + AgentLoginReporter.safe(recvInfo) + " send " + AgentLoginReporter.safe(sendInfo)
                + " type " + serverType + " editPage " + isProtocolEditPage + " source " + source + " task " + taskId);
    }
}
