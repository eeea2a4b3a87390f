package unnamed;

/**
 * The vid of the host user this device's mail registration belongs to; 0 while none is known.
 */
public final class UmaVidManager {
    private static final UmaVidManager instance = new UmaVidManager();
    private long umaVid;

    private UmaVidManager() {
    }

    public static UmaVidManager getInstance() {
        return instance;
    }

    public long getUmaVid() {
        return umaVid;
    }
}
