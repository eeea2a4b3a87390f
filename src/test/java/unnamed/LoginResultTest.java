/*
 * Runs account sign-in against a GreenMail server started fresh for each test. The server has
 * SMTP, POP3 and IMAP on free local ports and one user whose address and login are both EMAIL.
 * Each test builds HostInfo records from the ports the server actually bound and hands them to
 * LoginResult.loginProtocol or verifySmtp. It then checks the returned profile or how the thrown
 * QMLoginError is classed. The last test carries a signed-in account through AccountManager2 and a
 * QMMailManager sync, then reads a delivered message back from the inbox.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.mail.UnSupportException;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Protocol sign-in and the mail store against GreenMail on free 127.0.0.1 ports. */
@RunWith(RobolectricTestRunner.class)
public class LoginResultTest {
    private static final String EMAIL = "alice@mail.test";
    private static final String PASSWORD = "s3cret";

    private GreenMail greenMail;

    @Before
    public void setUp() {
        // Port 0 with dynamicPort lets each server pick a free port. The real port is known only
        // after start, and tests read it through getImap, getPop3 and getSmtp.
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        // Registered after start with EMAIL as both address and login, matching the two EMAIL
        // arguments every sign-in passes.
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    /**
     * Built anew on each call because the port comes from the running server, so imapSignIn can
     * set a username on its copy without touching later ones.
     */
    private HostInfo imap() {
        return new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, greenMail.getImap().getPort(), 0);
    }

    private HostInfo smtp() {
        return new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_SMTP, greenMail.getSmtp().getPort(), 0);
    }

    @Test
    public void imapSignIn() throws Exception {
        LoginResult result = new LoginResult().loginProtocol(EMAIL, EMAIL, PASSWORD, imap(), smtp());
        assertEquals(EMAIL, result.getEmail());
        // The protocol code is 1 for IMAP here and 0 for POP3 in pop3SignIn.
        assertEquals(1, result.getProtocol());
        assertEquals(PASSWORD, result.getProfile().imapPassword);
        // The receive host read back from the profile must equal the IMAP host that was given,
        // plus the login name the sign-in stored.
        HostInfo signedIn = imap();
        signedIn.setUsername(EMAIL);
        assertEquals(HostInfo.recvInfoFromProfile(result.getProfile()), signedIn);
    }

    @Test
    public void pop3SignIn() throws Exception {
        HostInfo pop3 = new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_POP3, greenMail.getPop3().getPort(), 0);
        LoginResult result = new LoginResult().loginProtocol(EMAIL, EMAIL, PASSWORD, pop3, smtp());
        assertEquals(0, result.getProtocol());
        assertEquals(greenMail.getPop3().getPort(), result.getProfile().pop3Port);
    }

    @Test
    public void smtpVerify() throws Exception {
        assertEquals(EMAIL, new LoginResult().verifySmtp(EMAIL, EMAIL, PASSWORD, smtp()).getEmail());
    }

    @Test
    public void wrongPasswordIsAuthFailure() throws Exception {
        try {
            new LoginResult().loginProtocol(EMAIL, EMAIL, "wrong", imap(), smtp());
            fail();
        } catch (QMLoginError e) {
            // A rejected password is classed both as an auth failure and as recoverable, unlike
            // the closed-server case below.
            assertTrue(LoginResult.isAuthFailure(e.loginErrorType));
            assertTrue(LoginResult.isRecoverable(e.loginErrorType));
        }
    }

    @Test
    public void unreachableServerIsNotRecoverable() throws Exception {
        // The port is read before stop, so the HostInfo points at a port where nothing listens any
        // more; no SMTP host is passed.
        int port = greenMail.getImap().getPort();
        greenMail.stop();
        try {
            new LoginResult().loginProtocol(EMAIL, EMAIL, PASSWORD,
                    new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, port, 0), null);
            fail();
        } catch (QMLoginError e) {
            assertFalse(LoginResult.isRecoverable(e.loginErrorType));
        }
    }

    @Test(expected = UnSupportException.class)
    public void exchangeIsUnsupported() throws Exception {
        new LoginResult().loginProtocol(EMAIL, EMAIL, PASSWORD,
                new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_EXCHANGE, 443, 1), null);
    }

    @Test
    public void syncFillsTheInbox() throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("bob@mail.test", "Bob"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(EMAIL));
        message.setSubject("Hello from Bob");
        message.setText("hi");
        message.setSentDate(new Date());
        // Delivered straight into the user's mailbox, so the sync can find it without an SMTP
        // round trip.
        greenMail.getUserManager().getUser(EMAIL).deliver(message);

        LoginResult account = new LoginResult().loginProtocol(EMAIL, EMAIL, PASSWORD, imap(), smtp());
        int id = AccountManager2.shared().addAccount(account);
        // get() waits for the sync to finish before the local inbox is read.
        QMMailManager.sharedInstance().sync(id).get();

        ArrayList<Mail> mails = QMMailManager.sharedInstance()
                .getRecentInboxNormalMailList(id, 3, System.currentTimeMillis() - 604800000L);
        assertEquals(1, mails.size());
        assertEquals("Hello from Bob", mails.get(0).getInformation().getSubject());
        assertEquals("bob@mail.test", mails.get(0).getInformation().getFrom().getAddress());
    }
}
