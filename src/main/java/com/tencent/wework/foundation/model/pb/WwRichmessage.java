package com.tencent.wework.foundation.model.pb;

/**
 * Rich-message extensions of the host app.
 */
public final class WwRichmessage {
    private WwRichmessage() {
    }

    /** A shared mail card: the buffer holds the card's mail data (MailCardData). */
    public static final class MailCardExtension {
        public byte[] mailBuffer = new byte[0];
    }
}
