/*
 * Stand-in for the partner login's closed sign-in SDK (oicq.wlogin_sdk, not to be used): the
 * tickets of one account for one app, by ticket type.
 */
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class WUserSigInfo {
    /** One ticket's bytes. */
    public static class Ticket {
        public final byte[] _sig;

        Ticket(byte[] sig) {
            _sig = sig;
        }
    }

    final Map<Integer, byte[]> tickets = new HashMap<>();

    public WUserSigInfo() {
    }
}
