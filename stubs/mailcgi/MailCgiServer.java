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
 * It also answers the host app's mail CGIs (VidCgiManager, MailPluginManager, BizMailManager):
 * form POSTs to cgi-bin/<name>, in the same envelope, recorded like the others (requests(
 * "cgi-bin/<name>")). Each takes the device's vid and password as cookies (xm_vid, xm_vpwd) and,
 * but for app_get_cst which issues it, a one-time cst of that vid. From the data file's host_mail:
 * the login type of an address's domain (recv_type, servers whose addresses a test or the start
 * sets with setMailServer), agent login of its mailboxes (password, ticket / a2, sig + st, or an
 * auth code), config and tips, prefill alias, the mail service's auth code by partner access token
 * and by second password (MD5), the auth hand-off (the kept password encrypted by the data file's
 * key), Microsoft token refresh, the plug-in login (the mailbox's account on this server); reports,
 * interface status, pc status and the business-mail binding are kept per vid (heldMailboxes,
 * bizBinds, usesHostMail, pcSynced).
 * Account security, host CGIs of the same kind: a mailbox's app passwords (app_pwd_list, _rename,
 * _delete), login record by day (login_record_list), devices (device_list, device_logout) and auth
 * codes (auth_code_list, auth_code_stop), which tests give through putAppPassword, putLoginRecord,
 * putDevice, putAuthCodeInfo; and, by GET, avatar?email= (putAvatar): the photo with Last-Modified,
 * 304 for an If-Modified-Since naming it.
 */
package mailcgi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.net.URLDecoder;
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
    public static final int CST_INVALID = -20004;
    /** The agent server does not sign in to the address: the app opens the manual server form. */
    public static final int NOT_AGENT_MAILBOX = -115;
    public static final int AGENT_WRONG_PWD = -116;
    public static final int NOT_HELD = -117;
    /** The agent server refuses the mailbox (closed or closing): the manual server form too. */
    public static final int AGENT_REFUSED = -390;
    /** The errorType of a refresh token that is not known (sign in again). */
    public static final int MS_REAUTH = 1;
    /** How long a cst lives, in seconds. */
    public static final long CST_SECONDS = 300;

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

    /** The host mail CGIs answered under cgi-bin/, besides app_get_cst. */
    private static final Set<String> HOST_CGIS = Set.of("agent_check_login_type", "agent_login", "agent_get_config",
            "agent_update_interface_status", "agent_get_prefill_alias", "report_login", "report_agent_login",
            "report_verify_server_login", "report_enter_tab", "report_protocol_login_error", "agent_use_wework_mail",
            "agent_get_recent_contacts", "app_get_mail_info", "qqmail_get_auth_data", "qqmail_get_auth_code",
            "qqmail_get_auth_code_by_second_pwd", "ms_refresh_access_code", "bizmail_self_bind_direct_email", "plugin_login");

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
        /** For a vid row: the user's own mail, which the plug-in may sign in to without an agent login. */
        String default_mail;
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
        HostMail host_mail;
        List<Corp> corps;
        List<SearchMailRow> search_mails;
        Map<String, String> locked_folders;
    }

    /** The host app's mail data: login types by domain, the agent server's mailboxes, its config, tokens, contacts. */
    private static final class HostMail {
        List<LoginType> login_types;
        List<Mailbox> mailboxes;
        JsonObject agent_config;
        long transfer_bar_type;
        List<MsToken> ms_tokens;
        Map<String, List<String>> recent_contacts;
    }

    /** How the addresses of a domain sign in, with the servers to try (names set at run time). */
    private static final class LoginType {
        String domain;
        int recv_type;
        int auth_type;
        String server_type;
        String username_hint;
        String ww_user_name_field;
        String redirect_url;
        String auth_url;
        String mx;
        boolean qiye163;
        List<ServerPair> servers;
    }

    private static final class ServerPair {
        ServerRef recv;
        ServerRef send;
    }

    /** A server by the name its address is set under (setMailServer), its kind (1 IMAP, 2 SMTP, 3 POP3) and SSL. */
    private static final class ServerRef {
        String server;
        int mailtype;
        int ssl;
    }

    /**
     * A mailbox the agent server signs in to: address and aliases, password, the ticket / a2 and
     * group-id sig and st it takes, status (2 closed, 3 closing), its kind for the auth hand-off
     * (email_type), the partner login's access token and second password, and its servers.
     */
    private static final class Mailbox {
        String email;
        List<String> aliases;
        String pwd;
        String ticket;
        String a2;
        String sig;
        String st;
        long acct_status;
        int email_type;
        String qq_access_token;
        String second_pwd;
        ServerRef recv;
        ServerRef send;
    }

    /** A Microsoft refresh token and its mailbox; error_type 1 re-auth, 2 contact the admin, 3 unknown. */
    private static final class MsToken {
        String email;
        String refresh_token;
        String token_type;
        int error_type;
    }

    /** A client security token: the vid it was issued to and when it lapses (seconds). */
    private static final class Cst {
        final long vid;
        final long expires;

        Cst(long vid, long expires) {
            this.vid = vid;
            this.expires = expires;
        }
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
    /** server name of the data file -> "host:port" */
    private final Map<String, String> mailServers = new HashMap<>();
    private final Map<String, Cst> csts = new HashMap<>();
    /** vid -> the mailboxes (lower case) the host holds for the user */
    private final Map<Long, Set<String>> held = new HashMap<>();
    private final Map<Long, String> interfaceStatus = new HashMap<>();
    private final Set<Long> pcSynced = new LinkedHashSet<>();
    private final Set<Long> hostMailUsers = new LinkedHashSet<>();
    /** vid -> the protocol mailboxes bound to the business mail */
    private final Map<Long, Set<String>> bizBinds = new HashMap<>();
    /** auth code -> mailbox, and second-password token -> mailbox; each is used once */
    private final Map<String, Mailbox> authCodes = new HashMap<>();
    private final Map<String, Mailbox> secondPwdTokens = new HashMap<>();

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

    /** Where the servers of the data file named so (e.g. "imap") listen; the login-type check hands them out. */
    public synchronized void setMailServer(String name, String host, int port) {
        mailServers.put(name, host + ":" + port);
    }

    /** The mailboxes the host holds for the user of the vid (agent login, hand-off, reports), lower case. */
    public synchronized Set<String> heldMailboxes(long vid) {
        return new LinkedHashSet<>(held.getOrDefault(vid, new LinkedHashSet<>()));
    }

    /** The protocol mailboxes bound to the user's business mail. */
    public synchronized Set<String> bizBinds(long vid) {
        return new LinkedHashSet<>(bizBinds.getOrDefault(vid, new LinkedHashSet<>()));
    }

    /** Whether the user turned to the host app's own mail; whether the desktop status was synced. */
    public synchronized boolean usesHostMail(long vid) {
        return hostMailUsers.contains(vid);
    }

    public synchronized boolean pcSynced(long vid) {
        return pcSynced.contains(vid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("cgi-bin/")) {
                hostCgi(exchange, path, cookies(exchange.getRequestHeaders().getFirst("Cookie")));
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("mail/app_search")) {
                search(exchange);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("mail/app_unlock_folder")) {
                unlockFolder(exchange);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("calendar/app_calendar")) {
                calendarReply(exchange);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("avatar")) {
                avatar(exchange);
                return;
            }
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

    /**
     * A host mail CGI (POST cgi-bin/<name>, a form body): recorded under its path, answered in the
     * envelope. Every one takes the device's vid and password as cookies (xm_vid, xm_vpwd); all
     * but app_get_cst also a cst that app_get_cst issued to that vid, each used once.
     */
    private void hostCgi(HttpExchange exchange, String path, Map<String, String> cookies) throws IOException {
        try {
            JsonObject form = new JsonObject();
            form(exchange).forEach(form::addProperty);
            JsonObject reply;
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
                try {
                    JsonObject body = hostAnswer(path.substring("cgi-bin/".length()), form, cookies);
                    if (body == null) {
                        send(exchange, 404, "text/plain", "no such cgi".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    reply = envelope(0, "ok", body);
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

    /** The body of one host CGI's answer, null for an unknown one. */
    private JsonObject hostAnswer(String name, JsonObject f, Map<String, String> cookie) throws CgiError {
        Account user = hostUser(cookie);
        JsonObject body = new JsonObject();
        if (name.equals("app_get_cst")) {
            if (!String.valueOf(user.uin).equals(str(f, "wwvid"))) throw new CgiError(BAD_REQUEST, "wwvid is not the cookie's vid");
            String cst = token();
            csts.put(cst, new Cst(user.uin, now() + CST_SECONDS));
            body.addProperty("cst", cst);
            return body;
        }
        if (!HOST_CGIS.contains(name) && !MANAGE_CGIS.contains(name) && !SECURITY_CGIS.contains(name)) return null;
        takeCst(f, user);
        if (SECURITY_CGIS.contains(name)) return securityAnswer(name, f);
        long vid = user.uin;
        HostMail host = data.host_mail;
        switch (name) {
            case "agent_check_login_type":
                return loginType(f);
            case "agent_login": {
                Mailbox box = agentLogin(f);
                held(vid).add(box.email.toLowerCase(Locale.ROOT));
                body.addProperty("actual_login_alias", box.email);
                return body;
            }
            case "agent_get_config": {
                JsonObject config = host.agent_config.deepCopy();
                String transfer = str(f, "transfer_domain");
                if (!blank(transfer) && contains(config.getAsJsonArray("domain_list"), transfer)) {
                    config.addProperty("bar_type", host.transfer_bar_type);
                }
                JsonObject msg = new JsonObject();
                msg.addProperty("interface_status", interfaceStatus.getOrDefault(vid, ""));
                config.add("interface_msg", msg);
                return config;
            }
            case "agent_update_interface_status":
                interfaceStatus.put(vid, str(f, "status"));
                return body;
            case "agent_get_prefill_alias": {
                Mailbox box = mailbox(str(f, "email"));
                String alias = box != null ? box.email : str(f, "email").trim().toLowerCase(Locale.ROOT);
                body.addProperty("alias", alias);
                body.addProperty("login_by_gid", contains(host.agent_config.getAsJsonArray("login_by_gid"), domainOf(alias)));
                return body;
            }
            case "report_login":
            case "report_agent_login":
            case "report_verify_server_login":
                if (!blank(str(f, "email"))) held(vid).add(str(f, "email").toLowerCase(Locale.ROOT));
                return body;
            case "report_enter_tab":
            case "report_protocol_login_error":
                return body;
            case "agent_use_wework_mail":
                hostMailUsers.add(vid);
                return body;
            case "agent_get_recent_contacts": {
                Set<String> contacts = new LinkedHashSet<>();
                for (String mail : held(vid)) contacts.addAll(host.recent_contacts.getOrDefault(mail, List.of()));
                body.add("contacts", gson.toJsonTree(contacts));
                return body;
            }
            case "app_get_mail_info":
                pcSynced.add(vid);
                body.add("mailboxes", gson.toJsonTree(held(vid)));
                body.addProperty("pc_status_synced", true);
                return body;
            case "qqmail_get_auth_data": {
                Mailbox box = mailbox(str(f, "alias"));
                if (box == null) box = mailbox(str(f, "email"));
                if (box == null) throw new CgiError(NOT_AGENT_MAILBOX, "no such mailbox");
                held(vid).add(box.email.toLowerCase(Locale.ROOT));
                body.addProperty("email_type", box.email_type);
                body.addProperty("error_code", 0);
                JsonObject recv = server(box.recv, box.email);
                if (recv != null) {
                    JsonObject sync = new JsonObject();
                    sync.addProperty("pwd", encrypt(box.pwd));
                    sync.add("recv_info", recv);
                    sync.add("send_info", server(box.send, box.email));
                    body.add("client_sync", sync);
                }
                return body;
            }
            case "qqmail_get_auth_code": {
                Mailbox box = host.mailboxes.stream().filter(m -> m.qq_access_token != null && m.qq_access_token.equals(str(f, "access_token")))
                        .findFirst().orElse(null);
                if (box == null) return authCode(body, 4, "");
                if (box.acct_status == 2 || box.acct_status == CLOSING) return authCode(body, (int) box.acct_status, "");
                if (!blank(box.second_pwd)) return authCode(body, 1, issue(secondPwdTokens, box));
                return authCode(body, 0, issue(authCodes, box));
            }
            case "qqmail_get_auth_code_by_second_pwd": {
                Mailbox box = secondPwdTokens.remove(str(f, "code"));
                if (box == null) throw new CgiError(BAD_REQUEST, "unknown code");
                if (!md5(box.second_pwd).equalsIgnoreCase(str(f, "second_pwd_md5"))) return authCode(body, 1, issue(secondPwdTokens, box));
                return authCode(body, 0, issue(authCodes, box));
            }
            case "ms_refresh_access_code": {
                String refresh = plain(f, "refresh_token");
                MsToken row = host.ms_tokens.stream().filter(t -> t.refresh_token.equals(refresh)).findFirst().orElse(null);
                body.addProperty("errorType", row == null ? MS_REAUTH : row.error_type);
                if (row != null && row.error_type == 0) {
                    body.addProperty("accessToken", token());
                    body.addProperty("refreshToken", row.refresh_token);
                    body.addProperty("tokenType", row.token_type);
                    body.addProperty("email", row.email);
                }
                return body;
            }
            case "bizmail_self_bind_direct_email": {
                String mail = str(f, "email").toLowerCase(Locale.ROOT);
                if (!held(vid).contains(mail)) throw new CgiError(NOT_HELD, "mailbox not signed in for this user");
                bizBinds.computeIfAbsent(vid, k -> new LinkedHashSet<>()).add(mail);
                return body;
            }
            case "plugin_login":
                return pluginLogin(f, user);
            default:
                return manageAnswer(name, f, vid);
        }
    }

    /**
     * recv_type, auth type and servers of the address's domain (0 and none for a domain not in the
     * table); servers the user typed come first (source "client"), then the table's whose
     * addresses are set (source "real").
     */
    private JsonObject loginType(JsonObject f) {
        String domain = domainOf(str(f, "email"));
        LoginType type = data.host_mail.login_types.stream().filter(t -> t.domain.equalsIgnoreCase(domain)).findFirst().orElse(null);
        JsonObject body = new JsonObject();
        body.addProperty("recv_type", type == null ? 0 : type.recv_type);
        body.addProperty("authType", type == null ? 0 : type.auth_type);
        if (type != null) {
            body.addProperty("server_type", type.server_type);
            body.addProperty("usernameHintText", type.username_hint == null ? "" : type.username_hint);
            body.addProperty("wwUserNameField", type.ww_user_name_field == null ? "" : type.ww_user_name_field);
            body.addProperty("redirectUrl", type.redirect_url);
            body.addProperty("authUrl", type.auth_url);
            body.addProperty("mx", type.mx);
            body.addProperty("isQiye163", type.qiye163);
        }
        JsonArray list = new JsonArray();
        if (!blank(str(f, "recv_info"))) {
            list.add(serverInfo(list.size(), "client", 1, gson.fromJson(str(f, "recv_info"), JsonObject.class),
                    blank(str(f, "send_info")) ? null : gson.fromJson(str(f, "send_info"), JsonObject.class)));
        }
        for (ServerPair pair : type == null || type.servers == null ? List.<ServerPair>of() : type.servers) {
            JsonObject recv = server(pair.recv, str(f, "email"));
            if (recv != null) list.add(serverInfo(list.size(), "real", 0, recv, server(pair.send, str(f, "email"))));
        }
        if (list.size() > 0) body.add("serverInfoList", list);
        return body;
    }

    /** The mailbox of the agent login's credential, else the refusal. */
    private Mailbox agentLogin(JsonObject f) throws CgiError {
        String pwd = plain(f, "pwd");
        Mailbox box;
        if ("1".equals(str(f, "is_qq_sso"))) {
            box = authCodes.remove(pwd);
            if (box == null) throw new CgiError(AGENT_WRONG_PWD, "auth code invalid");
        } else {
            box = mailbox(str(f, "email"));
            if (box == null) throw new CgiError(NOT_AGENT_MAILBOX, "not a mailbox of the agent server");
            String ticket = str(f, "ticket");
            boolean ok;
            if (!blank(ticket)) {
                ok = ticket.equals(box.ticket) || ticket.equals(box.a2);
            } else if (!blank(str(f, "st"))) {
                ok = contains(data.host_mail.agent_config.getAsJsonArray("login_by_gid"), domainOf(box.email))
                        && str(f, "st").equals(box.st) && str(f, "sig").equals(box.sig);
            } else {
                ok = box.pwd != null && box.pwd.equals(pwd);
            }
            if (!ok) throw new CgiError(AGENT_WRONG_PWD, "wrong password or ticket");
        }
        if (box.acct_status != 0) throw new CgiError(AGENT_REFUSED, "mailbox status " + box.acct_status);
        return box;
    }

    /**
     * The mail-server account of the mailbox the plug-in signs in to, made if there is none, with a
     * fresh password. With a password it must be the agent mailbox's; without, the host must hold
     * the mailbox (agent = 1) or it must be the user's own mail (or held).
     */
    private JsonObject pluginLogin(JsonObject f, Account user) throws CgiError {
        String mail = str(f, "email").trim().toLowerCase(Locale.ROOT);
        String pwd = plain(f, "pwd");
        if (!pwd.isEmpty()) {
            Mailbox box = mailbox(mail);
            if (box == null || !pwd.equals(box.pwd)) throw new CgiError(AGENT_WRONG_PWD, "wrong password");
            mail = box.email.toLowerCase(Locale.ROOT);
        } else if (!held(user.uin).contains(mail) && ("1".equals(str(f, "agent")) || !mail.equalsIgnoreCase(user.default_mail))) {
            throw new CgiError(NOT_HELD, "mailbox not signed in for this user");
        }
        String address = mail;
        Account account = accounts.values().stream().filter(a -> "mail".equals(a.kind) && address.equalsIgnoreCase(a.email)).findFirst().orElse(null);
        if (account == null) {
            account = new Account();
            account.kind = "mail";
            account.uin = accounts.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
            account.email = address;
            accounts.put(account.uin, account);
        }
        refuseLoggedOut(account);
        account.pwd = token();
        JsonObject body = new JsonObject();
        body.addProperty("uin", account.uin);
        body.addProperty("email", account.email);
        body.addProperty("name", nickname(account.email));
        body.addProperty("pwd", account.pwd);
        body.addProperty("ticket_tag", tag(account.pwd));
        return body;
    }

    /** The device's vid row, by its password cookie. */
    private Account hostUser(Map<String, String> cookie) throws CgiError {
        Account vid = row(cookie.get("xm_vid"));
        if (vid == null || !"vid".equals(vid.kind) || vid.pwd == null || !vid.pwd.equals(cookie.get("xm_vpwd"))) {
            throw new CgiError(PWD_INVALID, "device credentials invalid");
        }
        return vid;
    }

    /** Uses up the form's cst, which must be the user's and alive; a wwvid must be the user's, an encode_vid readable. */
    private void takeCst(JsonObject f, Account user) throws CgiError {
        Cst cst = csts.remove(str(f, "cst"));
        if (cst == null || cst.vid != user.uin || cst.expires < now()) throw new CgiError(CST_INVALID, "cst invalid");
        if (!blank(str(f, "wwvid")) && !str(f, "wwvid").equals(String.valueOf(user.uin))) throw new CgiError(BAD_REQUEST, "wwvid of another user");
        if (!blank(str(f, "encode_vid")) && !decrypt(str(f, "encode_vid")).matches("-?\\d{1,20}")) throw new CgiError(BAD_REQUEST, "encode_vid unreadable");
    }

    /** The agent mailbox of an address or alias. */
    private Mailbox mailbox(String address) {
        if (blank(address)) return null;
        for (Mailbox box : data.host_mail.mailboxes) {
            if (address.trim().equalsIgnoreCase(box.email)) return box;
            for (String alias : box.aliases == null ? List.<String>of() : box.aliases) {
                if (address.trim().equalsIgnoreCase(alias)) return box;
            }
        }
        return null;
    }

    /** The server of the reference, at the address set for its name, with the user name; null while none is set. */
    private JsonObject server(ServerRef ref, String email) {
        String at = ref == null ? null : mailServers.get(ref.server);
        if (at == null) return null;
        JsonObject info = new JsonObject();
        info.addProperty("host", at.substring(0, at.lastIndexOf(':')));
        info.addProperty("mailtype", ref.mailtype);
        info.addProperty("port", Integer.parseInt(at.substring(at.lastIndexOf(':') + 1)));
        info.addProperty("ssl", ref.ssl);
        info.addProperty("domain", domainOf(email));
        info.addProperty("username", email);
        return info;
    }

    private static JsonObject serverInfo(int id, String source, int infoSource, JsonObject recv, JsonObject send) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("source", source);
        entry.add("recv_info", recv);
        if (send != null) entry.add("send_info", send);
        entry.addProperty("info_source", infoSource);
        return entry;
    }

    private JsonObject authCode(JsonObject body, int code, String authCode) {
        body.addProperty("code", code);
        body.addProperty("auth_code", authCode);
        return body;
    }

    private String issue(Map<String, Mailbox> codes, Mailbox box) {
        String code = token();
        codes.put(code, box);
        return code;
    }

    private Set<String> held(long vid) {
        return held.computeIfAbsent(vid, k -> new LinkedHashSet<>());
    }

    /** A form field RSA-decrypted, "" when it is empty. */
    private String plain(JsonObject f, String key) throws CgiError {
        return blank(str(f, key)) ? "" : decrypt(str(f, key));
    }

    private static String str(JsonObject f, String key) {
        JsonElement value = f.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean contains(JsonArray list, String value) {
        if (list == null || value == null) return false;
        for (JsonElement item : list) {
            if (item.getAsString().equalsIgnoreCase(value.trim())) return true;
        }
        return false;
    }

    private static String domainOf(String email) {
        return email == null ? "" : email.substring(email.lastIndexOf('@') + 1).trim().toLowerCase(Locale.ROOT);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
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

    /** The text in RSA/ECB/PKCS1 blocks by the data file's key, concatenated, as Base64 (read with the public key). */
    private String encrypt(String text) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            int block = (rsaKey.getModulus().bitLength() + 7) / 8 - 11;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int at = 0; at < plain.length; at += block) {
                cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
                out.writeBytes(cipher.doFinal(plain, at, Math.min(block, plain.length - at)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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

    // The admin manage page's CGIs (week report, notice to all members) over the corp table.

    /** Admin CGIs answered under cgi-bin/. */
    private static final Set<String> MANAGE_CGIS = Set.of("manage_set_read_weekly", "manage_get_corp_info",
            "manage_get_notice_domains", "manage_open_notice");
    /** The device is no admin of a corp. */
    public static final int NOT_CORP_ADMIN = -401;

    /** A corp the device's user manages: the week report and the notice-to-all state. */
    private static final class Corp {
        long vid;
        String time_range;
        List<JsonObject> statistics;
        JsonObject corp_info;
        List<JsonObject> domains;
        String notice_all_switch;
        String history_open_notice_all;
        transient boolean week_read;
        transient List<String> notice_domains = new ArrayList<>();
    }

    private Corp corp(long vid) throws CgiError {
        for (Corp corp : data.corps == null ? List.<Corp>of() : data.corps) {
            if (corp.vid == vid) return corp;
        }
        throw new CgiError(NOT_CORP_ADMIN, "not a corp admin");
    }

    private JsonObject manageAnswer(String name, JsonObject f, long vid) throws CgiError {
        if (!MANAGE_CGIS.contains(name)) return null;
        Corp corp = corp(vid);
        JsonObject body = new JsonObject();
        switch (name) {
            case "manage_set_read_weekly":
                corp.week_read = true;
                return body;
            case "manage_get_corp_info": {
                body.add("corp_info", corp.corp_info);
                JsonObject statistic = new JsonObject();
                statistic.addProperty("time_range", corp.time_range);
                statistic.add("detail_info", gson.toJsonTree(corp.statistics));
                body.add("user_statistic", statistic);
                body.addProperty("notice_all_switch", corp.notice_all_switch);
                body.addProperty("history_open_notice_all", corp.history_open_notice_all);
                return body;
            }
            case "manage_get_notice_domains":
                body.add("domains", gson.toJsonTree(corp.domains));
                return body;
            default: {
                boolean open = "1".equals(str(f, "open"));
                corp.notice_all_switch = open ? "1" : "0";
                if (open) {
                    corp.history_open_notice_all = "1";
                    corp.notice_domains = blank(str(f, "domains")) ? new ArrayList<>() : List.of(str(f, "domains").split(","));
                } else {
                    corp.notice_domains = new ArrayList<>();
                }
                return body;
            }
        }
    }

    /** Whether the device's corp has the week report read. */
    public synchronized boolean weekRead(long vid) throws CgiError {
        return corp(vid).week_read;
    }

    /** The corp's notice-to-all switch ("1" on) and the domains it was opened on. */
    public synchronized String noticeSwitch(long vid) throws CgiError {
        return corp(vid).notice_all_switch + ":" + String.join(",", corp(vid).notice_domains);
    }

    /** Drops the device's corp: its manage CGIs are then refused. */
    public synchronized void dropCorp(long vid) {
        if (data.corps != null) data.corps.removeIf(c -> c.vid == vid);
    }

    // ---- mail search (SEARCH) ----

    /** A mail of the server's own search table: its mailbox, id, folder, subject, sender, receivers, date (s). */
    private static final class SearchMailRow {
        String email;
        String mail_id;
        int folder_id;
        String subject;
        String from;
        String from_name;
        List<String> to;
        long date;
    }

    /** The personal folder, locked while locked_folders holds the mailbox. */
    public static final int PERSONAL_FOLDER = 16;

    /**
     * calendar/app_calendar?fun=reply: an attendee's answer (status 1-3) to the event of a mail, recorded
     * (requests("calendar/app_calendar")) before it is checked; {"errcode": "0"}, or "-1" without the
     * event, the attendee's address or a known status.
     */
    private void calendarReply(HttpExchange exchange) throws IOException {
        String errcode = "-1";
        try {
            JsonObject req = readJson(exchange.getRequestBody());
            synchronized (this) {
                received.computeIfAbsent("calendar/app_calendar", k -> new ArrayList<>()).add(req);
            }
            JsonObject cal = req.has("cal_id") ? req.getAsJsonObject("cal_id") : new JsonObject();
            JsonObject who = req.has("attendee") ? req.getAsJsonObject("attendee") : new JsonObject();
            int status = who.has("status") ? who.get("status").getAsInt() : 0;
            if (String.valueOf(exchange.getRequestURI().getQuery()).contains("fun=reply") && cal.has("uid")
                    && who.has("email") && status >= 1 && status <= 3) {
                errcode = "0";
            }
        } catch (RuntimeException e) {
            errcode = "-1";
        }
        send(exchange, 200, "application/json", ("{\"errcode\":\"" + errcode + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The request's form body (name=value pairs joined by &). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String part : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * mail/app_search (a form: email, keyword, type = bits 1 sender, 2 receiver, 4 subject, exists =
     * mail ids already shown): the mailbox's matching mails of its search table, newest first, those
     * in a locked personal folder only counted (locked_count).
     */
    private void search(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = form(exchange);
            String email = form.getOrDefault("email", "").toLowerCase(Locale.ROOT);
            String keyword = form.getOrDefault("keyword", "");
            int type = Integer.parseInt(form.getOrDefault("type", "7"));
            List<String> exists = List.of(form.getOrDefault("exists", "").split(","));
            JsonArray mails = new JsonArray();
            int locked = 0;
            synchronized (this) {
                received.computeIfAbsent("mail/app_search", k -> new ArrayList<>()).add(gson.toJsonTree(form).getAsJsonObject());
                List<SearchMailRow> rows = new ArrayList<>(data.search_mails == null ? List.of() : data.search_mails);
                rows.sort((a, b) -> Long.compare(b.date, a.date));
                for (SearchMailRow row : rows) {
                    if (!row.email.equalsIgnoreCase(email) || exists.contains(row.mail_id)) continue;
                    boolean hit = ((type & 1) != 0 && (contains(row.from, keyword) || contains(row.from_name, keyword)))
                            || ((type & 2) != 0 && row.to != null && row.to.stream().anyMatch(t -> contains(t, keyword)))
                            || ((type & 4) != 0 && contains(row.subject, keyword));
                    if (!hit) continue;
                    if (row.folder_id == PERSONAL_FOLDER && data.locked_folders != null && data.locked_folders.containsKey(email)
                            && !unlockedFolders.contains(email)) {
                        locked++;
                        continue;
                    }
                    JsonObject mail = gson.toJsonTree(row).getAsJsonObject();
                    mail.remove("email");
                    mails.add(mail);
                }
            }
            JsonObject body = new JsonObject();
            body.add("mails", mails);
            body.addProperty("locked_count", locked);
            body.addProperty("has_more", false);
            send(exchange, 200, "application/json; charset=utf-8", envelope(0, "ok", body).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Mailboxes (lower case) whose personal folder mail/app_unlock_folder unlocked. */
    private final Set<String> unlockedFolders = new LinkedHashSet<>();

    /**
     * mail/app_unlock_folder (a form: email, pwd): unlocks the mailbox's personal folder when pwd is
     * its password in locked_folders, so the search hands its mails; PWD_INVALID otherwise.
     */
    private void unlockFolder(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = form(exchange);
            String email = form.getOrDefault("email", "").toLowerCase(Locale.ROOT);
            boolean ok;
            synchronized (this) {
                ok = data.locked_folders != null && form.containsKey("pwd") && form.get("pwd").equals(data.locked_folders.get(email));
                if (ok) unlockedFolders.add(email);
            }
            JsonObject reply = ok ? envelope(0, "ok", new JsonObject()) : envelope(PWD_INVALID, "wrong folder password", null);
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- Account security: the mailbox's app passwords, login record, devices and auth codes ----

    /** The account-security CGIs answered under cgi-bin/, with the host CGIs' cookies and cst. */
    private static final Set<String> SECURITY_CGIS = Set.of("app_pwd_list", "app_pwd_rename", "app_pwd_delete",
            "login_record_list", "device_list", "device_logout", "auth_code_list", "auth_code_stop");
    /** Sign-ins of the login record per page. */
    private static final int LOGIN_RECORD_PAGE = 20;
    /** mailbox (lower case) -> its sign-ins {time (s), city, entrance, entranceName, device}, its devices (NewdeviceInfo), its auth codes {id} */
    private final Map<String, List<JsonObject>> loginRecords = new HashMap<>();
    private final Map<String, List<JsonObject>> devices = new HashMap<>();
    private final Map<String, List<JsonObject>> authCodeInfos = new HashMap<>();
    private long nextAuthCodeId = 1;
    /** mailbox (lower case) -> its app passwords, oldest first: {id, key, remark} */
    private final Map<String, List<JsonObject>> appPasswords = new HashMap<>();
    private long nextAppPasswordId = 1;

    /** Gives the mailbox a new app password; its id. */
    public synchronized long putAppPassword(String email, String key, String remark) {
        JsonObject pwd = new JsonObject();
        pwd.addProperty("id", nextAppPasswordId);
        pwd.addProperty("key", key);
        pwd.addProperty("remark", remark);
        appPasswords.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(pwd);
        return nextAppPasswordId++;
    }

    /** The mailbox's app passwords as kept now (copies). */
    public synchronized List<JsonObject> appPasswords(String email) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject pwd : appPasswords.getOrDefault(email.toLowerCase(Locale.ROOT), List.of())) copies.add(pwd.deepCopy());
        return copies;
    }

    /** Records a sign-in of the mailbox at the time (seconds). */
    public synchronized void putLoginRecord(String email, long time, String city, long entrance, String entranceName, String device) {
        JsonObject login = new JsonObject();
        login.addProperty("time", time);
        login.addProperty("city", city);
        login.addProperty("entrance", entrance);
        login.addProperty("entranceName", entranceName);
        login.addProperty("device", device);
        loginRecords.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(login);
    }

    /** Signs a device in to the mailbox (device_id, device_name, last_time, ... as NewdeviceInfo). */
    public synchronized void putDevice(String email, JsonObject device) {
        devices.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(device.deepCopy());
    }

    /** The mailbox's signed-in device ids. */
    public synchronized List<String> deviceIds(String email) {
        List<String> ids = new ArrayList<>();
        for (JsonObject device : devices.getOrDefault(email.toLowerCase(Locale.ROOT), List.of())) ids.add(str(device, "device_id"));
        return ids;
    }

    /** Issues the mailbox an auth code in use; its id. */
    public synchronized long putAuthCodeInfo(String email) {
        JsonObject code = new JsonObject();
        code.addProperty("id", nextAuthCodeId);
        authCodeInfos.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(code);
        return nextAuthCodeId++;
    }

    private JsonObject securityAnswer(String name, JsonObject f) throws CgiError {
        String email = str(f, "email").toLowerCase(Locale.ROOT);
        switch (name) {
            case "login_record_list":
                return loginRecordPage(loginRecords.getOrDefault(email, List.of()), str(f, "min_login_time"));
            case "device_list":
            case "auth_code_list": {
                JsonArray array = new JsonArray();
                (name.equals("device_list") ? devices : authCodeInfos).getOrDefault(email, List.of()).forEach(array::add);
                JsonObject body = new JsonObject();
                body.add("list", array);
                return body;
            }
            case "device_logout":
                if (!devices.getOrDefault(email, new ArrayList<>()).removeIf(d -> str(d, "device_id").equals(str(f, "device_id"))))
                    throw new CgiError(BAD_REQUEST, "no device " + str(f, "device_id"));
                return new JsonObject();
            case "auth_code_stop":
                if (!authCodeInfos.getOrDefault(email, new ArrayList<>()).removeIf(c -> str(c, "id").equals(str(f, "id"))))
                    throw new CgiError(BAD_REQUEST, "no auth code " + str(f, "id"));
                return new JsonObject();
            default:
                return appPasswordAnswer(name, f);
        }
    }

    /**
     * The sign-ins before minLoginTime (all for ""), newest first, at most a page, grouped by their
     * day (yyyy-MM-dd, UTC); min_login_time is the oldest one's time, has_more whether older ones are left.
     */
    private JsonObject loginRecordPage(List<JsonObject> logins, String minLoginTime) {
        long before = blank(minLoginTime) ? Long.MAX_VALUE : Long.parseLong(minLoginTime);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject login : logins) if (login.get("time").getAsLong() < before) older.add(login);
        older.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        List<JsonObject> page = older.subList(0, Math.min(LOGIN_RECORD_PAGE, older.size()));
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonObject login : page) {
            String date = java.time.Instant.ofEpochSecond(login.get("time").getAsLong()).toString().substring(0, 10);
            if (day == null || !date.equals(str(day, "date"))) {
                day = new JsonObject();
                day.addProperty("date", date);
                day.add("login_datas", new JsonArray());
                days.add(day);
            }
            day.getAsJsonArray("login_datas").add(login.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("list", days);
        body.addProperty("min_login_time", page.isEmpty() ? minLoginTime : String.valueOf(page.get(page.size() - 1).get("time").getAsLong()));
        body.addProperty("has_more", older.size() > page.size());
        return body;
    }

    private JsonObject appPasswordAnswer(String name, JsonObject f) throws CgiError {
        List<JsonObject> list = appPasswords.getOrDefault(str(f, "email").toLowerCase(Locale.ROOT), new ArrayList<>());
        JsonObject body = new JsonObject();
        if (name.equals("app_pwd_list")) {
            JsonArray array = new JsonArray();
            list.forEach(array::add);
            body.add("list", array);
            return body;
        }
        long id = Long.parseLong(str(f, "id"));
        JsonObject pwd = list.stream().filter(p -> p.get("id").getAsLong() == id).findFirst()
                .orElseThrow(() -> new CgiError(BAD_REQUEST, "no app password " + id));
        if (name.equals("app_pwd_delete")) list.remove(pwd);
        else pwd.addProperty("remark", str(f, "remark"));
        return body;
    }

    // ---- Avatars: GET avatar?email=, the address's photo with its Last-Modified ----

    /** address (lower case) -> {photo bytes, Last-Modified} */
    private final Map<String, Object[]> avatars = new HashMap<>();

    /** Gives the address an avatar, last changed at the time (ms); its URL here. */
    public synchronized String putAvatar(String email, byte[] photo, long lastModifiedMillis) {
        avatars.put(email.toLowerCase(Locale.ROOT), new Object[]{photo,
                java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.Instant.ofEpochMilli(lastModifiedMillis).atZone(java.time.ZoneOffset.UTC))});
        return address() + "avatar?email=" + java.net.URLEncoder.encode(email, StandardCharsets.UTF_8);
    }

    /**
     * The photo (200 with Last-Modified), 304 when If-Modified-Since names its Last-Modified, 404 for
     * an address without one. Recorded under "avatar" as {email, if_modified_since}.
     */
    private void avatar(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getQuery();
            String email = query != null && query.startsWith("email=") ? query.substring("email=".length()).toLowerCase(Locale.ROOT) : "";
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            Object[] photo;
            synchronized (this) {
                JsonObject request = new JsonObject();
                request.addProperty("email", email);
                request.addProperty("if_modified_since", since == null ? "" : since);
                received.computeIfAbsent("avatar", k -> new ArrayList<>()).add(request);
                photo = avatars.get(email);
            }
            if (photo == null) {
                send(exchange, 404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
            } else if (photo[1].equals(since)) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                exchange.getResponseHeaders().set("Last-Modified", (String) photo[1]);
                send(exchange, 200, "image/png", (byte[]) photo[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** Matches as the store's LIKE does: ignoring ASCII case. */
    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }
}
