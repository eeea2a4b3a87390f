package com.tencent.qqmail.activity.compose.exception;

/** A file could not be saved into the cloud drive's security folder. */
public class FileSecuritySaveToWeDriveException extends Exception {
    public FileSecuritySaveToWeDriveException(String message) {
        super(message);
    }
}
