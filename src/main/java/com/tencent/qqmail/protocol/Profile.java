package com.tencent.qqmail.protocol;

/**
 * How an account reaches its mail servers: the protocol (0 POP3 + SMTP, 1 IMAP + SMTP, 3 Exchange,
 * 4 ActiveSync, 100 the mail app's own) and, per server, host, ports, SSL and password, with the user
 * name the receive server signs in (the address when empty). Stored with the account as JSON.
 */
public class Profile {
    public int protocolType;
    public String recvUserName;

    public String pop3Server;
    public int pop3Port;
    public int pop3SSLPort;
    public boolean pop3UsingSSL;
    public String pop3Password;

    public String imapServer;
    public int imapPort;
    public int imapSSLPort;
    public boolean imapUsingSSL;
    public String imapPassword;

    public String smtpServer;
    public int smtpPort;
    public int smtpSSLPort;
    public boolean smtpUsingSSL;
    public String smtpPassword;
    public String smtpName;

    public String exchangeServer;
    public boolean exchangeUsingSSL;
    public String exchangePassword;

    public String activeSyncServer;
    public boolean activeSyncUsingSSL;
    public String activeSyncPassword;

    public boolean isOauth;
    public String QQPassword;
}
