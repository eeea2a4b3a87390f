package com.tencent.wework.foundation.model.pb;

/** Protobuf-nano messages shared by the Flutter channels: a log report (SS) and the empty answer. */
public final class FlutterCommon {
    private FlutterCommon() {}

    public static final class SS extends FieldlessMessage {
    }

    public static final class EmptyReq extends FieldlessMessage {
    }
}
