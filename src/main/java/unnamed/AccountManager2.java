package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.qqmail.model.mail.QMSettingManager;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.wework.common.utils.WwUtil;

import java.util.List;

import moai.core.watcher.Watchers;

/**
 * The app's mail accounts, kept in one SQLite table ("accounts" in mail_accounts.db). Each row
 * names the class it is read back as; the xmail columns hold what the accounts' sign-in to the mail
 * server keeps (uin, password, session and their hashes), the others the host user (vid) the
 * account belongs to, its tokens and the state of its sign-in. Changes are told to the registered
 * AccountWatchers (moai Watchers).
 */
public final class AccountManager2 {
    private static final String TAG = "AccountManager2";
    /** Hears changes of the accounts. */
    public interface AccountWatcher {
        void onAccountChanged(long vid, boolean changed);

        void onAccountListChanged();
    }

    private static AccountManager2 instance;

    private final SQLiteOpenHelper helper;

    private AccountManager2() {
        helper = new SQLiteOpenHelper(WwUtil.appContext, "mail_accounts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT,"
                        + " email TEXT, name TEXT, password TEXT, accountType INTEGER, profile TEXT,"
                        + " accessToken TEXT, xmailUin INTEGER DEFAULT 0, xmailPwd TEXT, xmailSid TEXT,"
                        + " xmailSidSaveTime INTEGER DEFAULT 0, xmailSidHash TEXT, xmailPwdHash TEXT,"
                        + " xmailWxNickName TEXT, ticket TEXT, nickname TEXT, qqUin TEXT, vid INTEGER,"
                        + " accountStatus INTEGER DEFAULT 0, loginUin TEXT, mainUin TEXT, createTime INTEGER DEFAULT 0,"
                        + " syncFlag INTEGER DEFAULT 0, refreshToken TEXT, idToken TEXT, tokenType TEXT,"
                        + " expiresIn INTEGER DEFAULT 0, tokenUpdateTime INTEGER DEFAULT 0, loginState INTEGER DEFAULT 0,"
                        + " loginStateMsg TEXT, suspended INTEGER DEFAULT 0, forbidPcSync INTEGER DEFAULT 0,"
                        + " mxToBiz INTEGER DEFAULT 0, qqOAuth INTEGER DEFAULT 0, loginByClientServer INTEGER DEFAULT 0,"
                        + " clientTransfer INTEGER DEFAULT 0, clientServerOnly INTEGER DEFAULT 0,"
                        + " lastLoginTime INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized AccountManager2 shared() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    public static AccountManager2 getInstance() {
        return shared();
    }

    public static AccountManager2 sharedInstance() {
        return shared();
    }

    /** Stores a new account and gives it its id. */
    public int addAccount(Account account) {
        long id = helper.getWritableDatabase().insert("accounts", null, account.toValues());
        account.setId((int) id);
        return (int) id;
    }

    /**
     * Stores the account as the one of its address, kind and vid: the row of such an account is
     * replaced (its id kept), else a new row is added. createTime is the account's first adding.
     */
    public int addAccount(Account account, long createTime) {
        account.setCreateTime(createTime);
        Account same = getAccountListByVid(account.getWwVid()).findByEmail(account.getEmail(), account.getAccountType());
        if (same == null) {
            return addAccount(account);
        }
        account.setId(same.getId());
        updateAccount(account);
        return same.getId();
    }

    /** Removes the account's row; notify tells the watchers that the list changed. */
    public void deleteAccount(int accountId, boolean notify) {
        QMLog.log(Log.INFO, TAG, "deleteAccount " + accountId);
        helper.getWritableDatabase().delete("accounts", "id = ?", new String[]{String.valueOf(accountId)});
        if (notify) {
            notifyAccountListChanged();
        }
    }

    /** Writes the whole account to its row. */
    public void updateAccount(Account account) {
        update(account.getId(), account.toValues());
    }

    public void saveAccountToken(Account account) {
        update(account.getId(), account.tokenValues());
    }

    /** Records the state of the account's sign-in (negative: the server refused it) and its message. */
    public void setAccountState(int accountId, int state, String msg) {
        ContentValues values = new ContentValues();
        values.put("loginState", state);
        values.put("loginStateMsg", msg);
        update(accountId, values);
    }

    public void setDefaultAccount(long vid, int accountId) {
        QMSettingManager.sharedInstance().setDefaultMailAccountID(vid, accountId);
    }

    /** Makes the account the user's current (default) one. */
    public void selectAccount(int accountId, boolean notify) {
        Account account = getAccountList().getAccountById(accountId);
        if (account == null) {
            return;
        }
        setDefaultAccount(account.getWwVid(), accountId);
        if (notify) {
            notifyAccountChanged(account.getWwVid(), true);
        }
    }

    /** The user's mail sign-in of the vid ended. */
    public void onLoginFinished(long vid, boolean success) {
        QMLog.log(Log.INFO, TAG, "onLoginFinished " + vid + " " + success);
        notifyAccountChanged(vid, success);
    }

    /** The vid of the signed-in host user, or fallback while none is known. */
    public long getCurrentVid(int fallback) {
        long vid = LoginInfoHolder.getInstance().getVid();
        return vid != 0 ? vid : fallback;
    }

    public long getVid(int fallback) {
        return getCurrentVid(fallback);
    }

    /** The id of the account at the place in the list, 0 when there is none. */
    public int getAccountIdAt(int index) {
        AccountList list = getAccountList();
        return index >= 0 && index < list.size() ? list.get(index).getId() : 0;
    }

    public int getAccountId(int index) {
        return getAccountIdAt(index);
    }

    /** The accounts of the host user. */
    public VidAccountList getAccountListByVid(long vid) {
        VidAccountList list = new VidAccountList();
        try (Cursor cursor = helper.getReadableDatabase().query("accounts", null, "vid = ?",
                new String[]{String.valueOf(vid)}, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    public List<Account> getAccountsByVid(long vid) {
        return getAccountListByVid(vid);
    }

    public Account getMainAccount(long vid) {
        return getAccountListByVid(vid).getMainAccount();
    }

    public void notifyAccountChanged(long vid, boolean changed) {
        Watchers.l(AccountWatcher.class).onAccountChanged(vid, changed);
    }

    public void notifyAccountListChanged() {
        Watchers.l(AccountWatcher.class).onAccountListChanged();
    }

    /** Reads every account, in the order they were added. */
    public AccountList getAccountList() {
        AccountList list = new AccountList();
        try (Cursor cursor = helper.getReadableDatabase().query("accounts", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    public AccountList accountList() {
        return getAccountList();
    }

    /** Reads the account's row again into it. */
    public void reload(Account account) {
        try (Cursor cursor = helper.getReadableDatabase().query("accounts", null, "id = ?",
                new String[]{String.valueOf(account.getId())}, null, null, null)) {
            if (cursor.moveToFirst()) {
                account.loadFromCursor(cursor);
            }
        }
    }

    public void updateXmailSid(int accountId, String sid, String sidHash, long saveTime) {
        ContentValues values = new ContentValues();
        values.put("xmailSid", sid);
        values.put("xmailSidHash", sidHash);
        values.put("xmailSidSaveTime", saveTime);
        update(accountId, values);
    }

    public void updateXmailUin(int accountId, long uin) {
        ContentValues values = new ContentValues();
        values.put("xmailUin", uin);
        update(accountId, values);
    }

    public void updateXmailPwd(int accountId, String pwd, String pwdHash) {
        ContentValues values = new ContentValues();
        values.put("xmailPwd", pwd);
        values.put("xmailPwdHash", pwdHash);
        update(accountId, values);
    }

    void update(int accountId, ContentValues values) {
        helper.getWritableDatabase().update("accounts", values, "id = ?", new String[]{String.valueOf(accountId)});
    }

    private static Account read(Cursor cursor) {
        Account account;
        try {
            account = (Account) Class.forName(cursor.getString(cursor.getColumnIndex("kind")))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            account = new Account();
        }
        account.loadFromCursor(cursor);
        if (account instanceof QQMailAccount) {
            ((QQMailAccount) account).init();
        }
        return account;
    }

    // ---- readmail ----
    public AccountList accounts() {
        return getAccountList();
    }
}
