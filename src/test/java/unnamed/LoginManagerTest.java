/*
 * Each test creates a mailbox user in a fresh GreenMail instance (SMTP and IMAP on dynamic local
 * ports) and calls a LoginManager method. The method either returns an Observable or reports
 * through listeners, and the test pumps the main looper until it ends. It then checks the rows
 * stored under this vid and the requests the mail CGI server recorded. The CGI server is started
 * once and kept for the whole class. Before every test both network clients are pointed at it, and
 * the vid credentials are rewritten to shared preferences and reloaded into VidAccount.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.account.VidCgiManager;
import com.tencent.qqmail.account.login.exmail.net.model.ProtocolSyncMail;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.model.mail.QMSettingManager;
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import mailcgi.MailCgiServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LoginManager's mailbox sign-ins as the view model calls them: over IMAP/SMTP against GreenMail
 * (users made here), reported to and helped by the mail CGI stand-in, landing in the accounts table.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * The server reads this file, and serverEncrypted reads the same file to get the RSA private
     * key.
     */
    private static final String DATA = "stubs/mailcgi/accounts.json";
    /** One server for the run: the vid account keeps its services. */
    private static MailCgiServer server;

    private GreenMail greenMail;
    private long vid;

    @Before
    public void start() throws Exception {
        // The server starts lazily in the first @Before and is kept in a static field for later
        // tests; stop() in @AfterClass shuts it down and clears the field.
        if (server == null) {
            server = MailCgiServer.start(new File(DATA));
        }
        // Both senders are repointed every test, so any base URL changed elsewhere is reset to
        // this server.
        QMNetworkSender.setBaseUrl(server.address());
        NetworkClient.setBaseUrl(server.address());
        // clear() drops values left by a previous test before the vid and password are written.
        // commit() writes synchronously, so VidAccount.init() reads the new values.
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("pwd", server.vidPwd()).commit();
        VidAccount.INSTANCE.init();
        vid = server.vid();
        // Port 0 with dynamicPort gives each protocol a free port. There is no POP3 here, so only
        // IMAP and SMTP HostInfos are built.
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
    }

    @After
    public void stopMail() {
        // GreenMail is stopped after every test, so users created in one test do not exist in the
        // next.
        greenMail.stop();
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    private HostInfo imap() {
        // HostInfos are built on each call from the running GreenMail's port, because ports change
        // per test.
        return new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, greenMail.getImap().getPort(), 0);
    }

    private HostInfo smtp() {
        return new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_SMTP, greenMail.getSmtp().getPort(), 0);
    }

    /** Runs the stream (its steps land on the main looper) to its end. */
    private static <T> TestObserver<T> run(Observable<T> observable) {
        // test() subscribes at once, and isTerminated turns true on either completion or error.
        // run() therefore returns in both cases and leaves the checks to callers.
        TestObserver<T> observer = observable.test();
        MainLooper.until(observer::isTerminated);
        return observer;
    }

    private static <T> T result(Observable<T> observable) {
        TestObserver<T> observer = run(observable);
        observer.assertNoErrors();
        // If the stream completed without a value, get(0) throws.
        return observer.values().get(0);
    }

    private Account stored(String email) {
        // Accounts are looked up under this test's vid; tests treat a null result as "not stored".
        return AccountManager2.shared().getAccountListByVid(vid).findByEmail(email);
    }

    private static boolean reported(String cgi, String email) {
        // Every request recorded for the given cgi-bin path is scanned and its "email" field
        // compared.
        for (JsonObject report : server.requests("cgi-bin/" + cgi)) {
            if (email.equals(report.get("email").getAsString())) return true;
        }
        return false;
    }

    private Observable<LoginResult> protocolLogin(String email, String password, int from) {
        // The fixed arguments are three false flags, three empty strings and a task id built from
        // the email; only the LoginParam value varies per test.
        return LoginManager.shareInstance().protocolLogin(email, password, imap(), smtp(), false, false, false,
                "", "", "", "task-" + email, vid, new LoginParam(from));
    }

    @Test
    public void protocolLoginStoresTheMailboxAndReportsIt() {
        greenMail.setUser("nina@proto.example", "nina@proto.example", "nina-pw");
        LoginResult account = result(protocolLogin("nina@proto.example", "nina-pw", 3));

        Account row = stored("nina@proto.example");
        assertNotNull(row);
        // The emitted result and the stored row share an id, and the row's IMAP port is this
        // test's GreenMail port.
        assertEquals(account.getId(), row.getId());
        assertEquals(greenMail.getImap().getPort(), row.getProfile().imapPort);
        assertEquals("nina@proto.example", row.getProfile().smtpName);
        assertTrue(reported("report_login", "nina@proto.example"));
        // Besides the report, the server lists the mailbox as held under this vid.
        assertTrue(server.heldMailboxes(vid).contains("nina@proto.example"));
    }

    @Test
    public void protocolLoginWithAWrongPasswordEndsInTheAuthError() {
        greenMail.setUser("omar@proto.example", "omar@proto.example", "omar-pw");
        TestObserver<LoginResult> observer = run(protocolLogin("omar@proto.example", "guess", 3));
        // A wrong password ends the stream with a QMLoginError of an auth-failure type; nothing is
        // stored and no report is sent.
        observer.assertError(QMLoginError.class);
        assertTrue(LoginResult.isAuthFailure(((QMLoginError) observer.errors().get(0)).loginErrorType));
        assertNull(stored("omar@proto.example"));
        assertFalse(reported("report_login", "omar@proto.example"));
    }

    @Test
    public void oauthLoginSignsInWithTheMicrosoftToken() {
        // The token comes from the CGI refresh call, and its access token becomes the GreenMail
        // user's password.
        OAuthToken token = result(VidCgiManager.instance.refreshMsAccessCode("ms-refresh-ivy-3e9a"));
        // the mail server knows the token the provider issued
        greenMail.setUser("ivy@outlook.example", "ivy@outlook.example", token.getAccessToken());
        String mail = "ivy@outlook.example";
        LoginResult account = result(LoginManager.shareInstance().oauthLogin(System.currentTimeMillis(), mail, mail, "",
                mail, "", ProviderFactory.getInstance().getProvider("outlook.example", imap(), smtp()), false,
                token.getAccessToken(), token.getRefreshToken(), token.getTokenType(), 0L, null, true, false, false,
                "task-ivy", vid, new LoginParam(3)));

        assertTrue(account.getProfile().isOauth);
        Account row = stored(mail);
        // The stored row keeps the refreshed access token and the refresh token that was passed to
        // the refresh call.
        assertEquals(token.getAccessToken(), row.getAccessToken());
        assertEquals("ms-refresh-ivy-3e9a", row.getRefreshToken());
        assertTrue(reported("report_login", mail));
    }

    @Test
    public void verifySmtpChecksTheSendServerOfTheMailbox() {
        greenMail.setUser("pia@proto.example", "pia@proto.example", "pia-pw");
        LoginResult checked = result(LoginManager.shareInstance().verifySmtp("pia@proto.example", "pia-pw", smtp()));
        assertEquals("pia@proto.example", checked.getEmail());

        // run() is used here because result() would fail on the expected error.
        TestObserver<LoginResult> wrong = run(LoginManager.shareInstance().verifySmtp("pia@proto.example", "x", smtp()));
        assertTrue(LoginResult.isAuthFailure(((QMLoginError) wrong.errors().get(0)).loginErrorType));
    }

    /** The text encrypted with the stand-in's private key, Base64: a synced password as the server hands it. */
    private static String serverEncrypted(String text) throws Exception {
        // The accounts file is parsed as JSON to get the PKCS#8 key; the MIME decoder accepts line
        // breaks inside the key text.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Encrypting with the private key under PKCS#1 padding produces text that only the public
        // key can decrypt. Android Base64 with NO_WRAP gives a single line.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                java.util.Base64.getMimeDecoder().decode(data.get("rsa_private_key").getAsString()))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void directLoginProtocolSignsInWithTheServersPassword() throws Exception {
        greenMail.setUser("erin@freemail.example", "erin@freemail.example", "erinpwd-6d21");
        // The password is passed in encrypted, and the stored imapPassword shows that
        // directLoginProtocol decrypted it back to plain text.
        ProtocolSyncMail sync = new ProtocolSyncMail("erin@freemail.example", serverEncrypted("erinpwd-6d21"), imap(), smtp());
        LoginResult account = result(LoginManager.getInstance().directLoginProtocol(vid, sync, new LoginParam(3), false));

        assertEquals("erinpwd-6d21", account.getProfile().imapPassword);
        assertNotNull(stored("erin@freemail.example"));
        // a sign-in of another host user is refused
        run(LoginManager.getInstance().directLoginProtocol(vid + 1, sync, new LoginParam(3), false))
                .assertError(QMCancelError.class);
    }

    @Test
    public void aMigrateLoginKeepsTheBusinessMailboxBesideTheProtocolOne() {
        // A business account for this vid is added and made its default mail account before the
        // protocol login runs with LoginParam 7.
        QQMailAccount biz = new QQMailAccount();
        biz.setEmail("quinn@corp.example");
        biz.setAccountType(Account.TYPE_BIZ);
        biz.setWwVid(vid);
        AccountManager2.shared().addAccount(biz);
        QMSettingManager.sharedInstance().setDefaultMailAccountID(vid, biz.getId());
        greenMail.setUser("quinn@proto.example", "quinn@proto.example", "quinn-pw");

        // The migrate mark is set before the login so that the login sees it. The new row is then
        // marked isMxToBiz, the business row is not suspended, and the report goes to
        // report_agent_login.
        LoginManager.shareInstance().markMigrateLogin(vid, "quinn@proto.example", true);
        result(protocolLogin("quinn@proto.example", "quinn-pw", 7));

        assertTrue(stored("quinn@proto.example").isMxToBiz());
        assertFalse(stored("quinn@corp.example").isSuspended());
        assertTrue(reported("report_agent_login", "quinn@proto.example"));
    }

    /** What the login watchers heard: "ok <id>" or "error <code>". */
    private static List<String> watch() {
        // Each watcher unregisters itself (false) after its first event, so watchers from earlier
        // tests do not add to later lists.
        List<String> heard = new ArrayList<>();
        LoginManager.getInstance().registerLoginListener(new AccountLoginWatcher() {
            @Override
            public void onSuccess(int accountId, long requestId, boolean isQQMailLogin) {
                heard.add("ok " + accountId);
                LoginManager.getInstance().registerLoginListener(this, false);
            }

            @Override
            public void onError(int accountId, long requestId, QMNetworkError error, String email,
                                boolean isQQMailLogin, boolean isLoginedAccount, int outerProtocol) {
                heard.add("error " + error.code);
                LoginManager.getInstance().registerLoginListener(this, false);
            }
        }, true);
        return heard;
    }

    @Test
    public void bizLoginAddsTheBusinessMailbox() {
        List<String> heard = watch();
        // The returned account and the row stored later share an id; the watcher reports success
        // with that id.
        QQMailAccount account = LoginManager.getInstance().startBizLogin(1L, vid,
                "xm_uin=30000001; xm_pwd=alicepwd-91b2", "alice@xm.example", "", 0, true, null, new LoginParam(3));
        MainLooper.until(() -> !heard.isEmpty());

        Account row = stored("alice@xm.example");
        assertTrue(row.isBizMail());
        assertEquals("ok " + row.getId(), heard.get(0));
        assertEquals(row.getId(), account.getId());
    }

    @Test
    public void bizLoginWithAWrongPasswordTellsTheListenerAndWatchers() {
        // The known account carries a stale password and is passed straight in, not added to the
        // account manager.
        QQMailAccount known = new QQMailAccount();
        known.setEmail("bob@xm.example");
        known.setXmailPwd("stale");
        List<String> heard = watch();
        List<LoginEventResult> results = new ArrayList<>();
        LoginManager.getInstance().verifyBizAccount(2L, "bob@xm.example", vid, "30000002", "android", 0, false,
                known, new LoginParam(3), results::add);
        // The wait lasts until both the results::add listener and the watcher have heard. Both get
        // PWD_INVALID, and no row is stored.
        MainLooper.until(() -> !results.isEmpty() && !heard.isEmpty());

        assertEquals(MailCgiServer.PWD_INVALID, results.get(0).ret);
        assertEquals("error " + MailCgiServer.PWD_INVALID, heard.get(0));
        assertNull(stored("bob@xm.example"));
    }
}
