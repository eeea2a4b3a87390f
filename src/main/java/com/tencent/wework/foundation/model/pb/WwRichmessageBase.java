package com.tencent.wework.foundation.model.pb;

/** Base rich-message types named by the contact API. */
public final class WwRichmessageBase {
    private WwRichmessageBase() {}

    public static final class RichMessage {
    }
}
