/*
 * Drives SearchActivity and SearchManager over one IMAP account whose two GreenMail mails are
 * synced before each test, with remote hits and folder locks served by MailCgiServer. Each setup
 * removes all accounts, sends the two mails, adds the account from a protocol LoginResult and
 * syncs; each teardown destroys any activity, clears the account's mails, deletes it and stops
 * GreenMail. search() opens the screen for mail search on that account, types the keyword and
 * idles the main looper 300 ms so the delayed search fires. The shared server lives for the class;
 * the unlock test starts its own so that its unlock does not stay on the shared one.
 */
package com.tencent.qqmail.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.attachment.model.LockInfo;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.mail.watcher.QMUnlockFolderPwdWatcher;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.SearchInfo;
import com.tencent.qqmail.model.uidomain.MailOperate;
import com.tencent.qqmail.search.fragment.UnlockFolderActivity;
import com.tencent.qqmail.search.viewholder.SearchItemType;
import com.tencent.qqmail.search.viewholder.SearchState;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.utilities.ui.QMSearchBar;
import com.tencent.wework.common.utils.WwUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import mailcgi.MailCgiServer;
import moai.core.watcher.Watchers;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.FolderLockDialog;
import unnamed.R;
import unnamed.LoginResult;
import unnamed.SearchResult;

/**
 * The mail search screen against the mail store (GreenMail inbox, synced) and the mail CGI
 * stand-in's search table.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Started once for the class and stopped in stopServer.
     */
    static MailCgiServer server;
    GreenMail mail;
    int accountId;
    /**
     * Set by search(); teardown destroys the activity only when a test built one.
     */
    ActivityController<SearchActivity> controller;

    @Before
    public void start() throws Exception {
        if (server == null) server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        // WwUtil gets the application context before any screen is built.
        WwUtil.init(RuntimeEnvironment.getApplication());
        mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        mail.start();
        mail.setUser("amy@proto.example", "amy@proto.example", "amypwd");
        QMNetworkSender.setBaseUrl(server.address());
        // Accounts left by earlier tests, such as the extra one the global search test adds, are
        // removed so that the list holds only the account added below.
        for (Account account : AccountManager2.shared().getAccountList()) {
            AccountManager2.shared().deleteAccount(account.getId(), false);
        }
        // Only this mail has Budget in its subject, and only its sender holds kim, so it is the
        // single local hit for either keyword.
        GreenMailUtil.sendTextEmail("amy@proto.example", "kim@proto.example", "Budget for March", "hi", mail.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("amy@proto.example", "lee@proto.example", "Lunch", "hi", mail.getSmtp().getServerSetup());
        // The account is added straight from a protocol LoginResult on GreenMail's IMAP port and
        // then synced, so both mails are stored locally.
        accountId = AccountManager2.shared().addAccount(new LoginResult().loginProtocol("amy@proto.example", "amy@proto.example",
                "amypwd", new HostInfo("127.0.0.1", HostInfo.MAIL_TYPE_IMAP, mail.getImap().getPort(), 0), null));
        QMMailManager.sharedInstance().sync(accountId).get();
    }

    @After
    public void stop() {
        // Pause, stop and destroy run in lifecycle order on the activity that search() built.
        if (controller != null) controller.pause().stop().destroy();
        // The account's stored mails are cleared before the account itself is deleted.
        QMMailManager.sharedInstance().clearAccountMails(accountId);
        AccountManager2.shared().deleteAccount(accountId, false);
        mail.stop();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    private SearchActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchBaseActivity.ARG_SEARCH_TYPE, SearchItemType.MAIL)
                .putExtra(SearchBaseActivity.ARG_ACCOUNTID, accountId);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the keyword is typed.
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = controller.get();
        ((QMSearchBar) activity.findViewById(R.id.search_bar)).searchInput.setText(keyword);
        // the input is searched 300 ms after the last change
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return activity;
    }

    private static int size(java.util.List<Mail> mails) {
        // Null counts as zero, because the result lists stay null until their search has answered.
        return mails == null ? 0 : mails.size();
    }

    @Test
    public void localHitsThenRemoteHitsAndATapOpensTheMail() {
        SearchActivity activity = search("Budget");
        // one local hit (the synced mail), so the server is asked too: a subject and a receiver hit,
        // the third lies in the locked personal folder
        MainLooper.until(() -> size(activity.searchResult.getRemoteMails()) == 2);
        // The local hit is the synced mail; the two remote hits follow in the server's order.
        assertEquals(1, size(activity.searchResult.getLocalMails()));
        assertEquals("Budget for March", activity.searchResult.getLocalMails().get(0).getInformation().getSubject());
        assertEquals("Budget review notes", activity.searchResult.getRemoteMails().get(0).getInformation().getSubject());
        assertEquals("Lunch on Friday", activity.searchResult.getRemoteMails().get(1).getInformation().getSubject());
        // Lock info arrives apart from the mails, so it gets its own wait.
        MainLooper.until(() -> activity.getLockInforMap().size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_tips).getVisibility());

        RecyclerView list = activity.findViewById(R.id.search_list);
        // The list is measured and laid out at 1080x1920 so that view holders exist; without a
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A tap on the first row starts ReadMailActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.qqmail.readmail.ReadMailActivity", started.getComponent().getClassName());

        // a second locked account: the lock tips open the list of locked folders
        activity.getLockInforMap().put(99, new LockInfo(99, 16));
        activity.findViewById(R.id.lock_tips).performClick();
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlockFolderActivity.class.getName(), unlock.getComponent().getClassName());
        // The extra carries both lock infos, the server's and the one added above.
        assertEquals(2, ((java.util.ArrayList<?>) unlock.getSerializableExtra(UnlockFolderActivity.ARG_LOCK_INFOS)).size());
    }

    @Test
    public void theRemoteResultHoldsTheHitsByReceiver() {
        SearchActivity activity = search("Budget");
        MainLooper.until(() -> size(activity.searchResult.getRemoteMails()) == 2);
        // Read after the screen's search has finished, so the remote result for this keyword is
        // already in place.
        SearchInfo info = new SearchInfo();
        info.setKeyword("Budget");
        // "Lunch on Friday" is a hit by its receiver budget-team, not by its subject
        assertEquals(2, QMMailManager.sharedInstance().getRemoteSearchResult(info).size());
    }

    @Test
    public void aMailHitBySenderSubjectAndReceiverIsListedOnceWhenTheCachedResultIsSearched() {
        SearchInfo info = new SearchInfo();
        info.setAccountId(accountId);
        // With keyword e and search type 7, a single mail matches in its sender, subject and
        // receiver.
        info.setKeyword("e");
        info.setSearchType(7);
        // The local search gives two mails; the search over that cached list has to return the
        // same two and not repeat a mail once per matching field.
        java.util.List<Mail> mails = SearchManager.INSTANCE.searchLocalMails(info);
        assertEquals(2, mails.size());
        // "Budget for March" from kim@proto.example to amy@proto.example: a hit in each field
        assertEquals(2, SearchManager.INSTANCE.searchLocalMailListAsync(info, mails).blockingFirst().size());
    }

    @Test
    public void globalSearchMergesEachAccountsHitsAndRereadsTheMarks() {
        // A second account is added so that the global search covers two accounts.
        Account erin = new Account();
        erin.setEmail("erin@freemail.example");
        AccountManager2.shared().addAccount(erin);
        // subscribe() starts the search; the test then polls the result SearchManager keeps.
        SearchManager.INSTANCE.globalSearchMail("kim").subscribe();
        // one local hit (the synced mail from kim), so the server is asked for each account's hits
        MainLooper.until(() -> SearchManager.INSTANCE.getGlobalSearchResult().getRemoteMails() != null);
        SearchResult result = SearchManager.INSTANCE.getGlobalSearchResult();
        assertEquals(2, result.getRemoteMails().size());
        // The merged list puts r-2001 before r-1001.
        assertEquals("r-2001", result.getRemoteMails().get(0).getInformation().getRemoteId());
        assertEquals("r-1001", result.getRemoteMails().get(1).getInformation().getRemoteId());

        // the local hit marked unread and spam: the result reads the marks again
        Mail local = result.getLocalMails().get(0);
        // The mail is marked unread and spam after the result was built;
        // refreshGlobalSearchConvState then reads it again by id.
        new MailOperate().unreadMail(local.getInformation().getId(), true);
        QMMailManager.sharedInstance().spamMail(1, new long[]{local.getInformation().getId()}, true, false, false).blockingFirst();
        SearchManager.INSTANCE.refreshGlobalSearchConvState(local.getInformation().getId());
        assertTrue(SearchManager.INSTANCE.getGlobalSearchMailResult().getSearchMails().get(0).isUnread());
        // The local hit's own information now reports spam as well.
        assertTrue(local.getInformation().isSpam());
    }

    @Test
    public void noHitLocallyOrRemotelyShowsTheEmptyState() {
        SearchActivity activity = search("Zebra crossing");
        MainLooper.until(() -> activity.searchResult.getRemoteMails() != null);
        // Once the remote answer is in, neither list holds anything.
        assertEquals(0, size(activity.searchResult.getLocalMails()) + size(activity.searchResult.getRemoteMails()));
        // The empty state is shown through loading_view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void theLockTipsUnlockTheFolderWithItsPassword() throws Exception {
        // a stand-in of its own: the unlock lasts on the server
        MailCgiServer own = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        QMNetworkSender.setBaseUrl(own.address());
        // Counts onError callbacks, which here are the refused passwords.
        java.util.concurrent.atomic.AtomicInteger refused = new java.util.concurrent.atomic.AtomicInteger();
        QMUnlockFolderPwdWatcher watcher = new QMUnlockFolderPwdWatcher() {
            public void onSuccess(int accountId, int folderId) {}
            public void onError(int accountId, int folderId) { refused.incrementAndGet(); }
            public void onCancel(int accountId, int folderId) {}
            public void onDismiss(int accountId, int folderId) {}
        };
        // Registered before the search and unregistered at the end, so only this test's refusals
        // are counted.
        Watchers.register(watcher);
        SearchActivity activity = search("Budget");
        // Both the lock and the two visible remote hits must be in before the tips are tapped.
        MainLooper.until(() -> activity.getLockInforMap().size() == 1 && size(activity.searchResult.getRemoteMails()) == 2);
        View tips = activity.findViewById(R.id.lock_tips);
        // The wrong password goes first; the right one is typed into a second dialog that a new
        // tap on the tips opens.
        for (String password : new String[]{"wrong", "amy-folder-pass"}) {
            tips.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            if (password.equals("wrong")) {
                // After the refusal the tips stay visible and the personal folder is still locked.
                MainLooper.until(() -> refused.get() == 1);
                assertEquals(View.VISIBLE, tips.getVisibility());
                assertTrue(FolderLockDialog.isLockFolder(FolderLockDialog.PERSONAL_FOLDER_ID));
            }
        }
        // Once the tips hide, 100 ms more of idling lets the search run again, and the third hit
        // from the unlocked folder appears.
        MainLooper.until(() -> tips.getVisibility() == View.GONE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        MainLooper.until(() -> size(activity.searchResult.getRemoteMails()) == 3);
        assertTrue(activity.searchResult.getRemoteMails().stream().anyMatch(m -> m.getInformation().getSubject().equals("Budget of the flat")));
        // Exactly one refusal: the right password raised no onError.
        assertEquals(1, refused.get());
        Watchers.unregister(watcher);
        // The next setup points QMNetworkSender back at the shared server.
        own.stop();
    }

    @Test
    public void noNetworkEndsInTheErrorState() {
        // A loopback address on port 1, where the remote calls find no server.
        QMNetworkSender.setBaseUrl("http://127.0.0.1:1/");
        SearchActivity activity = search("Nothing here");
        // The wait is on the local state reaching LOAD_ERROR, and no local mail matches this
        // keyword.
        MainLooper.until(() -> activity.searchResult.getLocalState() == SearchState.LOAD_ERROR);
        assertEquals(0, size(activity.searchResult.getLocalMails()));
        assertTrue(activity.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
    }
}
