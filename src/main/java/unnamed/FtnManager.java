package unnamed;

/** The file transfer station; no account here has one, so there is no manager. */
public final class FtnManager {
    private FtnManager() {
    }

    public static FtnManager getInstance() {
        return null;
    }

    public void preloadFileList() {
    }
}
