/*
 * Stand-in for the host app's plug-in SDK (com.tencent.wwl.*), the program that loads this
 * plug-in; it is the maker's and not served. Called members only; host/HostActivity plays the
 * host's part.
 */
package com.tencent.wwl.appfunext.api;

/** Answer to a host function call. */
public interface IAppExtFuncCallback {
}
