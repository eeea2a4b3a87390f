package unnamed;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports a CGI that answered with an exception: a warning line in the app's log.
 */
public final class CgiErrorReporter {
    private static final String TAG = "CgiErrorReporter";

    private CgiErrorReporter() {
    }

    public static void report(String url) {
        QMLog.log(5, TAG, "cgi exception: " + url);
    }
}
