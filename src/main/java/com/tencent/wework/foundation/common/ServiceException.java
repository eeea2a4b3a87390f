package com.tencent.wework.foundation.common;

/** A host-service call that answered a nonzero result code (the same error as the weworklocal one). */
public class ServiceException extends com.tencent.weworklocal.foundation.common.ServiceException {
    public ServiceException(int code, String message) {
        super(code, message);
    }
}
