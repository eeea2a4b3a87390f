package unnamed;

import com.tencent.moai.downloader.exception.DownloadTaskError;

import java.io.File;

/**
 * One run of a download: its manager says how it starts, and its listener hears how it ended.
 */
public abstract class DownloadTask {

    /** Hears the end of a download task. */
    public interface Listener {
        void onSuccess(int taskId, String url, File file);

        void onFail(int taskId, String url, DownloadTaskError error);
    }

    private final int taskId;
    private final String url;
    private final Listener listener;

    protected DownloadTask(int taskId, String url, Listener listener) {
        this.taskId = taskId;
        this.url = url;
        this.listener = listener;
    }

    public abstract void start();

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public Listener getListener() {
        return listener;
    }
}
