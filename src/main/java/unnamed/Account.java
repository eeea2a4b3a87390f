package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.tencent.qqmail.account.model.AccountType;
import com.tencent.qqmail.protocol.MailUtil;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.utilities.encryptionalgorithm.Aes;

/**
 * A mail account of the app, one row of the accounts table (AccountManager2): its id, address,
 * kind, the profile of its servers, the host user (vid) it belongs to, its OAuth tokens and the
 * state of its sign-in.
 */
public class Account {
    public static final int TYPE_PROTOCOL = 0;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_BIZ = 2;
    public static final int TYPE_XMAIL = 3;

    private int id;
    private String email;
    private String name;
    private String password;
    private int accountType;
    private Profile profile;
    private String accessToken;
    private long xmailUin;
    /** Long.MIN_VALUE while no vid is known. */
    private long wwVid = Long.MIN_VALUE;
    private String loginUin;
    private long createTime;
    private int syncFlag;
    private String refreshToken;
    private String idToken;
    private String tokenType;
    private long expiresIn;
    private long tokenUpdateTime;
    /** 0 while the sign-in holds; negative once the server refused it (setAccountState). */
    private int loginState;
    private String loginStateMsg;
    private boolean suspended;
    private boolean forbidPcSync;
    private boolean mxToBiz;
    private boolean qqOAuth;
    private boolean loginByClientServer;
    private boolean clientTransfer;
    private boolean clientServerOnly;

    public Account() {
    }

    public Account(Account account) {
        id = account.id;
        email = account.email;
        name = account.name;
        password = account.password;
        accountType = account.accountType;
        profile = account.profile;
        accessToken = account.accessToken;
        xmailUin = account.xmailUin;
        wwVid = account.wwVid;
        loginUin = account.loginUin;
        createTime = account.createTime;
        syncFlag = account.syncFlag;
        refreshToken = account.refreshToken;
        idToken = account.idToken;
        tokenType = account.tokenType;
        expiresIn = account.expiresIn;
        tokenUpdateTime = account.tokenUpdateTime;
        loginState = account.loginState;
        loginStateMsg = account.loginStateMsg;
        suspended = account.suspended;
        forbidPcSync = account.forbidPcSync;
        mxToBiz = account.mxToBiz;
        qqOAuth = account.qqOAuth;
        loginByClientServer = account.loginByClientServer;
        clientTransfer = account.clientTransfer;
        clientServerOnly = account.clientServerOnly;
    }

    /** The part of the address before "@", or the address itself. */
    public static String nameFromEmail(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    /** The text encrypted with the app's key, as stored values are kept. */
    public static String encrypt(String text) {
        return Aes.encode(text, Aes.getServerKey());
    }

    /** The number in a uin's text ("o0012345" or "12345" gives 12345); 0 when it holds none. */
    public static long parseUin(String uin) {
        if (uin == null) {
            return 0L;
        }
        String digits = uin.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAcctId() {
        return id;
    }

    public int getAccountId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isQQ() {
        return accountType == TYPE_QQ;
    }

    public boolean isBizMail() {
        return accountType == TYPE_BIZ;
    }

    public boolean isXMail() {
        return accountType == TYPE_XMAIL;
    }

    /** A mailbox signed in over its own protocol (IMAP, POP3, Exchange). */
    public boolean isProtocolAccount() {
        return accountType == TYPE_PROTOCOL;
    }

    /** The user's own mailbox beside the corp's (a partner-number mailbox). */
    public boolean isPersonalAccount() {
        return accountType == TYPE_QQ;
    }

    /** A mailbox of the corp's: it may become the default one of its vid. */
    public boolean isPrimaryAccount() {
        return !isPersonalAccount();
    }

    /** An account of the mail app's own servers (QQMailAccount). */
    public boolean isQQMailAccount() {
        return false;
    }

    public boolean isExchangeAccount() {
        return profile != null && (profile.protocolType == 3 || profile.protocolType == 4);
    }

    /** The address is the user's default mail. */
    public boolean isDefaultMailAccount() {
        return MailUtil.isProbationalMail(email);
    }

    /** The kind of the address's domain (AccountType's order). */
    public int getDomainId() {
        return AccountType.domainOf(email).ordinal();
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /** How long (s) the access token holds from its update time. */
    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    /** When (ms) the access token was last set. */
    public long getTokenUpdateTime() {
        return tokenUpdateTime;
    }

    public void setTokenUpdateTime(long tokenUpdateTime) {
        this.tokenUpdateTime = tokenUpdateTime;
    }

    public long getXmailUin() {
        return xmailUin;
    }

    public void setXmailUin(long xmailUin) {
        this.xmailUin = xmailUin;
    }

    /** The uin's number (the mail server's uin of the account). */
    public void setUinValue(long uin) {
        xmailUin = uin;
    }

    /** The uin the account signs in with, as the sign-in gave it. */
    public String getLoginUin() {
        return loginUin;
    }

    public void setLoginUin(String loginUin) {
        this.loginUin = loginUin;
    }

    /** The host user the account belongs to. */
    public long getWwVid() {
        return wwVid;
    }

    public void setWwVid(long wwVid) {
        this.wwVid = wwVid;
    }

    /** When (ms) the account was first added. */
    public long getCreateTime() {
        return createTime;
    }

    /** 0 for an account the server's list of synced mailboxes keeps. */
    public int getSyncFlag() {
        return syncFlag;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setForbidPcSync(boolean forbidPcSync) {
        this.forbidPcSync = forbidPcSync;
    }

    public boolean isMxToBiz() {
        return mxToBiz;
    }

    public void setMxToBiz(boolean mxToBiz) {
        this.mxToBiz = mxToBiz;
    }

    public void setQQOAuth(boolean qqOAuth) {
        this.qqOAuth = qqOAuth;
    }

    public void setLoginByClientServer(boolean loginByClientServer) {
        this.loginByClientServer = loginByClientServer;
    }

    public void setClientTransfer(boolean clientTransfer) {
        this.clientTransfer = clientTransfer;
    }

    public void setClientServerOnly(boolean clientServerOnly) {
        this.clientServerOnly = clientServerOnly;
    }

    /** The account signs in only through the client's server. */
    public boolean isProtocolOnly() {
        return clientServerOnly;
    }

    /** The server refused the account's sign-in since it was made. */
    public boolean isLoginSessionExpired() {
        return loginState < 0;
    }

    /** A fresh sign-in: the state a refusal left is cleared. */
    public void initLoginState() {
        loginState = 0;
        loginStateMsg = "";
    }

    /**
     * Makes this the account of its address: a new row of the accounts table, or the row of the
     * account with the same address, kind and vid (AccountManager2.addAccount).
     */
    public void prepareNew() {
        initLoginState();
        AccountManager2.sharedInstance().addAccount(this, createTime == 0 ? System.currentTimeMillis() : createTime);
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void loadFromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        email = cursor.getString(cursor.getColumnIndex("email"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        password = cursor.getString(cursor.getColumnIndex("password"));
        accountType = cursor.getInt(cursor.getColumnIndex("accountType"));
        String json = cursor.getString(cursor.getColumnIndex("profile"));
        profile = json == null ? null : new Gson().fromJson(json, Profile.class);
        accessToken = cursor.getString(cursor.getColumnIndex("accessToken"));
        xmailUin = cursor.getLong(cursor.getColumnIndex("xmailUin"));
        wwVid = cursor.isNull(cursor.getColumnIndex("vid")) ? Long.MIN_VALUE : cursor.getLong(cursor.getColumnIndex("vid"));
        loginUin = cursor.getString(cursor.getColumnIndex("loginUin"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        syncFlag = cursor.getInt(cursor.getColumnIndex("syncFlag"));
        refreshToken = cursor.getString(cursor.getColumnIndex("refreshToken"));
        idToken = cursor.getString(cursor.getColumnIndex("idToken"));
        tokenType = cursor.getString(cursor.getColumnIndex("tokenType"));
        expiresIn = cursor.getLong(cursor.getColumnIndex("expiresIn"));
        tokenUpdateTime = cursor.getLong(cursor.getColumnIndex("tokenUpdateTime"));
        loginState = cursor.getInt(cursor.getColumnIndex("loginState"));
        loginStateMsg = cursor.getString(cursor.getColumnIndex("loginStateMsg"));
        suspended = cursor.getInt(cursor.getColumnIndex("suspended")) != 0;
        forbidPcSync = cursor.getInt(cursor.getColumnIndex("forbidPcSync")) != 0;
        mxToBiz = cursor.getInt(cursor.getColumnIndex("mxToBiz")) != 0;
        qqOAuth = cursor.getInt(cursor.getColumnIndex("qqOAuth")) != 0;
        loginByClientServer = cursor.getInt(cursor.getColumnIndex("loginByClientServer")) != 0;
        clientTransfer = cursor.getInt(cursor.getColumnIndex("clientTransfer")) != 0;
        clientServerOnly = cursor.getInt(cursor.getColumnIndex("clientServerOnly")) != 0;
    }

    /** The columns of this account's row (the id is the table's). */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("kind", getClass().getName());
        values.put("email", email);
        values.put("name", name);
        values.put("password", password);
        values.put("accountType", accountType);
        values.put("profile", profile == null ? null : new Gson().toJson(profile));
        values.put("accessToken", accessToken);
        values.put("xmailUin", xmailUin);
        values.put("vid", wwVid);
        values.put("loginUin", loginUin);
        values.put("createTime", createTime);
        values.put("syncFlag", syncFlag);
        values.put("refreshToken", refreshToken);
        values.put("idToken", idToken);
        values.put("tokenType", tokenType);
        values.put("expiresIn", expiresIn);
        values.put("tokenUpdateTime", tokenUpdateTime);
        values.put("loginState", loginState);
        values.put("loginStateMsg", loginStateMsg);
        values.put("suspended", suspended ? 1 : 0);
        values.put("forbidPcSync", forbidPcSync ? 1 : 0);
        values.put("mxToBiz", mxToBiz ? 1 : 0);
        values.put("qqOAuth", qqOAuth ? 1 : 0);
        values.put("loginByClientServer", loginByClientServer ? 1 : 0);
        values.put("clientTransfer", clientTransfer ? 1 : 0);
        values.put("clientServerOnly", clientServerOnly ? 1 : 0);
        return values;
    }

    /** The columns of the account's tokens. */
    ContentValues tokenValues() {
        ContentValues values = new ContentValues();
        values.put("accessToken", accessToken);
        values.put("refreshToken", refreshToken);
        values.put("idToken", idToken);
        values.put("tokenType", tokenType);
        values.put("expiresIn", expiresIn);
        values.put("tokenUpdateTime", tokenUpdateTime);
        return values;
    }

    @Override
    public String toString() {
        return "Account(id=" + id + ", email=" + email + ", type=" + accountType + ")";
    }

    // ---- readmail ----
    public boolean isExchangeServiceAccount() {
        return isExchangeAccount();
    }

    /** The account was signed out (its row is gone from the accounts table). */
    public boolean isRemoved() {
        return AccountManager2.shared().getAccountList().getAccountById(getId()) == null;
    }

    /** Whether the server limits the account's security data; a mail account signed in here is not limited. */
    public boolean isRestricted() {
        return false;
    }

    // unb
    /** The corp's file-security rules apply to the corp's mailboxes, not to a personal one. */
    public boolean isFileSecuritySupported() {
        return isPrimaryAccount();
    }
}
