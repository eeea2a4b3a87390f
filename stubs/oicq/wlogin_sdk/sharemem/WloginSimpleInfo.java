/*
 * Stand-in for the partner login's closed sign-in SDK (oicq.wlogin_sdk, not to be used): the
 * holder WtloginHelper.GetBasicUserInfo is given; the app reads nothing from it.
 */
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public WloginSimpleInfo() {
    }
}
