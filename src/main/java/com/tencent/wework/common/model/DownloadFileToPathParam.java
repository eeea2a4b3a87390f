package com.tencent.wework.common.model;

/**
 * A file to download and the local path it goes to.
 */
public class DownloadFileToPathParam {
    public String url;
    public String path;
}
