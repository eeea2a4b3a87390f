/*
 * An immutable record: its four fields are set once in the constructor and read through getters
 * named after them. Its text form lists the address and both servers.
 */
package com.tencent.qqmail.account.login.exmail.net.model;

import com.tencent.qqmail.account.model.HostInfo;

/**
 * A protocol mailbox the server keeps for the user: its address, password and receive and send
 * servers.
 */
public class ProtocolSyncMail {
    private final String alias;
    private final String pwd;
    private final HostInfo recv_info;
    private final HostInfo send_info;

    public ProtocolSyncMail(String alias, String pwd, HostInfo recvInfo, HostInfo sendInfo) {
        this.alias = alias;
        this.pwd = pwd;
        this.recv_info = recvInfo;
        this.send_info = sendInfo;
    }

    public String getAlias() {
        return alias;
    }

    public String getPwd() {
        return pwd;
    }

    public HostInfo getRecv_info() {
        return recv_info;
    }

    public HostInfo getSend_info() {
        return send_info;
    }

    @Override
    public String toString() {
        // The password is left out, so the string can be logged without exposing it.
        return "ProtocolSyncMail(alias=" + alias + ", recv_info=" + recv_info + ", send_info=" + send_info + ")";
    }
}
