/*
 * Keeps one process-wide list of DownloadInfo2 records, at most one per URL.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The downloads recorded for mails' html images, one per address. */
public final class DownloadInfoManager {
    private static final DownloadInfoManager INSTANCE = new DownloadInfoManager();
    private final List<DownloadInfo2> infos = new ArrayList<>();

    public static DownloadInfoManager sharedInstance() {
        return INSTANCE;
    }

    public synchronized void insertDownloadInfo(DownloadInfo2 info) {
        // Stored URLs must be non-null. An equal URL replaces the old record, which moves it to
        // the end.
        infos.removeIf(known -> known.getUrl().equals(info.getUrl()));
        infos.add(info);
    }
}
