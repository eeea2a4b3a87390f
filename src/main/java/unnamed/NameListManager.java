package unnamed;

import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * An account's black and white lists of addresses, kept on the mail server (appconfig/blackwhitelist).
 */
public final class NameListManager {
    private static final NameListManager INSTANCE = new NameListManager();

    public static NameListManager sharedInstance() {
        return INSTANCE;
    }

    /** Takes the addresses off the list of the type given (a NameListContactType ordinal). */
    public Observable<Boolean> removeNameList(int accountId, int type, String[] emails) {
        return XMailPrivateProtocolManager.deleteBlackWhiteList(accountId, type, new ArrayList<>(Arrays.asList(emails)), false);
    }
}
