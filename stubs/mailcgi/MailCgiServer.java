/*
 * Stand-in for the mail provider's xmail app CGI server that the mail part's Retrofit services call
 * (the real one is the provider's server, which can't be had). It listens on 127.0.0.1 on a free
 * port and answers each POSTed JSON request in the envelope {"head": {"ret", "time", "msg"},
 * "body": {...}} (ret 0 = success, time = its clock in seconds), with the app's own wire beans as
 * bodies. It works from its input and a small data file (stubs/mailcgi/accounts.json): the account
 * table (the device's vid row and mail accounts with password, status, chat-app code and partner-
 * login keys), the RSA private key of the partner-login credentials, address kinds by domain, the
 * common configs, system subscriptions, a small bilingual word table and blocked hosts. CGIs:
 * login/app_login (session, chat-app or partner-login password, account status), app_register,
 * app_close (close ticket, recovery); addr/app_addrlist, _addradd, _addrmodify, _addrdel;
 * appconfig/commonconfig, queryemailtype, pushconfighandle, blackwhitelist, getsysbooklist,
 * setsysbookstatus; appinfo/email_nickname_sync, checklang, reject_admail_report, translation,
 * photo_recognition; mgr/spamreport; xmspamcheck/xmsafejump, xmreporturljump; and, by GET,
 * attach/app_download?fileid= (session): the file's bytes from the account's attachments in memory
 * (putAttach), or the envelope with the refusal.
 * Credentials come as cookies, each CGI checking the one it needs: xm_uin + xm_sid (session, else
 * -20002), xm_uin + xm_pwd (password, else -20001), xm_vid + xm_vsid (the device's session, else
 * -20002). Sessions, passwords, contacts, black/white lists and what was received live in memory;
 * tests change and read them through expireSid, logout, setAcctStatus, sid, pwd, blackList, ....
 * The app is pointed at it through its base-URL setting (address()).
 */
package mailcgi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddraddReq;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddraddRsp;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrdelReq;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrdelRsp;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrItem;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistRsp;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrmodifyReq;
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrmodifyRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistFunc;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistReq;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonconfigReq;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonconfigRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistReq;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushconfighandleRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeReq;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusReq;
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangReq;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncReq;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionReq;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.RejectAdmailReportRsp;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationReq;
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp;
import com.tencent.qqmail.xmail.datasource.net.model.login.CloseReq;
import com.tencent.qqmail.xmail.datasource.net.model.login.CloseRsp;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq;
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp;
import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterRsp;
import com.tencent.qqmail.xmail.datasource.net.model.webmgr.SpamreportRsp;
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmEmailType;
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportReq;
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportResp;
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpReq;
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpResp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class MailCgiServer {

    public static final int BAD_REQUEST = -1;
    public static final int ACCOUNT_NOT_CLOSING = 4;
    public static final int WX_CODE_INVALID = -5012;
    public static final int QQ_TIME_OFF = -5114;
    public static final int QQ_KEY_WRONG = -5115;
    public static final int QQ_UIN_UNKNOWN = -5125;
    public static final int LOGGED_OUT = -5137;
    public static final int PWD_INVALID = -20001;
    public static final int SID_INVALID = -20002;
    public static final int FREQ_LIMIT = -20003;

    /** How far the a2's time may be off this server's clock, in seconds. */
    public static final long QQ_TIME_SLACK = 300;
    /** Logins (sid or password) one account may make per minute. */
    public static final int LOGINS_PER_MINUTE = 30;
    /** How far ahead the closing time of an account made closing lies, in days. */
    public static final long CLOSING_DAYS = 30;

    private static final long CLOSING = 3;

    /** The CGIs answered. */
    private static final Set<String> CGIS = Set.of("login/app_login", "login/app_register", "login/app_close",
            "addr/app_addrlist", "addr/app_addradd", "addr/app_addrmodify", "addr/app_addrdel",
            "appconfig/commonconfig", "appconfig/queryemailtype", "appconfig/pushconfighandle", "appconfig/blackwhitelist",
            "appconfig/getsysbooklist", "appconfig/setsysbookstatus", "appinfo/email_nickname_sync", "appinfo/checklang",
            "appinfo/reject_admail_report", "appinfo/translation", "appinfo/photo_recognition", "mgr/spamreport",
            "xmspamcheck/xmsafejump", "xmspamcheck/xmreporturljump");

    /** One row of the account table, as in the data file: the device (kind "vid") or a mail account. */
    private static final class Account {
        String kind;
        long uin;
        String email;
        String name;
        String pwd;
        long acct_status;
        long closing_time;
        boolean has_secpwd;
        boolean new_acct;
        String wx_code;
        Long qq_uin;
        String qq_login_key;
        String qq_skey;
        transient String sid;
        transient boolean loggedOut;
    }

    /** The data file. */
    private static final class Data {
        String rsa_private_key;
        List<Account> accounts;
        Map<String, Long> email_types;
        List<CommonconfigRsp.ResponseField> common_config;
        List<GetsysbooklistRsp.SysBook> sys_books;
        List<Map<String, String>> translations;
        List<String> blocked_hosts;
    }

    /** A refused request: the head's ret and msg. */
    private static final class CgiError extends Exception {
        final int ret;

        CgiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final RSAPrivateKey rsaKey;
    private final long deviceVid;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, List<AddrItem>> contacts = new HashMap<>();
    /** "black:" or "white:" + owner (a uin or an address) -> addresses */
    private final Map<String, Set<String>> lists = new HashMap<>();
    /** uin + ":" + book id -> status */
    private final Map<String, Long> bookStatus = new HashMap<>();
    /** close ticket -> uin */
    private final Map<String, Long> closeTickets = new HashMap<>();
    private final Map<Long, Deque<Long>> logins = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    /** uin -> file id -> content */
    private final Map<Long, Map<String, byte[]>> attaches = new HashMap<>();
    private long nextContactUid = 1;

    private MailCgiServer(File dataFile) throws IOException, GeneralSecurityException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
        rsaKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(data.rsa_private_key)));
        for (Account account : data.accounts) accounts.put(account.uin, account);
        deviceVid = data.accounts.stream().filter(a -> "vid".equals(a.kind)).findFirst()
                .orElseThrow(() -> new IOException("no vid row in " + dataFile)).uin;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server over the data file (stubs/mailcgi/accounts.json, or a test's own).
     */
    public static MailCgiServer start(File dataFile) throws IOException {
        try {
            return new MailCgiServer(dataFile);
        } catch (GeneralSecurityException e) {
            throw new IOException("bad rsa_private_key in " + dataFile, e);
        }
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops the account's session: its next session call is refused with -20002. */
    public synchronized void expireSid(long uin) {
        account(uin).sid = null;
    }

    /** Marks the account logged out: every call naming its uin is refused with -5137. */
    public synchronized void logout(long uin) {
        account(uin).loggedOut = true;
    }

    /** Sets the account's status (0 ok, 1 abnormal, 2 closed, 3 closing); closing starts its closing time. */
    public synchronized void setAcctStatus(long uin, long status) {
        Account account = account(uin);
        account.acct_status = status;
        account.closing_time = status == CLOSING ? now() + CLOSING_DAYS * 24 * 60 * 60 : 0;
    }

    public synchronized long acctStatus(long uin) {
        return account(uin).acct_status;
    }

    /** The device's vid: the first vid row of the data file. */
    public long vid() {
        return deviceVid;
    }

    public synchronized String vidPwd() {
        return account(deviceVid).pwd;
    }

    /** The account's current session (null before a login) and password. */
    public synchronized String sid(long uin) {
        return account(uin).sid;
    }

    public synchronized String pwd(long uin) {
        return account(uin).pwd;
    }

    /** The black list of an owner: a uin, or the address of an account the app names by address. */
    public synchronized Set<String> blackList(Object owner) {
        return new LinkedHashSet<>(list("black", String.valueOf(owner)));
    }

    public synchronized Set<String> whiteList(Object owner) {
        return new LinkedHashSet<>(list("white", String.valueOf(owner)));
    }

    public synchronized List<AddrItem> contacts(long uin) {
        return new ArrayList<>(book(uin));
    }

    /** The uin a close ticket was issued to, null for an unknown ticket. */
    public synchronized Long ticketOwner(String ticket) {
        return closeTickets.get(ticket);
    }

    /** The request bodies received on a path (e.g. "mgr/spamreport"), oldest first, refused ones too. */
    public synchronized List<JsonObject> requests(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    /** Puts a file among the account's attachments, served by attach/app_download?fileid=. */
    public synchronized void putAttach(long uin, String fileId, byte[] content) {
        attaches.computeIfAbsent(uin, k -> new HashMap<>()).put(fileId, content);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("attach/app_download")) {
                download(exchange, cookies(exchange.getRequestHeaders().getFirst("Cookie")));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> cookies = cookies(exchange.getRequestHeaders().getFirst("Cookie"));
            JsonObject reply;
            synchronized (this) {
                try {
                    JsonObject json = readJson(exchange.getRequestBody());
                    received.computeIfAbsent(path, k -> new ArrayList<>()).add(json);
                    Object body = answer(path, json, cookies);
                    if (body == null) {
                        send(exchange, 404, "text/plain", "no such cgi".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    reply = envelope(0, "ok", gson.toJsonTree(body));
                } catch (CgiError e) {
                    reply = envelope(e.ret, e.getMessage(), null);
                } catch (RuntimeException e) {
                    reply = envelope(BAD_REQUEST, "bad request: " + e.getMessage(), null);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** attach/app_download: the file of the query's fileid among the session's account's attachments. */
    private void download(HttpExchange exchange, Map<String, String> cookies) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String fileId = query != null && query.startsWith("fileid=") ? query.substring("fileid=".length()) : "";
        byte[] file;
        JsonObject refusal = null;
        synchronized (this) {
            try {
                refuseLoggedOut(row(cookies.get("xm_uin")));
                file = attaches.getOrDefault(bySid(cookies).uin, Map.of()).get(fileId);
                if (file == null) throw new CgiError(BAD_REQUEST, "no such file: " + fileId);
            } catch (CgiError e) {
                file = null;
                refusal = envelope(e.ret, e.getMessage(), null);
            }
        }
        if (refusal != null) {
            send(exchange, 200, "application/json; charset=utf-8", refusal.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", file);
        }
    }

    /**
     * The body of one CGI's answer, null for an unknown CGI. A call naming a logged-out uin (the
     * cookie's, or the body's uin / xmuin) is refused first.
     */
    private Object answer(String path, JsonObject json, Map<String, String> cookie) throws CgiError {
        if (!CGIS.contains(path)) return null;
        refuseLoggedOut(row(cookie.get("xm_uin")));
        for (String key : new String[]{"uin", "xmuin"}) {
            JsonElement uin = json.get(key);
            if (uin != null && uin.isJsonPrimitive() && uin.getAsJsonPrimitive().isNumber()) refuseLoggedOut(accounts.get(uin.getAsLong()));
        }
        // all but the login CGIs and commonconfig (device session) take the account's session
        Account me = path.startsWith("login/") || path.equals("appconfig/commonconfig") ? null : bySid(cookie);
        switch (path) {
            case "login/app_login":
                return login(gson.fromJson(json, LoginReq.class), cookie);
            case "login/app_register":
                return register(cookie);
            case "login/app_close":
                return close(gson.fromJson(json, CloseReq.class), cookie);
            case "addr/app_addrlist": {
                AddrlistRsp rsp = new AddrlistRsp();
                rsp.setList(new ArrayList<>(book(me.uin)));
                return rsp;
            }
            case "addr/app_addradd": {
                List<AddrItem> book = book(me.uin);
                AddrItem item = gson.fromJson(json, AddraddReq.class).getItem();
                if (item == null || blank(item.getEmail())) throw new CgiError(BAD_REQUEST, "contact without address");
                item.setUid(String.valueOf(nextContactUid++));
                book.add(item);
                AddraddRsp rsp = new AddraddRsp();
                rsp.setUid(item.getUid());
                return rsp;
            }
            case "addr/app_addrmodify": {
                List<AddrItem> book = book(me.uin);
                AddrItem item = gson.fromJson(json, AddrmodifyReq.class).getItem();
                AddrItem old = item == null ? null : book.stream().filter(c -> c.getUid().equals(item.getUid())).findFirst().orElse(null);
                if (old == null) throw new CgiError(BAD_REQUEST, "no such contact");
                if (item.getName() != null) old.setName(item.getName());
                if (!blank(item.getEmail())) old.setEmail(item.getEmail());
                return new AddrmodifyRsp();
            }
            case "addr/app_addrdel": {
                List<AddrItem> book = book(me.uin);
                List<String> uids = gson.fromJson(json, AddrdelReq.class).getUids();
                if (uids != null) book.removeIf(c -> uids.contains(c.getUid()));
                return new AddrdelRsp();
            }
            case "appconfig/commonconfig":
                device(cookie);
                return commonConfig(gson.fromJson(json, CommonconfigReq.class));
            case "appconfig/queryemailtype": {
                QueryemailtypeRsp rsp = new QueryemailtypeRsp();
                rsp.setInfo(new ArrayList<>());
                for (QueryemailtypeReq.EmailInfo info : orEmpty(gson.fromJson(json, QueryemailtypeReq.class).getInfo())) {
                    QueryemailtypeRsp.EmailTypeInfo type = new QueryemailtypeRsp.EmailTypeInfo();
                    type.setEmail(info.getEmail());
                    String domain = info.getEmail() == null ? "" : info.getEmail().substring(info.getEmail().lastIndexOf('@') + 1);
                    type.setEmail_type(data.email_types.getOrDefault(domain.toLowerCase(Locale.ROOT), EmEmailType.EMAILTYPE_FOREIGN.getValue()));
                    rsp.getInfo().add(type);
                }
                return rsp;
            }
            case "appconfig/pushconfighandle":
                return new PushconfighandleRsp();
            case "appconfig/blackwhitelist":
                return blackWhiteList(gson.fromJson(json, BlackwhitelistReq.class));
            case "appconfig/getsysbooklist":
                return sysBooks(gson.fromJson(json, GetsysbooklistReq.class));
            case "appconfig/setsysbookstatus": {
                SetsysbookstatusReq req = gson.fromJson(json, SetsysbookstatusReq.class);
                if (req.getBook_id() == null || req.getStatus() == null) throw new CgiError(BAD_REQUEST, "book_id and status needed");
                bookStatus.put((req.getUin() != null ? req.getUin() : me.uin) + ":" + req.getBook_id(), req.getStatus());
                return new SetsysbookstatusRsp();
            }
            case "appinfo/email_nickname_sync": {
                EmailNicknameSyncRsp rsp = new EmailNicknameSyncRsp();
                rsp.setInfo(new ArrayList<>());
                for (String email : orEmpty(gson.fromJson(json, EmailNicknameSyncReq.class).getEmail())) {
                    EmailNicknameSyncRsp.NicknameInfo info = new EmailNicknameSyncRsp.NicknameInfo();
                    info.setEmail(email);
                    info.setNickname(nickname(email));
                    rsp.getInfo().add(info);
                }
                return rsp;
            }
            case "appinfo/checklang": {
                CheckLangRsp rsp = new CheckLangRsp();
                rsp.setLang(language(gson.fromJson(json, CheckLangReq.class).getContent()));
                return rsp;
            }
            case "appinfo/reject_admail_report":
                return new RejectAdmailReportRsp();
            case "appinfo/translation":
                return translation(gson.fromJson(json, TranslationReq.class));
            case "appinfo/photo_recognition": {
                PhotoRecognitionReq req = gson.fromJson(json, PhotoRecognitionReq.class);
                PhotoRecognitionRsp rsp = new PhotoRecognitionRsp();
                rsp.setId(req.getId());
                rsp.setText(recognise(decodeBase64(req.getImage())));
                return rsp;
            }
            case "xmspamcheck/xmsafejump": {
                SafejumpResp rsp = new SafejumpResp();
                rsp.setUrl(gson.fromJson(json, SafejumpReq.class).getUrl());
                rsp.setAllow(allowed(rsp.getUrl()));
                return rsp;
            }
            case "xmspamcheck/xmreporturljump": {
                ReportResp rsp = new ReportResp();
                rsp.setUrl(gson.fromJson(json, ReportReq.class).getUrl());
                rsp.setAllow(allowed(rsp.getUrl()));
                return rsp;
            }
            case "mgr/spamreport":
                return new SpamreportRsp();
            default:
                return null;
        }
    }

    /**
     * UIN_GET_SID (password): a fresh session. WX_GET_PWD (device session): the account of the
     * chat-app code, with a fresh password. QQ_GET_PWD (device session): the same for the account
     * whose partner uin, login key and skey the a2 and skey hold. GET_ACCT_STATUS (device session +
     * password): the account's status.
     */
    private LoginRsp login(LoginReq req, Map<String, String> cookie) throws CgiError {
        long func = req.getFunc() == null ? 0 : req.getFunc();
        LoginRsp rsp = new LoginRsp();
        if (func == LoginFunc.EM_APPLOGINFUNCTYPE_UIN_GET_SID.getValue()) {
            Account account = byPwd(cookie);
            countLogin(account);
            if (account.acct_status != 0) throw new CgiError(PWD_INVALID, "account status " + account.acct_status);
            account.sid = token();
            rsp.setUin(account.uin);
            rsp.setSid(account.sid);
            rsp.setTicket_tag(tag(account.sid));
            return rsp;
        }
        if (func == LoginFunc.EM_APPLOGINFUNCTYPE_UIN_GET_ACCT_STATUS.getValue()) {
            device(cookie);
            Account account = byPwd(cookie);
            rsp.setUin(account.uin);
            rsp.setAcct_status(account.acct_status);
            rsp.setClosing_time(account.closing_time);
            return rsp;
        }
        Account account;
        if (func == LoginFunc.EM_APPLOGINFUNCTYPE_UIN_WX_GET_PWD.getValue()) {
            device(cookie);
            account = data.accounts.stream().filter(a -> a.wx_code != null && a.wx_code.equals(req.getCode())).findFirst().orElse(null);
            if (account == null) throw new CgiError(WX_CODE_INVALID, "chat-app code invalid");
            refuseLoggedOut(account);
        } else if (func == LoginFunc.EM_APPLOGINFUNCTYPE_UIN_QQ_GET_PWD.getValue()) {
            device(cookie);
            account = data.accounts.stream().filter(a -> a.qq_uin != null && a.qq_uin.equals(req.getQquin())).findFirst().orElse(null);
            if (account == null) throw new CgiError(QQ_UIN_UNKNOWN, "unknown partner uin " + req.getQquin());
            refuseLoggedOut(account);
            String[] a2 = decrypt(req.getA2()).split("\t", -1);
            if (a2.length < 3 || !a2[1].equals(String.valueOf(account.qq_uin))) throw new CgiError(QQ_KEY_WRONG, "a2 of another uin");
            long time = a2[0].trim().matches("-?\\d{1,18}") ? Long.parseLong(a2[0].trim()) : 0;
            if (Math.abs(time - now()) > QQ_TIME_SLACK) throw new CgiError(QQ_TIME_OFF, "a2 time " + time + " is off");
            if (!a2[2].equals(account.qq_login_key) || !decrypt(req.getSkey()).equals(account.qq_skey)) {
                throw new CgiError(QQ_KEY_WRONG, "wrong login key or skey");
            }
        } else {
            throw new CgiError(BAD_REQUEST, "unknown func " + func);
        }
        countLogin(account);
        rsp.setUin(account.uin);
        rsp.setAcct_status(account.acct_status);
        rsp.setClosing_time(account.closing_time);
        rsp.setEmail(account.email);
        rsp.setHas_secpwd(account.has_secpwd);
        rsp.setNew_acct(account.new_acct);
        // only an account in order gets a password; the one it had stops working
        if (account.acct_status == 0) {
            account.pwd = token();
            account.new_acct = false;
            rsp.setPwd(account.pwd);
            rsp.setTicket_tag(tag(account.pwd));
        }
        return rsp;
    }

    /**
     * A device with a session re-registers and gets a fresh password for its vid; a device
     * without one gets a new vid row.
     */
    private RegisterRsp register(Map<String, String> cookie) throws CgiError {
        Account vid;
        if (cookie.containsKey("xm_vid")) {
            vid = device(cookie);
        } else {
            vid = new Account();
            vid.kind = "vid";
            vid.uin = accounts.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
            accounts.put(vid.uin, vid);
        }
        vid.pwd = token();
        RegisterRsp rsp = new RegisterRsp();
        rsp.setVid(vid.uin);
        rsp.setPwd(vid.pwd);
        return rsp;
    }

    /**
     * EM_CHECK_CODE (session): the chat-app code of the signed-in account gives a close ticket.
     * Otherwise recovery (device session + password): a closing account whose chat-app code is
     * given is in order again, with a fresh password.
     */
    private CloseRsp close(CloseReq req, Map<String, String> cookie) throws CgiError {
        CloseRsp rsp = new CloseRsp();
        boolean check = req.getFunc() != null && req.getFunc() == CloseReq.CloseReqFunc.EM_CHECK_CODE.getValue();
        if (!check) device(cookie);
        Account account = check ? bySid(cookie) : byPwd(cookie);
        if (!check && account.acct_status != CLOSING) throw new CgiError(ACCOUNT_NOT_CLOSING, "account is not closing");
        if (account.wx_code == null || !account.wx_code.equals(req.getCode())) throw new CgiError(WX_CODE_INVALID, "chat-app code invalid");
        if (check) {
            rsp.setTicket(token());
            closeTickets.put(rsp.getTicket(), account.uin);
            return rsp;
        }
        account.acct_status = 0;
        account.closing_time = 0;
        account.pwd = token();
        rsp.setPwd(account.pwd);
        rsp.setTicket_tag(tag(account.pwd));
        rsp.setEmail(account.email);
        rsp.setHas_secpwd(account.has_secpwd);
        return rsp;
    }

    /** Per kind asked for: the current version, and the content when the app's version differs. */
    private CommonconfigRsp commonConfig(CommonconfigReq req) {
        CommonconfigRsp rsp = new CommonconfigRsp();
        rsp.setResponse_list(new ArrayList<>());
        for (CommonconfigReq.RequestField field : orEmpty(req.getRequest_list())) {
            for (CommonconfigRsp.ResponseField config : data.common_config) {
                if (!config.getConfig_type().equals(field.getConfig_type())) continue;
                CommonconfigRsp.ResponseField answer = new CommonconfigRsp.ResponseField();
                answer.setConfig_type(config.getConfig_type());
                answer.setConfig_version(config.getConfig_version());
                if (!config.getConfig_version().equals(field.getCur_config_version())) answer.setConfig_content(config.getConfig_content());
                rsp.getResponse_list().add(answer);
            }
        }
        return rsp;
    }

    /** Adds to or removes from one list of the uin or address; with force, an address added leaves the other list. */
    private BlackwhitelistRsp blackWhiteList(BlackwhitelistReq req) throws CgiError {
        String owner = req.getUin() != null ? String.valueOf(req.getUin()) : blank(req.getEmail()) ? null : req.getEmail().toLowerCase(Locale.ROOT);
        long func = req.getFunc() == null ? 0 : req.getFunc();
        if (owner == null || func < BlackwhitelistFunc.KADDBWLISTWHITE.getValue() || func > BlackwhitelistFunc.KDELBWLISTBLACK.getValue()) {
            throw new CgiError(BAD_REQUEST, "uin or email, and a known func needed");
        }
        List<String> addrs = new ArrayList<>();
        for (String addr : orEmpty(req.getAddrs())) addrs.add(addr.toLowerCase(Locale.ROOT));
        boolean white = func == BlackwhitelistFunc.KADDBWLISTWHITE.getValue() || func == BlackwhitelistFunc.KDELBWLISTWHITE.getValue();
        if (func == BlackwhitelistFunc.KADDBWLISTWHITE.getValue() || func == BlackwhitelistFunc.KADDBWLISTBLACK.getValue()) {
            list(white ? "white" : "black", owner).addAll(addrs);
            if (Boolean.TRUE.equals(req.getForce())) list(white ? "black" : "white", owner).removeAll(addrs);
        } else {
            list(white ? "white" : "black", owner).removeAll(addrs);
        }
        return new BlackwhitelistRsp();
    }

    /** Per account asked about: the subscriptions with a message newer than the one it has, with its status of each. */
    private GetsysbooklistRsp sysBooks(GetsysbooklistReq req) {
        GetsysbooklistRsp rsp = new GetsysbooklistRsp();
        rsp.setBook_list(new ArrayList<>());
        for (GetsysbooklistReq.AccountInfo info : orEmpty(req.getAccount_infos())) {
            for (GetsysbooklistRsp.SysBook row : data.sys_books) {
                if (info.getUin() == null || row.getMsg_time() <= (info.getLast_msg_time() == null ? 0 : info.getLast_msg_time())) continue;
                GetsysbooklistRsp.SysBook book = new GetsysbooklistRsp.SysBook();
                book.setUin(info.getUin());
                book.setBook_id(row.getBook_id());
                book.setName(row.getName());
                book.setMsg_time(row.getMsg_time());
                book.setStatus(bookStatus.getOrDefault(info.getUin() + ":" + row.getBook_id(), 1L));
                rsp.getBook_list().add(book);
            }
        }
        return rsp;
    }

    /** Body and subject through the word table (Base64 in and out when isbase64); no source language = detected. */
    private TranslationRsp translation(TranslationReq req) throws CgiError {
        if (blank(req.getTo())) throw new CgiError(BAD_REQUEST, "target language needed");
        boolean base64 = Boolean.TRUE.equals(req.getIsbase64());
        String body = base64 ? new String(decodeBase64(req.getMailcontent()), StandardCharsets.UTF_8) : String.valueOf(req.getMailcontent());
        String subject = base64 ? new String(decodeBase64(req.getSubject()), StandardCharsets.UTF_8) : String.valueOf(req.getSubject());
        String from = blank(req.getFrom()) || "auto".equalsIgnoreCase(req.getFrom()) ? language(subject + " " + body) : req.getFrom();
        TranslationRsp rsp = new TranslationRsp();
        rsp.setIsbase64(base64);
        rsp.setMailcontent(encodeIf(base64, translate(body, from, req.getTo())));
        rsp.setSubject(encodeIf(base64, translate(subject, from, req.getTo())));
        return rsp;
    }

    /**
     * At each place the longest table word of the source language (a whole word for Latin
     * letters, any case) becomes its target word; everything else passes through.
     */
    private String translate(String text, String from, String to) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (at < text.length()) {
            String word = null;
            String target = null;
            for (Map<String, String> row : data.translations) {
                String w = row.get(from);
                if (w == null || w.isEmpty() || row.get(to) == null || word != null && w.length() <= word.length()) continue;
                int end = at + w.length();
                if (text.regionMatches(true, at, w, 0, w.length())
                        && !(latin(w.charAt(0)) && at > 0 && latin(text.charAt(at - 1)))
                        && !(latin(w.charAt(w.length() - 1)) && end < text.length() && latin(text.charAt(end)))) {
                    word = w;
                    target = row.get(to);
                }
            }
            if (word == null) {
                out.append(text.charAt(at++));
                continue;
            }
            if (!target.isEmpty() && out.length() > 0 && latin(target.charAt(0)) && Character.isLetterOrDigit(out.charAt(out.length() - 1))) out.append(' ');
            out.append(target);
            at += word.length();
        }
        return out.toString();
    }

    /** zh when Han characters outnumber Latin words, en when Latin words do, und for neither. */
    private static String language(String text) {
        int han = 0;
        int latinWords = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) han++;
            else if (latin(text.charAt(i)) && (i == 0 || !latin(text.charAt(i - 1)))) latinWords++;
        }
        return han == 0 && latinWords == 0 ? "und" : han >= latinWords ? "zh" : "en";
    }

    /** The text of a QR or bar code in the picture, else its size and average colour. */
    private static String recognise(byte[] image) throws CgiError {
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) throw new CgiError(BAD_REQUEST, "not a picture");
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            long[] sum = new long[3];
            for (int pixel : pixels) {
                for (int c = 0; c < 3; c++) sum[c] += pixel >> (16 - 8 * c) & 0xff;
            }
            return String.format(Locale.ROOT, "%dx%d, average colour #%02X%02X%02X", width, height,
                    sum[0] / pixels.length, sum[1] / pixels.length, sum[2] / pixels.length);
        }
    }

    /** A url may be opened unless its host, or a domain above it, is blocked. */
    private boolean allowed(String url) throws CgiError {
        if (blank(url)) throw new CgiError(BAD_REQUEST, "url needed");
        String host;
        try {
            host = URI.create(url.trim()).getHost();
        } catch (IllegalArgumentException e) {
            throw new CgiError(BAD_REQUEST, "bad url " + url);
        }
        for (String blocked : data.blocked_hosts) {
            String name = blocked.toLowerCase(Locale.ROOT);
            if (host != null && (host.toLowerCase(Locale.ROOT).equals(name) || host.toLowerCase(Locale.ROOT).endsWith("." + name))) return false;
        }
        return true;
    }

    /** The account's name from the table, else the part of the address before @. */
    private String nickname(String email) {
        if (email == null) return "";
        for (Account account : accounts.values()) {
            if (email.equalsIgnoreCase(account.email) && !blank(account.name)) return account.name;
        }
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    }

    /** Base64 of RSA/ECB/PKCS1 blocks of the data file's key, concatenated; the plain text as UTF-8. */
    private String decrypt(String base64) throws CgiError {
        if (base64 == null) throw new CgiError(QQ_KEY_WRONG, "a2 or skey missing");
        try {
            byte[] all = Base64.getMimeDecoder().decode(base64);
            int block = (rsaKey.getModulus().bitLength() + 7) / 8;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int at = 0; at < all.length; at += block) {
                cipher.init(Cipher.DECRYPT_MODE, rsaKey);
                out.writeBytes(cipher.doFinal(all, at, Math.min(block, all.length - at)));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CgiError(QQ_KEY_WRONG, "a2 or skey unreadable");
        }
    }

    private Account bySid(Map<String, String> cookie) throws CgiError {
        Account account = row(cookie.get("xm_uin"));
        if (account == null || account.sid == null || !account.sid.equals(cookie.get("xm_sid"))) throw new CgiError(SID_INVALID, "sid invalid");
        return account;
    }

    private Account byPwd(Map<String, String> cookie) throws CgiError {
        Account account = row(cookie.get("xm_uin"));
        if (account == null || account.pwd == null || !account.pwd.equals(cookie.get("xm_pwd"))) throw new CgiError(PWD_INVALID, "pwd invalid");
        return account;
    }

    /** The device's vid row, by its session. */
    private Account device(Map<String, String> cookie) throws CgiError {
        Account vid = row(cookie.get("xm_vid"));
        if (vid == null || !"vid".equals(vid.kind) || vid.sid == null || !vid.sid.equals(cookie.get("xm_vsid"))) {
            throw new CgiError(SID_INVALID, "device session invalid");
        }
        return vid;
    }

    private static void refuseLoggedOut(Account account) throws CgiError {
        if (account != null && account.loggedOut) throw new CgiError(LOGGED_OUT, "account logged out");
    }

    private void countLogin(Account account) throws CgiError {
        long now = System.currentTimeMillis();
        Deque<Long> times = logins.computeIfAbsent(account.uin, k -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() < now - 60_000) times.pollFirst();
        if (times.size() >= LOGINS_PER_MINUTE) throw new CgiError(FREQ_LIMIT, "too many logins");
        times.addLast(now);
    }

    private Account row(String uin) {
        return uin != null && uin.trim().matches("\\d{1,18}") ? accounts.get(Long.parseLong(uin.trim())) : null;
    }

    private Account account(long uin) {
        Account account = accounts.get(uin);
        if (account == null) throw new IllegalArgumentException("no account " + uin);
        return account;
    }

    private List<AddrItem> book(long uin) {
        return contacts.computeIfAbsent(uin, k -> new ArrayList<>());
    }

    private Set<String> list(String kind, String owner) {
        return lists.computeIfAbsent(kind + ":" + owner, k -> new LinkedHashSet<>());
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    /** The tag of a credential: the start of its SHA-256. */
    private static String tag(String credential) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(credential.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static byte[] decodeBase64(String text) throws CgiError {
        try {
            return Base64.getMimeDecoder().decode(text == null ? "" : text);
        } catch (IllegalArgumentException e) {
            throw new CgiError(BAD_REQUEST, "not Base64");
        }
    }

    private static String encodeIf(boolean base64, String text) {
        return base64 ? Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) : text;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private static boolean latin(char c) {
        return Character.isLetter(c) && Character.UnicodeScript.of(c) == Character.UnicodeScript.LATIN;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> cookies = new HashMap<>();
        for (String part : header == null ? new String[0] : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return cookies;
    }

    private static JsonObject envelope(int ret, String msg, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("ret", ret);
        head.addProperty("time", now());
        head.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        if (body != null) reply.add("body", body);
        return reply;
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = text.isEmpty() ? null : new Gson().fromJson(text, JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
