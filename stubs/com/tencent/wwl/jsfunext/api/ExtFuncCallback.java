/*
 * Stand-in for the host app's plug-in SDK (com.tencent.wwl.*), the program that loads this
 * plug-in; it is the maker's and not served. Called members only; host/HostActivity plays the
 * host's part.
 */
package com.tencent.wwl.jsfunext.api;

import java.util.Map;

/** The page's answer channel for one JS function call. */
public interface ExtFuncCallback {

    void onSuccess(Map<String, String> result);

    void onFail(Map<String, String> result);
}
