/*
 * Holds the state of one download. The URL is fixed at construction; callers set the target file
 * name, bytes done and total size as the download goes on.
 */
package com.renrirex.xm.http.entity;

/**
 * One download: its URL, target file, bytes so far and total bytes (-1 when unknown).
 */
public class DownloadInfo {
    private final String url;
    private String fileName;
    private long progress;
    /**
     * Zero until setTotal is called.
     */
    private long total;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
