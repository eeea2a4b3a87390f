/*
 * Exercises the xmail data layer, that is VidAccount, chat-app WXAccount and QQAccount sign-in,
 * the net data sources, error mapping and the remote-call service, against one MailCgiServer built
 * from the accounts table plus twenty chat-app rows. Every setup re-points NetworkClient, moves
 * the shadow clock on by a growing number of hours, and rewrites the vid_account prefs with the
 * device vid and a two-hour-old sid before VidAccount.INSTANCE.init(). Tests draw unused uins from
 * nextUin(), build accounts with wxAccount() and read failures with error(), which waits on the
 * main looper for exactly one error. Tests that need the device session call deviceSignedIn()
 * first.
 */
package com.tencent.qqmail.xmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renrirex.baowuandroid.wxapi.WXEntryActivity;
import android.util.Base64;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrirex.xm.MainLooper;
import com.tencent.qqmail.activity.namelist.NameListContact;
import com.tencent.qqmail.model.qmdomain.MailContact;
import com.tencent.qqmail.xmail.datasource.net.VidNetDataSource;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushConfigHandle;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeReq;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusReq;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp;
import com.tencent.qqmail.xmail.datasource.net.model.webmgr.SpamreportReq;
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportReq;
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpReq;
import java.awt.image.BufferedImage;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq;
import com.tencent.qqmail.xmail.datasource.net.service.LoginService;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.qqmail.xmail.datasource.model.WXAccount;
import com.tencent.qqmail.xmail.datasource.net.XMailNetDataSource;
import com.tencent.qqmail.xmail.datasource.net.exception.XMailAccountStatusException;
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException;
import com.tencent.qqmail.xmail.datasource.net.exception.XMailException;
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException;
import com.tencent.qqmail.xmail.datasource.net.exception.XMailNetworkException;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistReq;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistRsp;
import com.tencent.qqmail.xmail.service.XMailRemoteCallService;
import com.tencent.qqmail.xmail.service.XmailRemoteCallManager;
import com.tencent.wework.common.utils.WwUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.AccountNetworkClient;
import unnamed.NetworkClient;
import unnamed.QQAccount;
import unnamed.QQAuthUtil;

/**
 * The xmail data layer against the mail CGI stand-in: the device vid account, a chat-app account's
 * token -> pwd -> sid chain with its retries, the data sources and the remote-call service.
 */
@RunWith(RobolectricTestRunner.class)
public class XMailDataLayerTest {
    /**
     * Counts setup runs; start() moves the clock forward by this many hours, so the shift keeps
     * growing over the run.
     */
    private static int hours;
    /**
     * Last number handed out by nextUin; the table has added rows for numbers 1 to 20 only.
     */
    private static int accounts;
    /** One server for the run: the vid account keeps its services, and so their address. */
    private static MailCgiServer server;

    @Before
    public void start() throws Exception {
        // The server is built on the first setup only; later tests reuse it through the static
        // field.
        if (server == null) {
            // the stand-in's table, with a chat-app account of its own for each test
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/mailcgi/accounts.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (int i = 1; i <= 20; i++) {
                JsonObject row = data.getAsJsonArray("accounts").get(1).getAsJsonObject().deepCopy();
                row.addProperty("uin", 31000000L + i);
                row.addProperty("email", "user" + i + "@xm.example");
                row.addProperty("pwd", "pwd-" + i);
                row.addProperty("wx_code", "code-" + i);
                data.getAsJsonArray("accounts").add(row);
            }
            // MailCgiServer.start takes a file, so the edited table is written to a temp file.
            File file = File.createTempFile("accounts", ".json");
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            server = MailCgiServer.start(file);
        }
        NetworkClient.setBaseUrl(server.address());
        // out of every backoff window left by an earlier test
        ShadowSystemClock.advanceBy(Duration.ofHours(++hours));
        // the device's vid, as its registration stored it, with a session older than 90 minutes
        prefs().edit().clear().putLong("vid", server.vid()).putString("email", "device@xm.example")
                .putString("pwd", server.vidPwd()).putString("sid", "old-session")
                .putLong("sidSaveTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)).commit();
        // init() runs after the prefs are written, so it reads this vid and the old sid.
        VidAccount.INSTANCE.init();
    }

    /** The uin of a chat-app account no other test uses; its code is "code-" + its number. */
    private static long nextUin() {
        // The first call returns 31000001; the counter is static, so no two calls in a run return
        // the same uin.
        return 31000000L + ++accounts;
    }

    private static String codeOf(long uin) {
        // Undoes nextUin's numbering: uin 31000004 gives code-4, the wx_code of that row.
        return "code-" + (uin - 31000000L);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vid_account", Context.MODE_PRIVATE);
    }

    /** A chat-app account of the accounts table, signed in with [pwd] when it is given. */
    private static WXAccount wxAccount(long uin, String pwd) {
        WXAccount account = new WXAccount.WXAccountImpl();
        account.setEmail("user" + (uin - 31000000L) + "@xm.example");
        account.setAccountType(Account.TYPE_XMAIL);
        account.setVid(1L);
        // Without pwd the uin stays 0, so the account starts with neither uin nor password; the
        // chat-app sign-in test shows both being filled in.
        account.setUin(pwd == null ? 0L : uin);
        account.setPwd(pwd);
        AccountManager2.shared().addAccount(account);
        return account;
    }

    private static Throwable error(Observable<?> observable) {
        TestObserver<?> observer = observable.test();
        // Each 10 ms wait returns false until the stream ends, so until() keeps the main looper
        // turning between short polls instead of blocking it for one long wait.
        MainLooper.until(() -> observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS));
        // A stream that completes has no error and fails this check.
        assertEquals(1, observer.errorCount());
        return observer.errors().get(0);
    }

    /** The device's vid signs in, so that calls with the device's session (commkey) pass. */
    private static void deviceSignedIn() {
        MainLooper.await(VidAccount.INSTANCE.forceXMailLogin());
    }

    private static Account stored(Account account) {
        // Reads the account back from AccountManager2's list by id, so the checks see what was
        // saved rather than the object in hand.
        return AccountManager2.shared().getAccountList().getAccountById(account.getId());
    }

    @Test
    public void vidAccountRefreshesItsOldSessionAndStoresTheNewOne() {
        assertEquals(server.vid(), VidAccount.INSTANCE.getVid());
        // The first vid call goes out with the two-hour-old sid; afterwards VidAccount and the
        // prefs hold the server's current sid for the vid.
        assertEquals("en", MainLooper.await(VidAccount.vidNetDataSource.checkLang("hello world")).getLang());
        String sid = server.sid(server.vid());
        assertNotNull(sid);
        assertEquals(sid, VidAccount.INSTANCE.getXmailSid());
        assertEquals(sid, prefs().getString("sid", null));
        // A save time within the last 60 s shows a new save, unlike the two-hour-old value setup
        // wrote.
        assertTrue(prefs().getLong("sidSaveTime", 0) > System.currentTimeMillis() - 60_000);
    }

    @Test
    public void aSessionTheServerDroppedIsRefreshedOnceAndTheRequestSucceeds() {
        long uin = nextUin();
        WXAccount account = wxAccount(uin, server.pwd(uin));
        XMailNetDataSource source = account.getNetDataSource();
        // The first request signs in, and the account then holds the same sid as the server.
        assertNotNull(MainLooper.await(source.listContacts(new AddrlistReq())));
        String first = account.getXmailSid();
        assertEquals(first, server.sid(uin));

        // The server forgets the sid while the account keeps it.
        server.expireSid(uin);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10)); // a later request, past the 5 s backoff
        int logins = server.requests("login/app_login").size();
        assertNotNull(MainLooper.await(source.listContacts(new AddrlistReq())));
        // Exactly one new app_login: the session is renewed once and the repeated request
        // succeeds.
        assertEquals(logins + 1, server.requests("login/app_login").size());
        assertNotEquals(first, account.getXmailSid());
        // The renewed sid is also saved to the stored account.
        assertEquals(account.getXmailSid(), ((WXAccount) stored(account)).getXmailSid());
    }

    @Test
    public void aNewChatAppAccountGetsItsPasswordThroughTheChatAppSignIn() {
        deviceSignedIn();
        long uin = nextUin();
        // A started activity on top; the sign-in request to the chat app is read back from it
        // through shadowOf(top).
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        WXAccount account = wxAccount(uin, null);
        TestObserver<AddrlistRsp> observer = account.getNetDataSource().listContacts(new AddrlistReq()).test();
        Intent[] request = new Intent[1];
        // Waits until the chat app is asked or the call ends early; the assignment inside the
        // lambda keeps the intent for later use.
        MainLooper.until(() -> (request[0] = shadowOf(top).getNextStartedActivity()) != null || observer.isTerminated());
        observer.assertNoErrors();
        assertEquals("com.tencent.mm", request[0].getPackage());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10)); // the user signs in in the chat app
        // WXEntryActivity gets the answer: command type 1, error code 0, the transaction from the
        // request and the code of this uin's row.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(top, WXEntryActivity.class)
                .putExtra("wx_command_type", 1).putExtra("wx_err_code", 0)
                .putExtra("wx_transaction", request[0].getStringExtra("wx_transaction"))
                .putExtra("wx_auth_code", codeOf(uin))).setup();
        MainLooper.until(() -> observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS));
        observer.assertNoErrors();
        // The sign-in set the uin, and the stored account holds the server's pwd and sid for it.
        assertEquals(uin, account.getUin());
        WXAccount stored = (WXAccount) stored(account);
        assertEquals(uin, stored.getXmailUin());
        assertEquals(server.pwd(uin), stored.getXmailPwd());
        assertEquals(server.sid(uin), stored.getXmailSid());
    }

    @Test
    public void aPartnerNumberAccountIsStoredAsItsTypeAndBuysItsPasswordWithItsKeys() {
        deviceSignedIn();
        // The keys are saved for QQ uin 10001 before the account is added, so the password refresh
        // below has them to use.
        QQAuthUtil.getInstance().saveKeys("10001", "loginkey-carol-0f6b", "@skey-carol-8d21", "authkey-carol");
        QQAccount account = new QQAccount();
        account.setEmail("carol@home.example");
        account.setAccountType(Account.TYPE_QQ);
        account.setVid(1L);
        account.setQQUin("10001");
        AccountManager2.shared().addAccount(account);
        MainLooper.await(((QQAccount) stored(account)).getRefreshPwdObservable());
        QQAccount stored = (QQAccount) stored(account);
        // The stored pwd and sid equal those the server holds for uin 30000003.
        assertEquals(server.pwd(30000003L), stored.getXmailPwd());
        assertEquals(server.sid(30000003L), stored.getXmailSid());
    }

    @Test
    public void theVidAccountsAppCallsAreAnswered() throws Exception {
        VidNetDataSource vid = VidAccount.vidNetDataSource;
        // translate returns Base64 fields, which are decoded before comparing.
        TranslationRsp translated = MainLooper.await(vid.translate("hello world", "meeting", "en", "zh", 0L));
        assertTrue(new String(Base64.decode(translated.getMailcontent(), Base64.DEFAULT), StandardCharsets.UTF_8).contains("你好"));
        assertEquals("会议", new String(Base64.decode(translated.getSubject(), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("zh", MainLooper.await(vid.checkLang("明天开会")).getLang());
        List<JsonObject> asked = server.requests("appinfo/checklang");
        // The latest checklang request carried a base field.
        assertTrue(asked.get(asked.size() - 1).has("base"));

        assertEquals("zoe", MainLooper.await(vid.syncEmailNickname(new ArrayList<>(List.of("zoe@x.example")))).getInfo().get(0).getNickname());
        QueryemailtypeReq.EmailInfo info = new QueryemailtypeReq.EmailInfo();
        info.setEmail("a@corp.example");
        assertEquals(Long.valueOf(2), MainLooper.await(vid.queryEmailType(new ArrayList<>(List.of(info)))).get(0).getEmail_type());
        assertEquals(2, MainLooper.await(vid.getCommonConfig()).getResponse_list().size());

        long uin = nextUin();
        SetsysbookstatusReq status = new SetsysbookstatusReq();
        // Book 1 of this uin is set to status 0 and then read back from the book list.
        status.setUin(uin);
        status.setBook_id(1L);
        status.setStatus(0L);
        MainLooper.await(vid.setSysBookStatus(status));
        GetsysbooklistRsp.SysBook book = MainLooper.await(vid.getSysBookList(Map.of(uin, 0L))).getBook_list().stream()
                .filter(b -> b.getBook_id() == 1L).findFirst().get();
        assertEquals(Long.valueOf(0), book.getStatus());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 200x200 QR image is drawn pixel by pixel from the BitMatrix, black for set modules and
        // white otherwise, written as PNG, Base64-encoded without line breaks and sent to
        // recognizePhoto, which has to read the URL back.
        BitMatrix code = new QRCodeWriter().encode("https://x.example/qr", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", png);
        assertEquals("https://x.example/qr", MainLooper.await(vid.recognizePhoto(1, "md5", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), 0)).getText());

        PushConfigHandle handle = new PushConfigHandle();
        handle.setId(7L);
        MainLooper.await(vid.pushConfigHandle(handle));
        assertTrue(MainLooper.await(vid.spamReport(new SpamreportReq())));
        assertTrue(MainLooper.await(vid.reportDeleteOrUnLike(uin, 1, 2)));
        // pushconfighandle is counted over the whole run, and no other code here calls it, so the
        // count is one.
        assertEquals(1, server.requests("appconfig/pushconfighandle").size());

        // an account's black list, addressed by its uin once its password is fresh
        WXAccount account = wxAccount(uin, server.pwd(uin));
        // The list type is passed as the ordinal of BLACK.
        int black = NameListContact.NameListContactType.BLACK.ordinal();
        assertTrue(MainLooper.await(vid.addBlackWhiteList(account, black, new ArrayList<>(List.of("spam@x.example")), true)));
        assertTrue(server.blackList(uin).contains("spam@x.example"));
        assertTrue(MainLooper.await(vid.deleteBlackWhiteList(account, black, new ArrayList<>(List.of("spam@x.example")), true)));
        assertFalse(server.blackList(uin).contains("spam@x.example"));
    }

    @Test
    public void anAccountsCallsAreAnswered() {
        deviceSignedIn();
        long uin = nextUin();
        XMailNetDataSource source = wxAccount(uin, server.pwd(uin)).getNetDataSource();
        MailContact contact = new MailContact("Zoe", "zoe@x.example");
        // The uid the server gives on add is kept on the contact, so modify and delete address the
        // same entry.
        contact.setUid(MainLooper.await(source.addContact(contact)).getUid());
        assertEquals("zoe@x.example", MainLooper.await(source.listContacts(new AddrlistReq())).getList().get(0).getEmail());
        MailContact renamed = new MailContact("Zoe Wu", "zoe@x.example");
        renamed.setUid(contact.getUid());
        MainLooper.await(source.modifyContact(renamed));
        assertEquals("Zoe Wu", server.contacts(uin).get(0).getName());
        MainLooper.await(source.deleteContacts(new ArrayList<>(List.of(contact.getUid()))));
        assertTrue(server.contacts(uin).isEmpty());

        // closeAccountCheckWxCode returns a ticket that the server attributes to this uin.
        assertEquals(Long.valueOf(uin), server.ticketOwner(MainLooper.await(source.closeAccountCheckWxCode(codeOf(uin)))));

        SafejumpReq jump = new SafejumpReq();
        jump.setUrl("http://phish.example/login");
        // The server refuses the jump to this URL and allows the report of the other one.
        assertFalse(MainLooper.await(source.safejump(jump)).getAllow());
        ReportReq report = new ReportReq();
        report.setUrl("http://x.example/");
        assertTrue(MainLooper.await(source.report(report)).getAllow());
    }

    @Test
    public void closedAndClosingAccountsEndInTheirStatus() {
        deviceSignedIn();
        long uin = nextUin();
        // The status is set before the account exists; the account has no password but has its own
        // chat-app code, so the password step runs and fails with the closed status.
        server.setAcctStatus(uin, XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_CLOSED);
        WXAccount closed = wxAccount(uin, null);
        closed.setAuthCode(codeOf(uin));
        Throwable e = error(closed.getRefreshPwdObservable());
        assertTrue(e.toString(), e instanceof XMailAccountStatusException);
        assertEquals(XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_CLOSED, ((XMailException) e).getErrCode());

        // a closing account: its session request fails and the status check tells why
        uin = nextUin();
        WXAccount closing = wxAccount(uin, server.pwd(uin));
        // Here the password is valid and the status is set after, so the failure comes from the
        // session step.
        server.setAcctStatus(uin, XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_CLOSING);
        e = error(closing.getRefreshSidObservable());
        assertTrue(e.toString(), e instanceof XMailAccountStatusException);
        assertEquals(XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_CLOSING, ((XMailException) e).getErrCode());
    }

    @Test
    public void forceRefreshSidRunsInTheBoundRemoteService() {
        long uin = nextUin();
        WXAccount account = wxAccount(uin, server.pwd(uin));
        // The service is created directly and its binder handed to the shadow application, so
        // binding to this component connects to it in process.
        XMailRemoteCallService service = Robolectric.buildService(XMailRemoteCallService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(WwUtil.appContext, XMailRemoteCallService.class), service.onBind(null));
        // true once the service has renewed the sid, which is then found on the stored account.
        assertTrue(MainLooper.await(XmailRemoteCallManager.INSTANCE.forceRefreshSid(account.getId())));
        assertEquals(server.sid(uin), ((WXAccount) stored(account)).getXmailSid());

        // a refresh that fails is no success
        server.logout(uin);
        assertFalse(MainLooper.await(XmailRemoteCallManager.INSTANCE.forceRefreshSid(account.getId())));
    }

    @Test
    public void loginErrors() {
        deviceSignedIn();
        // a password the server does not take asks for a new password (-1); within the backoff
        // window after that failure the session step fails at once (-2)
        long uin = nextUin();
        WXAccount wrong = wxAccount(uin, "wrong");
        Throwable e = error(wrong.getRefreshSidObservable());
        assertEquals(XMailLoginException.ERROR_LOGIN_PWD, ((XMailException) e).getErrCode());
        e = error(wrong.getRefreshSidObservable());
        assertEquals(XMailLoginException.ERROR_LOGIN_SESSION, ((XMailException) e).getErrCode());

        // an account the server logged out is marked -1 and then refused locally
        uin = nextUin();
        WXAccount account = wxAccount(uin, server.pwd(uin));
        server.logout(uin);
        e = error(account.getNetDataSource().listContacts(new AddrlistReq()));
        assertEquals(-5137, ((XMailCgiException) e).getErrCode());
        assertEquals(-1, account.getAccountStatus());
        // The second call is refused by the app with a login error instead of the server's code.
        e = error(account.getNetDataSource().listContacts(new AddrlistReq()));
        assertEquals(XMailLoginException.ERROR_LOGIN_WX_AUTH_FAIL, ((XMailException) e).getErrCode());

        // the chat-app code names another account than the one stored: -8
        uin = nextUin();
        WXAccount other = wxAccount(uin, null);
        // The uin is set to this row after construction, but the auth code belongs to the next
        // number, so the code names another account; that nextUin call also uses up one number.
        other.setUin(uin);
        other.setAuthCode(codeOf(nextUin()));
        e = error(other.getRefreshPwdObservable());
        assertEquals(XMailLoginException.ERROR_CORRESPOND_ACCOUNT, ((XMailException) e).getErrCode());
    }

    @Test
    public void networkFailuresAreMapped() throws Exception {
        // a closed port
        NetworkClient.setBaseUrl("http://127.0.0.1:1/");
        // Each case builds a new account and data source, so nothing from the previous case is
        // reused.
        Throwable e = error(new XMailNetDataSource(wxAccount(nextUin(), "pwd")).checkAccountClose());
        assertTrue(e instanceof XMailNetworkException);
        assertEquals(XMailNetworkException.ERROR_NO_NETWORK, ((XMailException) e).getErrCode());

        // an HTTP error: the server has no such CGI
        NetworkClient.setBaseUrl(server.address() + "old/");
        // The old/ prefix leads to paths with no CGI, and the server answers with an HTTP error
        // code.
        e = error(new XMailNetDataSource(wxAccount(nextUin(), "pwd")).checkAccountClose());
        assertEquals(XMailNetworkException.ERROR_HTTP_CODE, ((XMailException) e).getErrCode());

        // a body cut short (after a number, mid-string) and an HTML error page
        String[] text = new String[1];
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            byte[] body = text[0].getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body length, so the client receives the whole cut
            // body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cut.start();
        NetworkClient.setBaseUrl("http://127.0.0.1:" + cut.getAddress().getPort() + "/");
        for (String body : new String[]{"{\"head\": {\"ret\": 0", "{\"head\": {\"msg\": \"o", "<html><body>502 Bad Gateway</body></html>"}) {
            text[0] = body;
            e = error(new XMailNetDataSource(wxAccount(nextUin(), "pwd")).checkAccountClose());
            // The body doubles as the assert message, so a failure names its case.
            assertEquals(body, XMailNetworkException.ERROR_HTTP_BODY, ((XMailException) e).getErrCode());
        }
        // stop(0) closes the server without waiting for open exchanges.
        cut.stop(0);
    }

    @Test
    public void aCallWithoutItsCredentialIsRefused() {
        // an account that has no password yet asks for a session
        LoginReq req = new LoginReq();
        req.setFunc(LoginFunc.EM_APPLOGINFUNCTYPE_UIN_GET_SID.getValue());
        // LoginService is called directly with the account's network client, and the server
        // answers PWD_INVALID for an account with no password.
        Throwable e = error(new LoginService(new AccountNetworkClient(wxAccount(nextUin(), null))).appLogin(req, "zh"));
        assertEquals(MailCgiServer.PWD_INVALID, ((XMailCgiException) e).getErrCode());
    }
}
