package unnamed;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;

/**
 * The mail server's address for the CGIs, without a closing "/": the app's one setting for it
 * (QMNetworkSender.setBaseUrl). The flag asks for the secure address; one address is set, and
 * both kinds of request go there.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getBaseUrl(boolean secure) {
        String base = QMNetworkSender.getBaseUrl();
        if (base == null) {
            return "";
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
