package com.tencent.qqmail.account.model;

import com.tencent.qqmail.protocol.Profile;
import com.tencent.wework.foundation.model.pb.MailCgi;
import com.tencent.wework.foundation.model.pb.MailConfig;

import java.util.Objects;

/**
 * One mail server of a mailbox: host, kind (mailtype), port, SSL (1 on, 0 off) and the user name and
 * password to sign in with. userNameFrom 1 marks a user name the server list only guessed.
 */
public class HostInfo {
    /**
     * These are the mailtype values; sendInfoFromConfig compares config.type against
     * MAIL_TYPE_ACTIVESYNC, and recvInfoFromConfig stores config.type as the mailtype.
     */
    public static final int MAIL_TYPE_IMAP = 1;
    public static final int MAIL_TYPE_SMTP = 2;
    public static final int MAIL_TYPE_POP3 = 3;
    public static final int MAIL_TYPE_ACTIVESYNC = 4;
    public static final int MAIL_TYPE_EXCHANGE = 7;

    private String host;
    private int mailtype;
    private int port;
    private int ssl;
    /**
     * Only the five-argument constructor sets this, which here means the config factories and
     * ServerInfo's local fill; equals and hashCode ignore it.
     */
    private String domain;
    private String username;
    /**
     * Set only through the setter, and left out of equals, hashCode and toSafeString.
     */
    private int userNameFrom;
    private String pwd;
    /**
     * Set only through the setter; equals and toSafeString both leave it out, so a token change
     * does not make a different server.
     */
    private String refresh_token;

    public HostInfo(String host, int mailtype, int port, int ssl) {
        // Leaves domain null, as the protocol and Profile factories do.
        this(host, mailtype, port, ssl, null);
    }

    public HostInfo(String host, int mailtype, int port, int ssl, String domain) {
        this.host = host;
        this.mailtype = mailtype;
        this.port = port;
        this.ssl = ssl;
        this.domain = domain;
    }

    public String getHost() {
        return host;
    }

    public int getMailtype() {
        return mailtype;
    }

    public int getPort() {
        return port;
    }

    public int getSsl() {
        return ssl;
    }

    public boolean isSsl() {
        // Only 1 counts as SSL; 0 or any other stored value reads as false.
        return ssl == 1;
    }

    public String getDomain() {
        return domain;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserNameFrom() {
        return userNameFrom;
    }

    public void setUserNameFrom(int userNameFrom) {
        this.userNameFrom = userNameFrom;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refreshToken) {
        this.refresh_token = refreshToken;
    }

    /** The server without its password, for logs and reports. */
    public String toSafeString() {
        // Leaves out pwd, refresh_token, domain and userNameFrom.
        return "HostInfo(host=" + host + ", mailtype=" + mailtype + ", port=" + port + ", ssl=" + ssl
                + ", username=" + username + ")";
    }

    @Override
    public String toString() {
        // Delegates so that logging or string concatenation of a HostInfo never shows the
        // password.
        return toSafeString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HostInfo)) {
            return false;
        }
        HostInfo other = (HostInfo) o;
        // Password, domain, token and userNameFrom are ignored. An IMAP host on 993 with SSL 1 and
        // the same user name is equal to itself with another password, and ServerInfo's equality
        // relies on this.
        return mailtype == other.mailtype && port == other.port && ssl == other.ssl
                && Objects.equals(host, other.host) && Objects.equals(username, other.username);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal entries land in the same bucket.
        return Objects.hash(host, mailtype, port, ssl, username);
    }

    /** The server of a server-kept mailbox. */
    public static HostInfo fromMailProtocol(MailCgi.MailProtocol protocol) {
        // A protocol with no host gives no entry.
        if (protocol == null || protocol.host == null || protocol.host.isEmpty()) {
            return null;
        }
        // The boolean ssl becomes 1 or 0. Only the user name is copied; pwd stays null.
        HostInfo info = new HostInfo(protocol.host, protocol.mailType, protocol.port, protocol.ssl ? 1 : 0);
        info.username = protocol.userName;
        return info;
    }

    /** The receive server of an account's profile (POP3, IMAP, Exchange or ActiveSync), with its user name and password. */
    public static HostInfo recvInfoFromProfile(Profile profile) {
        if (profile == null) {
            return null;
        }
        HostInfo info;
        // protocolType 0 is POP3, 1 IMAP, 3 Exchange and 4 ActiveSync; 2 or any other value gives
        // null. For example, POP3 with pop3UsingSSL true uses pop3SSLPort, otherwise pop3Port.
        switch (profile.protocolType) {
            case 0:
                info = new HostInfo(profile.pop3Server, MAIL_TYPE_POP3,
                        profile.pop3UsingSSL ? profile.pop3SSLPort : profile.pop3Port, profile.pop3UsingSSL ? 1 : 0);
                info.pwd = profile.pop3Password;
                break;
            case 1:
                info = new HostInfo(profile.imapServer, MAIL_TYPE_IMAP,
                        profile.imapUsingSSL ? profile.imapSSLPort : profile.imapPort, profile.imapUsingSSL ? 1 : 0);
                info.pwd = profile.imapPassword;
                break;
            case 3:
                // The Exchange and ActiveSync entries carry port 0, since no port is read from the
                // profile for them.
                info = new HostInfo(profile.exchangeServer, MAIL_TYPE_EXCHANGE, 0, profile.exchangeUsingSSL ? 1 : 0);
                info.pwd = profile.exchangePassword;
                break;
            case 4:
                info = new HostInfo(profile.activeSyncServer, MAIL_TYPE_ACTIVESYNC, 0, profile.activeSyncUsingSSL ? 1 : 0);
                info.pwd = profile.activeSyncPassword;
                break;
            default:
                return null;
        }
        // All four kinds take the user name from recvUserName.
        info.username = profile.recvUserName;
        // The host is checked after the switch because each branch reads a different server field;
        // an empty or null server gives null.
        return info.host == null || info.host.isEmpty() ? null : info;
    }

    public static HostInfo fromRecvProfile(Profile profile) {
        return recvInfoFromProfile(profile);
    }

    /** The SMTP server of an account's profile, with its user name and password. */
    public static HostInfo sendInfoFromProfile(Profile profile) {
        if (profile == null || profile.smtpServer == null || profile.smtpServer.isEmpty()) {
            return null;
        }
        HostInfo info = new HostInfo(profile.smtpServer, MAIL_TYPE_SMTP,
                profile.smtpUsingSSL ? profile.smtpSSLPort : profile.smtpPort, profile.smtpUsingSSL ? 1 : 0);
        // Sending uses smtpName, not the receive user name.
        info.username = profile.smtpName;
        info.pwd = profile.smtpPassword;
        return info;
    }

    public static HostInfo fromSendProfile(Profile profile) {
        return sendInfoFromProfile(profile);
    }

    /** The receive server of a stored config; its kind is the config's type. */
    public static HostInfo recvInfoFromConfig(MailConfig.MailConfigInfo config) {
        if (config == null || config.recvHost == null || config.recvHost.isEmpty()) {
            return null;
        }
        // The kind is config.type as it stands, and the domain comes from serverDomain. No user
        // name is set.
        HostInfo info = new HostInfo(config.recvHost, config.type, config.recvPort, config.recvSsl ? 1 : 0,
                config.serverDomain);
        // The receive and send entries of one config share config.pwd.
        info.pwd = config.pwd;
        return info;
    }

    public static HostInfo toHostInfo(MailConfig.MailConfigInfo config) {
        // Both aliases return exactly what recvInfoFromConfig returns.
        return recvInfoFromConfig(config);
    }

    public static HostInfo parseRecvInfo(MailConfig.MailConfigInfo config) {
        return recvInfoFromConfig(config);
    }

    /** The send server of a stored config: SMTP, or the ActiveSync server itself for type 4. */
    public static HostInfo sendInfoFromConfig(MailConfig.MailConfigInfo config) {
        if (config == null || config.sendHost == null || config.sendHost.isEmpty()) {
            return null;
        }
        // Type 4 keeps ActiveSync, so a config of type 4 sends through its own server. Any other
        // type, for example 1 (IMAP), becomes SMTP.
        int type = config.type == MAIL_TYPE_ACTIVESYNC ? MAIL_TYPE_ACTIVESYNC : MAIL_TYPE_SMTP;
        HostInfo info = new HostInfo(config.sendHost, type, config.sendPort, config.sendSsl ? 1 : 0,
                config.serverDomain);
        info.pwd = config.pwd;
        return info;
    }

    public static HostInfo toSmtpHostInfo(MailConfig.MailConfigInfo config) {
        // Both aliases return exactly what sendInfoFromConfig returns.
        return sendInfoFromConfig(config);
    }

    public static HostInfo parseSendInfo(MailConfig.MailConfigInfo config) {
        return sendInfoFromConfig(config);
    }
}
