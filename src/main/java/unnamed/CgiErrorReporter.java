package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports a CGI that answered with an exception: a warning line in the app's log.
 */
public final class CgiErrorReporter {
    private static final String TAG = "CgiErrorReporter";

    private CgiErrorReporter() {
    }

    public static void report(String url) {
        QMLog.log(Log.WARN, TAG, "cgi exception: " + url);
    }
}
