/*
 * An empty interface: no methods, so implementers owe no behavior.
 */
package com.tencent.weworklocal.foundation.callback;

public interface IGetUserCallback {
}
