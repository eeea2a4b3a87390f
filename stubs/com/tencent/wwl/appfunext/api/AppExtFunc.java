/*
 * Stand-in for the host app's plug-in SDK (com.tencent.wwl.*), the program that loads this
 * plug-in; it is the maker's and not served. Called members only; host/HostActivity plays the
 * host's part.
 */
package com.tencent.wwl.appfunext.api;

import java.util.Map;

/** The host functions a plug-in may ask for. */
public interface AppExtFunc {

    void invoke(@AppExtFuncType int funType, Map<String, String> extras, IAppExtFuncCallback callback);

    /** The kinds of host function. */
    @interface AppExtFuncType {
    }
}
