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

    // unb
    /** The answer of the super-admin query: result code, message, the admin's vid and name. */
    public interface ISuperAdminCallback {
        void onResult(int errCode, String errMsg, long vid, String name);
    }

    public static CorpAdminService getInstance() { return INSTANCE; }

    /** The corp's super admin, from the engine (engine.CustomerToolEngine here). */
    public void GetCorpSuperAdmin(ISuperAdminCallback callback) {
        engine.CustomerToolEngine.get().superAdmin((code, msg, admin) -> callback.onResult(code, msg, (Long) admin[0], (String) admin[1]));
    }
}
