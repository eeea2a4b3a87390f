/*
 * Each test drives LoginAgentProtocolActivity through its views, waits with MainLooper.until for
 * the asynchronous outcome, and then checks AccountManager2's accounts, the tips text, the latest
 * alert dialog or the next started activity. The mail CGI server is shared by the whole class. A
 * new GreenMail with SMTP and IMAP on free ports is started for each test, and its ports are
 * written into the CGI server's routing. NetworkClient and QMNetworkSender are both pointed at the
 * CGI server, and the vid_account preferences are rewritten before VidAccount.init reads them.
 */
package com.tencent.qqmail.account.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.account.VidCgiManager;
import com.tencent.qqmail.account.activity.LoginAgentProtocolActivity;
import com.tencent.qqmail.account.activity.ProtocolEditActivity;
import com.tencent.qqmail.account.model.LoginParam;
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.tauth.Tencent;
import com.tencent.wework.common.web.JsWebActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.LoginCallbackHolder;
import unnamed.NetworkClient;
import unnamed.R;

/**
 * The add-mailbox screen as a user drives it: the address and password typed into
 * AgentProtocolGuideFragment and the use button; the login-type check of the mail CGI stand-in
 * routes proto.example to the client's IMAP login against GreenMail, agent.example to the agent
 * server and other domains to the manual server form; the partner sign-in by the web page's
 * approval code and by the partner app with a second password.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentProtocolGuideTest {
    private static MailCgiServer cgi;

    private final Application app = RuntimeEnvironment.getApplication();
    private GreenMail greenMail;

    @Before
    public void start() throws Exception {
        if (cgi == null) {
            cgi = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        }
        // Port 0 with dynamicPort lets GreenMail pick free ports; the real ports are read only
        // after start().
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        // This must follow greenMail.start(), since the ports are only known then; the login-type
        // check hands these ports out.
        cgi.setMailServer("imap", "127.0.0.1", greenMail.getImap().getPort());
        cgi.setMailServer("smtp", "127.0.0.1", greenMail.getSmtp().getPort());
        NetworkClient.setBaseUrl(cgi.address());
        QMNetworkSender.setBaseUrl(cgi.address());
        app.getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", cgi.vid()).putString("pwd", cgi.vidPwd()).commit();
        VidAccount.INSTANCE.init();
    }

    @After
    public void stopMail() {
        greenMail.stop();
    }

    @AfterClass
    public static void stop() {
        if (cgi != null) cgi.stop();
        cgi = null;
    }

    // ---- driving the screens

    private LoginAgentProtocolActivity open() {
        // The default entry: all three createIntent numbers are 0, and no entry-type extra is set.
        return open(LoginAgentProtocolActivity.createIntent(app, 0, 0, 0));
    }

    private LoginAgentProtocolActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        LoginAgentProtocolActivity activity = Robolectric.buildActivity(LoginAgentProtocolActivity.class, intent)
                .setup().get();
        // Waits until the fragment has loaded its agent config, so typing and tapping happen on a
        // ready screen.
        MainLooper.until(() -> guide(activity).getAgentConfig() != null);
        return activity;
    }

    private static AgentProtocolGuideFragment guide(LoginAgentProtocolActivity activity) {
        return (AgentProtocolGuideFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.login_agent_protocol_container);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the address and password and taps the use button. */
    private LoginAgentProtocolActivity useMailbox(String mail, String password) {
        return useMailbox(open(), mail, password);
    }

    /**
     * Only types and taps; it does not wait, so each caller waits for the outcome it expects.
     */
    private static LoginAgentProtocolActivity useMailbox(LoginAgentProtocolActivity activity, String mail, String password) {
        type(activity, R.id.agent_protocol_mail_input, mail);
        type(activity, R.id.agent_protocol_password_input, password);
        activity.findViewById(R.id.agent_protocol_use_button).performClick();
        return activity;
    }

    /** The next screen the activity starts (MainLooper.until asks twice, so it only peeks). */
    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // screen started after it.
        MainLooper.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String tips(Activity activity) {
        return ((TextView) activity.findViewById(R.id.agent_protocol_tips_text)).getText().toString();
    }

    /**
     * Matches addresses regardless of case and returns null when none matches, so it also serves
     * as a wait condition.
     */
    private static Account account(String email) {
        for (Account account : AccountManager2.getInstance().getAccountList()) {
            if (email.equalsIgnoreCase(account.getEmail())) return account;
        }
        return null;
    }

    /**
     * Gives null unless the latest alert dialog is showing, so a dismissed dialog from an earlier
     * step cannot satisfy a wait.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Formats a resource string with the given arguments, the same way the screen builds its
     * messages.
     */
    private String text(int res, Object... args) {
        return app.getString(res, args);
    }

    // ---- the routes of the login-type check

    @Test
    public void protoAddressSignsInOverImapAndTheScreenCloses() {
        // The GreenMail login name is the address itself, so the client's IMAP login with the
        // address succeeds.
        greenMail.setUser("amy@proto.example", "amy@proto.example", "amy-imap-pwd");
        List<Integer> heard = new ArrayList<>();
        // Records each result code passed to the login callback; a single successful sign-in must
        // leave exactly [0].
        LoginCallbackHolder.getInstance().setLoginCallback((code, message) -> heard.add(code));

        LoginAgentProtocolActivity screen = useMailbox("amy@proto.example", "amy-imap-pwd");
        // The sign-in runs asynchronously, so the account checks wait for the screen to finish.
        MainLooper.until(screen::isFinishing);

        Account amy = account("amy@proto.example");
        assertNotNull(amy);
        // The stored profile carries GreenMail's dynamic IMAP port, which came only from the CGI
        // server's routing.
        assertEquals(greenMail.getImap().getPort(), amy.getProfile().imapPort);
        assertEquals(text(R.string.loginSuccess), tips(screen));
        assertEquals(List.of(0), heard);

        // the IMAP server turns a wrong password away: the wrong-password text, the screen stays
        LoginAgentProtocolActivity again = useMailbox("amy@proto.example", "not-amys");
        MainLooper.until(() -> dialogMessage() != null);
        assertEquals(text(R.string.agentPasswordWrongTip), dialogMessage());
        assertFalse(again.isFinishing());
    }

    @Test
    public void agentAddressSignsInOnTheAgentServer() {
        LoginAgentProtocolActivity screen = useMailbox("d.wang@agent.example", "davepwd-3c7e");
        MainLooper.until(() -> account("dave@agent.example") != null);
        MainLooper.until(screen::isFinishing);
        assertEquals(text(R.string.loginSuccess), tips(screen));
        // The server now holds the mailbox under the device's vid.
        assertTrue(cgi.heldMailboxes(cgi.vid()).contains("dave@agent.example"));

        // a wrong password: the agent server's -116 is shown as the wrong-password text
        LoginAgentProtocolActivity wrong = useMailbox("dave@agent.example", "guess");
        MainLooper.until(() -> dialogMessage() != null);
        // The shown text is loginErrorReauthHint formatted with the address.
        assertEquals(text(R.string.loginErrorReauthHint, "dave@agent.example"), dialogMessage());
        assertFalse(wrong.isFinishing());

        // an address the agent server does not keep (-115): the protocol hint, or from an entry
        // that asks for it (entry type 1) the server form with the typed password
        useMailbox("nobody@agent.example", "x");
        // The default entry only shows the protocol hint; the dialog is left open, and a new
        // screen is opened below.
        MainLooper.until(() -> text(R.string.protocolErrorHint).equals(dialogMessage()));
        // The ARG_ENTRY_TYPE extra of 1 turns the same failure into a start of
        // ProtocolEditActivity, with the typed address and password as the "mail" and "password"
        // extras.
        LoginAgentProtocolActivity entry = useMailbox(open(LoginAgentProtocolActivity.createIntent(app, 0, 0, 0)
                .putExtra(AgentProtocolGuideFragment.ARG_ENTRY_TYPE, 1)), "nobody@agent.example", "nobody-pwd");
        Intent form = started(entry);
        assertEquals(ProtocolEditActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("nobody@agent.example", form.getStringExtra("mail"));
        assertEquals("nobody-pwd", form.getStringExtra("password"));
    }

    @Test
    public void startsMailboxSignsInOverImapAndAPartnerAddressOpensThePartnerSignIn() {
        // A mail.test mailbox also signs in over IMAP against GreenMail.
        greenMail.setUser("mailbox@mail.test", "mailbox@mail.test", "mailbox-pwd");
        LoginAgentProtocolActivity screen = useMailbox("mailbox@mail.test", "mailbox-pwd");
        MainLooper.until(screen::isFinishing);
        assertEquals(greenMail.getImap().getPort(), account("mailbox@mail.test").getProfile().imapPort);

        // A partner-domain address with an empty password opens JsWebActivity at a URL ending in
        // uin=<address>.
        Intent page = started(useMailbox("kate@freemail.example", ""));
        assertEquals(JsWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(JsWebActivity.EXTRA_URL).endsWith("uin=kate@freemail.example"));
    }

    @Test
    public void unknownDomainOpensTheServerFormWhichSignsIn() throws Exception {
        // The IMAP login name "zoe" differs from the address, so signing in needs the user name
        // typed into the form.
        greenMail.setUser("zoe@elsewhere.example", "zoe", "zoe-pwd");
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setSubject("Hello, Zoe");
        message.setText("hi");
        // The message is delivered straight into the mailbox so that the sync below has a subject
        // to find.
        greenMail.getUserManager().getUser("zoe").deliver(message);
        LoginAgentProtocolActivity screen = useMailbox("zoe@elsewhere.example", "zoe-pwd");
        Intent started = started(screen);
        assertEquals(ProtocolEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("zoe@elsewhere.example", started.getStringExtra("mail"));

        // The form is built from the intent the guide started, which is how the address reaches
        // its mail field.
        ProtocolEditActivity form = Robolectric.buildActivity(ProtocolEditActivity.class, started).setup().get();
        assertEquals("zoe@elsewhere.example", ((TextView) form.findViewById(R.id.protocol_edit_mail)).getText().toString());
        type(form, R.id.protocol_edit_user_name, "zoe");
        type(form, R.id.protocol_edit_recv_host, "127.0.0.1");
        type(form, R.id.protocol_edit_recv_port, String.valueOf(greenMail.getImap().getPort()));
        ((CheckBox) form.findViewById(R.id.protocol_edit_recv_ssl)).setChecked(false);
        // SSL is turned off on both sides because the GreenMail servers are plain.
        type(form, R.id.protocol_edit_send_host, "127.0.0.1");
        type(form, R.id.protocol_edit_send_port, String.valueOf(greenMail.getSmtp().getPort()));
        ((CheckBox) form.findViewById(R.id.protocol_edit_send_ssl)).setChecked(false);

        // a wrong password: the error in a dialog, the form stays
        type(form, R.id.protocol_edit_password, "not-zoes");
        form.findViewById(R.id.protocol_edit_login).performClick();
        MainLooper.until(() -> dialogMessage() != null);
        assertFalse(form.isFinishing());
        // Dismissing the dialog keeps it from staying over the form during the next attempt.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        type(form, R.id.protocol_edit_password, "zoe-pwd");
        form.findViewById(R.id.protocol_edit_login).performClick();
        MainLooper.until(form::isFinishing);
        Account zoe = account("zoe@elsewhere.example");
        assertNotNull(zoe);
        assertEquals(greenMail.getImap().getPort(), zoe.getProfile().imapPort);
        // the inbox syncs, and the account signs in again, with the typed user name, not the address
        QMMailManager.sharedInstance().sync(zoe.getId()).get();
        // sync(...).get() blocks until the inbox has synced, so the newest mail can then be read.
        assertEquals("Hello, Zoe", QMMailManager.sharedInstance().getRecentInboxNormalMailList(zoe.getId(), 10, 0)
                .get(0).getInformation().getSubject());
        // reVerify signs the stored account in again and emits 0 on success.
        TestObserver<Integer> reVerified = new AgentProtocolViewModel(app, 0).reVerify(zoe.getId(), new LoginParam(0)).test();
        MainLooper.until(reVerified::isTerminated);
        reVerified.assertValue(0);
    }

    @Test
    public void oauthDomainSignsInWithTheTokenOfTheProvidersPage() {
        LoginAgentProtocolActivity screen = useMailbox("ivy@oauth.example", "");
        Intent page = started(screen);
        // With an empty password, the OAuth domain opens the provider's fixed authorize URL.
        assertEquals("https://auth.example/oauth/authorize", page.getStringExtra(JsWebActivity.EXTRA_URL));

        // the page goes to the redirect without a token: the sign-in ends quietly
        assertTrue(unnamed.WebManager.getInstance().handleUrl("https://auth.example/oauth/redirect?error=denied"));
        // handleUrl returning true means the pending sign-in claimed the redirect; the tips text
        // hides and no dialog appears.
        MainLooper.until(() -> screen.findViewById(R.id.agent_protocol_tips_text).getVisibility() == View.GONE);
        assertNull(dialogMessage());

        // with a token the servers are tried: the domain's exchange server has no client here
        useMailbox(screen, "ivy@oauth.example", "");
        // The page intent is taken off the queue so that later checks of started activities do not
        // see it.
        started(screen);
        // The tokens come in the URL fragment after '#', not in the query.
        assertTrue(unnamed.WebManager.getInstance().handleUrl(
                "https://auth.example/oauth/redirect#access_token=ivy-token&refresh_token=ivy-refresh"));
        // The failure shows loginFailed, and the screen stays open.
        MainLooper.until(() -> text(R.string.loginFailed).equals(dialogMessage()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void folderLoadingShowsTheNewAccountsInbox() throws Exception {
        greenMail.setUser("amy@proto.example", "amy@proto.example", "amy-imap-pwd");
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("bob@mail.test", "Bob"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress("amy@proto.example"));
        message.setSubject("Welcome, Amy");
        message.setText("hi");
        message.setSentDate(new Date());
        greenMail.getUserManager().getUser("amy@proto.example").deliver(message);
        // The account is set up exactly as in the IMAP sign-in test, with one mail from Bob
        // already in the inbox.
        LoginAgentProtocolActivity screen = useMailbox("amy@proto.example", "amy-imap-pwd");
        MainLooper.until(screen::isFinishing);

        // A plain FragmentActivity hosts the fragment, without the login screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before findViewById runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FolderLoadingFragment(account("amy@proto.example").getId())).commitNow();
        ListView list = host.findViewById(R.id.folder_loading_list);
        // Waits until the list holds exactly one mail and the progress view is hidden.
        MainLooper.until(() -> list.getAdapter().getCount() == 1
                && host.findViewById(R.id.folder_loading_progress).getVisibility() == View.GONE);
        Mail mail = (Mail) list.getAdapter().getItem(0);
        assertEquals("Welcome, Amy", mail.getInformation().getSubject());
        // getView with a null convertView inflates a new row; text1 shows the subject and text2
        // the sender's personal name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome, Amy", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    // ---- the partner sign-in

    /** Starts the partner sign-in for the address; returns the web page the screen opened. */
    private Intent partnerPage(LoginAgentProtocolActivity screen, String mail) {
        // Only the address is typed; the login module's web sign-in is called directly instead of
        // through a button.
        type(screen, R.id.agent_protocol_mail_input, mail);
        guide(screen).getAgentLoginModule().doQQH5Login();
        // The page is read without waiting, since the sign-in starts it synchronously.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(JsWebActivity.EXTRA_URL).endsWith("uin=" + mail));
        return page;
    }

    @Test
    public void webPageApprovalCodeSignsInOnTheAgentServer() throws Exception {
        // the code the partner's page hands to the app for frank's mailbox
        String code = VidCgiManager.INSTANCE.requestQQMailAuthCode("qqtoken-frank-e210")
                .timeout(15, TimeUnit.SECONDS).blockingFirst().getSecond();
        // The code is obtained first, blocking for up to 15 seconds, and the screen is opened only
        // then.
        LoginAgentProtocolActivity screen = open();
        partnerPage(screen, "frank@freemail.example");

        // The approval URL carries response=code=0 and the approval code in its query.
        assertTrue(unnamed.WebManager.getInstance().handleUrl(
                "https://auth.example/oauth/approvalnativeapp?response=code=0&approvalcode=" + code));
        MainLooper.until(() -> account("frank@freemail.example") != null);
        MainLooper.until(screen::isFinishing);
        assertEquals(text(R.string.loginSuccess), tips(screen));
        // the page answered once; later URLs are not the screen's
        assertFalse(unnamed.WebManager.getInstance().handleUrl(
                "https://auth.example/oauth/approvalnativeapp?response=code=0&approvalcode=" + code));
    }

    /**
     * Opens the partner page, follows its partner-app link, checks that the partner app's package
     * is asked, and returns RESULT_OK with the given answer intent.
     */
    private void partnerApp(LoginAgentProtocolActivity screen, String mail, Intent answer) {
        partnerPage(screen, mail);
        assertTrue(unnamed.WebManager.getInstance().handleUrl("qqmailapijs://doQQSSOLogin"));
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(Tencent.PARTNER_APP_PACKAGE, ask.getPackage());
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, answer);
    }

    @Test
    public void partnerAppWithSecondPasswordSignsIn() {
        // The partner app's package is installed, and the cached app lookup is reset so that the
        // install is seen.
        PackageInfo partner = new PackageInfo();
        partner.packageName = Tencent.PARTNER_APP_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(partner);
        Tencent.resetTargetAppInfoCache();
        LoginAgentProtocolActivity screen = open();

        // the page's partner-app link: the partner app is asked, its answer carries the token;
        // a closed mailbox ends in the account-state text
        partnerApp(screen, "gina@freemail.example", new Intent().putExtra("access_token", "qqtoken-gina-5b8e"));
        // Gina's token ends in the sso_login_account_closed text.
        MainLooper.until(() -> text(R.string.sso_login_account_closed).equals(dialogMessage()));
        // The alert is dismissed so that the next wait for a showing dialog can only be satisfied
        // by the password dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        partnerApp(screen, "erin@freemail.example",
                new Intent().putExtra("access_token", "qqtoken-erin-0a4c").putExtra("expires_in", "3600"));

        // the mailbox has a second password: the dialog asks for it, a wrong one keeps it open
        MainLooper.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.password_dialog_input)).setText("not-it");
        dialog.findViewById(R.id.password_dialog_verify).performClick();
        TextView error = dialog.findViewById(R.id.password_dialog_error);
        // The check runs asynchronously; on a wrong password the error view becomes visible and
        // the dialog stays open.
        MainLooper.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(text(R.string.second_password_error), error.getText().toString());

        ((TextView) dialog.findViewById(R.id.password_dialog_input)).setText("erin-2nd-pass");
        dialog.findViewById(R.id.password_dialog_verify).performClick();
        MainLooper.until(() -> account("erin@freemail.example") != null);
        MainLooper.until(screen::isFinishing);
        // After the right password, the account is stored, the screen finishes and the dialog is
        // closed.
        assertFalse(dialog.isShowing());
    }
}
