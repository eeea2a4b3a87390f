package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports mail statistics (a count with its extra text, or a text) as lines in the app's log.
 */
public final class MailStatReporter {
    private static final String TAG = "MailStatReporter";

    private MailStatReporter() {
    }

    public static void reportCount(String key, long count, String extra) {
        QMLog.log(Log.INFO, TAG, key + " " + count + " " + extra);
    }

    /** The extra text of a count about one mail address. */
    public static String buildExtra(String email) {
        return "email=" + email;
    }

    public static void reportText(String key, String text) {
        QMLog.log(Log.INFO, TAG, key + " " + text);
    }
}
