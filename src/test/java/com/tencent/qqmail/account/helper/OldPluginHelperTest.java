/*
 * Drives the old plug-in's silent sign-in end to end under Robolectric. Each test writes a kept
 * mailbox into the ticket_service preferences, calls silentLogin, and then checks what the account
 * store and the settings hold. The mail CGI server sits in a static field and is started once for
 * the class, while a fresh GreenMail with SMTP and IMAP on dynamic ports starts before each test,
 * and its ports are written into the server's mail-server table. Results reach the test through a
 * registered watcher that appends to ends whenever a sign-in stops being active, so start must
 * register it before any sign-in runs and stopMail must unregister it.
 */
package com.tencent.qqmail.account.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.model.mail.QMSettingManager;
import com.tencent.qqmail.utilities.GsonUtil;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.wework.foundation.model.pb.MailConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mailcgi.MailCgiServer;
import moai.core.watcher.Watchers;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.QQLoginHelper;

/**
 * The old mail plug-in's silent sign-in from what it kept (TicketService): a business mailbox by
 * the agent server, a protocol mailbox over its servers (GreenMail), and the partner login's
 * mailbox by the wtlogin ticket; each ends the silent sign-in and tells the watchers.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPluginHelperTest {
    /**
     * Static so that start reuses one server across all tests; stop clears it at class end, so a
     * later run of the class starts a new one.
     */
    static MailCgiServer server;
    GreenMail mail;
    /** How each silent sign-in ended, as the watchers heard: true for success. */
    final List<Boolean> ends = new ArrayList<>();
    /**
     * Only reports with active false are recorded, so ends.size() counts finished sign-ins and
     * calls that report an active sign-in add nothing.
     */
    final OldPluginSilentLoginWatcher watcher = (active, done) -> {
        if (!active) ends.add(done);
    };

    @Before
    public void start() throws Exception {
        if (server == null) server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        // Port 0 with dynamicPort gives each test free ports, which is why the actual ports are
        // read back from GreenMail after start instead of being fixed.
        mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        mail.start();
        mail.setUser("amy@proto.example", "amy@proto.example", "amypwd");
        // The server learns where IMAP and SMTP listen in this test, since those ports change on
        // every run.
        server.setMailServer("imap", "127.0.0.1", mail.getImap().getPort());
        server.setMailServer("smtp", "127.0.0.1", mail.getSmtp().getPort());
        QMNetworkSender.setBaseUrl(server.address());
        // The vid preferences are cleared and refilled before VidAccount.init reads them, so the
        // local identity matches the server's vid and password in every test.
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("pwd", server.vidPwd()).commit();
        VidAccount.INSTANCE.init();
        // Accounts left by earlier tests are deleted so that stored() lookups and the default
        // account reflect only this test.
        for (Account account : AccountManager2.shared().getAccountList()) {
            AccountManager2.shared().deleteAccount(account.getId(), false);
        }
        Watchers.register(watcher);
    }

    @After
    public void stopMail() {
        // Each test instance has its own watcher; without this call, watchers from finished tests
        // would stay registered next to later ones.
        Watchers.unregister(watcher);
        mail.stop();
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /** The plug-in's kept mailbox, as the host stores it. */
    static void kept(int type, String email, String pwd, int recvPort, int sendPort) {
        MailConfig.MailConfigInfo info = new MailConfig.MailConfigInfo();
        info.type = type;
        info.emailAddress = email;
        info.pwd = pwd;
        // With recvPort 0, no hosts or ports are set and the kept info carries only type, address
        // and password; a nonzero recvPort points both hosts at the loopback GreenMail.
        if (recvPort != 0) {
            info.recvHost = info.sendHost = "127.0.0.1";
            info.recvPort = recvPort;
            info.sendPort = sendPort;
        }
        // This overwrites the single protocol_info entry, so a second call, as in the protocol
        // test, replaces the mailbox kept before it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ticket_service", Context.MODE_PRIVATE).edit()
                .putString("protocol_info", GsonUtil.toJson(info)).commit();
    }

    /** Runs the silent sign-in to its end: true when it succeeded. */
    boolean silentLogin() {
        // The size of ends before the call marks where this run's result will land: with two
        // earlier ends, for example, the result is ends.get(2).
        int before = ends.size();
        OldPluginHelper.INSTANCE.silentAutoLoginOldPlugin(0);
        // The sign-in ends asynchronously, so the main looper is pumped until the watcher appends
        // an end; reading ends straight away would find nothing new.
        MainLooper.until(() -> ends.size() > before);
        // Once an end has been heard, the helper must also report that no sign-in is active.
        assertFalse(OldPluginHelper.INSTANCE.isSilentLoginActive());
        return ends.get(before);
    }

    static Account stored(String email) {
        return AccountManager2.shared().getAccountList().findByEmail(email);
    }

    @Test
    public void bizmailPluginSignsInByTheHostTicket() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ticket_service", Context.MODE_PRIVATE).edit()
                .putString("ticket", "ticket-dave-58a1").commit();
        // The kept mailbox has no servers and an empty password, so the ticket written above is
        // the only credential supplied.
        kept(5, "dave@agent.example", "", 0, 0);
        assertTrue(silentLogin());
        // the user's default mail account, and not tried again for the user
        assertEquals(stored("dave@agent.example").getId(), QMSettingManager.sharedInstance().getDefaultMailAccountID(server.vid()));
        assertTrue(QMSettingManager.sharedInstance().isForbidSilentLoginOldPlugin(server.vid()));
    }

    @Test
    public void silentSignInSyncsTheDesktopStatus() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ticket_service", Context.MODE_PRIVATE).edit()
                .putString("ticket", "ticket-dave-58a1").commit();
        kept(5, "dave@agent.example", "", 0, 0);
        assertTrue(silentLogin());
        // The server first has to see the desktop-status sync, and then the local need-sync flag
        // has to clear; both come after the sign-in has ended, so each gets its own wait.
        MainLooper.until(() -> server.pcSynced(server.vid()));
        MainLooper.until(() -> !QMSettingManager.sharedInstance().isNeedSyncPcStatus(server.vid()));
    }

    @Test
    public void protocolPluginSignsInOverItsServers() {
        kept(1, "amy@proto.example", "wrong", mail.getImap().getPort(), mail.getSmtp().getPort());
        // A wrong password ends in failure and sets the fail-count flag. The same mailbox with the
        // right password then succeeds within the same test, so the flag does not block this
        // retry.
        assertFalse(silentLogin());
        assertTrue(QMSettingManager.sharedInstance().isSilentLoginBlackCorpFailCountV3(server.vid()));

        kept(1, "amy@proto.example", "amypwd", mail.getImap().getPort(), mail.getSmtp().getPort());
        assertTrue(silentLogin());
        assertEquals(1, stored("amy@proto.example").getProfile().protocolType);
    }

    @Test
    public void partnerLoginSignsInByTheWtloginTicketAndFinishes() {
        // A last login is seeded in the wtlogin helper before the kept mailbox, which itself has
        // no password or servers.
        QQLoginHelper.getInstance().GetWtloginHelper().SetLastLogin("10004", 756044602L, 64,
                "a2-dave-91f0".getBytes(StandardCharsets.UTF_8));
        kept(6, "dave@agent.example", "", 0, 0);
        assertTrue(silentLogin());
        assertNotNull(stored("dave@agent.example"));
    }
}
