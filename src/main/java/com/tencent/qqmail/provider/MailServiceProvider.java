package com.tencent.qqmail.provider;

import com.tencent.qqmail.account.model.HostInfo;

/**
 * The servers of a mail domain a mailbox signs in to: the receive server (IMAP or POP3) and the
 * send server (SMTP); unnamed.ProviderFactory builds them.
 */
public class MailServiceProvider {
    private final String domain;
    private final HostInfo recvInfo;
    private final HostInfo sendInfo;

    public MailServiceProvider(String domain, HostInfo recvInfo, HostInfo sendInfo) {
        this.domain = domain;
        this.recvInfo = recvInfo;
        this.sendInfo = sendInfo;
    }

    public String getDomain() {
        return domain;
    }

    public HostInfo getRecvInfo() {
        return recvInfo;
    }

    public HostInfo getSendInfo() {
        return sendInfo;
    }

    @Override
    public String toString() {
        return "MailServiceProvider(" + domain + ", recv=" + (recvInfo == null ? null : recvInfo.toSafeString())
                + ", send=" + (sendInfo == null ? null : sendInfo.toSafeString()) + ")";
    }
}
