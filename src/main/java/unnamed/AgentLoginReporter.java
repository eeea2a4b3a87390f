/*
 * Writes the agent screen's protocol sign-in events as INFO lines under one tag in QMLog, one line
 * per call. Every argument is concatenated as text. Hosts go through safe, which prints the host's
 * toSafeString form, or null for a missing host.
 */
package unnamed;

import android.util.Log;

import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports the agent screen's protocol sign-ins (no server found, a sign-in starting, a sign-in
 * failing) as lines in the app's log. Servers are written without their passwords.
 */
public final class AgentLoginReporter {
    private static final String TAG = "AgentLoginReporter";

    private AgentLoginReporter() {
    }

    /**
     * The two no-server reports differ only in the "(agent)" marker in the line, which separates
     * the two kinds of entry in the log.
     */
    public static void reportNoServerInfo(String serverType, String reason, String mail) {
        QMLog.log(Log.INFO, TAG, "no server info type " + serverType + " " + reason + " mail " + mail);
    }

    public static void reportNoServerInfoForAgent(String serverType, String reason, String mail) {
        QMLog.log(Log.INFO, TAG, "no server info (agent) type " + serverType + " " + reason + " mail " + mail);
    }

    /** The password is not written, only whether there is one. */
    public static void reportProtocolLogin(String mail, String password, HostInfo recvInfo, HostInfo sendInfo,
                                           String serverType, boolean isProtocolEditPage, String source,
                                           int agentType, String taskId) {
        // A null password and an empty password both log as none; any other value logs as given.
        QMLog.log(Log.INFO, TAG, "protocol login mail " + mail + " password " + (password == null || password.isEmpty() ? "none" : "given")
                + " recv " + safe(recvInfo) + " send " + safe(sendInfo) + " type " + serverType
                + " editPage " + isProtocolEditPage + " source " + source + " agentType " + agentType + " task " + taskId);
    }

    public static void reportProtocolLoginError(int agentType, String mail, HostInfo recvInfo, HostInfo sendInfo,
                                                String serverType, boolean isProtocolEditPage, String source,
                                                Throwable error, String taskId) {
        // The throwable goes in through string concatenation, so only its toString (class name and
        // message) is written, not its stack trace.
        QMLog.log(Log.INFO, TAG, "protocol login error agentType " + agentType + " mail " + mail
                + " recv " + safe(recvInfo) + " send " + safe(sendInfo) + " type " + serverType
                + " editPage " + isProtocolEditPage + " source " + source + " task " + taskId + " error " + error);
    }

    static String safe(HostInfo info) {
        // A null host gives the text null, instead of a NullPointerException from calling
        // toSafeString.
        return info == null ? "null" : info.toSafeString();
    }
}
