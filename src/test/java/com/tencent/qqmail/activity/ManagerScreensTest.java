/*
 * Drives the manager features through the app's own network clients against a MailCgiServer loaded
 * from a JSON accounts file, then asserts on what the server recorded or on what the screens show.
 * One server is kept in a static field across the tests and stopped once after the class, so state
 * one test leaves on it stays visible to the others. Before each test, start() points
 * QMNetworkSender and NetworkClient at that server and reseeds the vid_account preferences before
 * VidAccount.init(). Tests that add a mail account force an XMail login first.
 * weekReportAndNoticeSwitch drops the shared server's corp, so weekReportScreen starts and stops a
 * second server of its own.
 */
package com.tencent.qqmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.account.VidCgiManager;
import com.tencent.qqmail.account.model.CorpManageInfo;
import com.tencent.qqmail.account.model.NoticeDomain;
import com.tencent.qqmail.account.model.UserStatisticDetailInfo;
import com.tencent.qqmail.activity.contacts.fragment.ContactDetailForBlackWhiteActivity;
import com.tencent.qqmail.activity.contacts.fragment.ContactDetailForBlackWhiteFragment;
import com.tencent.qqmail.activity.contacts.fragment.viewmodel.ContactDetailViewModel;
import com.tencent.qqmail.activity.setting.ManagerWeekReportActivity;
import com.tencent.qqmail.activity.namelist.NameListContact;
import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.view.QMTips;
import com.tencent.wework.common.views.CommonSwitchView;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.qqmail.xmail.datasource.model.WXAccount;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.observers.TestObserver;
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.NameListManager;
import unnamed.NetworkClient;
import unnamed.R;

/**
 * The manager screens' data paths against the mail CGI stand-in: removing a black-list address,
 * muting a contact, and the week-report page's corp data and notice switch, with a refusal; and the
 * contact-detail and week-report screens over them.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's network services keep the address of the first stand-in they
// reached, and this test stops its stand-ins.
@Config(instrumentedPackages = "com.tencent.qqmail.activity")
public class ManagerScreensTest {
    /**
     * Created on the first start() and cleared in stop(), so one instance serves every test in the
     * class.
     */
    private static MailCgiServer server;

    @Before
    public void start() throws Exception {
        // Only the first test starts the server; black, white and notice data written by earlier
        // tests stay on it.
        if (server == null) {
            server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        }
        // Repointed before every test because weekReportScreen points QMNetworkSender at its own
        // server and never points it back.
        QMNetworkSender.setBaseUrl(server.address());
        NetworkClient.setBaseUrl(server.address());
        // clear() drops keys left by an earlier test, so the stored vid, email and password are
        // exactly these three.
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("email", "device@xm.example").putString("pwd", server.vidPwd()).commit();
        // Runs after commit() has returned, so the values written above are already stored when
        // init runs.
        VidAccount.INSTANCE.init();
    }

    @AfterClass
    public static void stop() {
        // Static and run once after all tests; nulling the field lets a later start() create a
        // fresh server.
        if (server != null) server.stop();
        server = null;
    }

    @Test
    public void removeFromBlackList() {
        // The forced login is awaited before any account is added or any name-list call is made
        // for it.
        MainLooper.await(VidAccount.INSTANCE.forceXMailLogin());
        long uin = 30000001L;
        WXAccount account = new WXAccount.WXAccountImpl();
        account.setEmail("alice@xm.example");
        account.setAccountType(Account.TYPE_XMAIL);
        account.setVid(1L);
        account.setUin(uin);
        // The server's own password for this uin, so it accepts the requests made for the account.
        account.setPwd(server.pwd(uin));
        AccountManager2.shared().addAccount(account);
        // The type is passed as BLACK's ordinal, so reordering NameListContactType changes the
        // value both calls below receive.
        int black = NameListContact.NameListContactType.BLACK.ordinal();
        MainLooper.await(XMailPrivateProtocolManager.addBlackWhiteList(account.getId(), black,
                new ArrayList<>(List.of("spam@x.example")), false));
        // Confirms the seeding reached the server, so the later assertFalse shows a removal and
        // not an entry that was never added.
        assertTrue(server.blackList(uin).contains("spam@x.example"));

        // removeNameList must resolve to true; the address goes in as a one-element array.
        assertTrue(MainLooper.await(NameListManager.sharedInstance().removeNameList(account.getId(), black, new String[]{"spam@x.example"})));
        assertFalse(server.blackList(uin).contains("spam@x.example"));
    }

    @Test
    public void muteCheckAndToggle() {
        // The model is built on the application context, with no screen attached.
        ContactDetailViewModel model = new ContactDetailViewModel(RuntimeEnvironment.getApplication());
        model.checkContactIsMute(5, "Noisy@x.example");
        // The model's LiveData values are read only after the paused main looper has run the tasks
        // queued so far.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is muted yet, so even this mixed-case address reads as not muted.
        assertEquals(Boolean.FALSE, model.getMuteState().getValue());

        model.starMute(5, "noisy@x.example", true);
        shadowOf(Looper.getMainLooper()).idle();
        // starMute reports success in getMuteUpdateStatus and also sets getMuteState itself,
        // before any new check.
        assertEquals(Boolean.TRUE, model.getMuteUpdateStatus().getValue());
        assertEquals(Boolean.TRUE, model.getMuteState().getValue());
        model.checkContactIsMute(5, "noisy@x.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, model.getMuteState().getValue());
        // another account has it unmuted
        model.checkContactIsMute(6, "noisy@x.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, model.getMuteState().getValue());

        // No idle between the two calls: the single idle below runs what both queued, and the
        // assert expects the unmute to be seen.
        model.starMute(5, "noisy@x.example", false);
        model.checkContactIsMute(5, "noisy@x.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, model.getMuteState().getValue());
    }

    @Test
    public void weekReportAndNoticeSwitch() throws Exception {
        long vid = server.vid();
        // Marks the week as read for the device's vid; weekRead is then checked on the server.
        MainLooper.await(VidCgiManager.INSTANCE.setReadWeekly());
        assertTrue(server.weekRead(vid));

        // The awaited result is a pair whose second element is the parsed CorpManageInfo.
        CorpManageInfo info = MainLooper.await(VidCgiManager.INSTANCE.getManageCorpInfo()).getSecond();
        assertEquals("2026.12.07 - 2026.12.13", info.getUser_statistic().getTime_range());
        // The English names are compared as a list, so the order of detail_info counts as well as
        // its contents.
        assertEquals(List.of("Members", "Active members", "Mails received", "Mails sent", "Spam blocked"),
                info.getUser_statistic().getDetail_info().stream().map(UserStatisticDetailInfo::getEn).collect(Collectors.toList()));
        // The switch is a string flag, "0" for off and "1" for on.
        assertEquals("0", info.getNotice_all_switch());
        assertEquals("corp.example", info.getCorp_info().getSelf_domain());

        List<NoticeDomain> domains = MainLooper.await(VidCgiManager.INSTANCE.getNoticeDomains());
        assertEquals(2, domains.size());
        // Turns notices on for only the second of the two returned domains.
        MainLooper.await(VidCgiManager.INSTANCE.openNoticeSync(true, List.of(domains.get(1).getDomain())));
        // The server records the on flag, a colon and the chosen domains joined by commas; here
        // one domain.
        assertEquals("1:mail.corp.example", server.noticeSwitch(vid));
        info = MainLooper.await(VidCgiManager.INSTANCE.getManageCorpInfo()).getSecond();
        assertEquals("1", info.getNotice_all_switch());
        // After one opening, the history flag reads "1" as well as the switch.
        assertEquals("1", info.getHistory_open_notice_all());
        // Turning off with both domains listed leaves the recorded domain list empty after the
        // colon.
        MainLooper.await(VidCgiManager.INSTANCE.openNoticeSync(false, List.of("corp.example", "mail.corp.example")));
        assertEquals("0:", server.noticeSwitch(vid));

        // a device that manages no corp is refused
        server.dropCorp(vid);
        // Subscribes with a TestObserver so the failure can be inspected as a value instead of
        // awaited.
        TestObserver<?> observer = VidCgiManager.INSTANCE.getManageCorpInfo().test();
        // Each poll waits only 10 ms for the terminal event, repeated by MainLooper.until.
        MainLooper.until(() -> observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS));
        // The first error must be a QMCGIError; any other error type fails here with a
        // ClassCastException.
        assertEquals(MailCgiServer.NOT_CORP_ADMIN, ((QMCGIError) observer.errors().get(0)).appCode);
    }

    /**
     * Lets a Callable that throws checked exceptions be used in a lambda such as own.weekRead
     * inside MainLooper.until; any exception becomes an AssertionError and fails the test.
     */
    private static <T> T call(java.util.concurrent.Callable<T> check) {
        try {
            return check.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void contactDetailRemovesFromWhiteList() {
        MainLooper.await(VidAccount.INSTANCE.forceXMailLogin());
        long uin = 30000002L;
        WXAccount account = new WXAccount.WXAccountImpl();
        account.setEmail("bob@xm.example");
        account.setAccountType(Account.TYPE_XMAIL);
        account.setVid(1L);
        account.setUin(uin);
        account.setPwd(server.pwd(uin));
        AccountManager2.shared().addAccount(account);
        // As with BLACK, the white-list type is the enum's ordinal.
        int white = NameListContact.NameListContactType.WHITE.ordinal();
        // A mutable list kept so the same entry can be seeded again before the refusal cases.
        ArrayList<String> friend = new ArrayList<>(List.of("friend@x.example"));
        MainLooper.await(XMailPrivateProtocolManager.addBlackWhiteList(account.getId(), white, friend, false));

        ContactDetailForBlackWhiteActivity screen = Robolectric.buildActivity(ContactDetailForBlackWhiteActivity.class,
                ContactDetailForBlackWhiteActivity.createIntent(RuntimeEnvironment.getApplication(), account.getId(),
                        "friend@x.example", "Friend", white)).setup().get();
        screen.findViewById(R.id.removeButton).performClick();
        // Waits for the screen to finish itself after the removal, then checks the result it set.
        MainLooper.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent echoes the removed address under the arg_detail_address extra.
        assertEquals("friend@x.example", shadowOf(screen).getResultIntent().getStringExtra("arg_detail_address"));
        assertFalse(server.whiteList(uin).contains("friend@x.example"));

        // refused, and an account the server does not know: the error tip, no result
        MainLooper.await(XMailPrivateProtocolManager.addBlackWhiteList(account.getId(), white, friend, false));
        // Logging the uin out on the server makes the next removal for the real account fail.
        server.logout(uin);
        // Runs the refusal twice: the logged-out account and id 424242, which no test registers.
        for (int accountId : new int[]{account.getId(), 424242}) {
            screen = Robolectric.buildActivity(ContactDetailForBlackWhiteActivity.class,
                    ContactDetailForBlackWhiteActivity.createIntent(RuntimeEnvironment.getApplication(), accountId,
                            "friend@x.example", "Friend", white)).setup().get();
            screen.findViewById(R.id.removeButton).performClick();
            // The tip belongs to the first fragment of the activity.
            QMTips tips = ((ContactDetailForBlackWhiteFragment) screen.getSupportFragmentManager().getFragments().get(0)).getTips();
            String failed = screen.getString(R.string.removeFailed);
            // Waits until the tip's text becomes the removeFailed string, which marks the failure
            // path.
            MainLooper.until(() -> failed.equals(tips.getText()));
            assertTrue(tips.isShowing());
            assertFalse(screen.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        }
        // Neither failed attempt removed the re-added entry from the server.
        assertTrue(server.whiteList(uin).contains("friend@x.example"));
    }

    @Test
    public void weekReportScreen() throws Exception {
        // a stand-in of its own: weekReportAndNoticeSwitch drops the shared one's corp
        MailCgiServer own = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        // Only QMNetworkSender is pointed at this server; the next @Before points it back at the
        // shared one.
        QMNetworkSender.setBaseUrl(own.address());
        long vid = own.vid();
        // the page renders the domain state only 3 minutes after its last web sync (none: time -1)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
        ManagerWeekReportActivity screen = Robolectric.buildActivity(ManagerWeekReportActivity.class,
                ManagerWeekReportActivity.createIntent(0, true)).setup().get();
        TextView range = screen.findViewById(R.id.highlight_time_range_text);
        // The range text appears only after the corp info has loaded into the screen.
        MainLooper.until(() -> "2026.12.07 - 2026.12.13".equals(range.getText().toString()));
        // The screen marks the week read on its own; call() wraps the throwing server query for
        // the lambda.
        MainLooper.until(() -> call(() -> own.weekRead(vid)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.highlight_time_range_layout).getVisibility());
        // Parallel arrays: index i pairs the name view with its count view, five rows in all.
        int[] names = {R.id.statistic_name_1, R.id.statistic_name_2, R.id.statistic_name_3, R.id.statistic_name_4, R.id.statistic_name_5};
        int[] counts = {R.id.statistic_count_1, R.id.statistic_count_2, R.id.statistic_count_3, R.id.statistic_count_4, R.id.statistic_count_5};
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            shown.add(((TextView) screen.findViewById(names[i])).getText() + " " + ((TextView) screen.findViewById(counts[i])).getText());
        }
        assertEquals(List.of("Members 12", "Active members 9", "Mails received 310", "Mails sent 124", "Spam blocked 17"), shown);
        // the corp's own domain
        assertEquals(View.VISIBLE, screen.findViewById(R.id.domain_state_layout).getVisibility());
        assertEquals("corp.example", ((TextView) screen.findViewById(R.id.domain_state_text)).getText().toString());
        CommonSwitchView noticeSwitch = screen.findViewById(R.id.notice_all_switch);
        // The notice switch starts off, matching the "0" in the server's fresh data.
        assertFalse(noticeSwitch.isChecked());

        // on: through the domain dialog, the first domain ticked and the second ticked too
        noticeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MainLooper.until(dialog::isShowing);
        LinearLayout list = dialog.findViewById(R.id.notice_dialog_domain_list);
        // Index 2 is clicked below, so the list must have three children before the click.
        MainLooper.until(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.notice_domain_check_box).performClick();
        dialog.findViewById(R.id.notice_dialog_confirm_button).performClick();
        // Waits until the switch shows checked after the confirm click.
        MainLooper.until(noticeSwitch::isChecked);
        // Both corp domains were ticked, so both follow the on flag in the server's record.
        assertEquals("1:corp.example,mail.corp.example", own.noticeSwitch(vid));
        own.stop();
    }
}
