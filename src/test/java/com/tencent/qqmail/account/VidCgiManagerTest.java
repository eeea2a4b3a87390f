/*
 * Runs VidCgiManager's Rx calls against a local MailCgiServer loaded from
 * stubs/mailcgi/accounts.json, which is started once and stopped in @AfterClass. Before each test,
 * the server's IMAP and SMTP addresses are set again, QMNetworkSender is pointed at the server,
 * and the server's vid and pwd are written to the vid_account preferences before
 * VidAccount.INSTANCE.init runs, so VidAccount holds the server's own device identity. Each call
 * is awaited for up to 15 seconds, and the test checks either its first value or the appCode of
 * its single QMCGIError.
 */
package com.tencent.qqmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.account.model.ServerInfo;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.wework.common.utils.StringUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import kotlin.Pair;
import mailcgi.MailCgiServer;
import unnamed.LoginResult;

/**
 * The host mail CGIs through VidCgiManager against the mail CGI stand-in: the login-type routing
 * values, agent login, the mail service's auth code by access token and by second password, and
 * the login report.
 */
@RunWith(RobolectricTestRunner.class)
public class VidCgiManagerTest {
    private static MailCgiServer server;

    @Before
    public void start() throws Exception {
        if (server == null) {
            server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        }
        // These addresses are set before every test because the login-type check hands them out as
        // the protocol domain's receive and send servers.
        server.setMailServer("imap", "127.0.0.1", 3143);
        server.setMailServer("smtp", "127.0.0.1", 3025);
        // QMNetworkSender is pointed at the running server's address, since it is only known once
        // the server has started.
        QMNetworkSender.setBaseUrl(server.address());
        // the device's vid, as its registration stored it
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("pwd", server.vidPwd()).commit();
        // init runs after the commit so that it reads the vid and password just written.
        VidAccount.INSTANCE.init();
    }

    @AfterClass
    public static void stop() {
        // The null check covers a run in which no @Before started the server; resetting to null
        // makes a later start create a new one.
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Returns the first emitted value and fails on a timeout or an error; an Observable that
     * completes without a value makes get(0) throw IndexOutOfBoundsException.
     */
    private static <T> T await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        assertTrue("timed out", observer.awaitTerminalEvent(15, TimeUnit.SECONDS));
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /**
     * Expects exactly one error and reads its appCode; an error of any type other than QMCGIError
     * fails with ClassCastException.
     */
    private static int cgiError(Observable<?> observable) {
        TestObserver<?> observer = observable.test();
        assertTrue("timed out", observer.awaitTerminalEvent(15, TimeUnit.SECONDS));
        assertEquals(1, observer.errorCount());
        return ((QMCGIError) observer.errors().get(0)).appCode;
    }

    /**
     * Calls the check with an empty password; the sixth argument is true exactly when a receive
     * server was given.
     */
    private static AgentLoginTypeCheckBodyData loginType(String email, HostInfo recv, HostInfo send) {
        return await(VidCgiManager.INSTANCE.checkLoginType(recv, send, email, "", false, recv != null, 0));
    }

    @Test
    public void loginTypeRoutesByDomain() {
        // The three domains get different recv_type values: agent.example gives 1, proto.example
        // gives 2 with a server list, and an unknown domain gives 0 with no list.
        assertEquals(1, loginType("dave@agent.example", null, null).getRecv_type());

        AgentLoginTypeCheckBodyData protocol = loginType("amy@proto.example", null, null);
        assertEquals(2, protocol.getRecv_type());
        // the pop3 server has no address set, so only the imap pair is handed out
        List<ServerInfo> servers = protocol.getServerInfoList();
        assertEquals(1, servers.size());
        assertEquals("127.0.0.1", servers.get(0).getRecv_info().getHost());
        assertEquals(3143, servers.get(0).getRecv_info().getPort());
        assertEquals(HostInfo.MAIL_TYPE_IMAP, servers.get(0).getRecv_info().getMailtype());
        assertEquals(3025, servers.get(0).getSend_info().getPort());

        AgentLoginTypeCheckBodyData manual = loginType("zoe@elsewhere.example", null, null);
        assertEquals(0, manual.getRecv_type());
        assertNull(manual.getServerInfoList());

        // servers the user typed come first
        AgentLoginTypeCheckBodyData typed = loginType("amy@proto.example",
                new HostInfo("mail.proto.example", HostInfo.MAIL_TYPE_POP3, 995, 1), null);
        // A receive server given by the caller comes back first with source "client", followed by
        // the server's IMAP pair, so the list holds 2 entries.
        assertEquals("client", typed.getServerInfoList().get(0).getSource());
        assertEquals("mail.proto.example", typed.getServerInfoList().get(0).getRecv_info().getHost());
        assertEquals(2, typed.getServerInfoList().size());
    }

    @Test
    public void agentLoginTakesThePasswordOrTicketOfTheMailbox() {
        // One LoginParam(0) is reused for all four logins.
        LoginParam param = new LoginParam(0);
        assertEquals("dave@agent.example", await(VidCgiManager.INSTANCE.agentLogin("d.wang@agent.example", "davepwd-3c7e",
                null, null, false, null, null, "", false, param)).getActual_login_alias());
        // The ticket path passes no password, sets the boolean to true and gives the ticket string
        // instead.
        assertEquals("dave@agent.example", await(VidCgiManager.INSTANCE.agentLogin("dave@agent.example", null,
                null, null, true, null, null, "ticket-dave-58a1", false, param)).getActual_login_alias());
        // A wrong password fails with AGENT_WRONG_PWD, while a mailbox that the agent server does
        // not keep fails with NOT_AGENT_MAILBOX.
        assertEquals(MailCgiServer.AGENT_WRONG_PWD, cgiError(VidCgiManager.INSTANCE.agentLogin("dave@agent.example", "guess",
                null, null, false, null, null, "", false, param)));
        assertEquals(MailCgiServer.NOT_AGENT_MAILBOX, cgiError(VidCgiManager.INSTANCE.agentLogin("amy@proto.example", "x",
                null, null, false, null, null, "", false, param)));
        // Successful agent logins leave the mailbox held on the server under the device's vid.
        assertTrue(server.heldMailboxes(server.vid()).contains("dave@agent.example"));
    }

    @Test
    public void authCodeByTokenAndBySecondPassword() {
        // Each token leads to its own status in the pair's first element: an unknown token gives
        // 4, and the other tokens give 2 and 3.
        assertEquals(4, (int) await(VidCgiManager.INSTANCE.requestQQMailAuthCode("no-such-token")).getFirst());
        assertEquals(2, (int) await(VidCgiManager.INSTANCE.requestQQMailAuthCode("qqtoken-gina-5b8e")).getFirst());
        assertEquals(3, (int) await(VidCgiManager.INSTANCE.getQQMailAuthCode("qqtoken-hugo-c9d3")).getFirst());

        Pair<Integer, String> second = await(VidCgiManager.INSTANCE.requestQQMailAuthCode("qqtoken-erin-0a4c"));
        // Status 1 for this token leads to the second-password calls, and the pair's second
        // element is what those calls take.
        assertEquals(1, (int) second.getFirst());
        Pair<Integer, String> wrong = await(VidCgiManager.INSTANCE.getQQMailAuthCodeBySecondPwd(second.getSecond(),
                StringUtil.MD5With32Charactor("not-it")));
        // A wrong second password keeps status 1 and returns a new second element; the next call
        // uses that new value, not the first one.
        assertEquals(1, (int) wrong.getFirst());
        // The second password is always sent as StringUtil's 32-character MD5, never as plain
        // text; the right one gives status 0 and the auth code.
        Pair<Integer, String> code = await(VidCgiManager.INSTANCE.requestAuthCodeBySecondPwd(wrong.getSecond(),
                StringUtil.MD5With32Charactor("erin-2nd-pass")));
        assertEquals(0, (int) code.getFirst());

        // the auth code signs the mailbox in on the agent server once
        assertEquals("erin@freemail.example", await(VidCgiManager.INSTANCE.agentLogin("", code.getSecond(), null, null, false,
                null, null, "", true, new LoginParam(0))).getActual_login_alias());
        // Using the same auth code a second time fails with AGENT_WRONG_PWD.
        assertEquals(MailCgiServer.AGENT_WRONG_PWD, cgiError(VidCgiManager.INSTANCE.agentLogin("", code.getSecond(), null, null,
                false, null, null, "", true, new LoginParam(0))));
    }

    @Test
    public void loginReportKeepsTheMailbox() {
        Profile profile = new Profile();
        profile.protocolType = 1;
        profile.imapServer = "127.0.0.1";
        profile.imapPort = 3143;
        LoginResult account = new LoginResult();
        account.setEmail("amy@proto.example");
        account.setProfile(profile);

        // reportLogin emits the same account it was given, and LoginParam(3) is reported as
        // login_from "3".
        assertEquals(account, await(VidCgiManager.instance.reportLogin(account, "amypwd", false, "", new LoginParam(3))));
        // The server keeps every request it has received, so the last report_login request is the
        // one made by this test.
        List<JsonObject> reports = server.requests("cgi-bin/report_login");
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("amy@proto.example", report.get("email").getAsString());
        assertEquals("3", report.get("login_from").getAsString());
        assertTrue(report.get("recv_info").getAsString().contains("3143"));
        assertTrue(server.heldMailboxes(server.vid()).contains("amy@proto.example"));
    }
}
