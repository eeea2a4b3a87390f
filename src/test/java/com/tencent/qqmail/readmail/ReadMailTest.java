/*
 * Opens ReadMailActivity on a mail sent through GreenMail and synced into the app, then drives its
 * ReadMailViewModel against a MailCgiServer for translation, spam reports and mail cards. Setup
 * runs in a fixed order: server and base URLs, the clock jump, the vid_account prefs and
 * VidAccount init, then GreenMail, the sign-in and sync, and only then the activity built on the
 * synced mail's id. The server is static and reused; one test stops it and nulls the field so the
 * next setup starts a new one, and the after-class hook stops whatever is left. GreenMail is
 * started for each test and stopped after it.
 */
package com.tencent.qqmail.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.uidomain.MailUI;
import com.tencent.qqmail.readmail.viewmodel.ReadMailViewModel;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.wework.common.model.DownloadFileToPathParam;
import com.tencent.wework.foundation.model.pb.WwRichmessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import jakarta.mail.internet.MimeMessage;

import mailcgi.MailCgiServer;
import unnamed.NetworkClient;
import unnamed.AccountManager2;
import unnamed.LoginManager;
import unnamed.LoginResult;
import unnamed.R;

/**
 * The read screen over a mail synced from GreenMail, with translation, spam and not spam against
 * the mail CGI stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's network services keep the address of the first stand-in they
// reached, and this test stops its stand-in.
@Config(instrumentedPackages = "com.tencent.qqmail.readmail")
public class ReadMailTest {
    /**
     * Shared across tests and started lazily; null tells the next setup to start one.
     */
    static MailCgiServer server;
    /**
     * Counts setup runs; it drives the clock shift and also makes card message ids unique per
     * test, since the mailbox keeps mails from earlier tests.
     */
    static int hours;
    GreenMail mail;
    ReadMailActivity activity;
    ReadMailViewModel viewModel;
    /**
     * The synced hello meeting mail the activity opens; when several stored mails match, the loop
     * leaves the last one in the recent list.
     */
    Mail stored;

    @Before
    public void start() throws Exception {
        if (server == null) server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        // Both network clients are pointed at the server on every setup, because a test may have
        // stopped and replaced it.
        QMNetworkSender.setBaseUrl(server.address());
        NetworkClient.setBaseUrl(server.address());
        // out of every backoff window left by an earlier test
        ShadowSystemClock.advanceBy(Duration.ofHours(++hours));
        // The prefs hold the device's vid and password with a sid saved 2 * 3600000 ms, two hours,
        // ago, so VidAccount.init loads an aged session.
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("email", "device@xm.example")
                .putString("pwd", server.vidPwd()).putString("sid", "old-session")
                .putLong("sidSaveTime", System.currentTimeMillis() - 2 * 3600_000L).commit();
        VidAccount.INSTANCE.init();
        // Port 0 with dynamicPort lets GreenMail pick free ports; the sign-in and card mails read
        // them back through getImap and getSmtp.
        mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        mail.start();
        mail.setUser("amy@proto.example", "amy@proto.example", "amypwd");
        // Sent before the sign-in so that the first sync already pulls this mail in.
        GreenMailUtil.sendTextEmail("amy@proto.example", "Bob <bob@sender.example>", "hello meeting",
                "hello world, the meeting is tomorrow", mail.getSmtp().getServerSetup());

        int accountId = signIn("amy@proto.example", "amypwd");
        // get() waits for the sync to finish before the inbox list is read.
        QMMailManager.sharedInstance().sync(accountId).get();
        // the mailbox keeps its row and stored mails from the sandbox's earlier tests
        for (Mail inbox : QMMailManager.sharedInstance().getRecentInboxNormalMailList(accountId, 10, 0)) {
            if ("hello meeting".equals(inbox.getInformation().getSubject())) stored = inbox;
        }

        // The activity is built and set up on the stored mail's id with a one-element id list; the
        // wait below holds until the view model has posted that mail.
        activity = Robolectric.buildActivity(ReadMailActivity.class, ReadMailActivity.openReadMailActivity(
                RuntimeEnvironment.getApplication(), accountId, 1, stored.getInformation().getId(),
                new long[]{stored.getInformation().getId()})).setup().get();
        viewModel = activity.getViewModel();
        MainLooper.until(() -> viewModel.getMailLiveData().getValue() != null);
    }

    /** Signs the mailbox in as the add-mailbox screen does, on the device's vid. */
    int signIn(String email, String password) {
        // Logs in with IMAP and SMTP hosts on GreenMail's ports and the vid of account index 0;
        // the id of the first LoginResult is returned, and any error fails the test.
        TestObserver<LoginResult> login = LoginManager.shareInstance().protocolLogin(email, password,
                new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, mail.getImap().getPort(), 0),
                new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_SMTP, mail.getSmtp().getPort(), 0), false, false, false,
                "", "", "", "task-" + email, AccountManager2.shared().getVid(0), new LoginParam(3)).test();
        MainLooper.until(login::isTerminated);
        return login.assertNoErrors().values().get(0).getId();
    }

    ReadMailViewModel.MailTarget openCard(String json) {
        // Builds a card whose buffer is the given JSON and whose downloaded file is card.eml, then
        // blocks for the first target the view model emits; an answer slower than 20 seconds fails
        // with a timeout.
        WwRichmessage.MailCardExtension card = new WwRichmessage.MailCardExtension();
        card.mailBuffer = json.getBytes(StandardCharsets.UTF_8);
        DownloadFileToPathParam file = new DownloadFileToPathParam();
        file.path = "card.eml";
        return viewModel.loadMailInfoByEmlCard(card, file).timeout(20, TimeUnit.SECONDS).blockingFirst();
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    @AfterClass
    public static void stop() {
        // Runs once after the class; nulling the field leaves no reference to a stopped server.
        if (server != null) server.stop();
        server = null;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openedMailShowsSubjectSenderAndBody() {
        assertEquals("hello meeting", text(R.id.read_mail_subject));
        assertTrue(text(R.id.read_mail_sender).contains("bob@sender.example"));
        assertTrue(text(R.id.read_mail_body).contains("hello world, the meeting is tomorrow"));
    }

    @Test
    public void translatePostsTheStandInsTranslation() {
        // Asks for a zh translation of body and subject; the posted pair holds the translated mail
        // first and an error second.
        viewModel.loadTranslateMail("hello world", "hello meeting", "zh", false, 1f);
        MainLooper.until(() -> viewModel.getTranslateResult().getValue() != null);
        // A null second member means no error came back.
        assertNull(viewModel.getTranslateResult().getValue().getSecond());
        assertEquals("你好 会议", viewModel.getTranslateResult().getValue().getFirst().getSubject());
        assertEquals("你好 世界", viewModel.getTranslateResult().getValue().getFirst().getContent());

        // Translating a single text posts to a separate live data, whose content is read through
        // getMailcontent.
        viewModel.translateText("你好", new MailUI(stored.getInformation()));
        MainLooper.until(() -> viewModel.getTranslateTextLiveData().getValue() != null);
        assertEquals("hello", viewModel.getTranslateTextLiveData().getValue().getFirst().getMailcontent());
    }

    @Test
    public void spamReportedToAdminThenNotSpamWhitelistsTheSender() {
        // The spam result is waited for as TRUE before the local flag and the server's report are
        // checked.
        viewModel.spamMail(true, false);
        MainLooper.until(() -> Boolean.TRUE.equals(viewModel.getSpamMailLiveData().getValue()));
        assertTrue(QMMailManager.sharedInstance().getMail(stored.getInformation().getId()).getInformation().isSpam());
        // Requests pile up on the shared server, so only the latest spamreport is checked for the
        // sender.
        List<JsonObject> reports = server.requests("mgr/spamreport");
        assertEquals("bob@sender.example", reports.get(reports.size() - 1).get("email").getAsString());

        // Not spam posts FALSE to the same live data and adds the sender to the mailbox's white
        // list on the server.
        viewModel.unspamMail(stored);
        MainLooper.until(() -> Boolean.FALSE.equals(viewModel.getSpamMailLiveData().getValue()));
        assertTrue(server.whiteList("amy@proto.example").contains("bob@sender.example"));
    }

    @Test
    public void mailCardOfAMailOnlyOnTheServerOpensThatMailOnlyWhereItsUinLeads() throws Exception {
        // a second mailbox signed in the same way: both have uin 0, which names the first
        mail.setUser("cal@proto.example", "cal@proto.example", "calpwd");
        // its first sync ends before the card mails arrive, so they stay on the server only
        QMMailManager.sharedInstance().sync(signIn("cal@proto.example", "calpwd")).get();
        // One card mail per mailbox; each X-QQ-MID includes hours, so a later test in the same
        // sandbox does not find mails kept from this one.
        for (String to : new String[]{"amy", "cal"}) {
            MimeMessage onServer = GreenMailUtil.createTextEmail(to + "@proto.example", "bob@sender.example",
                    "card mail of " + to, "not synced yet", mail.getSmtp().getServerSetup());
            onServer.setHeader("X-QQ-MID", "card-mid-" + to + hours);
            GreenMailUtil.sendMimeMessage(onServer);
        }
        // Three counts the hello meeting mail sent in setup plus the two card mails.
        mail.waitForIncomingEmail(3);

        ReadMailViewModel.MailTarget target = openCard("{\"x_qq_mid\": \"card-mid-amy" + hours + "\"}");
        // A null eml path means the card resolved to a mailbox mail, which is then looked up by
        // account and remote id.
        assertNull(target.getEmlPath());
        assertEquals("card mail of amy", QMMailManager.sharedInstance()
                .getFillMailByRemoteId(target.getAccountId(), target.getMailId()).getInformation().getSubject());
        // the uin would lead to the first mailbox, whose mail of the same id is another: the card's own file
        assertEquals("card.eml", openCard("{\"x_qq_mid\": \"card-mid-cal" + hours + "\"}").getEmlPath());
        // A message id that no mailbox holds also falls back to the card's own file.
        assertEquals("card.eml", openCard("{\"message_id\": \"<nowhere@proto.example>\"}").getEmlPath());
    }

    @Test
    public void translationWithTheStandInStoppedPostsTheError() {
        // The server is stopped and nulled here, so the next setup starts a new one, and the
        // translation below has nothing to reach.
        server.stop();
        server = null;
        viewModel.loadTranslateMail("hello world", "hello meeting", "zh", false, 1f);
        MainLooper.until(() -> viewModel.getTranslateResult().getValue() != null);
        // On failure the pair carries no mail and a non-null error.
        assertNull(viewModel.getTranslateResult().getValue().getFirst());
        assertNotNull(viewModel.getTranslateResult().getValue().getSecond());
    }
}
