/*
 * Checks where BaseBackHomeActivity sends the user when it is the last activity and finishes: a
 * MailFragmentActivity that carries the account id when one account is stored, and no id when
 * there are two. Each test clears leftover activities and accounts, starts GreenMail with two
 * users, and adds IMAP/SMTP accounts that point at it. It then finishes a lone Screen and opens
 * the intent that was started, to check the resulting list. Controllers built through open are
 * destroyed in tearDown so no activity outlives its test.
 */
package com.tencent.qqmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.renrirex.xm.utils.ActivityLifecycleImpl;
import com.icegreen.greenmail.util.ServerSetup;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.fragment.base.MailFragmentActivity;
import com.tencent.qqmail.model.mail.QMMailManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.ActivityStack;
import unnamed.LoginResult;
import unnamed.R;

/** The last screen's close opens the mail home: the only account's inbox, or the account list. */
@RunWith(RobolectricTestRunner.class)
public class BaseBackHomeActivityTest {
    private static final String ALICE = "alice@mail.test";
    private static final String CAROL = "carol@mail.test";
    private static final String PASSWORD = "s3cret";

    /**
     * An empty concrete subclass, so Robolectric has a BaseBackHomeActivity it can build.
     */
    public static class Screen extends BaseBackHomeActivity {
    }

    /**
     * Every controller built through open, kept so tearDown can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private GreenMail greenMail;

    @Before
    public void setUp() {
        // Activities that earlier test classes left alive count in the stack: this test's screen
        // is to be the only one.
        for (android.app.Activity stale : ActivityLifecycleImpl.getInstance().getActivities()) {
            ActivityLifecycleImpl.getInstance().onActivityDestroyed(stale);
        }
        // Iterates over a copy, so the deletions do not change the list being walked.
        for (Account account : new ArrayList<>(AccountManager2.getInstance().getAccountList())) {
            AccountManager2.getInstance().deleteAccount(account.getId(), false);
        }
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        greenMail.setUser(ALICE, ALICE, PASSWORD);
        greenMail.setUser(CAROL, CAROL, PASSWORD);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        greenMail.stop();
    }

    private int addAccount(String email) throws Exception {
        // Both the IMAP and SMTP hosts point at this test's GreenMail ports.
        LoginResult account = new LoginResult().loginProtocol(email, email, PASSWORD,
                new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, greenMail.getImap().getPort(), 0),
                new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_SMTP, greenMail.getSmtp().getPort(), 0));
        return AccountManager2.shared().addAccount(account);
    }

    /** Finishes a BaseBackHomeActivity that is the only activity and answers what it started. */
    private Intent finishLastScreen() {
        Screen screen = open(Robolectric.buildActivity(Screen.class));
        // Precondition: the screen must be the only activity in the stack, otherwise finishing it
        // is not the last close.
        assertEquals(1, ActivityStack.getInstance().activityCount());
        screen.finish();
        // The shadow records what finish launched; a null intent would mean nothing was started.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MailFragmentActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private <T extends android.app.Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        // setup drives the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    @Test
    public void oneAccountOpensItsInbox() throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("bob@mail.test", "Bob"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(ALICE));
        message.setSubject("Hello from Bob");
        message.setText("hi");
        message.setSentDate(new Date());
        // The message is delivered straight into ALICE's store, bypassing SMTP, before the account
        // is added and synced.
        greenMail.getUserManager().getUser(ALICE).deliver(message);
        int id = addAccount(ALICE);
        // Blocks until the inbox is fetched, so the list opened later can show the message.
        QMMailManager.sharedInstance().sync(id).get();

        Intent started = finishLastScreen();
        // Using -1 as the default makes a missing extra fail the comparison.
        assertEquals(id, started.getIntExtra(MailFragmentActivity.ARG_ACCOUNT_ID, -1));

        MailFragmentActivity inbox = open(Robolectric.buildActivity(MailFragmentActivity.class, started));
        ListView list = inbox.findViewById(R.id.mail_fragment_list);
        // One row for the single message, with its subject as the title and the sender's display
        // name as the subtitle.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hello from Bob", ((TextView) row.findViewById(R.id.mail_fragment_item_title)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.mail_fragment_item_subtitle)).getText().toString());
    }

    @Test
    public void twoAccountsOpenTheHome() throws Exception {
        addAccount(ALICE);
        addAccount(CAROL);

        Intent started = finishLastScreen();
        // With two accounts no account id is passed, and the home list shows one row per stored
        // account.
        assertFalse(started.hasExtra(MailFragmentActivity.ARG_ACCOUNT_ID));

        MailFragmentActivity home = open(Robolectric.buildActivity(MailFragmentActivity.class, started));
        ListView list = home.findViewById(R.id.mail_fragment_list);
        assertEquals(2, list.getAdapter().getCount());
    }
}
