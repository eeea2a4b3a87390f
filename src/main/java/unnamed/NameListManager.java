package unnamed;

import android.util.Log;

import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;
import com.tencent.qqmail.utilities.log.QMLog;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * An account's black and white lists of addresses, kept on the mail server (appconfig/blackwhitelist).
 */
public final class NameListManager {
    private static final NameListManager INSTANCE = new NameListManager();

    private NameListManager() {
    }

    public static NameListManager sharedInstance() {
        return INSTANCE;
    }

    /**
     * Takes the addresses off the list of the type given (a NameListContactType ordinal); a false
     * answer (an account the server does not know) ends in an error.
     */
    public Observable<Boolean> removeNameList(int accountId, int type, String[] emails) {
        return XMailPrivateProtocolManager.deleteBlackWhiteList(accountId, type, new ArrayList<>(Arrays.asList(emails)), false)
                .map(done -> {
                    if (!done) throw new IllegalStateException("name list of account " + accountId + " not changed");
                    return done;
                });
    }

    /** Adds the addresses to the account's list of the type (NameListContactType ordinal). */
    public void addNameListContacts(int accountId, int type, String[] emails, boolean isFromMailOp) {
        XMailPrivateProtocolManager.addBlackWhiteList(accountId, type, new ArrayList<>(Arrays.asList(emails)), isFromMailOp)
                .blockingSubscribe(done -> { }, e -> QMLog.logThrowable(Log.WARN, "NameListManager", "add name list failed", e));
    }
}
