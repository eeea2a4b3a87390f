/*
 * Declares no methods; implementing it adds a type and nothing else.
 */
package com.tencent.weworklocal.foundation.callback;

public interface IGetUserByIdCallback2 {
}
