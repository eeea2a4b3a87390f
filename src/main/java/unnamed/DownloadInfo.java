package unnamed;

import com.tencent.moai.downloader.exception.DownloadTaskError;

/**
 * One file to download for an account: where it comes from, where it goes, how far it got and the
 * task that runs it.
 */
public class DownloadInfo {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;

    private final int id;
    private final int accountId;
    private final String url;
    private final String savePath;
    private volatile int status = STATUS_WAITING;
    private volatile DownloadTaskError error;
    private volatile DownloadTask task;

    public DownloadInfo(int id, int accountId, String url, String savePath) {
        this.id = id;
        this.accountId = accountId;
        this.url = url;
        this.savePath = savePath;
    }

    public int getId() {
        return id;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Why the last run failed, null when it did not. */
    public DownloadTaskError getError() {
        return error;
    }

    public void setError(DownloadTaskError error) {
        this.error = error;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }
}
