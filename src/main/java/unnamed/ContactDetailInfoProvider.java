package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Brief views of a contact for detail pages.
 */
public final class ContactDetailInfoProvider {
    private static final ContactDetailInfoProvider INSTANCE = new ContactDetailInfoProvider();

    public static ContactDetailInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The contact's name (the nick, else the address), or null without a context. */
    public View obtainContactDetailBriefInfoViewByMailAddress(Context context, String address, String nick) {
        if (context == null) return null;
        TextView view = new TextView(context);
        view.setText(nick == null || nick.isEmpty() ? address : nick);
        return view;
    }
}
