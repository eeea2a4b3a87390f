package unnamed;

import android.util.Log;

import com.tencent.qqmail.protocol.MailUtil;
import com.tencent.qqmail.utilities.log.QMLog;

/**
 * The state of the host user's mail: the user's mail and how many mailboxes are signed in.
 */
public final class MailStatusManager {
    private static final String TAG = "MailStatusManager";
    private static final MailStatusManager instance = new MailStatusManager();

    private MailStatusManager() {
    }

    public static MailStatusManager get() {
        return instance;
    }

    public void fetchMailStatus() {
        AccountManager2 accounts = AccountManager2.sharedInstance();
        QMLog.log(Log.INFO, TAG, "mail " + MailUtil.getDefaultMail() + ", "
                + accounts.getAccountListByVid(accounts.getCurrentVid(0)).size() + " mailboxes");
    }
}
