package com.tencent.wework.foundation.model.pb;

/**
 * Mail CGI messages of the host app.
 */
public final class MailCgi {
    private MailCgi() {
    }

    /** One mail server: host, port, kind (HostInfo's mailtype values), SSL and the user name. */
    public static final class MailProtocol {
        public String host = "";
        public int port;
        public int mailType;
        public boolean ssl;
        public String userName = "";
    }

    /** A mailbox the server keeps for the user: its password and servers. */
    public static final class ClientSync {
        public byte[] Pwd = new byte[0];
        public MailProtocol recvInfo;
        public MailProtocol sendInfo;
    }

    /** Answer of the local-mail auth: the kind of mailbox, its error code and the mailbox to sign in. */
    public static final class LocalMailOAuthRsp {
        public int emailType;
        public int errorCode;
        public ClientSync clientSync = new ClientSync();

        @Override
        public String toString() {
            return "LocalMailOAuthRsp(emailType=" + emailType + ", errorCode=" + errorCode + ")";
        }
    }
}
