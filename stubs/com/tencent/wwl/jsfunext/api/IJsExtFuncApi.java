/*
 * Stand-in for the host app's plug-in SDK (com.tencent.wwl.*), the program that loads this
 * plug-in; it is the maker's and not served. Called members only; host/HostActivity plays the
 * host's part.
 */
package com.tencent.wwl.jsfunext.api;

import android.content.Context;

import java.util.Map;

/** One JS function a plug-in adds to the host's web pages. */
public interface IJsExtFuncApi {

    String funcName();

    void run(Context context, Map<String, Object> params, ExtFuncCallback callback);
}
