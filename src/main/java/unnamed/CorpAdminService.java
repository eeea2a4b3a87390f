package unnamed;

import engine.ConversationEngineStore;

/** The corps known to the engine. */
public final class CorpAdminService {
    private static final CorpAdminService INSTANCE = new CorpAdminService();

    public static CorpAdminService get() { return INSTANCE; }

    public String getCorpName(long corpId) { return ConversationEngineStore.get().corps.get(corpId); }

    // album
    public static CorpAdminService getService() { return get(); }

    /** Whether the signed-in user is an admin of the enterprise. */
    public boolean isCurrentEnterpriseAdmin() {
        return ConversationEngineStore.get().corpAdmins().contains(LoginInfoHolder.getInstance().getVid());
    }
}
