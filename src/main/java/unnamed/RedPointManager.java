package unnamed;

import engine.CustomerToolEngine;

/** The red points the host shows on its entries, from its engine (engine.CustomerToolEngine here). */
public final class RedPointManager {
    private static final RedPointManager INSTANCE = new RedPointManager();

    public static RedPointManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRedPoint(String key) {
        return CustomerToolEngine.get().hasRedPoint(key);
    }
}
