/*
 * Writes one INFO line to the app's log for each finished protocol sign-in. A success line carries
 * the address and the result's account address, both servers, the server type, the edit-page flag,
 * the source, the task and the info source. A failure line carries only the agent type, the
 * address and the edit-page flag.
 */
package unnamed;

import android.util.Log;

import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports how a protocol sign-in over all its servers ended, as lines in the app's log. Servers are
 * written without their passwords.
 */
public final class ProtocolLoginReporter {
    private static final String TAG = "ProtocolLoginReporter";

    private ProtocolLoginReporter() {
    }

    public static void reportSuccess(int agentType, String mail, HostInfo recvInfo, HostInfo sendInfo, String serverType,
                                     boolean isProtocolEditPage, String source, LoginResult result, String taskId,
                                     int infoSource) {
        // result must be non-null, since its address is read for the line. Servers go through
        // AgentLoginReporter.safe before they are joined into the text.
        QMLog.log(Log.INFO, TAG, "success agentType " + agentType + " mail " + mail + " account " + result.getEmail()
                + " recv " + AgentLoginReporter.safe(recvInfo) + " send " + AgentLoginReporter.safe(sendInfo)
                + " type " + serverType + " editPage " + isProtocolEditPage + " source " + source
                + " task " + taskId + " infoSource " + infoSource);
    }

    public static void reportFailure(int agentType, String mail, boolean isProtocolEditPage) {
        QMLog.log(Log.INFO, TAG, "failure agentType " + agentType + " mail " + mail + " editPage " + isProtocolEditPage);
    }
}
