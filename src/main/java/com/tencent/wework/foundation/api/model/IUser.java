package com.tencent.wework.foundation.api.model;

/**
 * A user of the host app.
 */
public interface IUser {
}
