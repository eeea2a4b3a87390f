package unnamed;

import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;
import com.tencent.qqmail.utilities.log.QMLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An account's black and white name lists on the server.
 */
public final class NameListManager {
    private static final NameListManager instance = new NameListManager();

    private NameListManager() {
    }

    public static NameListManager sharedInstance() {
        return instance;
    }

    // ---- readmail ----
    /** Adds the addresses to the account's list of the type (NameListContactType ordinal). */
    public void addNameListContacts(int accountId, int type, String[] emails, boolean isFromMailOp) {
        XMailPrivateProtocolManager.addBlackWhiteList(accountId, type, new ArrayList<>(Arrays.asList(emails)), isFromMailOp)
                .blockingSubscribe(done -> { }, e -> QMLog.logThrowable(5, "NameListManager", "add name list failed", e));
    }
}
