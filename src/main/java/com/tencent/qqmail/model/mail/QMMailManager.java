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

import io.reactivex.Observable;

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
        helper = new SQLiteOpenHelper(WwUtil.appContext, "mail_store.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE inbox_mail (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER,"
                        + " remoteId TEXT, subject TEXT, fromName TEXT, fromAddress TEXT, date INTEGER, receivers TEXT,"
                        + " content TEXT, messageId TEXT, xqqMid TEXT, spam INTEGER DEFAULT 0,"
                        + " UNIQUE (accountId, remoteId))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String column : new String[]{"receivers TEXT", "content TEXT", "messageId TEXT", "xqqMid TEXT",
                        "spam INTEGER DEFAULT 0"}) {
                    db.execSQL("ALTER TABLE inbox_mail ADD COLUMN " + column);
                }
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
        if (!hasProtocolProfile(accountId)) {
            QMLog.log(5, TAG, "sync " + accountId + ": no IMAP or POP3 profile");
            return;
        }
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        Profile profile = account.getProfile();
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
            store.connect(host, port, profile.recvUserName == null || profile.recvUserName.isEmpty()
                    ? account.getEmail() : profile.recvUserName, password);
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            try {
                Message[] messages = inbox.getMessages();
                FetchProfile fetch = new FetchProfile();
                fetch.add(FetchProfile.Item.ENVELOPE);
                fetch.add(UIDFolder.FetchProfileItem.UID);
                fetch.add("Message-ID");
                fetch.add("X-QQ-MID");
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
        StringBuilder receivers = new StringBuilder();
        for (jakarta.mail.Address to : message.getAllRecipients() == null ? new jakarta.mail.Address[0] : message.getAllRecipients()) {
            receivers.append(receivers.length() == 0 ? "" : "\n").append(to.toString());
        }
        values.put("receivers", receivers.toString());
        putReadMailValues(values, message);
        return values;
    }

    // Muted senders: each account's muted addresses in the table mute_address, with the mute folder their mails go to.

    private SQLiteDatabase muteDb() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS mute_address (accountId INTEGER, address TEXT, folderId INTEGER,"
                + " UNIQUE (accountId, address))");
        return db;
    }

    /** Whether the account has the address muted. */
    public Observable<Boolean> checkIsMuteAddress(int accountId, String address) {
        return Observable.fromCallable(() -> {
            try (Cursor cursor = muteDb().rawQuery("SELECT 1 FROM mute_address WHERE accountId = ? AND address = ?",
                    new String[]{String.valueOf(accountId), address.toLowerCase(Locale.ROOT)})) {
                return cursor.moveToFirst();
            }
        });
    }

    /** Mutes the address (its mails go to the folder given) or unmutes it. */
    public Observable<Boolean> starMuteAddress(int accountId, String address, int folderId, boolean mute) {
        return Observable.fromCallable(() -> {
            String[] key = {String.valueOf(accountId), address.toLowerCase(Locale.ROOT)};
            if (mute) {
                ContentValues values = new ContentValues();
                values.put("accountId", accountId);
                values.put("address", key[1]);
                values.put("folderId", folderId);
                muteDb().insertWithOnConflict("mute_address", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                muteDb().delete("mute_address", "accountId = ? AND address = ?", key);
            }
            return mute;
        });
    }

    /** The mute folder's entrance shows while the account has muted addresses. */
    public void updateMuteEntrance(int accountId) {
        try (Cursor cursor = muteDb().rawQuery("SELECT COUNT(*) FROM mute_address WHERE accountId = ?",
                new String[]{String.valueOf(accountId)})) {
            cursor.moveToFirst();
            QMLog.log(4, TAG, "mute entrance of " + accountId + ": " + (cursor.getInt(0) > 0 ? "shown" : "hidden"));
        }
    }

    // ---- search ----

    private final java.util.Map<Long, Mail> remoteSearchMails = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong nextRemoteSearchId = new java.util.concurrent.atomic.AtomicLong(-1);

    /** The ids of the stored mails whose sender (bit 1), receivers (bit 2) or subject (bit 4) hold the keyword. */
    public ArrayList<Long> getSearchMailIds(com.tencent.qqmail.model.qmdomain.SearchInfo info) {
        ArrayList<String> where = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        String like = "%" + info.getKeyword() + "%";
        if ((info.getSearchType() & 1) != 0) {
            where.add("fromName LIKE ? OR fromAddress LIKE ?");
            args.add(like);
            args.add(like);
        }
        if ((info.getSearchType() & 2) != 0) {
            where.add("receivers LIKE ?");
            args.add(like);
        }
        if ((info.getSearchType() & 4) != 0) {
            where.add("subject LIKE ?");
            args.add(like);
        }
        ArrayList<Long> ids = new ArrayList<>();
        if (where.isEmpty()) {
            return ids;
        }
        String selection = "(" + String.join(" OR ", where) + ")";
        if (info.getAccountId() != 0) {
            selection += " AND accountId = ?";
            args.add(String.valueOf(info.getAccountId()));
        }
        try (Cursor cursor = helper.getReadableDatabase().query("inbox_mail", new String[]{"id"}, selection,
                args.toArray(new String[0]), null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    /** The stored mails of the ids, in their order. */
    public ArrayList<Mail> getMailFromMailIds(ArrayList<Long> ids) {
        ArrayList<Mail> mails = new ArrayList<>();
        for (Long id : ids) {
            try (Cursor cursor = helper.getReadableDatabase().query("inbox_mail", null, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null)) {
                if (cursor.moveToNext()) {
                    MailInformation info = new MailInformation();
                    info.setId(id);
                    info.setAccountId(cursor.getInt(cursor.getColumnIndex("accountId")));
                    info.setFolderId(FOLDER_INBOX);
                    info.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
                    info.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                    info.setFrom(new MailContact(cursor.getString(cursor.getColumnIndex("fromName")),
                            cursor.getString(cursor.getColumnIndex("fromAddress"))));
                    info.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                    String receivers = cursor.getString(cursor.getColumnIndex("receivers"));
                    for (String to : receivers == null || receivers.isEmpty() ? new String[0] : receivers.split("\n")) {
                        try {
                            InternetAddress address = new InternetAddress(to);
                            info.getReceiverList().add(new com.tencent.qqmail.model.qmdomain.MailRefContact(address.getPersonal(), address.getAddress()));
                        } catch (jakarta.mail.internet.AddressException e) {
                            info.getReceiverList().add(new com.tencent.qqmail.model.qmdomain.MailRefContact(null, to));
                        }
                    }
                    mails.add(new Mail(info));
                }
            }
        }
        return mails;
    }

    /**
     * Searches the account's mails on the server (mail/app_search), leaving out the remote ids
     * already shown; the hits are kept as remote search mails and handed to the callback.
     */
    public unnamed.SearchCarrier searchMails(int accountId, ArrayList<String> existsIds, Mail lastMail,
            com.tencent.qqmail.model.qmdomain.SearchInfo info, SearchMailQueueHandler.SearchMailCallback callback) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        String email = account == null ? "" : account.getEmail();
        String params = "email=" + encode(email) + "&keyword=" + encode(info.getKeyword())
                + "&type=" + info.getSearchType() + "&exists=" + encode(String.join(",", existsIds));
        unnamed.SearchCarrier carrier = new unnamed.SearchCarrier();
        com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback cb = new com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback();
        cb.setOnSuccess((req, rsp) -> {
            if (carrier.isCanceled()) {
                return;
            }
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(rsp.getRawBody())
                    .getAsJsonObject().getAsJsonObject("body");
            ArrayList<Mail> mails = new ArrayList<>();
            for (com.google.gson.JsonElement e : data.getAsJsonArray("mails")) {
                com.google.gson.JsonObject m = e.getAsJsonObject();
                MailInformation mi = new MailInformation();
                mi.setId(nextRemoteSearchId.getAndDecrement());
                mi.setAccountId(accountId);
                mi.setFolderId(m.get("folder_id").getAsInt());
                mi.setRemoteId(m.get("mail_id").getAsString());
                mi.setSubject(m.get("subject").getAsString());
                mi.setFrom(new MailContact(m.get("from_name").getAsString(), m.get("from").getAsString()));
                mi.setDate(m.get("date").getAsLong() * 1000);
                Mail mail = new Mail(mi);
                remoteSearchMails.put(mi.getId(), mail);
                mails.add(mail);
            }
            int locked = data.get("locked_count").getAsInt();
            if (locked > 0) {
                callback.onLock(info.getKeyword(), accountId, locked);
            }
            callback.onSuccess(info.getKeyword(), mails, data.get("has_more").getAsBoolean());
        });
        cb.setOnError((req, rsp, err) -> {
            if (!carrier.isCanceled()) {
                callback.onError(info.getKeyword(), err);
            }
        });
        com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender.sendCgi(0, "mail/app_search", params, cb);
        return carrier;
    }

    public void clearRemoteSearchMails() {
        remoteSearchMails.clear();
    }

    public boolean isRemoteSearchMail(long id) {
        return remoteSearchMails.containsKey(id);
    }

    /** The remote search mails held for the search's keyword. */
    public ArrayList<Mail> getRemoteSearchResult(com.tencent.qqmail.model.qmdomain.SearchInfo info) {
        ArrayList<Mail> mails = new ArrayList<>();
        for (Mail mail : remoteSearchMails.values()) {
            String subject = mail.getInformation().getSubject();
            if (subject != null && subject.contains(info.getKeyword())) {
                mails.add(mail);
            }
        }
        return mails;
    }

    /**
     * Fills the listed mail's body from the store (a remote search mail is not stored, so it stays as
     * it is). The store keeps no attachment parts, so the attachment list is left as it is.
     */
    public void fillMailExtra(Mail mail, boolean isRemote) {
        Mail stored = isRemote ? null : getMail(mail.getInformation().getId());
        if (stored != null) {
            mail.getInformation().setContent(stored.getInformation().getContent());
        }
    }

    /** Reads the mail's flags again; the inbox table holds none. */
    public void updateMailStatus(Mail mail, boolean isRemote) {
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s == null ? "" : s, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- readmail ----
    /** The mail's body, Message-ID and X-QQ-MID, stored beside its head. */
    private static void putReadMailValues(ContentValues values, Message message) throws MessagingException {
        String[] messageId = message.getHeader("Message-ID");
        String[] xqqMid = message.getHeader("X-QQ-MID");
        values.put("messageId", messageId == null ? null : messageId[0]);
        values.put("xqqMid", xqqMid == null ? null : xqqMid[0]);
        try {
            values.put("content", textOf(message));
        } catch (java.io.IOException e) {
            QMLog.logThrowable(5, TAG, "body of " + values.getAsString("remoteId") + " unread", e);
        }
    }

    private static String textOf(jakarta.mail.Part part) throws MessagingException, java.io.IOException {
        Object content = part.getContent();
        if (content instanceof String) {
            return (String) content;
        }
        if (content instanceof jakarta.mail.Multipart) {
            jakarta.mail.Multipart multipart = (jakarta.mail.Multipart) content;
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = textOf(multipart.getBodyPart(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private Mail queryMail(String selection, String... args) {
        try (Cursor cursor = helper.getReadableDatabase().query("inbox_mail", null, selection, args, null, null,
                "date DESC", "1")) {
            if (!cursor.moveToNext()) {
                return null;
            }
            MailInformation info = new MailInformation();
            info.setId(cursor.getLong(cursor.getColumnIndex("id")));
            info.setAccountId(cursor.getInt(cursor.getColumnIndex("accountId")));
            info.setFolderId(FOLDER_INBOX);
            info.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            info.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
            info.setFrom(new MailContact(cursor.getString(cursor.getColumnIndex("fromName")),
                    cursor.getString(cursor.getColumnIndex("fromAddress"))));
            info.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            info.setContent(cursor.getString(cursor.getColumnIndex("content")));
            info.setSpam(cursor.getInt(cursor.getColumnIndex("spam")) != 0);
            return new Mail(info);
        }
    }

    /** The stored mail of the id, with its body. */
    public Mail getMail(long mailId) {
        return queryMail("id = ?", String.valueOf(mailId));
    }

    public Mail getFillMailByRemoteId(int accountId, String remoteId) {
        return queryMail("accountId = ? AND remoteId = ?", String.valueOf(accountId), remoteId);
    }

    /** The mail of the X-QQ-MID among the session's accounts. */
    public Mail getMailFromXQQMId(String xQQMid, java.util.List<Account> session) {
        return queryInSession("xqqMid", xQQMid, session);
    }

    /** The mail of the Message-ID among the session's accounts. */
    public Mail getMailFromLastMsgId(String messageId, java.util.List<Account> session) {
        return queryInSession("messageId", messageId, session);
    }

    private Mail queryInSession(String column, String value, java.util.List<Account> session) {
        if (value == null || session == null) {
            return null;
        }
        for (Account account : session) {
            Mail mail = queryMail(column + " = ? AND accountId = ?", value, String.valueOf(account.getId()));
            if (mail != null) {
                return mail;
            }
        }
        return null;
    }

    /** The owner (uin) and server id of a mail known by its headers. */
    public static class RemoteMailId {
        public String uin;
        public String mailid;
    }

    /** The server has no lookup of a mail by its headers, so none is found. */
    public io.reactivex.Observable<RemoteMailId> loadMailRemoteIdByXqqMid(String xQQMid, String messageId, String from) {
        return io.reactivex.Observable.empty();
    }

    /** The mail translated into the language by the server (appinfo/translation). */
    public io.reactivex.Observable<com.tencent.qqmail.utilities.translate.model.MailTranslate> loadTranslateMailRx(
            String content, String subject, int accountId, long mailId, String translateLanguage,
            boolean hasMailAttach, float scale) {
        return com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager
                .translate(content, subject, "auto", translateLanguage, xmailUinOf(accountId))
                .map(rsp -> new com.tencent.qqmail.utilities.translate.model.MailTranslate(
                        decode(rsp.getSubject(), rsp.getIsbase64()), decode(rsp.getMailcontent(), rsp.getIsbase64()),
                        translateLanguage));
    }

    /** A selected text of the mail translated into the device's language. */
    public io.reactivex.Observable<com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp> loadTranslateText(
            String text, int accountId, long mailId) {
        return com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager
                .translate(text, "", "auto", Locale.getDefault().getLanguage(), xmailUinOf(accountId))
                .map(rsp -> {
                    rsp.setMailcontent(decode(rsp.getMailcontent(), rsp.getIsbase64()));
                    rsp.setSubject(decode(rsp.getSubject(), rsp.getIsbase64()));
                    rsp.setIsbase64(false);
                    return rsp;
                });
    }

    private static long xmailUinOf(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        return account == null ? 0L : account.getXmailUin();
    }

    private static String decode(String text, Boolean base64) {
        return text == null || !Boolean.TRUE.equals(base64) ? text
                : new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Marks the mails as spam (or not spam) in the store; marking as spam with addBlackList also
     * puts their senders on the account's black list on the server.
     */
    public io.reactivex.Observable<Boolean> spamMail(int folderId, long[] mailIds, boolean spam,
            boolean needReportToAdmin, boolean addBlackList) {
        return io.reactivex.Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("spam", spam ? 1 : 0);
            for (long mailId : mailIds) {
                helper.getWritableDatabase().update("inbox_mail", values, "id = ?", new String[]{String.valueOf(mailId)});
                Mail mail = getMail(mailId);
                if (spam && addBlackList && mail != null && mail.getInformation().getFrom() != null) {
                    unnamed.NameListManager.sharedInstance().addNameListContacts(mail.getInformation().getAccountId(),
                            com.tencent.qqmail.activity.namelist.NameListContact.NameListContactType.BLACK.ordinal(),
                            new String[]{mail.getInformation().getFrom().getAddress()}, true);
                }
            }
            return true;
        });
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

    // soak
    private final QMMailCgiManager cgiMgr = new QMMailCgiManager();
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    public QMMailCgiManager getCgiMgr() {
        return cgiMgr;
    }

    /** Whether the account has an IMAP or POP3 server to sync from. */
    public boolean hasProtocolProfile(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        Profile profile = account == null ? null : account.getProfile();
        return profile != null && (profile.protocolType == 0 || profile.protocolType == 1);
    }

    /** A cursor over the folder's stored mails; the store keeps the inbox only, other folders have none. */
    public QMMailListCursor getMailListCursor(int accountId, int folderId) {
        return folderId == com.tencent.qqmail.folderlist.QMFolderManager.sharedInstance().getDefaultFolder(accountId).getId()
                ? new QMMailListCursor(accountId) : null;
    }

    /** Syncs the account (when it has a server) and tells the callback which folders were synced. */
    public void checkMail(int accountId, boolean manual, com.tencent.qqmail.model.mail.callback.CheckMailCallback callback) {
        if (!hasProtocolProfile(accountId)) {
            callback.notSync();
            return;
        }
        cgiMgr.sync(accountId, () -> callback.onSync(new com.tencent.qqmail.model.qmdomain.QMFolder[]{
                com.tencent.qqmail.folderlist.QMFolderManager.sharedInstance().getDefaultFolder(accountId)}));
    }

    /** Loads the stored mail of the remote id, with its body; the delegate hears the mail or the error. */
    public void loadQQMail(int accountId, String remoteId, Object extra, com.tencent.qqmail.model.MailManagerDelegate delegate) {
        sendExecutor.submit(() -> {
            Mail mail = remoteId == null || remoteId.isEmpty() ? null : getFillMailByRemoteId(accountId, remoteId);
            if (mail == null) {
                delegate.handleError(new com.tencent.qqmail.utilities.qmnetwork.QMNetworkError(0, -1, "no mail " + remoteId));
            } else {
                delegate.handleSuccess(mail, extra);
            }
        });
    }

    /** The approval the mail asks for, from its stored head; an error when the mail is not stored. */
    public void loadApproveEvent(Mail mail, com.tencent.qqmail.model.mail.callback.IApproveEventCallback callback) {
        Mail stored = getFillMailByRemoteId(mail.getInformation().getAccountId(), mail.getInformation().getRemoteId());
        if (stored == null) {
            callback.error(new com.tencent.qqmail.utilities.qmnetwork.QMNetworkError(0, -1, "no mail " + mail.getInformation().getRemoteId()));
        } else {
            callback.onSuccess(new com.tencent.qqmail.model.qmdomain.QMApprovalEvent(stored.getInformation().getRemoteId(),
                    stored.getInformation().getSubject()));
        }
    }

    private SQLiteDatabase unreadDb() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS mail_unread (mailId INTEGER PRIMARY KEY, unread INTEGER)");
        return db;
    }

    /** Marks the stored mail unread or read. */
    public void setMailUnread(long mailId, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("mailId", mailId);
        values.put("unread", unread ? 1 : 0);
        unreadDb().insertWithOnConflict("mail_unread", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isMailUnread(long mailId) {
        try (Cursor cursor = unreadDb().rawQuery("SELECT unread FROM mail_unread WHERE mailId = ?",
                new String[]{String.valueOf(mailId)})) {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        }
    }

    /**
     * Sends the mail over the account's SMTP server: html body, files added as attachments, images
     * in the body as inline parts. The delegate hears the mail or the error.
     */
    public void sendMail(Account account, com.tencent.qqmail.model.uidomain.ComposeMailUI mail, boolean saveSend, Object extra,
            com.tencent.qqmail.model.MailManagerDelegate delegate) {
        sendExecutor.submit(() -> {
            try {
                Profile profile = account.getProfile();
                if (profile == null || profile.smtpServer == null) {
                    throw new MessagingException("account " + account.getId() + " has no SMTP server");
                }
                String protocol = profile.smtpUsingSSL ? "smtps" : "smtp";
                Properties props = new Properties();
                props.put("mail." + protocol + ".connectiontimeout", "15000");
                props.put("mail." + protocol + ".timeout", "20000");
                Session session = Session.getInstance(props);
                MailInformation info = mail.getInformation();
                jakarta.mail.internet.MimeMessage message = new jakarta.mail.internet.MimeMessage(session) {
                    @Override
                    protected void updateMessageID() throws MessagingException {
                        if (info.getMessageId() == null) {
                            super.updateMessageID();
                        } else {
                            setHeader("Message-ID", info.getMessageId());
                        }
                    }
                };
                MailContact from = info.getSendContact();
                message.setFrom(new InternetAddress(from != null && from.getAddress() != null ? from.getAddress() : account.getEmail()));
                for (MailContact to : info.getToList()) {
                    message.addRecipient(Message.RecipientType.TO, new InternetAddress(to.getAddress(), to.getName()));
                }
                message.setSubject(info.getSubject(), "UTF-8");
                jakarta.mail.internet.MimeMultipart multipart = new jakarta.mail.internet.MimeMultipart();
                jakarta.mail.internet.MimeBodyPart body = new jakarta.mail.internet.MimeBodyPart();
                body.setContent(mail.getContent() == null ? "" : mail.getContent().getBody(), "text/html; charset=UTF-8");
                multipart.addBodyPart(body);
                for (com.tencent.qqmail.model.qmdomain.AttachInfo attach : mail.getAddAttachInfoList()) {
                    jakarta.mail.internet.MimeBodyPart part = new jakarta.mail.internet.MimeBodyPart();
                    part.attachFile(new java.io.File(attach.getAbsAttachPath()));
                    part.setFileName(attach.getAttachName());
                    if (attach.isInBodyImage()) {
                        part.setDisposition(jakarta.mail.Part.INLINE);
                        part.setContentID("<" + attach.getAttachName() + ">");
                    }
                    multipart.addBodyPart(part);
                }
                message.setContent(multipart);
                try (jakarta.mail.Transport transport = session.getTransport(protocol)) {
                    transport.connect(profile.smtpServer, profile.smtpUsingSSL ? profile.smtpSSLPort : profile.smtpPort,
                            profile.smtpName != null ? profile.smtpName : account.getEmail(), profile.smtpPassword);
                    transport.sendMessage(message, message.getAllRecipients());
                }
                QMLog.log(4, TAG, "sent " + info.getSubject() + " from " + account.getEmail());
                delegate.handleSuccess(mail, extra);
            } catch (MessagingException | java.io.IOException e) {
                QMLog.logThrowable(5, TAG, "send from " + account.getEmail() + " failed", e);
                delegate.handleError(e);
            }
        });
    }
}
