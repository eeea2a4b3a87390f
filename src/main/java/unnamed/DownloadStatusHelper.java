package unnamed;

/**
 * Moves a download's status.
 */
public final class DownloadStatusHelper {

    private DownloadStatusHelper() {
    }

    /** Back to waiting, with no error, before the download runs again. */
    public static void resetStatus(DownloadInfo info) {
        info.setError(null);
        info.setStatus(DownloadInfo.STATUS_WAITING);
    }
}
