package com.tencent.wework.foundation.model.pb;

/**
 * Mail config messages of the host app.
 */
public final class MailConfig {
    private MailConfig() {
    }

    /**
     * A mailbox's stored server config: address, kind (1 IMAP, 3 POP3, 4 Exchange ActiveSync,
     * 5 the business mail, 6 the partner login), password and the receive and send servers.
     */
    public static final class MailConfigInfo {
        public String emailAddress = "";
        public int type;
        public String pwd = "";
        public String recvHost = "";
        public int recvPort;
        public boolean recvSsl;
        public String sendHost = "";
        public int sendPort;
        public boolean sendSsl;
        public String serverDomain = "";

        @Override
        public String toString() {
            return "MailConfigInfo(emailAddress=" + emailAddress + ", type=" + type + ", recv=" + recvHost + ":"
                    + recvPort + (recvSsl ? " ssl" : "") + ", send=" + sendHost + ":" + sendPort
                    + (sendSsl ? " ssl" : "") + ", serverDomain=" + serverDomain + ")";
        }
    }
}
