package com.tencent.wework.foundation.api.callback;

/**
 * Hears the end of binding a mail address to the host user: 0 or the error, the kind of the mail
 * and, when another user holds the address, that user's name.
 */
public interface ISetUserEmailCallback {
    void onResult(int errorCode, int mailType, String occupyUserName);
}
