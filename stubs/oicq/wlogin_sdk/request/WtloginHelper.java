/*
 * Stand-in for the partner login's closed sign-in SDK (oicq.wlogin_sdk, not to be used): a local
 * ticket store instead of the sign-in server. It holds no last login until SetLastLogin records
 * one (the account, an app id and that app's tickets by type); the store lives in the
 * SharedPreferences file "wtlogin_store", so a sign-in outlives the process as it does on a
 * device. GetStWithoutPasswd hands the source app's tickets of the asked types to the target app
 * and answers through the listener on the main thread.
 */
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.util.Map;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    /** GetStWithoutPasswd's return when the answer comes later through the listener. */
    public static final int RET_ASYNC = -1001;

    /** The account of the last sign-in. */
    public static class LastLoginInfo {
        public final String mAccount;

        LastLoginInfo(String account) {
            mAccount = account;
        }
    }

    private static final String LAST = "last_account";

    private final SharedPreferences store;
    private WtloginListener listener;

    public WtloginHelper(Context context) {
        store = context.getSharedPreferences("wtlogin_store", Context.MODE_PRIVATE);
    }

    /** Records a sign-in: the account's ticket of the given type for the app; it becomes the last login. */
    public void SetLastLogin(String account, long appId, int ticketType, byte[] ticket) {
        store.edit()
                .putString(key(account, appId, ticketType), Base64.encodeToString(ticket, Base64.NO_WRAP))
                .putString(LAST, account)
                .apply();
    }

    public LastLoginInfo GetLastLoginInfo() {
        String account = store.getString(LAST, null);
        return account == null ? null : new LastLoginInfo(account);
    }

    /** The tickets stored for the account and app, or null when it has none. */
    public WUserSigInfo GetLocalSig(String account, long appId) {
        WUserSigInfo sig = new WUserSigInfo();
        String prefix = account + "/" + appId + "/";
        for (Map.Entry<String, ?> e : store.getAll().entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                sig.tickets.put(Integer.parseInt(e.getKey().substring(prefix.length())),
                        Base64.decode((String) e.getValue(), Base64.NO_WRAP));
            }
        }
        return sig.tickets.isEmpty() ? null : sig;
    }

    /** Whether the account signed in here. */
    public boolean GetBasicUserInfo(String account, WloginSimpleInfo info) {
        return account != null && account.equals(store.getString(LAST, null));
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /**
     * Gives dstAppId the tickets of srcAppId whose type bit is in sigMap, into userSig and the
     * store. ret 0 when the account had any, else -1 with an ErrMsg; always RET_ASYNC.
     */
    public int GetStWithoutPasswd(String account, long srcAppId, long dstAppId, long dstAppPri, int sigMap, WUserSigInfo userSig) {
        WUserSigInfo src = account == null ? null : GetLocalSig(account, srcAppId);
        long given = 0;
        if (src != null) {
            SharedPreferences.Editor edit = store.edit();
            for (Map.Entry<Integer, byte[]> t : src.tickets.entrySet()) {
                if ((t.getKey() & sigMap) != 0) {
                    userSig.tickets.put(t.getKey(), t.getValue());
                    edit.putString(key(account, dstAppId, t.getKey()), Base64.encodeToString(t.getValue(), Base64.NO_WRAP));
                    given |= t.getKey();
                }
            }
            edit.apply();
        }
        long mainSigMap = given;
        int ret = userSig.tickets.isEmpty() ? -1 : 0;
        ErrMsg errMsg = new ErrMsg(ret == 0 ? "" : "no sign-in ticket for " + account);
        WtloginListener answer = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer != null) {
                answer.OnGetStWithoutPasswd(account, mainSigMap, 0L, (int) dstAppId, srcAppId, userSig, ret, errMsg);
            }
        });
        return RET_ASYNC;
    }

    /** The ticket of the given type in sig, or null. */
    public static WUserSigInfo.Ticket GetUserSigInfoTicket(WUserSigInfo sig, int type) {
        byte[] ticket = sig == null ? null : sig.tickets.get(type);
        return ticket == null ? null : new WUserSigInfo.Ticket(ticket);
    }

    private static String key(String account, long appId, int type) {
        return account + "/" + appId + "/" + type;
    }
}
