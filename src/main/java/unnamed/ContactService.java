package unnamed;

import com.tencent.wework.foundation.model.pb.WwUser;

import engine.ConversationEngineStore;

/** Contact entries of users: their label (job) and whether they are disabled. */
public final class ContactService {
    private static final ContactService INSTANCE = new ContactService();

    public static ContactService get() { return INSTANCE; }

    public static final class ContactItem {
        public final boolean isDisabled;
        private final String label;

        ContactItem(String label, boolean disabled) {
            this.label = label;
            this.isDisabled = disabled;
        }

        public String getComposedLabel(boolean disabled, boolean withCorp) { return label; }
    }

    /** The entry of the user, or null without a user. */
    public ContactItem initContactItem(int scene, WwUser.User user, boolean withCorp) {
        if (user == null) return null;
        ConversationEngineStore.UserRec rec = ConversationEngineStore.get().users.get(user.remoteId);
        return new ContactItem(rec == null ? "" : rec.label, rec == null);
    }
}
