/*
 * Stand-in for the failure a download task of the maker's downloader reports (the maker's
 * package, not to be used): a code, the server's message and the text to show.
 */
package com.tencent.moai.downloader.exception;

public class DownloadTaskError {

    private final int code;
    private final String message;
    private final String tip;

    public DownloadTaskError(int code, String message, String tip) {
        this.code = code;
        this.message = message;
        this.tip = tip;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DownloadTaskError{code=" + code + ", message=" + message + ", tip=" + tip + "}";
    }
}
