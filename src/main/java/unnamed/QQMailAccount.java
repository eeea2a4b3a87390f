/*
 * Holds an account's credentials for the mail server and runs its sign-ins. verifyLogin and
 * startLogin both first turn the account into a business mailbox and set its uin and password.
 * Both then call bizLogin, which asks signIn for a session and, on success, sets the sid and built
 * cookies in memory before telling the callback. Background autoLogin() goes through
 * XMailAccount's forced login when this object is one, else through signIn, then persists the
 * session and login time and notifies LoginManager. Fields reach the database whole through
 * toValues and loadFromCursor, or in part through saveSidAndCookies, saveUin and updateLastLogin.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tencent.qqmail.account.login.exmail.net.model.CloudSyncMail;
import com.tencent.qqmail.account.login.exmail.net.model.ProtocolSyncMail;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.account.model.MxAccountData;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;
import com.tencent.qqmail.xmail.datasource.model.XMailAccount;
import com.tencent.qqmail.xmail.datasource.net.NetDataSource;
import com.tencent.qqmail.xmail.datasource.net.exception.XMailException;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp;
import com.tencent.qqmail.xmail.datasource.net.service.LoginService;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * An account that signs in to the mail app's own servers: besides the profile it keeps the
 * server's uin, password and session (sid, sent as the cookies xm_uin and xm_sid), the owner's vid
 * and the account's status. A business mailbox signs in here with the password the host's sign-in
 * gave it (verifyLogin, startLogin); autoLogin renews an expired session and tells LoginManager's
 * login watchers how it ended.
 */
public class QQMailAccount extends Account {
    private static final String TAG = "QQMailAccount";

    /**
     * The server password. Both autoLogin variants send it as the xm_pwd cookie, as an empty value
     * when it is null.
     */
    private String xmailPwd;
    /**
     * Null or empty means no session (see isQQMailSidExpired); getSid and setSid reach the same
     * field.
     */
    private String xmailSid;
    private String ticket;
    private String nickname;
    private String qqUin;
    private int accountStatus;
    private int expireDays;
    private String encryptedSidTime;
    private String mainUin;
    private long lastLoginTime;
    /**
     * Cookies set together with the session, kept only in memory. When this is null, getCookies
     * builds xm_uin and xm_sid from the uin and sid instead.
     */
    private ArrayList<Cookie> cookies;
    /**
     * Final and created with the account, so getBizLoginInfo never returns null.
     */
    private final BizLoginInfo bizLoginInfo = new BizLoginInfo();
    private final TransferManager transferManager = new TransferManager();

    /** What the business sign-in told of the mailboxes the server keeps for the user. */
    public static class BizLoginInfo {
        public ArrayList<CloudSyncMail> cloudSyncMails = new ArrayList<>();
        public ArrayList<ProtocolSyncMail> protocolSyncMails = new ArrayList<>();
        public MxAccountData mxAccountData = new MxAccountData();
        /** The addresses whose accounts stay when this one signs in. */
        public ArrayList<String> keepLoginEmail = new ArrayList<>();
    }

    /** Moves this account's users over to a mailbox signed in over its protocol. */
    public static class TransferManager {
        /**
         * Each manager has exactly one task, created with it.
         */
        private final TransferTask task = new TransferTask();

        public TransferTask getTask() {
            return task;
        }
    }

    /**
     * A task holds no state of its own, so start can be called again for another target.
     */
    public static class TransferTask {
        /** Marks the new account as the target of the transfer, stores it and fetches its mail. */
        public Observable<LoginResult> start(LoginResult target) {
            // fromCallable waits for a subscription before doing the work, and runs it on the
            // subscriber's thread.
            return Observable.fromCallable(() -> {
                target.setClientTransfer(true);
                // A target with id 0 is only marked and logged. Any other id is first updated in
                // the account store and then synced.
                if (target.getId() != 0) {
                    AccountManager2.sharedInstance().updateAccount(target);
                    QMMailManager.sharedInstance().sync(target.getId());
                }
                QMLog.log(Log.INFO, TAG, "transfer to " + target.getEmail());
                return target;
            });
        }
    }

    public QQMailAccount() {
    }

    /**
     * Copies the password, session, ticket, nickname, qqUin, status, mainUin and login time only
     * when the source is also a QQMailAccount. Any other source leaves them at their defaults.
     */
    public QQMailAccount(Account account) {
        super(account);
        if (account instanceof QQMailAccount) {
            QQMailAccount other = (QQMailAccount) account;
            xmailPwd = other.xmailPwd;
            xmailSid = other.xmailSid;
            ticket = other.ticket;
            nickname = other.nickname;
            qqUin = other.qqUin;
            accountStatus = other.accountStatus;
            mainUin = other.mainUin;
            lastLoginTime = other.lastLoginTime;
        }
    }

    /** Sets up what the account keeps outside the accounts table. */
    public void init() {
    }

    /** Reads this account's row again. */
    public void reload() {
        AccountManager2.shared().reload(this);
    }

    @Override
    public boolean isQQMailAccount() {
        return true;
    }

    public String getXmailPwd() {
        return xmailPwd;
    }

    public void setXmailPwd(String xmailPwd) {
        this.xmailPwd = xmailPwd;
    }

    public String getXmailSid() {
        return xmailSid;
    }

    public void setXmailSid(String xmailSid) {
        this.xmailSid = xmailSid;
    }

    /** The session, the same value as {@link #getXmailSid()}. */
    public String getSid() {
        return xmailSid;
    }

    public void setSid(String sid) {
        xmailSid = sid;
    }

    /** No session yet, or it was dropped. */
    public boolean isQQMailSidExpired() {
        // Null and empty count the same, so clearing the sid with either value ends the session.
        return xmailSid == null || xmailSid.isEmpty();
    }

    /** The session's cookies: those the sign-in set, else xm_uin and xm_sid for the mail server. */
    public ArrayList<Cookie> getCookies() {
        // Cookies from setSidAndCookies are returned even if the sid has since been cleared.
        // Without them, an expired session gives null, not an empty list.
        if (cookies != null) {
            return cookies;
        }
        if (isQQMailSidExpired()) {
            return null;
        }
        // Built fresh on each call, so the cookie host follows the base address currently set in
        // NetworkClient.
        return sessionCookies(getXmailUin(), xmailSid);
    }

    /**
     * Both values are set in memory only; saveSidAndCookies afterwards writes the sid, but not the
     * cookies.
     */
    public void setSidAndCookies(String sid, ArrayList<Cookie> cookies) {
        xmailSid = sid;
        this.cookies = cookies;
    }

    public void saveSidAndCookies() {
        // Updates only the sid and its save time in this account's row, leaving the other columns
        // as stored.
        ContentValues values = new ContentValues();
        values.put("xmailSid", xmailSid);
        values.put("xmailSidSaveTime", System.currentTimeMillis());
        AccountManager2.sharedInstance().update(getId(), values);
    }

    public void setMainUin(String mainUin) {
        this.mainUin = mainUin;
    }

    /** Stores the uin the account signed in with. */
    public void saveUin() {
        ContentValues values = new ContentValues();
        // One update writes three columns: the login uin, mainUin as last set, and the xmail uin
        // from the base class.
        values.put("loginUin", getLoginUin());
        values.put("mainUin", mainUin);
        values.put("xmailUin", getXmailUin());
        AccountManager2.sharedInstance().update(getId(), values);
    }

    /** Stores the time of the account's latest sign-in the user asked for. */
    public void updateLastLogin() {
        // The field and the stored column get the same wall-clock milliseconds.
        lastLoginTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("lastLoginTime", lastLoginTime);
        AccountManager2.sharedInstance().update(getId(), values);
    }

    public BizLoginInfo getBizLoginInfo() {
        return bizLoginInfo;
    }

    public TransferManager getTransferManager() {
        return transferManager;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQqUin() {
        return qqUin;
    }

    public void setQqUin(String qqUin) {
        this.qqUin = qqUin;
    }

    /**
     * The vid is the base class's ww vid, so both names read and write one value.
     */
    public long getVid() {
        return getWwVid();
    }

    public void setVid(long vid) {
        setWwVid(vid);
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public String getEncryptedSidTime() {
        return encryptedSidTime;
    }

    public void setEncryptedSidTime(String encryptedSidTime) {
        this.encryptedSidTime = encryptedSidTime;
    }

    /**
     * Signs the business mailbox in with the uin and the password the account being verified (or the
     * stored account of the address) keeps.
     */
    public void verifyLogin(long requestId, long wwVid, String email, String uin, String system, int accessType,
                            Account verifyAccount, LoginParam loginParam, LoginCallback callback) {
        QMLog.log(Log.INFO, TAG, "verifyLogin " + requestId + " " + email + " uin " + uin + " system " + system
                + " accessType " + accessType + " " + loginParam);
        // The account becomes this vid's business mailbox before the password is looked up, so
        // even a failed sign-in leaves its email, name, type and vid changed.
        prepareBiz(wwVid, email);
        setLoginUin(uin);
        setUinValue(parseUin(uin));
        // A given verifyAccount wins; otherwise this vid's stored account list is searched by
        // address.
        Account known = verifyAccount != null ? verifyAccount
                : AccountManager2.sharedInstance().getAccountListByVid(wwVid).findByEmail(email);
        String pwd = known instanceof QQMailAccount ? ((QQMailAccount) known).getXmailPwd() : null;
        // A password only comes from a QQMailAccount. Any other account, none found, or an empty
        // password ends at once through finishBizLogin with an auth error and no network call.
        if (pwd == null || pwd.isEmpty()) {
            finishBizLogin(callback, new QMLoginError(-1, LoginResult.ERROR_AUTH, 0, "no password for " + email));
            return;
        }
        xmailPwd = pwd;
        // The header is shaped like the host's cookies: uin 123 and password p give "xm_uin=123;
        // xm_pwd=p".
        bizLogin("xm_uin=" + getXmailUin() + "; xm_pwd=" + pwd, callback);
    }

    /** Signs the business mailbox in with the cookies (xm_uin, xm_pwd) the host's sign-in gave. */
    public void startLogin(long requestId, long wwVid, String cookies, String email, String mobileKey, int loginTime,
                           Account verifyAccount, LoginParam loginParam, LoginCallback callback) {
        // Only the length of mobileKey is logged, not its text.
        QMLog.log(Log.INFO, TAG, "startLogin " + requestId + " " + email + " loginTime " + loginTime + " verify "
                + verifyAccount + " " + loginParam + " key " + (mobileKey == null ? 0 : mobileKey.length()));
        prepareBiz(wwVid, email);
        // xm_uin and xm_pwd are read from the host's cookie string, a missing one reading as "".
        // The whole string is still sent unchanged as the Cookie header.
        String uin = cookieValue(cookies, "xm_uin");
        setLoginUin(uin);
        setUinValue(parseUin(uin));
        xmailPwd = cookieValue(cookies, "xm_pwd");
        // Unlike verifyLogin, no stored account is consulted, and an empty password still goes to
        // the server.
        bizLogin(cookies, callback);
    }

    /** Renews the session in the background; LoginManager's login watchers hear how it ended. */
    public void autoLogin() {
        // The current time serves as the request id that LoginManager's watchers receive with the
        // outcome.
        long requestId = System.currentTimeMillis();
        // The id is captured before the asynchronous work, so both outcomes are reported for this
        // account.
        int accountId = getId();
        QMLog.log(Log.INFO, TAG, "autoLogin " + accountId + " " + getEmail());
        // An XMailAccount renews through its own forced login. Any other account signs in with the
        // stored password, sending "" when it is null, then sets and stores the sid, its cookies
        // and the login time.
        Observable<?> login = this instanceof XMailAccount ? ((XMailAccount) this).forceXMailLogin()
                : signIn("xm_uin=" + getXmailUin() + "; xm_pwd=" + (xmailPwd == null ? "" : xmailPwd)).map(rsp -> {
                    setSidAndCookies(rsp.getSid(), sessionCookies(getXmailUin(), rsp.getSid()));
                    saveSidAndCookies();
                    updateLastLogin();
                    return this;
                });
        // Only the first item counts, and an empty stream becomes an error. Work runs on the IO
        // scheduler, and an error is mapped through networkError before LoginManager hears of it.
        login.firstOrError().subscribeOn(Schedulers.io()).subscribe(
                account -> LoginManager.getInstance().triggerLoginSuccess(accountId, requestId, true),
                error -> LoginManager.getInstance().triggerLoginError(accountId, requestId, networkError(error),
                        getEmail(), true, true, 0));
    }

    private void prepareBiz(long wwVid, String email) {
        setEmail(email);
        setName(nameFromEmail(email));
        setAccountType(TYPE_BIZ);
        setWwVid(wwVid);
    }

    private void bizLogin(String cookies, LoginCallback callback) {
        // The sign-in runs on the IO scheduler with no observeOn, so the callback is called on the
        // thread the answer arrives on. On success the session is set in memory only; storing it
        // is left to callers such as autoLogin(LoginCallback).
        signIn(cookies).subscribeOn(Schedulers.io()).subscribe(rsp -> {
            setSidAndCookies(rsp.getSid(), sessionCookies(getXmailUin(), rsp.getSid()));
            // A result with ret 0 and empty tips reports success, after loginSuccess.
            LoginEventResult result = new LoginEventResult();
            result.ret = 0;
            result.tips = "";
            callback.loginSuccess();
            callback.onLoginCallBack(result);
        }, error -> finishBizLogin(callback, networkError(error)));
    }

    /**
     * Logs at WARN, then calls loginFail before onLoginCallBack, the same order as on success.
     */
    private static void finishBizLogin(LoginCallback callback, QMNetworkError error) {
        QMLog.log(Log.WARN, TAG, "business sign-in failed: " + error);
        callback.loginFail();
        callback.onLoginCallBack(new LoginErrorResult(error.code, error.desp, error));
    }

    /** The mail server's sign-in for a session with the password cookies. */
    private static Observable<LoginRsp> signIn(String cookies) {
        // A fresh client for each sign-in. Its interceptor drops any cookie-type header and sets
        // Cookie to the given string, replacing whatever cookie the request had.
        NetworkClient client = new NetworkClient() {
            @Override
            protected OkHttpClient buildClient() {
                return new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .removeHeader("cookie-type").header("Cookie", cookies).build())).build();
            }
        };
        // defer builds the request only on subscription, so the device info is read anew each time
        // this observable is subscribed.
        return Observable.defer(() -> {
            LoginReq req = new LoginReq();
            req.setFunc(LoginFunc.EM_APPLOGINFUNCTYPE_UIN_GET_SID.getValue());
            req.setDevice_info(NetDataSource.Companion.getDeviceInfo());
            return new LoginService(client).appLogin(req, LoginEnvironment.shared.deviceInfo());
        }).map(rsp -> {
            // An answer without a sid becomes a refusal error, so every caller can rely on a
            // non-empty sid.
            if (rsp.getSid() == null || rsp.getSid().isEmpty()) {
                throw new QMLoginError(-2, LoginResult.ERROR_REFUSED, 0, "no session in the answer");
            }
            return rsp;
        });
    }

    /** xm_uin and xm_sid for the mail server's host. */
    private static ArrayList<Cookie> sessionCookies(long uin, String sid) {
        // The anonymous client only serves to read the base address; its lazy OkHttp client is
        // never built here. An unset address throws IllegalStateException, and one that does not
        // parse makes HttpUrl.get throw.
        String host = HttpUrl.get(new NetworkClient() {
            @Override
            protected OkHttpClient buildClient() {
                return new OkHttpClient();
            }
        }.getBaseUrl()).host();
        ArrayList<Cookie> list = new ArrayList<>();
        // Host-only cookies on the base address's host, with no expiry, so OkHttp treats them as
        // session cookies on path "/".
        list.add(new Cookie.Builder().domain(host).name("xm_uin").value(String.valueOf(uin)).build());
        list.add(new Cookie.Builder().domain(host).name("xm_sid").value(sid).build());
        return list;
    }

    /**
     * Splits on ';' and then on the first '=' only, so a value may contain '=': "xm_uin=1;
     * xm_pwd=a=b" gives "a=b" for xm_pwd. Names are matched exactly and case-sensitively; null
     * input or no match gives "".
     */
    private static String cookieValue(String cookies, String name) {
        if (cookies != null) {
            for (String part : cookies.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    /**
     * A QMNetworkError is returned as it is. An XMailException keeps its code and description as a
     * refusal. Anything else becomes an IO error holding the throwable's text.
     */
    private static QMNetworkError networkError(Throwable error) {
        if (error instanceof QMNetworkError) {
            return (QMNetworkError) error;
        }
        if (error instanceof XMailException) {
            XMailException e = (XMailException) error;
            return new QMLoginError(e.getErrCode(), LoginResult.ERROR_REFUSED, 0, e.getDescription());
        }
        return new QMNetworkError(QMNetworkError.TYPE_IO, -1, String.valueOf(error));
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        super.loadFromCursor(cursor);
        // Each column is looked up by name; they are the same eight names that toValues writes.
        xmailPwd = cursor.getString(cursor.getColumnIndex("xmailPwd"));
        xmailSid = cursor.getString(cursor.getColumnIndex("xmailSid"));
        ticket = cursor.getString(cursor.getColumnIndex("ticket"));
        nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        qqUin = cursor.getString(cursor.getColumnIndex("qqUin"));
        accountStatus = cursor.getInt(cursor.getColumnIndex("accountStatus"));
        mainUin = cursor.getString(cursor.getColumnIndex("mainUin"));
        lastLoginTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
    }

    @Override
    public ContentValues toValues() {
        // Adds the eight server columns to the base class's values, in the names loadFromCursor
        // reads.
        ContentValues values = super.toValues();
        values.put("xmailPwd", xmailPwd);
        values.put("xmailSid", xmailSid);
        values.put("ticket", ticket);
        values.put("nickname", nickname);
        values.put("qqUin", qqUin);
        values.put("accountStatus", accountStatus);
        values.put("mainUin", mainUin);
        values.put("lastLoginTime", lastLoginTime);
        return values;
    }

    /** The account's display name: its nickname when it has one, else its name. */
    public String getNickName() {
        // An empty nickname counts as none.
        return nickname == null || nickname.isEmpty() ? getName() : nickname;
    }

    /** Renews the session with the stored password and stores it; the callback hears how it ended. */
    public void autoLogin(LoginCallback callback) {
        // Always uses bizLogin, even for an XMailAccount, unlike autoLogin(). The wrapper stores
        // the sid and login time before the caller's loginSuccess; failures and results pass
        // straight through.
        bizLogin("xm_uin=" + getXmailUin() + "; xm_pwd=" + (xmailPwd == null ? "" : xmailPwd), new LoginCallback() {
            @Override
            public void loginFail() {
                callback.loginFail();
            }

            @Override
            public void loginSuccess() {
                // bizLogin has already set the new sid in memory when this runs, so the new
                // session is the one stored.
                saveSidAndCookies();
                updateLastLogin();
                callback.loginSuccess();
            }

            @Override
            public void onLoginCallBack(LoginEventResult result) {
                callback.onLoginCallBack(result);
            }
        });
    }
}
