package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmail.utilities.GsonUtil;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.foundation.api.callback.ICommonStringCallback;
import com.tencent.wework.foundation.api.callback.ICommonTypedResultCallback;
import com.tencent.wework.foundation.model.pb.MailConfig;

/**
 * The host's store of the user's sign-in ticket and of what the old mail plug-in kept: its
 * mailbox's protocol info and the corp's default mail. It is the SharedPreferences file
 * "ticket_service": "ticket" (the ticket the agent server takes), "protocol_info" (a
 * MailConfig.MailConfigInfo as JSON), "corp_default_mail" and "avatar_url_" + a mail address (the
 * URL of the address's avatar).
 */
public final class TicketService {
    private static final TicketService INSTANCE = new TicketService();

    private TicketService() {
    }

    public static TicketService get() {
        return INSTANCE;
    }

    public static TicketService getInstance() {
        return INSTANCE;
    }

    public static TicketService instance() {
        return INSTANCE;
    }

    /** (0, ticket), or (-1, null) while none is stored. */
    public void GetTickets(ICommonStringCallback callback) {
        String ticket = prefs().getString("ticket", null);
        if (ticket == null || ticket.isEmpty()) {
            callback.onResult(-1, null);
        } else {
            callback.onResult(0, ticket);
        }
    }

    /** The old plug-in's mailbox; an empty one (type 0, no address) while none is stored. */
    public MailConfig.MailConfigInfo GetProtocolInfo() {
        String json = prefs().getString("protocol_info", null);
        MailConfig.MailConfigInfo info = json == null ? null : GsonUtil.fromJson(json, MailConfig.MailConfigInfo.class);
        return info == null ? new MailConfig.MailConfigInfo() : info;
    }

    /** (0, the corp's default mail), or (-1, "") while none is stored. */
    public void GetCorpDefaultMail(ICommonStringCallback callback) {
        String mail = prefs().getString("corp_default_mail", "");
        callback.onResult(mail.isEmpty() ? -1 : 0, mail);
    }

    /** (0, null, the avatar URL of the address), or (-1, a message, "") while none is stored. */
    public void getAvatarUrl(String email, long type, ICommonTypedResultCallback<String> callback) {
        String url = prefs().getString("avatar_url_" + email, "");
        if (url.isEmpty()) {
            callback.onResult(-1, "no avatar url of " + email, "");
        } else {
            callback.onResult(0, null, url);
        }
    }

    /**
     * After the user's mail binding changed: forgets the corp's default mail and, on unbind, also
     * the old plug-in's mailbox, which belonged to the old binding.
     */
    public void ResetMailProfileUnBind(boolean unBind) {
        SharedPreferences.Editor editor = prefs().edit().remove("corp_default_mail");
        if (unBind) {
            editor.remove("protocol_info");
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("ticket_service", Context.MODE_PRIVATE);
    }
}
