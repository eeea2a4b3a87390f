/*
 * Runs each XmtlsTest step as an Observable<Boolean> against a GreenMail SMTP and IMAP server on
 * dynamic ports, and against a mail CGI server started once per class from accounts.json. start
 * points both network senders at that server and stores its vid and password in shared
 * preferences. It then replaces every mail account with one IMAP/SMTP account on GreenMail and
 * writes the user-info file that the steps load. run subscribes a step and turns the main looper
 * until a value or an error arrives. stop and stopServer undo this in reverse, per test and per
 * class.
 */
package com.tencent.wework.mailplugin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.SearchInfo;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.wework.common.utils.WwUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.NetworkClient;
import unnamed.QQMailAccount;

/**
 * The mail plug-in soak test's steps, one per kind, over the mail path: sign-in at the mail CGI
 * stand-in, list, load, mark, search and compose against a GreenMail mailbox.
 */
@RunWith(RobolectricTestRunner.class)
public class XmtlsSoakTest {
    /**
     * Static so one server serves every test in the class; it is created lazily in start and
     * cleared in stopServer.
     */
    static MailCgiServer server;
    /**
     * A path relative to the working directory; start creates its parent and stop deletes both.
     */
    static final File USER_INFO = new File("sdcard/xmtls_user_info");
    GreenMail mail;
    int accountId;

    @Before
    public void start() throws Exception {
        // Started only by the first test; later tests reuse it.
        if (server == null) server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        WwUtil.init(RuntimeEnvironment.getApplication());
        QMNetworkSender.setBaseUrl(server.address());
        NetworkClient.setBaseUrl(server.address());
        // clear() drops values left by an earlier test, so the preferences hold only this server's
        // vid and password before VidAccount.init runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("pwd", server.vidPwd()).commit();
        VidAccount.INSTANCE.init();
        // Port 0 with dynamicPort lets GreenMail pick free ports, which are read back for the
        // profile below.
        mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        mail.start();
        // The login and password set here must match the profile's IMAP and SMTP password below.
        mail.setUser("erin@freemail.example", "erin@freemail.example", "erin-imap");
        // Every existing account is removed, so the one added below is the only account.
        for (Account account : AccountManager2.shared().getAccountList()) {
            AccountManager2.shared().deleteAccount(account.getId(), false);
        }
        QQMailAccount account = new QQMailAccount();
        account.setEmail("erin@freemail.example");
        account.setName("Erin");
        Profile profile = new Profile();
        profile.protocolType = 1;
        profile.imapServer = profile.smtpServer = "127.0.0.1";
        profile.imapPort = mail.getImap().getPort();
        profile.smtpPort = mail.getSmtp().getPort();
        profile.imapPassword = profile.smtpPassword = "erin-imap";
        account.setProfile(profile);
        // The returned id is kept for the mail lookups and for cleanup in stop.
        accountId = AccountManager2.shared().addAccount(account);
        // the soak test's account, as its JSON file names it
        USER_INFO.getParentFile().mkdirs();
        // Written before loadUserInfo is called, which reads it; the account's email here must
        // match the account added above.
        Files.write(USER_INFO.toPath(), "{\"email\":\"erin@freemail.example\",\"password\":\"erinpwd-6d21\"}"
                .getBytes(StandardCharsets.UTF_8));
        XmtlsTest.INSTANCE.loadUserInfo();
    }

    @After
    public void stop() {
        // Mails are cleared by account id, so this runs while the account still exists.
        QMMailManager.sharedInstance().clearAccountMails(accountId);
        AccountManager2.shared().deleteAccount(accountId, false);
        mail.stop();
        USER_INFO.delete();
        USER_INFO.getParentFile().delete();
    }

    @AfterClass
    public static void stopServer() {
        // The null check covers a class whose first start failed before the server existed.
        if (server != null) server.stop();
        server = null;
    }

    /** The step's one value, the main looper run meanwhile. */
    static boolean run(Observable<Boolean> step) {
        // One slot holds either the emitted Boolean or the error, and the loop below waits for
        // whichever arrives.
        AtomicReference<Object> result = new AtomicReference<>();
        step.subscribe(result::set, result::set);
        MainLooper.until(() -> result.get() != null);
        // An error is rethrown as an AssertionError with the original as cause, so a failing step
        // fails the test rather than returning false.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return (Boolean) result.get();
    }

    void receive(String subject) {
        // Sends a plain-text mail to the account through GreenMail's SMTP, where the account's
        // IMAP inbox can see it.
        GreenMailUtil.sendTextEmail("erin@freemail.example", "kim@proto.example", subject, "see you", mail.getSmtp().getServerSetup());
    }

    Mail first() {
        // The newest inbox mail: one item from offset 0; get(0) throws if the list is empty.
        return QMMailManager.sharedInstance().getRecentInboxNormalMailList(accountId, 1, 0).get(0);
    }

    @Test
    public void signInThenAutoLoginAndWrongPasswordFails() {
        assertTrue(run(XmtlsTest.INSTANCE.login()));
        // the timed sign-in, 7 s later, keeps a session
        XmtlsTest.scheduleAutoLogin();
        // Waits until the account's session is no longer expired before testing auto-login.
        MainLooper.until(() -> !((QQMailAccount) AccountManager2.shared().getAccountList().getAccountById(accountId)).isQQMailSidExpired());
        assertTrue(run(XmtlsTest.INSTANCE.testAutoLogin()));
        // A wrong password must make the step emit false, not an error, since run turns errors
        // into assertion failures.
        assertFalse(run(XmtlsTest.INSTANCE.loginWithError()));
    }

    @Test
    public void listStepsSyncTheInbox() {
        receive("Weekly sync");
        // syncMobile must bring the received mail into the local store, as first() then shows.
        assertTrue(run(XmtlsTest.INSTANCE.syncMobile()));
        assertEquals("Weekly sync", first().getInformation().getSubject());
        assertTrue(run(XmtlsTest.INSTANCE.fetchMailList()));
        assertTrue(run(XmtlsTest.INSTANCE.loadMore()));
        assertTrue(run(XmtlsTest.INSTANCE.checkMail2()));
    }

    @Test
    public void loadStepsReadTheFirstMailAndADeletedOneFails() {
        receive("Approve my leave");
        assertTrue(run(XmtlsTest.INSTANCE.fetchMailList()));
        assertTrue(run(XmtlsTest.INSTANCE.loadMail()));
        assertTrue(run(XmtlsTest.INSTANCE.loadApproval()));
        // Loading a deleted mail emits false rather than an error.
        assertFalse(run(XmtlsTest.INSTANCE.loadDeletedMail()));
        assertTrue(run(XmtlsTest.INSTANCE.refreshCursor()));
    }

    @Test
    public void markStepsMuteTheSenderAndMarkUnread() {
        receive("Newsletter");
        assertTrue(run(XmtlsTest.INSTANCE.fetchMailList()));
        assertTrue(run(XmtlsTest.INSTANCE.markMailInformation(true)));
        // blockingFirst waits for the mute check's first value.
        assertTrue(QMMailManager.sharedInstance().checkIsMuteAddress(accountId, "kim@proto.example").blockingFirst());
        assertTrue(run(XmtlsTest.INSTANCE.markMailRead(true)));
        // markMailRead(true) leaves the newest mail unread and false makes it read again, judged
        // by isMailUnread.
        assertTrue(QMMailManager.sharedInstance().isMailUnread(first().getInformation().getId()));
        assertTrue(run(XmtlsTest.INSTANCE.markMailRead(false)));
        assertFalse(QMMailManager.sharedInstance().isMailUnread(first().getInformation().getId()));
    }

    @Test
    public void searchFindsTheKeywordOnTheServer() {
        // Results are polled until non-empty, since they can arrive after the step emits true.
        assertTrue(run(XmtlsTest.INSTANCE.searchMail()));
        SearchInfo info = new SearchInfo();
        info.setKeyword("测试");
        MainLooper.until(() -> !QMMailManager.sharedInstance().getRemoteSearchResult(info).isEmpty());
        // The first remote result must carry the subject the search server returns for this
        // keyword.
        assertEquals("测试 weekly report", QMMailManager.sharedInstance().getRemoteSearchResult(info).get(0).getInformation().getSubject());
    }

    @Test
    public void composeSendsWithAndWithoutAttachments() throws Exception {
        assertTrue(run(XmtlsTest.INSTANCE.composeMail(false)));
        assertTrue(run(XmtlsTest.INSTANCE.composeMail(true)));
        // GreenMail records both sends in order; index 1 is the one with attachments.
        MimeMessage[] sent = mail.getReceivedMessages();
        assertEquals(2, sent.length);
        assertTrue(sent[1].getSubject().startsWith("自动发邮件测试 attach_"));
        // the html body, the text file and the inline image
        assertEquals(3, ((MimeMultipart) sent[1].getContent()).getCount());
    }

    @Test
    public void emptyInboxLoadsAndMarksNothing() {
        // With no mail received, listing still succeeds but the load and mark steps emit false.
        assertTrue(run(XmtlsTest.INSTANCE.fetchMailList()));
        assertFalse(run(XmtlsTest.INSTANCE.loadMail()));
        assertFalse(run(XmtlsTest.INSTANCE.markMailRead(true)));
    }
}
