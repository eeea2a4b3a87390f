package com.tencent.weworklocal.foundation.utils;

import com.google.protobuf.nano.MessageNano;

/** Turns serialized bytes into a message of the given class. */
public final class PbConverterUtil {
    private PbConverterUtil() {
    }

    public static <T extends MessageNano> T convertToSaasPb(Class<T> type, byte[] bytes) throws Exception {
        return MessageNano.mergeFrom(type.getDeclaredConstructor().newInstance(), bytes);
    }
}
