package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The app's mail accounts, kept in one SQLite table ("accounts" in mail_accounts.db). Each row
 * names the class it is read back as; the xmail columns hold what the accounts' sign-in to the mail
 * server keeps (uin, password, session and their hashes).
 */
public final class AccountManager2 {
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
                        + " accountStatus INTEGER DEFAULT 0)");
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

    private void update(int accountId, ContentValues values) {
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
}
