// Stand-in for the partner-login SDK (com.tencent.tauth), the maker's package: hears how a sign-in
// through the partner app ended.
package com.tencent.tauth;

public interface IUiListener {
    /** The answer of the partner app, a JSONObject of what its answer intent carried. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
