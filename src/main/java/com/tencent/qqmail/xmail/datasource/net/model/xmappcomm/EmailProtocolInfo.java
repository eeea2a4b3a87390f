package com.tencent.qqmail.xmail.datasource.net.model.xmappcomm;

/**
 * One side (receive or send) of a mail account: server, port, security and password. type,
 * psw_type and security hold the values of EmailProtocolType, PasswordType and EmailSecurityType.
 */
public class EmailProtocolInfo {
    private String domain;
    private Long type;
    private String host;
    private Long port;
    private String psw;
    private Long psw_type;
    private Long security;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Long getPort() {
        return port;
    }

    public void setPort(Long port) {
        this.port = port;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public Long getPsw_type() {
        return psw_type;
    }

    public void setPsw_type(Long psw_type) {
        this.psw_type = psw_type;
    }

    public Long getSecurity() {
        return security;
    }

    public void setSecurity(Long security) {
        this.security = security;
    }
}
