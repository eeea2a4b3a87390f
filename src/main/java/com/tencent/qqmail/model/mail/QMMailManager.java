/*
 * Keeps each account's inbox in a local SQLite store and serves the mail screens from it. A single
 * sync thread connects to the account's receive server, fetches the inbox and inserts the mails
 * not yet stored, keyed by account and server id. The list, search, read and spam calls then query
 * that table. A second single thread runs mail loads and SMTP sends, so those queue behind one
 * another but not behind a sync. Remote search hits are held in memory under negative ids, mute
 * and unread marks get their own tables on first use, and the security pages go through the
 * server's security CGIs.
 */
package com.tencent.qqmail.model.mail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmail.account.VidCgiManager;
import com.tencent.qqmail.activity.namelist.NameListContact;
import com.tencent.qqmail.activity.setting.security.model.NewDeviceInfo;
import com.tencent.qqmail.folderlist.QMFolderManager;
import com.tencent.qqmail.model.MailManagerDelegate;
import com.tencent.qqmail.model.mail.callback.CheckMailCallback;
import com.tencent.qqmail.model.mail.callback.IApproveEventCallback;
import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;
import com.tencent.qqmail.model.qmdomain.AttachInfo;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.MailContact;
import com.tencent.qqmail.model.qmdomain.MailInformation;
import com.tencent.qqmail.model.qmdomain.MailRefContact;
import com.tencent.qqmail.model.qmdomain.QMApprovalEvent;
import com.tencent.qqmail.model.qmdomain.QMFolder;
import com.tencent.qqmail.model.qmdomain.SearchInfo;
import com.tencent.qqmail.model.uidomain.ComposeMailUI;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.utilities.GsonUtil;
import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.utilities.translate.model.MailTranslate;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.qqmail.xmail.datasource.net.model.NewdeviceInfo;
import com.tencent.qqmail.xmail.datasource.net.model.WeworkAuthCodeInfo;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp;
import com.tencent.qqmail.xmail.datasource.net.model.webmgr.SpamreportReq;
import com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm.LoginRecordRsp;
import com.tencent.wework.common.utils.WwUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import jakarta.mail.Address;
import jakarta.mail.FetchProfile;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.search.HeaderTerm;

import kotlin.Triple;

import org.eclipse.angus.mail.pop3.POP3Folder;

import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.AccountSession;
import unnamed.NameListManager;
import unnamed.PasswordItem;
import unnamed.SearchCarrier;

/**
 * The mail store: each account's inbox in one SQLite table ("inbox_mail" in mail_store.db), filled
 * by sync over the account's protocol (IMAP or POP3, from the profile in the accounts table).
 */
public final class QMMailManager {
    private static final String TAG = "QMMailManager";
    /**
     * Every mail read back from the store is given this folder id, since only inbox mails are
     * stored.
     */
    private static final int FOLDER_INBOX = 1;
    /**
     * Created on the first call of sharedInstance, which is synchronized so that two threads
     * cannot build two stores.
     */
    private static QMMailManager instance;

    /**
     * mail_store.db is opened on the first getReadableDatabase or getWritableDatabase call;
     * inbox_mail is created then if the file is new.
     */
    private final SQLiteOpenHelper helper;
    /**
     * One thread for every sync, so syncs never write the inbox table at the same time and run in
     * the order they were submitted.
     */
    private final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();

    private QMMailManager() {
        // Schema version 1 with an empty onUpgrade; onCreate runs only when the file is first
        // made, while the mute and unread tables are created lazily by their own helpers.
        helper = new SQLiteOpenHelper(WwUtil.appContext, "mail_store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE (accountId, remoteId) lets a later sync meet the same server mail without
                // adding a second row. The AUTOINCREMENT id is the local mail id used by the other
                // calls and is always positive.
                db.execSQL("CREATE TABLE inbox_mail (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER,"
                        + " remoteId TEXT, subject TEXT, fromName TEXT, fromAddress TEXT, date INTEGER, receivers TEXT,"
                        + " content TEXT, messageId TEXT, xqqMid TEXT, spam INTEGER DEFAULT 0,"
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
        // Newest first, at most count rows, and only rows dated at or after since. For example,
        // count 50 and since now minus 30 days gives the last 50 mails of that period;
        // Integer.MAX_VALUE with 0 gives the whole stored inbox.
        try (Cursor cursor = helper.getReadableDatabase().query("inbox_mail", null, "accountId = ? AND date >= ?",
                new String[]{String.valueOf(accountId), String.valueOf(since)}, null, null, "date DESC",
                String.valueOf(count))) {
            while (cursor.moveToNext()) {
                MailInformation info = new MailInformation();
                // This is the row's local id, not the server id; the search, read and unread calls
                // look mails up by it.
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setAccountId(accountId);
                info.setFolderId(FOLDER_INBOX);
                info.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
                info.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                // The sender name can be null, in which case the inbox screen shows the address.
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
        // Returns at once; the Future completes once the sync thread has run syncInbox, after any
        // sync queued before it.
        return syncExecutor.submit(() -> syncInbox(accountId));
    }

    /** The first sync of a new account; the runnable runs once it ended, also when it failed. */
    public void initSync(Account account, Runnable runnable) {
        // The runnable runs on the sync thread after syncInbox, which logs messaging errors
        // instead of throwing them, so a failed sync still reaches it.
        syncExecutor.submit(() -> {
            syncInbox(account.getId());
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    /** Drops the account's stored mails. */
    public void clearAccountMails(int accountId) {
        // Only the inbox rows are removed; the next sync of the account fetches the whole inbox
        // again.
        helper.getWritableDatabase().delete("inbox_mail", "accountId = ?", new String[]{String.valueOf(accountId)});
    }

    /** The business account's translation setting: the device's language is its target. */
    public void updateTranslateConfig(Account account) {
        // Stores the device's language code, for example "en", as the account's target language.
        QMSettingManager.sharedInstance().setTranslateLanguage(account.getId(), Locale.getDefault().getLanguage());
    }

    /** Readies what writing a mail from the account takes: its sender name and address. */
    public void loadComposeData(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        // Only logs the name and address, or null when the account is unknown.
        QMLog.log(Log.INFO, TAG, "compose data of " + accountId + ": " + (account == null ? null
                : account.getName() + " <" + account.getEmail() + ">"));
    }

    /** Logs when the account's mail moved to the business mailbox, so the user can be told. */
    public void tryNotifyMailAccountMigration(int accountId) {
        // Only logs the move; nothing is shown to the user here.
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        if (account != null && account.isMxToBiz()) {
            QMLog.log(Log.INFO, TAG, "mail of " + account.getEmail() + " moved to the business mailbox");
        }
    }

    /** The account's receive server (IMAP or POP3 of its profile), signed in with the receive user name or the address. */
    private static Store connectRecvStore(Account account) throws MessagingException {
        // protocolType 1 selects IMAP and any other value POP3; hasProtocolProfile lets only 0 and
        // 1 through before a sync gets here.
        Profile profile = account.getProfile();
        boolean imap = profile.protocolType == 1;
        boolean ssl = imap ? profile.imapUsingSSL : profile.pop3UsingSSL;
        // For example, IMAP over SSL gives "imaps" with imapServer and imapSSLPort, while plain
        // POP3 gives "pop3" with pop3Server and pop3Port.
        String protocol = (imap ? "imap" : "pop3") + (ssl ? "s" : "");
        String host = imap ? profile.imapServer : profile.pop3Server;
        int port = imap ? (ssl ? profile.imapSSLPort : profile.imapPort) : (ssl ? profile.pop3SSLPort : profile.pop3Port);
        String password = imap ? profile.imapPassword : profile.pop3Password;
        Properties props = new Properties();
        // The properties are keyed by protocol name, so "mail.imaps.timeout" applies only to an
        // imaps store: 15 s to connect and 20 s per read.
        props.put("mail." + protocol + ".connectiontimeout", "15000");
        props.put("mail." + protocol + ".timeout", "20000");
        // Session.getInstance builds a new session for each connection instead of sharing the
        // default one.
        Store store = Session.getInstance(props).getStore(protocol);
        // A missing or empty receive user name falls back to the account's address.
        store.connect(host, port, profile.recvUserName == null || profile.recvUserName.isEmpty()
                ? account.getEmail() : profile.recvUserName, password);
        return store;
    }

    private void syncInbox(int accountId) {
        // An account without a receive server is skipped with a warning; the sync ends at once,
        // and an initSync runnable still runs.
        if (!hasProtocolProfile(accountId)) {
            QMLog.log(Log.WARN, TAG, "sync " + accountId + ": no IMAP or POP3 profile");
            return;
        }
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        // try-with-resources closes the store even when opening or fetching the folder fails.
        try (Store store = connectRecvStore(account)) {
            Folder inbox = store.getFolder("INBOX");
            // The folder is opened read only and closed with expunge false below, so a sync never
            // changes the server's mailbox.
            inbox.open(Folder.READ_ONLY);
            try {
                Message[] messages = inbox.getMessages();
                // A single fetch call pulls the envelope, the UID and the two id headers for all
                // messages together; bodies are still read message by message in values.
                FetchProfile fetch = new FetchProfile();
                fetch.add(FetchProfile.Item.ENVELOPE);
                fetch.add(UIDFolder.FetchProfileItem.UID);
                fetch.add("Message-ID");
                fetch.add("X-QQ-MID");
                inbox.fetch(messages, fetch);
                SQLiteDatabase db = helper.getWritableDatabase();
                for (Message message : messages) {
                    ContentValues values = values(accountId, inbox, message);
                    // An existing (accountId, remoteId) row makes the insert return -1. If this
                    // fetch read a body, the row is then updated only when its content is still
                    // NULL, so a body that failed on an earlier sync is filled in later while
                    // stored bodies stay as they are.
                    if (db.insertWithOnConflict("inbox_mail", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1
                            && values.getAsString("content") != null) {
                        ContentValues content = new ContentValues();
                        content.put("content", values.getAsString("content"));
                        db.update("inbox_mail", content, "accountId = ? AND remoteId = ? AND content IS NULL",
                                new String[]{String.valueOf(accountId), values.getAsString("remoteId")});
                    }
                }
                QMLog.log(Log.INFO, TAG, "sync " + accountId + ": " + messages.length + " mails in the inbox");
            } finally {
                inbox.close(false);
            }
        } catch (MessagingException e) {
            // Connection, login and fetch errors end only this sync; stored rows stay, and the
            // next sync tries again.
            QMLog.logThrowable(Log.WARN, TAG, "sync " + accountId + " failed", e);
        }
    }

    private static ContentValues values(int accountId, Folder inbox, Message message) throws MessagingException {
        // An IMAP folder gives a numeric UID, which is stored as text; any other folder is taken
        // as POP3, whose UID is already a string. Either way, this server id is what the UNIQUE
        // key pairs with the account.
        String remoteId = inbox instanceof UIDFolder
                ? String.valueOf(((UIDFolder) inbox).getUID(message))
                : ((POP3Folder) inbox).getUID(message);
        // The received date comes first, then the sent date, and when the server gives neither,
        // the time of this sync, so every row has a date to sort by.
        Date date = message.getReceivedDate() != null ? message.getReceivedDate() : message.getSentDate();
        // Only the first From address is kept, and only when it is an InternetAddress; otherwise
        // both sender columns stay null.
        InternetAddress from = message.getFrom() != null && message.getFrom().length > 0
                && message.getFrom()[0] instanceof InternetAddress ? (InternetAddress) message.getFrom()[0] : null;
        ContentValues values = new ContentValues();
        values.put("accountId", accountId);
        values.put("remoteId", remoteId);
        values.put("subject", message.getSubject());
        values.put("fromName", from == null ? null : from.getPersonal());
        values.put("fromAddress", from == null ? null : from.getAddress());
        values.put("date", date == null ? System.currentTimeMillis() : date.getTime());
        // All recipients from getAllRecipients, joined by newlines; getMailFromMailIds splits them
        // back on the same separator.
        StringBuilder receivers = new StringBuilder();
        for (Address to : message.getAllRecipients() == null ? new Address[0] : message.getAllRecipients()) {
            receivers.append(receivers.length() == 0 ? "" : "\n").append(to.toString());
        }
        values.put("receivers", receivers.toString());
        // Adds the body and the id headers last, so the remoteId put above is already there for
        // its log message.
        putReadMailValues(values, message);
        return values;
    }

    // Muted senders: each account's muted addresses in the table mute_address, with the mute folder their mails go to.

    private SQLiteDatabase muteDb() {
        // CREATE TABLE IF NOT EXISTS runs on every call: it makes the table on first use and
        // changes nothing afterwards. The UNIQUE key allows one row per muted address per account.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS mute_address (accountId INTEGER, address TEXT, folderId INTEGER,"
                + " UNIQUE (accountId, address))");
        return db;
    }

    /** Whether the account has the address muted. */
    public Observable<Boolean> checkIsMuteAddress(int accountId, String address) {
        // fromCallable runs the query only on subscription, on whatever scheduler the subscriber
        // chooses.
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
                // CONFLICT_REPLACE lets muting an address again move it to the new folder instead
                // of failing on the unique key.
                muteDb().insertWithOnConflict("mute_address", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // Unmuting an address that is not muted deletes nothing and still emits false.
                muteDb().delete("mute_address", "accountId = ? AND address = ?", key);
            }
            // Emits the requested state, not whether a row changed.
            return mute;
        });
    }

    /** The mute folder's entrance shows while the account has muted addresses. */
    public void updateMuteEntrance(int accountId) {
        // Only logs whether the account has any muted address; this runs on the caller's thread,
        // unlike the two Observables above.
        try (Cursor cursor = muteDb().rawQuery("SELECT COUNT(*) FROM mute_address WHERE accountId = ?",
                new String[]{String.valueOf(accountId)})) {
            cursor.moveToFirst();
            QMLog.log(Log.INFO, TAG, "mute entrance of " + accountId + ": " + (cursor.getInt(0) > 0 ? "shown" : "hidden"));
        }
    }

    // ---- search ----

    private final Map<Long, Mail> remoteSearchMails = new ConcurrentHashMap<>();
    /**
     * Remote search hits get ids -1, -2, -3 and so on, which never meet the positive AUTOINCREMENT
     * ids of stored mails, so an id alone tells whether a mail is a remote hit.
     * clearRemoteSearchMails leaves the counter as it is, so ids stay unique across searches.
     */
    private final AtomicLong nextRemoteSearchId = new AtomicLong(-1);
    /**
     * The keyword each remote hit was found with, keyed by the same id as in remoteSearchMails;
     * getRemoteSearchResult filters by it.
     */
    private final Map<Long, String> remoteSearchKeywords = new ConcurrentHashMap<>();

    /** The ids of the stored mails whose sender (bit 1), receivers (bit 2) or subject (bit 4) hold the keyword. */
    public ArrayList<Long> getSearchMailIds(SearchInfo info) {
        ArrayList<String> where = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        // The keyword is matched anywhere in the column; SQLite's LIKE ignores case for ASCII
        // letters, and % or _ inside the keyword still act as wildcards.
        String like = "%" + info.getKeyword() + "%";
        // Each set bit adds one LIKE group, and the groups are ORed together. For example, type 5
        // gives "(fromName LIKE ? OR fromAddress LIKE ? OR subject LIKE ?)" with the pattern bound
        // three times.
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
        // A type with none of the three bits searches nothing and returns an empty list rather
        // than every mail.
        if (where.isEmpty()) {
            return ids;
        }
        // The parentheses make the account filter below apply to all the ORed groups together.
        String selection = "(" + String.join(" OR ", where) + ")";
        // Account 0 searches all accounts.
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
        // One query per id keeps the caller's order. An id with no stored row, such as a negative
        // remote search id, is left out.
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
                    // Splits the newline-joined receivers that values wrote. An entry that does
                    // not parse as an address is kept whole as the address, with no name.
                    for (String to : receivers == null || receivers.isEmpty() ? new String[0] : receivers.split("\n")) {
                        try {
                            InternetAddress address = new InternetAddress(to);
                            info.getReceiverList().add(new MailRefContact(address.getPersonal(), address.getAddress()));
                        } catch (AddressException e) {
                            info.getReceiverList().add(new MailRefContact(null, to));
                        }
                    }
                    mails.add(new Mail(info));
                }
            }
        }
        return mails;
    }

    /**
     * Searches the account's mails (accountId 0: each account's) on the server (mail/app_search), leaving
     * out the remote ids already shown; the hits are kept as remote search mails and handed to the
     * callback together once every account searched answered.
     */
    public SearchCarrier searchMails(int accountId, ArrayList<String> existsIds, Mail lastMail,
            SearchInfo info, SearchMailQueueHandler.SearchMailCallback callback) {
        // Account 0 searches every account, and any other id searches that one only. If that
        // account is not found, the list holds null, which is searched with the given id and an
        // empty address.
        List<Account> accounts = accountId != 0
                ? Collections.singletonList(AccountManager2.shared().getAccountList().getAccountById(accountId))
                : AccountManager2.shared().getAccountList();
        // Collects every account's hits; the synchronized list and the atomic counters let each
        // account's callback add to them without a lock.
        List<Mail> merged = Collections.synchronizedList(new ArrayList<>());
        // Counts the accounts still to answer; the answer that brings it to 0 hands the merged
        // list over.
        AtomicInteger pending = new AtomicInteger(accounts.size());
        // Turns true once any account reports more results.
        AtomicBoolean hasMore = new AtomicBoolean();
        SearchCarrier carrier = new SearchCarrier();
        // With no accounts, no request is sent, so an empty success is reported here and the loop
        // below does nothing.
        if (accounts.isEmpty()) {
            callback.onSuccess(info.getKeyword(), new ArrayList<>(), false);
        }
        for (Account account : accounts) {
            searchMails(account == null ? accountId : account.getId(), account == null ? "" : account.getEmail(),
                    existsIds, info, callback, carrier, merged, pending, hasMore);
        }
        // The caller cancels through the carrier; answers arriving after that are dropped.
        return carrier;
    }

    private void searchMails(int accountId, String email, ArrayList<String> existsIds,
            SearchInfo info, SearchMailQueueHandler.SearchMailCallback callback,
            SearchCarrier carrier, List<Mail> merged, AtomicInteger pending, AtomicBoolean hasMore) {
        // The form holds the account's address, the keyword, the type bits and the comma-joined
        // remote ids already shown, each URL-encoded.
        String params = "email=" + encode(email) + "&keyword=" + encode(info.getKeyword())
                + "&type=" + info.getSearchType() + "&exists=" + encode(String.join(",", existsIds));
        QMNetworkCallback cb = new QMNetworkCallback();
        cb.setOnSuccess((req, rsp) -> {
            if (carrier.isCanceled()) {
                return;
            }
            // The answer's body object holds mails, locked_count and has_more.
            JsonObject data = JsonParser.parseString(rsp.getRawBody())
                    .getAsJsonObject().getAsJsonObject("body");
            ArrayList<Mail> mails = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("mails")) {
                JsonObject m = e.getAsJsonObject();
                MailInformation mi = new MailInformation();
                // getAndDecrement hands out -1, then -2 and so on, even when answers arrive at the
                // same time.
                mi.setId(nextRemoteSearchId.getAndDecrement());
                mi.setAccountId(accountId);
                mi.setFolderId(m.get("folder_id").getAsInt());
                mi.setRemoteId(m.get("mail_id").getAsString());
                mi.setSubject(m.get("subject").getAsString());
                mi.setFrom(new MailContact(m.get("from_name").getAsString(), m.get("from").getAsString()));
                // The server's date is in seconds; 1000, for example, becomes 1,000,000 ms, the
                // unit of the stored mails, so both sort together.
                mi.setDate(m.get("date").getAsLong() * 1000);
                Mail mail = new Mail(mi);
                remoteSearchMails.put(mi.getId(), mail);
                // String.valueOf turns a null keyword into "null", the same key
                // getRemoteSearchResult builds, so the two still match.
                remoteSearchKeywords.put(mi.getId(), String.valueOf(info.getKeyword()));
                mails.add(mail);
            }
            // Hits in locked folders are not listed; only their count is reported, before this
            // account's hits are merged.
            int locked = data.get("locked_count").getAsInt();
            if (locked > 0) {
                callback.onLock(info.getKeyword(), accountId, locked);
            }
            merged.addAll(mails);
            // compareAndSet from false means a true from one account sticks and a later false
            // cannot reset it.
            hasMore.compareAndSet(false, data.get("has_more").getAsBoolean());
            if (pending.decrementAndGet() == 0) {
                ArrayList<Mail> all = new ArrayList<>(merged);
                // Each account's hits arrive separately, so the merged list is sorted by date,
                // newest first, before it is handed over.
                all.sort((a, b) -> b.getInformation().getDate().compareTo(a.getInformation().getDate()));
                callback.onSuccess(info.getKeyword(), all, hasMore.get());
            }
        });
        cb.setOnError((req, rsp, err) -> {
            // An error is reported for each account that fails, unless the search was canceled.
            if (!carrier.isCanceled()) {
                callback.onError(info.getKeyword(), err);
            }
        });
        QMNetworkSender.sendCgi(0, "mail/app_search", params, cb);
    }

    /**
     * Drops all held hits and their keywords; the id counter keeps counting down.
     */
    public void clearRemoteSearchMails() {
        remoteSearchMails.clear();
        remoteSearchKeywords.clear();
    }

    public boolean isRemoteSearchMail(long id) {
        return remoteSearchMails.containsKey(id);
    }

    /** The remote search mails held for the search's keyword. */
    public ArrayList<Mail> getRemoteSearchResult(SearchInfo info) {
        ArrayList<Mail> mails = new ArrayList<>();
        for (Map.Entry<Long, Mail> entry : remoteSearchMails.entrySet()) {
            // The keyword match is exact, so hits of other keywords held since the last clear are
            // left out.
            if (String.valueOf(info.getKeyword()).equals(remoteSearchKeywords.get(entry.getKey()))) {
                mails.add(entry.getValue());
            }
        }
        return mails;
    }

    /**
     * Fills the listed mail's body from the store (a remote search mail is not stored, so it stays as
     * it is). The store keeps no attachment parts, so the attachment list is left as it is.
     */
    public void fillMailExtra(Mail mail, boolean isRemote) {
        // A remote hit has a negative id and no stored row, so the store is not read for it.
        Mail stored = isRemote ? null : getMail(mail.getInformation().getId());
        if (stored != null) {
            mail.getInformation().setContent(stored.getInformation().getContent());
        }
    }

    /** Reads the mail's read and spam marks again from the store (a remote search mail is not stored). */
    public void updateMailStatus(Mail mail, boolean isRemote) {
        Mail stored = isRemote ? null : getMail(mail.getInformation().getId());
        if (stored != null) {
            // The unread mark comes from mail_unread, where a mail with no row counts as read; the
            // spam mark comes from the inbox row.
            mail.getStatus().setUnread(isMailUnread(mail.getInformation().getId()));
            mail.getInformation().setSpam(stored.getInformation().isSpam());
        }
    }

    private static String encode(String s) {
        // A null value is sent as an empty parameter.
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    // ---- readmail ----
    /** The mail's body, Message-ID and X-QQ-MID, stored beside its head. */
    private static void putReadMailValues(ContentValues values, Message message) throws MessagingException {
        // getHeader returns null when the header is absent; when there are several values, only
        // the first is kept.
        String[] messageId = message.getHeader("Message-ID");
        String[] xqqMid = message.getHeader("X-QQ-MID");
        values.put("messageId", messageId == null ? null : messageId[0]);
        values.put("xqqMid", xqqMid == null ? null : xqqMid[0]);
        // A body that cannot be read leaves content out of the values, so the row stores NULL and
        // a later sync can fill it; the head is stored either way.
        try {
            values.put("content", textOf(message));
        } catch (IOException e) {
            QMLog.logThrowable(Log.WARN, TAG, "body of " + values.getAsString("remoteId") + " unread", e);
        }
    }

    /**
     * Depth first: a part whose content is a String is returned, and a multipart is searched part
     * by part, where the first text found wins. Other content, such as an attached file's stream,
     * gives null, and in a text and html alternative the first listed part is the one kept.
     */
    private static String textOf(Part part) throws MessagingException, IOException {
        Object content = part.getContent();
        if (content instanceof String) {
            return (String) content;
        }
        if (content instanceof Multipart) {
            Multipart multipart = (Multipart) content;
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = textOf(multipart.getBodyPart(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Reads at most one row, the newest match, including the body and the spam mark; returns null
     * when nothing matches.
     */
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
        // The stored mail of this server id in the account, the pair that the UNIQUE key keeps to
        // one row.
        return queryMail("accountId = ? AND remoteId = ?", String.valueOf(accountId), remoteId);
    }

    /** The mail of the X-QQ-MID among the session's accounts. */
    public Mail getMailFromXQQMId(String xQQMid, List<Account> session) {
        return queryInSession("xqqMid", xQQMid, session);
    }

    /** The mail of the Message-ID among the session's accounts. */
    public Mail getMailFromLastMsgId(String messageId, List<Account> session) {
        return queryInSession("messageId", messageId, session);
    }

    private Mail queryInSession(String column, String value, List<Account> session) {
        // A null value or session finds nothing instead of querying for NULL.
        if (value == null || session == null) {
            return null;
        }
        // Accounts are tried in the session's order, and the first stored match wins.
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
        /**
         * The uin as text.
         */
        public String uin;
        public String mailid;
    }

    /**
     * Looks the mail of the X-QQ-MID (without one, of the Message-ID) up in the inboxes of the session's IMAP
     * accounts and stores the first found: its owner (uin) and remote id; none when no server holds it.
     * The caller finds the owner again by that uin, so a mailbox whose uin names another one is not searched.
     */
    public Observable<RemoteMailId> loadMailRemoteIdByXqqMid(String xQQMid, String messageId, String from) {
        // A non-empty X-QQ-MID is used first; an empty one counts as missing and the Message-ID is
        // searched instead.
        boolean byXqqMid = xQQMid != null && !xQQMid.isEmpty();
        // Maybe.fromCallable treats the null returned below as no result, so the Observable
        // completes without an item.
        return Maybe.fromCallable(() -> {
            // Accounts are tried in session order and the loop stops at the first hit. A
            // connection or search failure throws out of the callable and ends the whole lookup
            // with an error instead of trying the next account.
            for (Account account : AccountSession.current()) {
                Profile profile = account.getProfile();
                Account named = AccountManager2.shared().getAccountList().findByUin(String.valueOf(account.getXmailUin()));
                // Accounts without a profile, POP3 accounts, and accounts that findByUin does not
                // map back to themselves are skipped.
                if (profile == null || profile.protocolType != 1 || named == null || named.getId() != account.getId()) {
                    continue;
                }
                try (Store store = connectRecvStore(account)) {
                    Folder inbox = store.getFolder("INBOX");
                    inbox.open(Folder.READ_ONLY);
                    try {
                        // The header term is matched against the inbox; only the first match is
                        // used.
                        Message[] found = inbox.search(new HeaderTerm(byXqqMid ? "X-QQ-MID" : "Message-ID",
                                byXqqMid ? xQQMid : messageId));
                        if (found.length > 0) {
                            ContentValues values = values(account.getId(), inbox, found[0]);
                            // Stored the way a sync stores a mail; CONFLICT_IGNORE leaves an
                            // already stored row unchanged.
                            helper.getWritableDatabase().insertWithOnConflict("inbox_mail", null, values,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                            RemoteMailId id = new RemoteMailId();
                            id.uin = String.valueOf(account.getXmailUin());
                            id.mailid = values.getAsString("remoteId");
                            return id;
                        }
                    } finally {
                        inbox.close(false);
                    }
                }
            }
            return null;
        }).toObservable();
    }

    /** The mail translated into the language by the server (appinfo/translation). */
    public Observable<MailTranslate> loadTranslateMailRx(
            String content, String subject, int accountId, long mailId, String translateLanguage,
            boolean hasMailAttach, float scale) {
        // The text is sent with "auto" as its source language and with the account's uin, which is
        // 0 when the account is unknown. The answer's subject and body are decoded only when it
        // marks them as Base64.
        return XMailPrivateProtocolManager
                .translate(content, subject, "auto", translateLanguage, xmailUinOf(accountId))
                .map(rsp -> new MailTranslate(
                        decode(rsp.getSubject(), rsp.getIsbase64()), decode(rsp.getMailcontent(), rsp.getIsbase64()),
                        translateLanguage));
    }

    /** A selected text of the mail translated into the device's language. */
    public Observable<TranslationRsp> loadTranslateText(
            String text, int accountId, long mailId) {
        // Translates into the device's language and sends an empty subject.
        return XMailPrivateProtocolManager
                .translate(text, "", "auto", Locale.getDefault().getLanguage(), xmailUinOf(accountId))
                .map(rsp -> {
                    rsp.setMailcontent(decode(rsp.getMailcontent(), rsp.getIsbase64()));
                    rsp.setSubject(decode(rsp.getSubject(), rsp.getIsbase64()));
                    // The flag is cleared after decoding, so a consumer of the response does not
                    // decode the text a second time.
                    rsp.setIsbase64(false);
                    return rsp;
                });
    }

    private static long xmailUinOf(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        // An unknown account gives 0.
        return account == null ? 0L : account.getXmailUin();
    }

    private static String decode(String text, Boolean base64) {
        // Decodes only when the flag is Boolean.TRUE; a null flag or null text passes through
        // unchanged. The decoded bytes are read as UTF-8.
        return text == null || !Boolean.TRUE.equals(base64) ? text
                : new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Marks the mails as spam (or not spam) in the store; marking as spam with addBlackList also
     * puts their senders on the account's black list on the server, with needReportToAdmin it
     * reports their senders to the server (mgr/spamreport).
     */
    public Observable<Boolean> spamMail(int folderId, long[] mailIds, boolean spam,
            boolean needReportToAdmin, boolean addBlackList) {
        // Nothing runs until subscription; then each id is handled in turn on the subscribing
        // thread.
        return Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("spam", spam ? 1 : 0);
            // An id with no stored row updates nothing, and since getMail then returns null, the
            // blacklist and the report are skipped for it.
            for (long mailId : mailIds) {
                helper.getWritableDatabase().update("inbox_mail", values, "id = ?", new String[]{String.valueOf(mailId)});
                Mail mail = getMail(mailId);
                // The blacklist and the report apply only when marking as spam and the sender is
                // known; clearing the mark leaves both alone.
                if (spam && addBlackList && mail != null && mail.getInformation().getFrom() != null) {
                    NameListManager.sharedInstance().addNameListContacts(mail.getInformation().getAccountId(),
                            NameListContact.NameListContactType.BLACK.ordinal(),
                            new String[]{mail.getInformation().getFrom().getAddress()}, true);
                }
                if (spam && needReportToAdmin && mail != null && mail.getInformation().getFrom() != null) {
                    SpamreportReq report = new SpamreportReq();
                    report.setUin(xmailUinOf(mail.getInformation().getAccountId()));
                    report.setEmail(mail.getInformation().getFrom().getAddress());
                    // blockingSubscribe waits for the report before the next mail is handled; a
                    // failed report is only logged, and the loop goes on.
                    VidAccount.vidNetDataSource.spamReport(report)
                            .blockingSubscribe(done -> { }, e -> QMLog.logThrowable(Log.WARN, TAG, "spam report failed", e));
                }
            }
            // Emits true once every id is handled; a failing database call throws out, and the
            // Observable ends with an error.
            return true;
        });
    }

    /** The account's specialized (app) passwords, in the server's order. */
    public Observable<List<PasswordItem>> getSpecializedPasswordRecords(int accountId) {
        // Keeps the server's list order; each item holds an id, a key and a remark.
        return VidCgiManager.securityCgi("app_pwd_list", accountParams(accountId)).map(body -> {
            List<PasswordItem> items = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject();
                items.add(new PasswordItem(o.get("id").getAsLong(), o.get("key").getAsString(), o.get("remark").getAsString()));
            }
            return items;
        });
    }

    public Observable<JsonObject> deleteSpecializedPassword(int accountId, long id) {
        Map<String, Object> params = accountParams(accountId);
        params.put("id", id);
        return VidCgiManager.securityCgi("app_pwd_delete", params);
    }

    public Observable<JsonObject> renameSpecializedPassword(int accountId, long id, String remark) {
        Map<String, Object> params = accountParams(accountId);
        params.put("id", id);
        params.put("remark", remark);
        return VidCgiManager.securityCgi("app_pwd_rename", params);
    }

    /** The account's auth codes in use. */
    public Observable<List<WeworkAuthCodeInfo>> getAuthCodeInfo(int accountId) {
        return VidCgiManager.securityCgi("auth_code_list", accountParams(accountId)).map(body ->
                Arrays.asList(GsonUtil.getGson().fromJson(body.get("list"),
                        WeworkAuthCodeInfo[].class)));
    }

    /**
     * A page of the account's login record, sign-ins before minLoginTime (seconds; "" for the newest):
     * the days, the time to ask the next page from, and whether there are more.
     */
    public Observable<Triple<LoginRecordRsp, String, Boolean>> getLoginRecord(int accountId, String minLoginTime) {
        // An empty minLoginTime asks for the newest page; the min_login_time returned is what the
        // next call passes to get the page before it.
        Map<String, Object> params = accountParams(accountId);
        params.put("min_login_time", minLoginTime);
        return VidCgiManager.securityCgi("login_record_list", params).map(body -> new Triple<>(
                GsonUtil.getGson().fromJson(body, LoginRecordRsp.class),
                body.get("min_login_time").getAsString(), body.get("has_more").getAsBoolean()));
    }

    /** Signs the device out of the account. */
    public Observable<Boolean> logoutDevice(int accountId, NewDeviceInfo info) {
        Map<String, Object> params = accountParams(accountId);
        params.put("device_id", info.deviceId);
        // Any successful body maps to true; failures come through as errors of the Observable.
        return VidCgiManager.securityCgi("device_logout", params).map(body -> true);
    }

    /** Stops the auth code. */
    public Observable<Boolean> stopAuthCode(int accountId, Long id) {
        Map<String, Object> params = accountParams(accountId);
        params.put("id", id);
        return VidCgiManager.securityCgi("auth_code_stop", params).map(body -> true);
    }

    /** The devices signed in to the account. */
    public Observable<List<NewdeviceInfo>> getAllNewDeviceInfo(int accountId) {
        return VidCgiManager.securityCgi("device_list", accountParams(accountId)).map(body ->
                Arrays.asList(GsonUtil.getGson().fromJson(body.get("list"),
                        NewdeviceInfo[].class)));
    }

    /** The form naming the account's mailbox to the security CGIs. */
    private Map<String, Object> accountParams(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        // LinkedHashMap keeps email first in the form, followed by the fields callers add. An
        // unknown account sends an empty email.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("email", account == null ? "" : account.getEmail());
        return params;
    }

    /**
     * Its syncs and lists call back into sharedInstance of this class.
     */
    private final QMMailCgiManager cgiMgr = new QMMailCgiManager();
    /**
     * A second single thread: mail loads and sends queue behind one another, separately from the
     * sync thread.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    public QMMailCgiManager getCgiMgr() {
        return cgiMgr;
    }

    /** Whether the account has an IMAP or POP3 server to sync from. */
    public boolean hasProtocolProfile(int accountId) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        Profile profile = account == null ? null : account.getProfile();
        // Types 0 and 1 are the two kinds connectRecvStore handles; any other type, a missing
        // profile or an unknown account gives false.
        return profile != null && (profile.protocolType == 0 || profile.protocolType == 1);
    }

    /** A cursor over the folder's stored mails; the store keeps the inbox only, other folders have none. */
    public QMMailListCursor getMailListCursor(int accountId, int folderId) {
        // Only the account's default folder, with id accountId * 100 + 1 (701 for account 7), gets
        // a cursor; any other folder gives null, so callers must check for it.
        return folderId == QMFolderManager.sharedInstance().getDefaultFolder(accountId).getId()
                ? new QMMailListCursor(accountId) : null;
    }

    /** Syncs the account (when it has a server) and tells the callback which folders were synced. */
    public void checkMail(int accountId, boolean manual, CheckMailCallback callback) {
        // An account without a receive server gets notSync and no sync.
        if (!hasProtocolProfile(accountId)) {
            callback.notSync();
            return;
        }
        // onSync runs on the sync thread once the sync has ended, also when it failed, and names
        // the inbox only.
        cgiMgr.sync(accountId, () -> callback.onSync(new QMFolder[]{
                QMFolderManager.sharedInstance().getDefaultFolder(accountId)}));
    }

    /** Loads the stored mail of the remote id, with its body; the delegate hears the mail or the error. */
    public void loadQQMail(int accountId, String remoteId, Object extra, MailManagerDelegate delegate) {
        // Runs on the send thread, so the delegate is called from that thread, not the caller's.
        sendExecutor.submit(() -> {
            // A null or empty remote id is answered with an error without querying the store.
            Mail mail = remoteId == null || remoteId.isEmpty() ? null : getFillMailByRemoteId(accountId, remoteId);
            if (mail == null) {
                delegate.handleError(new QMNetworkError(0, -1, "no mail " + remoteId));
            } else {
                delegate.handleSuccess(mail, extra);
            }
        });
    }

    /** The approval the mail asks for, from its stored head; an error when the mail is not stored. */
    public void loadApproveEvent(Mail mail, IApproveEventCallback callback) {
        // Looked up synchronously on the caller's thread, by account and server id.
        Mail stored = getFillMailByRemoteId(mail.getInformation().getAccountId(), mail.getInformation().getRemoteId());
        if (stored == null) {
            callback.error(new QMNetworkError(0, -1, "no mail " + mail.getInformation().getRemoteId()));
        } else {
            callback.onSuccess(new QMApprovalEvent(stored.getInformation().getRemoteId(),
                    stored.getInformation().getSubject()));
        }
    }

    private SQLiteDatabase unreadDb() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Created on first use, with one row per local mail id.
        db.execSQL("CREATE TABLE IF NOT EXISTS mail_unread (mailId INTEGER PRIMARY KEY, unread INTEGER)");
        return db;
    }

    /** Marks the stored mail unread or read. */
    public void setMailUnread(long mailId, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("mailId", mailId);
        values.put("unread", unread ? 1 : 0);
        // CONFLICT_REPLACE overwrites any earlier mark of the same mail.
        unreadDb().insertWithOnConflict("mail_unread", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isMailUnread(long mailId) {
        try (Cursor cursor = unreadDb().rawQuery("SELECT unread FROM mail_unread WHERE mailId = ?",
                new String[]{String.valueOf(mailId)})) {
            // A mail with no row counts as read.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        }
    }

    /**
     * Sends the mail over the account's SMTP server: html body, files added as attachments, images
     * in the body as inline parts. The delegate hears the mail or the error.
     */
    public void sendMail(Account account, ComposeMailUI mail, boolean saveSend, Object extra,
            MailManagerDelegate delegate) {
        // Runs on the send thread; success or failure reaches the delegate from there.
        sendExecutor.submit(() -> {
            try {
                Profile profile = account.getProfile();
                // Without an SMTP server, the send fails through the same catch as any other
                // error.
                if (profile == null || profile.smtpServer == null) {
                    throw new MessagingException("account " + account.getId() + " has no SMTP server");
                }
                String protocol = profile.smtpUsingSSL ? "smtps" : "smtp";
                Properties props = new Properties();
                props.put("mail." + protocol + ".connectiontimeout", "15000");
                props.put("mail." + protocol + ".timeout", "20000");
                Session session = Session.getInstance(props);
                MailInformation info = mail.getInformation();
                // updateMessageID is overridden so that a Message-ID already set on the compose
                // info is kept instead of a generated one.
                MimeMessage message = new MimeMessage(session) {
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
                // Uses the sender contact's address, or the account's address when there is none.
                message.setFrom(new InternetAddress(from != null && from.getAddress() != null ? from.getAddress() : account.getEmail()));
                for (MailContact to : info.getToList()) {
                    // Every recipient is added as To. InternetAddress encodes the name and can
                    // throw an encoding error, which is an IOException and is caught below.
                    message.addRecipient(Message.RecipientType.TO, new InternetAddress(to.getAddress(), to.getName()));
                }
                message.setSubject(info.getSubject(), "UTF-8");
                MimeMultipart multipart = new MimeMultipart();
                MimeBodyPart body = new MimeBodyPart();
                // The first part is the html body, empty when the mail has no content.
                body.setContent(mail.getContent() == null ? "" : mail.getContent().getBody(), "text/html; charset=UTF-8");
                multipart.addBodyPart(body);
                for (AttachInfo attach : mail.getAddAttachInfoList()) {
                    MimeBodyPart part = new MimeBodyPart();
                    // Each added file becomes its own part, named by its attach name.
                    part.attachFile(new File(attach.getAbsAttachPath()));
                    part.setFileName(attach.getAttachName());
                    // In-body images are marked inline with the attach name in angle brackets as
                    // their Content-ID; other files stay ordinary attachments.
                    if (attach.isInBodyImage()) {
                        part.setDisposition(Part.INLINE);
                        part.setContentID("<" + attach.getAttachName() + ">");
                    }
                    multipart.addBodyPart(part);
                }
                message.setContent(multipart);
                // try-with-resources closes the transport whether or not the send worked.
                try (Transport transport = session.getTransport(protocol)) {
                    // SSL selects smtps and the SSL port; the login is smtpName, or the account's
                    // address when smtpName is null.
                    transport.connect(profile.smtpServer, profile.smtpUsingSSL ? profile.smtpSSLPort : profile.smtpPort,
                            profile.smtpName != null ? profile.smtpName : account.getEmail(), profile.smtpPassword);
                    // Sends to all the recipients added above.
                    transport.sendMessage(message, message.getAllRecipients());
                }
                QMLog.log(Log.INFO, TAG, "sent " + info.getSubject() + " from " + account.getEmail());
                // The delegate gets the compose mail and extra back unchanged.
                delegate.handleSuccess(mail, extra);
            } catch (MessagingException | IOException e) {
                QMLog.logThrowable(Log.WARN, TAG, "send from " + account.getEmail() + " failed", e);
                delegate.handleError(e);
            }
        });
    }
}
