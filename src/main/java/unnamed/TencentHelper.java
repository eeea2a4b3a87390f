package unnamed;

/**
 * The partner-login SDK holder under its other name.
 */
public final class TencentHelper {
    private TencentHelper() {
    }

    public static TencentManager getInstance() {
        return TencentManager.getInstance();
    }
}
