/*
 * Exercises AgentProtocolViewModel's login paths against MailCgiServer and GreenMail, checking
 * both what each Observable emits and what the server logged or the account store kept. Setup
 * matches the plug-in test but adds POP3 and a second GreenMail user, and each test gets a fresh
 * view model. The helpers run, value and error subscribe with a TestObserver and pump the main
 * looper until the first value or error arrives, so each call yields one settled outcome.
 * lastRequest reads the server's per-cgi request log to check what the view model reported.
 */
package com.tencent.qqmail.account.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.account.model.ServerInfo;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.protocol.MailUtil;
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.LoginCallbackHolder;
import unnamed.LoginResult;
import unnamed.QqMailAuthSchema;

/**
 * The login screen's view model against the mail CGI stand-in and GreenMail: agent login, the
 * grouped protocol login, the mail service's auth hand-off, re-verify, the default mail, the
 * config and the prefill alias.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentProtocolViewModelTest {
    /**
     * Shared by all tests and started only once; stop resets it at class end.
     */
    static MailCgiServer server;
    GreenMail mail;
    AgentProtocolViewModel vm;

    @Before
    public void start() throws Exception {
        if (server == null) server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        // Three protocols on dynamic ports; their real ports are handed to the server afterwards,
        // so the server info it returns points at this test's GreenMail.
        mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        mail.start();
        mail.setUser("amy@proto.example", "amy@proto.example", "amypwd");
        mail.setUser("erin@freemail.example", "erin@freemail.example", "erinpwd-6d21");
        server.setMailServer("imap", "127.0.0.1", mail.getImap().getPort());
        server.setMailServer("pop3", "127.0.0.1", mail.getPop3().getPort());
        server.setMailServer("smtp", "127.0.0.1", mail.getSmtp().getPort());
        QMNetworkSender.setBaseUrl(server.address());
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("pwd", server.vidPwd()).commit();
        VidAccount.INSTANCE.init();
        for (Account account : AccountManager2.shared().getAccountList()) {
            AccountManager2.shared().deleteAccount(account.getId(), false);
        }
        // A new view model per test keeps live data and state from carrying over; the config test
        // passes a real account id as the second argument instead of 0.
        vm = new AgentProtocolViewModel(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    static <T> TestObserver<T> run(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // The wait stops at the first value or error, not at completion, so any later emissions
        // are not waited for.
        MainLooper.until(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        return observer;
    }

    static <T> T value(Observable<T> observable) {
        TestObserver<T> observer = run(observable);
        // value fails the test if the observable errored, which is why callers can take element 0
        // directly.
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    static Throwable error(Observable<?> observable) {
        TestObserver<?> observer = run(observable);
        // The mirror of value: any emitted value fails the test, so only the first error is
        // returned.
        observer.assertNoValues();
        return observer.errors().get(0);
    }

    static Account stored(String email) {
        return AccountManager2.shared().getAccountList().findByEmail(email);
    }

    static JsonObject lastRequest(String cgi) {
        // The last element is taken as the newest request; the result is null when the cgi was
        // never called, which callers poll on.
        List<JsonObject> requests = server.requests("cgi-bin/" + cgi);
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    @Test
    public void agentLoginSignsThePluginInToTheMailbox() {
        assertEquals(0, (int) value(vm.agentExmailServerLogin("d.wang@agent.example", "davepwd-3c7e", null, null, "", false, new LoginParam(0))));
        assertNotNull(stored("dave@agent.example"));
        // A wrong password surfaces as a QMCGIError whose appCode equals the server's
        // AGENT_WRONG_PWD.
        assertEquals(MailCgiServer.AGENT_WRONG_PWD,
                ((QMCGIError) error(vm.agentExmailServerLogin("dave@agent.example", "guess", null, null, "", false, new LoginParam(0)))).appCode);
    }

    private List<ServerInfo> protoServers() {
        // The server candidates come from checkLoginType, so they reflect the server's mail-server
        // table at the moment this runs.
        return value(vm.checkLoginType(null, null, "amy@proto.example", "", false, false)).getServerInfoList();
    }

    @Test
    public void groupRetryLogsInOnTheServerFound() {
        LoginResult result = value(vm.directLoginWithGroupRetry("amy@proto.example", "amypwd", protoServers(), "imap", false,
                false, false, null, null, null, "task", "", "", new LoginParam(0), false));
        assertEquals(1, result.getProtocol());
        assertNotNull(stored("amy@proto.example"));
        assertEquals("0", lastRequest("report_login").get("login_from").getAsString());
    }

    @Test
    public void laterGroupSignsInWhenTheFirstServerFails() {
        // Port 1 is captured into the server list fetched next, and the real port is restored only
        // afterwards, so the first candidate in that list cannot connect.
        server.setMailServer("imap", "127.0.0.1", 1);
        List<ServerInfo> servers = protoServers();
        server.setMailServer("imap", "127.0.0.1", mail.getImap().getPort());
        // login source 11 checks the servers only: reported as such, nothing stored
        LoginResult result = value(vm.directLoginWithGroupRetry("amy@proto.example", "amypwd", servers, "imap", false,
                false, false, null, null, null, "task", "", "", new LoginParam(11), false));
        assertEquals(0, result.getProtocol());
        assertNull(stored("amy@proto.example"));
        // Source 11 reports through report_verify_server_login, whereas the source-0 login above
        // reports through report_login.
        assertEquals("amy@proto.example", lastRequest("report_verify_server_login").get("email").getAsString());
    }

    @Test
    public void groupRetryFailsWhenEveryServerRefuses() {
        // When every candidate refuses the wrong password, the Observable errors with a
        // QMLoginError and no account is stored.
        assertTrue(error(vm.directLoginWithGroupRetry("amy@proto.example", "wrong", protoServers(), "imap", false,
                false, false, null, null, null, "task", "", "", new LoginParam(0), false)) instanceof QMLoginError);
        assertNull(stored("amy@proto.example"));
        // The error report may reach the server after the Observable has errored, so the test
        // polls the log before reading it.
        MainLooper.until(() -> lastRequest("report_protocol_login_error") != null);
        assertEquals("amy@proto.example", lastRequest("report_protocol_login_error").get("email").getAsString());
    }

    @Test
    public void authHandOffSignsInTheProtocolOrPluginMailbox() {
        // a protocol mailbox (email_type 4): its kept servers and password, over IMAP
        assertEquals(0, (int) value(vm.qqmailAuthLogin(new QqMailAuthSchema("erin@freemail.example", "erin@freemail.example", "code"), new LoginParam(0))));
        // The stored profile gets protocolType 1, the same as after the IMAP group login.
        assertEquals(1, stored("erin@freemail.example").getProfile().protocolType);
        // The bind is reported asynchronously, so the test waits until the server's bizBinds for
        // the vid contain the address.
        MainLooper.until(() -> server.bizBinds(server.vid()).contains("erin@freemail.example"));
        // any other kind: the mail plug-in signs in to it
        assertEquals(0, (int) value(vm.qqmailAuthLogin(new QqMailAuthSchema("frank@freemail.example", "frank@freemail.example", "code"), new LoginParam(0))));
        assertNotNull(stored("frank@freemail.example"));
        // An address the server does not hold fails with appCode NOT_AGENT_MAILBOX.
        assertEquals(MailCgiServer.NOT_AGENT_MAILBOX, ((QMCGIError) error(vm.qqmailAuthLogin(
                new QqMailAuthSchema("nobody@freemail.example", "nobody@freemail.example", "code"), new LoginParam(0)))).appCode);
    }

    @Test
    public void reVerifySignsTheStoredAccountInAgain() {
        value(vm.directLoginWithGroupRetry("amy@proto.example", "amypwd", protoServers(), "imap", false,
                false, false, null, null, null, "task", "", "", new LoginParam(0), false));
        int id = stored("amy@proto.example").getId();
        assertEquals(0, (int) value(vm.reVerify(id, new LoginParam(0))));
        // An id 100 past the stored one names no account, so reVerify errors; only the presence of
        // an error is checked.
        assertNotNull(error(vm.reVerify(id + 100, new LoginParam(0))));
        // the user's default mail: the plug-in signs in again
        MailUtil.setDefaultMail("me@corp.example");
        value(vm.loginForDefaultMail("me@corp.example", new LoginParam(0)));
        assertEquals(0, (int) value(vm.reVerify(stored("me@corp.example").getId(), new LoginParam(0))));
    }

    @Test
    public void defaultMailSignsThePluginIn() {
        assertEquals(0, (int) value(vm.loginForDefaultMail("me@corp.example", new LoginParam(0))));
        assertNotNull(stored("me@corp.example"));
        // a mailbox that is not the user's: the plug-in's refusal as the login error
        assertEquals(MailCgiServer.NOT_HELD, ((QMLoginError) error(vm.loginForDefaultMail("zoe@elsewhere.example", new LoginParam(0)))).code);
    }

    @Test
    public void afterLoginTheWaitingCallbackHearsOnce() {
        AtomicInteger heard = new AtomicInteger();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a source that opens the mail tab, then any other
        for (int from : new int[]{21, 0}) {
            LoginCallbackHolder.getInstance().setLoginCallback((code, message) -> heard.addAndGet(code == 0 ? 1 : 100));
            vm.doSomethingAfterLoginSucc(activity, new LoginParam(from));
            vm.doSomethingAfterLoginSucc(activity, new LoginParam(from));
            assertNull(LoginCallbackHolder.getInstance().getLoginCallback());
        }
        // A total of 2 means one success per source: the second call finds no callback and adds
        // nothing, and any nonzero code would have added 100.
        assertEquals(2, heard.get());
    }

    @Test
    public void configAndTipsFillTheLiveData() throws Exception {
        // a signed-in account with this week's mail in its inbox
        GreenMailUtil.sendTextEmail("amy@proto.example", "bob@proto.example", "Weekly plan", "hi", mail.getSmtp().getServerSetup());
        LoginResult account = new LoginResult().loginProtocol("amy@proto.example", "amy@proto.example", "amypwd",
                new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, mail.getImap().getPort(), 0), null);
        int id = AccountManager2.shared().addAccount(account);
        // sync(id).get() blocks until the inbox is fetched, so the view model built next reads the
        // synced mail.
        QMMailManager.sharedInstance().sync(id).get();

        // This local vm shadows the field and is bound to the new account's id instead of 0.
        AgentProtocolViewModel vm = new AgentProtocolViewModel(RuntimeEnvironment.getApplication(), id);
        vm.setLoginInfo(0, 0);
        vm.refreshConfigAndTips("corp.example");
        // Both live data values are set asynchronously, so the test waits until both are non-null
        // before reading either.
        MainLooper.until(() -> vm.getAgentConfigLiveData().getValue() != null && vm.getMailListLiveData().getValue() != null);
        // the transfer domain's moving bar
        assertEquals(14, vm.getAgentConfigLiveData().getValue().getBar_type());
        assertEquals("Weekly plan", vm.getMailListLiveData().getValue().get(0).getInformation().getSubject());
        assertTrue(vm.getUserWecomLiveData().getValue());
    }

    @Test
    public void prefillAliasMarksAGroupDomainForTicketLogin() {
        // The alias resolves to the mailbox address, and that address is then recognised as a
        // special domain.
        assertEquals("dave@agent.example", value(vm.checkPrefillAlias("d.wang@agent.example")));
        assertTrue(vm.isSpecialDomainMail("dave@agent.example"));
        RuntimeEnvironment.getApplication().getSharedPreferences("ticket_service", Context.MODE_PRIVATE).edit()
                .putString("ticket", "ticket-dave-58a1").commit();
        // With a ticket kept, agent login succeeds with an empty password, and its agent_login
        // request carries that ticket.
        assertEquals(0, (int) value(vm.agentExmailServerLogin("dave@agent.example", "", null, null, "", false, new LoginParam(0))));
        assertEquals("ticket-dave-58a1", lastRequest("agent_login").get("ticket").getAsString());
    }
}
