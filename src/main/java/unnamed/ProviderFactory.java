package unnamed;

import com.tencent.qqmail.account.model.HostInfo;
import com.tencent.qqmail.account.model.ServerInfo;
import com.tencent.qqmail.provider.MailServiceProvider;

import java.util.List;

/**
 * Builds the MailServiceProvider of a domain: the servers given, else those the last login-type
 * check named for the domain (ServerInfoCache), else the domain's usual servers
 * (ServerInfo.buildLocalFillList: IMAP and SMTP on the SSL ports).
 */
public final class ProviderFactory {
    private static final ProviderFactory instance = new ProviderFactory();

    private ProviderFactory() {
    }

    public static ProviderFactory getInstance() {
        return instance;
    }

    public static ProviderFactory sharedInstance() {
        return instance;
    }

    public MailServiceProvider getProvider(String domain, HostInfo recvInfo, HostInfo sendInfo) {
        ServerInfo known = recvInfo != null && sendInfo != null ? null : knownServers(domain);
        return new MailServiceProvider(domain,
                recvInfo != null ? recvInfo : known.getRecv_info(),
                sendInfo != null ? sendInfo : known.getSend_info());
    }

    /** A provider of the send server only. */
    public MailServiceProvider getSmtpProvider(String domain, HostInfo smtpInfo) {
        return new MailServiceProvider(domain, null, smtpInfo != null ? smtpInfo : knownServers(domain).getSend_info());
    }

    private static ServerInfo knownServers(String domain) {
        for (ServerInfo info : ServerInfoCache.list) {
            HostInfo recv = info.getRecv_info();
            if (recv != null && recv.getDomain() != null && recv.getDomain().equalsIgnoreCase(domain)
                    && info.getSend_info() != null) {
                return info;
            }
        }
        List<ServerInfo> usual = ServerInfo.buildLocalFillList(0, domain);
        return usual.get(0);
    }
}
