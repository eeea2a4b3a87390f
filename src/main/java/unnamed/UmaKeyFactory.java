package unnamed;

/**
 * Keys of the usage statistics: an event name under the vid of this device's user (UmaVidManager).
 */
public final class UmaKeyFactory {
    private UmaKeyFactory() {
    }

    public static String buildKey(String name) {
        return UmaVidManager.getInstance().getUmaVid() + ":" + name;
    }
}
