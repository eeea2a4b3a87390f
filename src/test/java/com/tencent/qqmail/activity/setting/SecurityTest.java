/*
 * Tests account-security features by seeding a shared MailCgiServer, calling a manager, a screen
 * or XMailPrivateProtocolManager, then asserting on the server's records, the values emitted and
 * rows read back through SecurityRepository's DAO. Before each test, start() points
 * QMNetworkSender at the server, reseeds the vid_account preferences, initialises VidAccount and
 * registers a fresh account for EMAIL whose id is kept in accountId. The helpers wait on an
 * Observable for up to 15 seconds, run DAO reads on a worker thread, find a RecyclerView in a view
 * tree and turn the avatar callback into a boolean. The server is started on the first test and
 * stopped once after the class.
 */
package com.tencent.qqmail.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.activity.setting.security.SecurityManager;
import com.tencent.qqmail.activity.setting.security.model.NewDeviceInfo;
import com.tencent.qqmail.activity.setting.specializedPwd.activity.SpecializedPasswordRecordActivity;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.protocol.XMailPrivateProtocolManager;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoSyncContentReq;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import kotlin.Triple;
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.LoginRecord;
import unnamed.SecurityRepository;

/**
 * Account security against the mail CGI stand-in: app passwords renamed and deleted from their
 * screen, the login record kept in its Room table, a device signed out, an avatar fetched and then
 * served from the cache, and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Shared by all tests; records put by one test remain for the next.
     */
    private static MailCgiServer server;
    private static final String EMAIL = "alice@xm.example";
    /**
     * Set in start() from addAccount, so each test works with the id returned for its own new
     * account.
     */
    private int accountId;

    @Before
    public void start() throws Exception {
        // Only the first test starts the server; later ones reuse it.
        if (server == null) {
            server = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        }
        QMNetworkSender.setBaseUrl(server.address());
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit().clear()
                .putLong("vid", server.vid()).putString("pwd", server.vidPwd()).commit();
        VidAccount.INSTANCE.init();
        Account account = new Account();
        account.setEmail(EMAIL);
        // addAccount returns the id every manager call below is made with.
        accountId = AccountManager2.shared().addAccount(account);
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Subscribes, then fails with "timed out" unless the Observable completes or errors within 15
     * seconds; the observer is returned for assertions on values and errors.
     */
    private static <T> TestObserver<T> done(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        assertTrue("timed out", observer.awaitTerminalEvent(15, TimeUnit.SECONDS));
        return observer;
    }

    /**
     * Depth-first through child order; returns the first RecyclerView found, or null if the tree
     * has none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the call on a new single-thread executor and waits up to 10 seconds; Room refuses
     * queries on the main thread unless told to allow them, and the test runs there. A failure
     * inside the call is rethrown wrapped in an ExecutionException.
     */
    private static <T> T off(java.util.concurrent.Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void appPasswordsRenamedAndDeletedFromTheirScreen() throws Exception {
        // putAppPassword returns the id the server gave the password, used below to rename and
        // delete it.
        long first = server.putAppPassword(EMAIL, "key-one", "phone client");
        long second = server.putAppPassword(EMAIL, "key-two", "desktop client");
        SpecializedPasswordRecordActivity activity = Robolectric.buildActivity(SpecializedPasswordRecordActivity.class,
                SpecializedPasswordRecordActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), accountId)).setup().get();
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        assertNotNull(list);
        // The adapter fills after the screen's own load, so the count is polled until both
        // passwords arrive.
        MainLooper.until(() -> list.getAdapter().getItemCount() == 2);

        // rename: the stand-in keeps the new remark, the reloaded list shows it (newest first)
        done(QMMailManager.sharedInstance().renameSpecializedPassword(accountId, first, "tablet")).assertNoErrors();
        // The server keeps insertion order, so index 0 is still the first password with its new
        // remark.
        assertEquals("tablet", server.appPasswords(EMAIL).get(0).get("remark").getAsString());
        activity.refreshData();
        MainLooper.until(() -> {
            // A RecyclerView creates child views only when laid out; without measure and layout
            // getChildCount stays 0.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // Child 1 holds the first password, since the screen lists the newer one first.
            return list.getChildCount() == 2 && "tablet".equals(((android.widget.TextView) list.getChildAt(1)
                    .findViewById(unnamed.R.id.sp_pwd_item_remark)).getText().toString());
        });

        // delete: only the other one is left, on the server and in the list
        done(QMMailManager.sharedInstance().deleteSpecializedPassword(accountId, first)).assertNoErrors();
        assertEquals(1, server.appPasswords(EMAIL).size());
        // The one left is the second password, matched by its id.
        assertEquals(second, server.appPasswords(EMAIL).get(0).get("id").getAsLong());
        activity.refreshData();
        MainLooper.until(() -> list.getAdapter().getItemCount() == 1);

        // refusal: an id the server does not know
        assertEquals(1, done(QMMailManager.sharedInstance().renameSpecializedPassword(accountId, 999, "x")).errorCount());
    }

    @Test
    public void loginRecordsAreKeptWithADayLabelOnTheFirstOfEachDay() throws Exception {
        // Epoch seconds at a day boundary.
        long day1 = 1767225600L; // 2026-01-01
        // 86400 seconds later, so day2 is the following calendar day.
        long day2 = day1 + 86400;
        // Five records, three on day2 and two on day1, put newest first.
        server.putLoginRecord(EMAIL, day2 + 300, "Shenzhen", 1, "web", "Chrome");
        server.putLoginRecord(EMAIL, day2 + 200, "Shenzhen", 2, "app", "Pixel");
        server.putLoginRecord(EMAIL, day2 + 100, "Beijing", 1, "web", "Firefox");
        server.putLoginRecord(EMAIL, day1 + 200, "Beijing", 3, "client", "Outlook");
        server.putLoginRecord(EMAIL, day1 + 100, "Beijing", 3, "client", "Outlook");

        // An empty second argument asks for the first page; the Triple holds the records, a string
        // and a flag.
        Triple<List<LoginRecord>, String, Boolean> page = done(SecurityManager.INSTANCE.fetchLoginRecords(accountId, ""))
                .assertNoErrors().values().get(0);
        List<LoginRecord> records = page.getFirst();
        assertEquals(5, records.size());
        // Only the first record of each day carries a day label: index 0 for day2 and index 3 for
        // day1, while 1, 2 and 4 stay null.
        assertEquals("2026-01-02", records.get(0).label);
        assertNull(records.get(1).label);
        assertNull(records.get(2).label);
        assertEquals("2026-01-01", records.get(3).label);
        assertEquals(4, records.get(4).id);
        // The string equals the oldest record's time, day1 + 100, as text.
        assertEquals(String.valueOf(day1 + 100), page.getSecond());
        // The flag is false, and the five records are the whole set.
        assertEquals(false, page.getThird());

        // The fetched records are also stored in the Room table for the account.
        List<LoginRecord> kept = off(() -> SecurityRepository.getDao().getLoginRecords(accountId));
        assertEquals(5, kept.size());
        // The table keeps the newest-first order, so index 1 is the second day2 record.
        assertEquals("Pixel", kept.get(1).device);

        // no network: the call fails and the kept records stay
        QMNetworkSender.setBaseUrl("http://127.0.0.1:1/");
        assertEquals(1, done(SecurityManager.INSTANCE.fetchLoginRecords(accountId, "")).errorCount());
        // The failed fetch leaves the five stored rows in place.
        assertEquals(5, off(() -> SecurityRepository.getDao().getLoginRecords(accountId)).size());
    }

    @Test
    public void aDeviceIsSignedOut() throws Exception {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", "dev-1");
        device.addProperty("device_name", "Pixel 8");
        device.addProperty("last_time", 1767225600L);
        server.putDevice(EMAIL, device);

        // Two emissions: the table as it stands, then the devices after syncing with the server.
        List<List<NewDeviceInfo>> emitted = done(SecurityManager.INSTANCE.getAllNewDeviceInfo(accountId)).assertNoErrors().values();
        assertEquals(0, emitted.get(0).size()); // the table, before the sync
        NewDeviceInfo info = emitted.get(1).get(0);
        assertEquals("Pixel 8", info.deviceName);

        // logoutDevice emits TRUE once the server has removed the device.
        assertEquals(Boolean.TRUE, done(SecurityManager.INSTANCE.logoutDevice(info)).assertNoErrors().values().get(0));
        assertTrue(server.deviceIds(EMAIL).isEmpty());
        // The sign-out also deletes the device from the local table.
        assertTrue(off(() -> SecurityRepository.getDao().getAllNewDeviceInfoNow(accountId)).isEmpty());
        // refusal: the device is gone
        assertEquals(1, done(SecurityManager.INSTANCE.logoutDevice(info)).errorCount());
    }

    /**
     * Starts an avatar sync for one address and returns whether the success callback ran.
     */
    private boolean syncAvatar(String email) throws InterruptedException {
        // Either callback counts down once, so the wait ends on success or error; ok is set only
        // on success.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        ArrayList<String> emails = new ArrayList<>();
        emails.add(email);
        XMailPrivateProtocolManager.syncEmailIconByRedirect(emails, null, new XMailPrivateProtocolManager.LoadEmailIconCallback() {
            @Override
            public void onLoadSuccess(ArrayList<String> emailLists) {
                ok.set(true);
                latch.countDown();
            }

            @Override
            public void onLoadError() {
                latch.countDown();
            }
        });
        // Polls the latch count through MainLooper.until rather than blocking in latch.await.
        MainLooper.until(() -> latch.getCount() == 0);
        return ok.get();
    }

    @Test
    public void anAvatarIsFetchedThenServedFromTheCache() throws Exception {
        // A 4x4 bitmap compressed to PNG gives real image bytes for the server to serve.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The last argument is the photo's last-modified time in milliseconds; the returned URL is
        // where the server serves it.
        String url = server.putAvatar(EMAIL, png.toByteArray(), 1767225600000L);
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ticket_service", Context.MODE_PRIVATE);
        // The sync takes the avatar URL from the ticket_service key built from the email.
        prefs.edit().putString("avatar_url_" + EMAIL, url).commit();
        // The ultra-high size type as an int, used for both bitmap lookups below.
        int type = (int) PhotoSyncContentReq.EMailPhotoSizeType.EMAILPHOTOSIZETYPE_ULTRAHIGH.getValue();

        assertTrue(syncAvatar(EMAIL));
        assertEquals(1, server.requests("avatar").size());
        // The first download sends an empty If-Modified-Since, since nothing is cached yet.
        assertEquals("", server.requests("avatar").get(0).get("if_modified_since").getAsString());
        // read from its file once, then served from the memory cache
        assertNotNull(XMailPrivateProtocolManager.getPhotoBitmapByEmail(EMAIL, type));
        // The cache lookup returns a bitmap only after the file read above has filled the memory
        // cache.
        assertNotNull(XMailPrivateProtocolManager.getPhotoBitmapByEmailFromCache(EMAIL, type));

        // the same URL again: nothing to download
        syncAvatar(EMAIL);
        // The request count stays at one, so an unchanged URL causes no download.
        assertEquals(1, server.requests("avatar").size());

        // a new URL for the same photo: asked with If-Modified-Since, answered 304
        prefs.edit().putString("avatar_url_" + EMAIL, url.replace("alice", "ALICE")).commit();
        syncAvatar(EMAIL);
        assertEquals(2, server.requests("avatar").size());
        // The header carries the last-modified time given to putAvatar, in HTTP date form.
        assertEquals("Thu, 1 Jan 2026 00:00:00 GMT", server.requests("avatar").get(1).get("if_modified_since").getAsString());
        // After the 304 answer the cached bitmap is still served.
        assertNotNull(XMailPrivateProtocolManager.getPhotoBitmapByEmailFromCache(EMAIL, type));
    }
}
