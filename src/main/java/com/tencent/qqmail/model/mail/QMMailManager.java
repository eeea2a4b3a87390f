package com.tencent.qqmail.model.mail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.MailContact;
import com.tencent.qqmail.model.qmdomain.MailInformation;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.wework.common.utils.WwUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jakarta.mail.FetchProfile;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.InternetAddress;

import org.eclipse.angus.mail.pop3.POP3Folder;

import unnamed.Account;
import unnamed.AccountManager2;

/**
 * The mail store: each account's inbox in one SQLite table ("inbox_mail" in mail_store.db), filled
 * by sync over the account's protocol (IMAP or POP3, from the profile in the accounts table).
 */
public final class QMMailManager {
    private static final String TAG = "QMMailManager";
    private static final int FOLDER_INBOX = 1;
    private static QMMailManager instance;

    private final SQLiteOpenHelper helper;
    private final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();

    private QMMailManager() {
        helper = new SQLiteOpenHelper(WwUtil.appContext, "mail_store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE inbox_mail (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER,"
                        + " remoteId TEXT, subject TEXT, fromName TEXT, fromAddress TEXT, date INTEGER,"
                        + " UNIQUE (accountId, remoteId))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized QMMailManager sharedInstance() {
        if (instance == null) {
            instance = new QMMailManager();
        }
        return instance;
    }

    /** The account's newest inbox mails since the time (ms), at most count of them. */
    public ArrayList<Mail> getRecentInboxNormalMailList(int accountId, int count, long since) {
        ArrayList<Mail> mails = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("inbox_mail", null, "accountId = ? AND date >= ?",
                new String[]{String.valueOf(accountId), String.valueOf(since)}, null, null, "date DESC",
                String.valueOf(count))) {
            while (cursor.moveToNext()) {
                MailInformation info = new MailInformation();
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setAccountId(accountId);
                info.setFolderId(FOLDER_INBOX);
                info.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
                info.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                info.setFrom(new MailContact(cursor.getString(cursor.getColumnIndex("fromName")),
                        cursor.getString(cursor.getColumnIndex("fromAddress"))));
                info.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                mails.add(new Mail(info));
            }
        }
        return mails;
    }

    /** Fetches the account's inbox in the background and stores the mails not stored yet. */
    public Future<?> sync(int accountId) {
        return syncExecutor.submit(() -> syncInbox(accountId));
    }

    /** The first sync of a new account; the runnable runs once it ended, also when it failed. */
    public void initSync(Account account, Runnable runnable) {
        syncExecutor.submit(() -> {
            syncInbox(account.getId());
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    /** Drops the account's stored mails. */
    public void clearAccountMails(int accountId) {
        helper.getWritableDatabase().delete("inbox_mail", "accountId = ?", new String[]{String.valueOf(accountId)});
    }

    /** The business account's translation setting: the device's language is its target. */
    public void updateTranslateConfig(Account account) {
        QMSettingManager.sharedInstance().setTranslateLanguage(account.getId(), Locale.getDefault().getLanguage());
    }

    /** Readies what writing a mail from the account takes: its sender name and address. */
    public void loadComposeData(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        QMLog.log(4, TAG, "compose data of " + accountId + ": " + (account == null ? null
                : account.getName() + " <" + account.getEmail() + ">"));
    }

    /** Logs when the account's mail moved to the business mailbox, so the user can be told. */
    public void tryNotifyMailAccountMigration(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        if (account != null && account.isMxToBiz()) {
            QMLog.log(4, TAG, "mail of " + account.getEmail() + " moved to the business mailbox");
        }
    }

    private void syncInbox(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        Profile profile = account == null ? null : account.getProfile();
        if (profile == null || (profile.protocolType != 0 && profile.protocolType != 1)) {
            QMLog.log(5, TAG, "sync " + accountId + ": no IMAP or POP3 profile");
            return;
        }
        boolean imap = profile.protocolType == 1;
        boolean ssl = imap ? profile.imapUsingSSL : profile.pop3UsingSSL;
        String protocol = (imap ? "imap" : "pop3") + (ssl ? "s" : "");
        String host = imap ? profile.imapServer : profile.pop3Server;
        int port = imap ? (ssl ? profile.imapSSLPort : profile.imapPort) : (ssl ? profile.pop3SSLPort : profile.pop3Port);
        String password = imap ? profile.imapPassword : profile.pop3Password;
        Properties props = new Properties();
        props.put("mail." + protocol + ".connectiontimeout", "15000");
        props.put("mail." + protocol + ".timeout", "20000");
        try (Store store = Session.getInstance(props).getStore(protocol)) {
            store.connect(host, port, account.getEmail(), password);
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            try {
                Message[] messages = inbox.getMessages();
                FetchProfile fetch = new FetchProfile();
                fetch.add(FetchProfile.Item.ENVELOPE);
                fetch.add(UIDFolder.FetchProfileItem.UID);
                inbox.fetch(messages, fetch);
                SQLiteDatabase db = helper.getWritableDatabase();
                for (Message message : messages) {
                    db.insertWithOnConflict("inbox_mail", null, values(accountId, inbox, message),
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                QMLog.log(4, TAG, "sync " + accountId + ": " + messages.length + " mails in the inbox");
            } finally {
                inbox.close(false);
            }
        } catch (MessagingException e) {
            QMLog.logThrowable(5, TAG, "sync " + accountId + " failed", e);
        }
    }

    private static ContentValues values(int accountId, Folder inbox, Message message) throws MessagingException {
        String remoteId = inbox instanceof UIDFolder
                ? String.valueOf(((UIDFolder) inbox).getUID(message))
                : ((POP3Folder) inbox).getUID(message);
        Date date = message.getReceivedDate() != null ? message.getReceivedDate() : message.getSentDate();
        InternetAddress from = message.getFrom() != null && message.getFrom().length > 0
                && message.getFrom()[0] instanceof InternetAddress ? (InternetAddress) message.getFrom()[0] : null;
        ContentValues values = new ContentValues();
        values.put("accountId", accountId);
        values.put("remoteId", remoteId);
        values.put("subject", message.getSubject());
        values.put("fromName", from == null ? null : from.getPersonal());
        values.put("fromAddress", from == null ? null : from.getAddress());
        values.put("date", date == null ? System.currentTimeMillis() : date.getTime());
        return values;
    }

    /** The account's specialized (app) passwords, in the server's order. */
    public io.reactivex.Observable<java.util.List<unnamed.PasswordItem>> getSpecializedPasswordRecords(int accountId) {
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("app_pwd_list", accountParams(accountId)).map(body -> {
            java.util.List<unnamed.PasswordItem> items = new ArrayList<>();
            for (com.google.gson.JsonElement e : body.getAsJsonArray("list")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                items.add(new unnamed.PasswordItem(o.get("id").getAsLong(), o.get("key").getAsString(), o.get("remark").getAsString()));
            }
            return items;
        });
    }

    public io.reactivex.Observable<com.google.gson.JsonObject> deleteSpecializedPassword(int accountId, long id) {
        java.util.Map<String, Object> params = accountParams(accountId);
        params.put("id", id);
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("app_pwd_delete", params);
    }

    public io.reactivex.Observable<com.google.gson.JsonObject> renameSpecializedPassword(int accountId, long id, String remark) {
        java.util.Map<String, Object> params = accountParams(accountId);
        params.put("id", id);
        params.put("remark", remark);
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("app_pwd_rename", params);
    }

    /** The account's auth codes in use. */
    public io.reactivex.Observable<java.util.List<com.tencent.qqmail.xmail.datasource.net.model.WeworkAuthCodeInfo>> getAuthCodeInfo(int accountId) {
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("auth_code_list", accountParams(accountId)).map(body ->
                java.util.Arrays.asList(com.tencent.qqmail.utilities.GsonUtil.getGson().fromJson(body.get("list"),
                        com.tencent.qqmail.xmail.datasource.net.model.WeworkAuthCodeInfo[].class)));
    }

    /**
     * A page of the account's login record, sign-ins before minLoginTime (seconds; "" for the newest):
     * the days, the time to ask the next page from, and whether there are more.
     */
    public io.reactivex.Observable<kotlin.Triple<com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm.LoginRecordRsp, String, Boolean>> getLoginRecord(int accountId, String minLoginTime) {
        java.util.Map<String, Object> params = accountParams(accountId);
        params.put("min_login_time", minLoginTime);
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("login_record_list", params).map(body -> new kotlin.Triple<>(
                com.tencent.qqmail.utilities.GsonUtil.getGson().fromJson(body, com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm.LoginRecordRsp.class),
                body.get("min_login_time").getAsString(), body.get("has_more").getAsBoolean()));
    }

    /** Signs the device out of the account. */
    public io.reactivex.Observable<Boolean> logoutDevice(int accountId, com.tencent.qqmail.activity.setting.security.model.NewDeviceInfo info) {
        java.util.Map<String, Object> params = accountParams(accountId);
        params.put("device_id", info.deviceId);
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("device_logout", params).map(body -> true);
    }

    /** Stops the auth code. */
    public io.reactivex.Observable<Boolean> stopAuthCode(int accountId, Long id) {
        java.util.Map<String, Object> params = accountParams(accountId);
        params.put("id", id);
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("auth_code_stop", params).map(body -> true);
    }

    /** The devices signed in to the account. */
    public io.reactivex.Observable<java.util.List<com.tencent.qqmail.xmail.datasource.net.model.NewdeviceInfo>> getAllNewDeviceInfo(int accountId) {
        return com.tencent.qqmail.account.VidCgiManager.securityCgi("device_list", accountParams(accountId)).map(body ->
                java.util.Arrays.asList(com.tencent.qqmail.utilities.GsonUtil.getGson().fromJson(body.get("list"),
                        com.tencent.qqmail.xmail.datasource.net.model.NewdeviceInfo[].class)));
    }

    /** The form naming the account's mailbox to the security CGIs. */
    private java.util.Map<String, Object> accountParams(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        java.util.Map<String, Object> params = new java.util.LinkedHashMap<>();
        params.put("email", account == null ? "" : account.getEmail());
        return params;
    }
}
