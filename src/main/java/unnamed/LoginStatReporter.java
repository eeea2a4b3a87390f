package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports the steps of one mail sign-in (the event, the address, the sign-in's task id and, for a
 * failure, the server kind, the server and the error) as lines in the app's log.
 */
public final class LoginStatReporter {
    private static final String TAG = "LoginStatReporter";

    private LoginStatReporter() {
    }

    public static void report(String event, String mail, String taskId) {
        QMLog.log(Log.INFO, TAG, "event " + event + " mail " + mail + " task " + taskId);
    }

    public static void reportStep(String event, String mail, String taskId) {
        report(event, mail, taskId);
    }

    public static void reportEvent(String event, String mail, String taskId) {
        report(event, mail, taskId);
    }

    public static void reportFail(String event, String mail, String taskId, String serverKind, String server,
                                  String error) {
        QMLog.log(Log.INFO, TAG, "event " + event + " mail " + mail + " task " + taskId + " kind " + serverKind
                + " server " + server + " error " + error);
    }

    public static void reportDetail(String event, String mail, String taskId, String serverKind, String server,
                                    String error) {
        reportFail(event, mail, taskId, serverKind, server, error);
    }
}
