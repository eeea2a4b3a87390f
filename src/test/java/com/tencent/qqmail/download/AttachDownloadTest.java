/*
 * Runs attachment downloads through AttachDownloadManager against one MailCgiServer, built on the
 * first setup from the accounts table plus ten extra mail-account rows. Each test takes a new
 * account from account(), stores FILE under that uin with putAttach, and calls download(), which
 * queues a DownloadInfo and spins the main looper until the task reaches success or fail. logins()
 * counts the recorded app_login requests, so a test reads it before and after a download to check
 * how many sign-ins that download made. The server and the counters are static, so account() and
 * download() hand out uins and ids that no earlier call in the run used.
 */
package com.tencent.qqmail.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrirex.xm.MainLooper;
import com.tencent.moai.downloader.exception.DownloadTaskError;
import com.tencent.qqmail.xmail.datasource.model.WXAccount;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import mailcgi.MailCgiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.AttachDownloadManager;
import unnamed.DownloadInfo;
import unnamed.NetworkClient;
import unnamed.QQMailAccount;

/**
 * Attachment downloads against the mail CGI stand-in: a download with the account's session, one
 * sign-in when the session ran out (known to the app, or only to the server), and the server's
 * refusals parsed into the download's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachDownloadTest {
    /**
     * The bytes every test stores on the server; assertSaved compares the saved file with them
     * byte for byte.
     */
    private static final byte[] FILE = "quarterly report".getBytes(StandardCharsets.UTF_8);
    /**
     * Counts setup runs; start() moves the shadow clock forward by this many hours, so the total
     * shift after the first three setups is 1, 3 and 6 hours.
     */
    private static int hours;
    /**
     * Last account number handed out; account() turns number n into uin 32000000 + n, and start()
     * adds table rows for numbers 1 to 10 only.
     */
    private static int accounts;
    /**
     * Last DownloadInfo id handed out; download() and the parse test both take the next one, so
     * ids stay distinct over the run.
     */
    private static int downloads;
    /** One server for the run. */
    private static MailCgiServer server;

    @Before
    public void start() throws Exception {
        // The server is built only on the first setup and kept in the static field for every later
        // test of the class.
        if (server == null) {
            // the stand-in's table, with a mail account of its own for each test
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/mailcgi/accounts.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (int i = 1; i <= 10; i++) {
                JsonObject row = data.getAsJsonArray("accounts").get(1).getAsJsonObject().deepCopy();
                row.addProperty("uin", 32000000L + i);
                row.addProperty("email", "down" + i + "@xm.example");
                row.addProperty("pwd", "pwd-" + i);
                data.getAsJsonArray("accounts").add(row);
            }
            // MailCgiServer.start takes a file, so the edited table is written to a temp file
            // first.
            File file = File.createTempFile("accounts", ".json");
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            server = MailCgiServer.start(file);
        }
        // Reset on every setup so that downloads and sign-ins of this test reach the shared
        // server.
        NetworkClient.setBaseUrl(server.address());
        // out of every backoff window left by an earlier test
        ShadowSystemClock.advanceBy(Duration.ofHours(++hours));
    }

    /** A chat-app mail account of the accounts table, signed in with its password, no session yet. */
    private static WXAccount account() {
        // The pre-increment gives the first call uin 32000001; the email is rebuilt from the same
        // number, so uin and email name the same added row.
        long uin = 32000000L + ++accounts;
        WXAccount account = new WXAccount.WXAccountImpl();
        account.setEmail("down" + (uin - 32000000L) + "@xm.example");
        account.setAccountType(Account.TYPE_XMAIL);
        account.setVid(1L);
        account.setUin(uin);
        // The password is the one the server holds for this uin, and no sid is set, so the
        // account's first request has to sign in.
        account.setPwd(server.pwd(uin));
        // Registered before use, because download() passes account.getId() into DownloadInfo and
        // the tests later read the account back by that id.
        AccountManager2.shared().addAccount(account);
        return account;
    }

    private static DownloadInfo download(WXAccount account, String fileId) {
        // The attachment is saved in the app cache dir under attach/ plus the file id; assertSaved
        // reads it back through getSavePath().
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "attach/" + fileId);
        // The URL asks the server's attach/app_download CGI for fileId, and the account id ties
        // the task to the account whose session it needs.
        DownloadInfo info = new DownloadInfo(++downloads, account.getId(),
                server.address() + "attach/app_download?fileid=" + fileId, target.getPath());
        AttachDownloadManager.sharedInstance().addDownloadTask(info);
        // Blocks on the main looper until the task ends in success or fail; any other status keeps
        // the wait going.
        MainLooper.until(() -> info.getStatus() == DownloadInfo.STATUS_SUCCESS || info.getStatus() == DownloadInfo.STATUS_FAIL);
        return info;
    }

    private static int logins() {
        // Counts app_login requests over the whole run, which is why callers compare two readings
        // instead of an absolute number.
        return server.requests("login/app_login").size();
    }

    private static void assertSaved(DownloadInfo info) throws Exception {
        // A saved download needs success status, no error and a file equal to FILE.
        assertEquals(DownloadInfo.STATUS_SUCCESS, info.getStatus());
        assertNull(info.getError());
        assertArrayEquals(FILE, Files.readAllBytes(new File(info.getSavePath()).toPath()));
    }

    @Test
    public void anAccountWithoutSessionSignsInOnceAndDownloads() throws Exception {
        WXAccount account = account();
        server.putAttach(account.getUin(), "f1", FILE);
        // Read before the download, so the check below counts only the sign-in this download made.
        int before = logins();
        DownloadInfo info = download(account, "f1");
        assertSaved(info);
        assertEquals(before + 1, logins());
        WXAccount stored = (WXAccount) AccountManager2.shared().getAccountList().getAccountById(account.getId());
        // The sid the server issued was written back to the stored account.
        assertEquals(server.sid(account.getUin()), stored.getXmailSid());
    }

    @Test
    public void aSessionTheServerDroppedIsRenewedOnceAndTheDownloadStartsOver() throws Exception {
        WXAccount account = account();
        server.putAttach(account.getUin(), "f2", FILE);
        assertSaved(download(account, "f2"));
        // The first download set up a session; its sid is kept so the renewal can be shown to
        // replace it.
        String first = server.sid(account.getUin());

        // The server drops the sid while the app still holds it, so the second download meets a
        // rejected session.
        server.expireSid(account.getUin());
        int before = logins();
        assertSaved(download(account, "f2"));
        assertEquals(before + 1, logins());
        assertNotNull(server.sid(account.getUin()));
        // The new sid differs from the first, so the second download signed in again instead of
        // reusing the old session.
        assertTrue(!first.equals(server.sid(account.getUin())));
    }

    @Test
    public void aFileTheServerDoesNotHaveFailsWithItsAnswer() {
        WXAccount account = account();
        // f3 exists, but the download asks for missing; the server refuses with BAD_REQUEST, and
        // its message ends up in the error text.
        server.putAttach(account.getUin(), "f3", FILE);
        DownloadInfo info = download(account, "missing");
        assertEquals(DownloadInfo.STATUS_FAIL, info.getStatus());
        assertEquals(MailCgiServer.BAD_REQUEST, info.getError().getCode());
        assertTrue(info.getError().toString().contains("no such file: missing"));
    }

    @Test
    public void aLoggedOutAccountFailsAfterItsOneSignIn() {
        WXAccount account = account();
        server.putAttach(account.getUin(), "f4", FILE);
        // With the account logged out on the server, the one sign-in does not help, and the task
        // fails with code -1001.
        server.logout(account.getUin());
        DownloadInfo info = download(account, "f4");
        assertEquals(DownloadInfo.STATUS_FAIL, info.getStatus());
        assertEquals(-1001, info.getError().getCode());
    }

    @Test
    public void aCgiExceptionOfAMailAccountIsParsedWithItsAppCode() {
        // A plain QQMailAccount with no uin or session; parseDownloadError is called directly on a
        // CGI answer body, without any request.
        QQMailAccount account = new QQMailAccount();
        account.setEmail("plain@home.example");
        AccountManager2.shared().addAccount(account);
        DownloadInfo info = new DownloadInfo(++downloads, account.getId(), "http://127.0.0.1/cgi-bin/download", "x");
        DownloadTaskError error = AttachDownloadManager.sharedInstance().parseDownloadError(info,
                "{\"app_code\":\"-2\",\"errmsg\":\"cgi exception: session\"}");
        // app_code -2 comes out as error code -1002, and errmsg is kept as the tip.
        assertEquals(-1002, error.getCode());
        assertTrue(error.toString().contains("tip=cgi exception: session"));
        // An app_code of 0 gives no error.
        assertNull(AttachDownloadManager.sharedInstance().parseDownloadError(info, "{\"app_code\":\"0\"}"));
    }
}
