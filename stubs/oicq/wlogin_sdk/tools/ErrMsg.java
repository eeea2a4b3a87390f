/*
 * Stand-in for the partner login's closed sign-in SDK (oicq.wlogin_sdk, not to be used): the
 * error text of a WtloginListener answer.
 */
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private final String message;

    public ErrMsg(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
