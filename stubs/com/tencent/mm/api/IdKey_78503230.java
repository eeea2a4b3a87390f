// Stand-in for the chat app's mini-program SDK (com.tencent.mm.api): where a launch comes from.
package com.tencent.mm.api;

public final class IdKey_78503230 {
    private IdKey_78503230() {
    }

    public enum FromScene {
        DEBUG
    }
}
