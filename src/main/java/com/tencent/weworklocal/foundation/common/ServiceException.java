package com.tencent.weworklocal.foundation.common;

/** A host-service call that answered a nonzero result code (or no data): the code and its message. */
public class ServiceException extends RuntimeException {
    public final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }
}
