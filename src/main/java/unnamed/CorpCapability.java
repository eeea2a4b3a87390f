package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * What the user's corp allows: whether only protocol mail (IMAP, POP3, SMTP) is available, the
 * setting "only_protocol_mail" in the SharedPreferences file "switches", off unless set.
 */
public final class CorpCapability {
    private CorpCapability() {
    }

    public static boolean isOnlyProtocolMailAvailable() {
        return WwUtil.appContext.getSharedPreferences("switches", Context.MODE_PRIVATE)
                .getBoolean("only_protocol_mail", false);
    }
}
