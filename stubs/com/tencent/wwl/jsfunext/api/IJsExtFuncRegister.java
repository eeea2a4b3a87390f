/*
 * Stand-in for the host app's plug-in SDK (com.tencent.wwl.*), the program that loads this
 * plug-in; it is the maker's and not served. Called members only; host/HostActivity plays the
 * host's part.
 */
package com.tencent.wwl.jsfunext.api;

import java.util.List;

/** Hands the host a plug-in's JS functions. */
public interface IJsExtFuncRegister {

    List<IJsExtFuncApi> registerJsFunc();

    String supplierPrefix();
}
