/*
 * Stand-in for the partner login's closed sign-in SDK (oicq.wlogin_sdk, not to be used): the
 * listener WtloginHelper answers through.
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public abstract class WtloginListener {
    /** mainSigMap: the ticket types given; openAppid: the target app; subAppid: the source app. */
    public void OnGetStWithoutPasswd(String account, long mainSigMap, long deletedSigMap, int openAppid, long subAppid,
                                     WUserSigInfo userSig, int ret, ErrMsg errMsg) {
    }
}
