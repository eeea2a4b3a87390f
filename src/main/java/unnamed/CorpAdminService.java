package unnamed;

import engine.ConversationEngineStore;

/** The corps known to the engine. */
public final class CorpAdminService {
    private static final CorpAdminService INSTANCE = new CorpAdminService();

    public static CorpAdminService get() { return INSTANCE; }

    public String getCorpName(long corpId) { return ConversationEngineStore.get().corps.get(corpId); }

    // kf
    public static CorpAdminService getService() { return INSTANCE; }

    /** Whether the signed-in user is an admin of the signed-in corp. */
    public boolean isCurrentEnterpriseAdmin() { return engine.CustomerEngine.get().isAdmin(LoginInfoHolder.getInstance().getVid()); }
}
