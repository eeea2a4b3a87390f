package com.tencent.wework.foundation.model.pb;

/** Contact messages named by the contact API. */
public final class Contact {
    private Contact() {}

    public static final class GongAnAppNode {
    }

    public static final class ContactNode {
    }

    public static final class WeixinInfoByQrcode {
    }
}
