package com.tencent.wework.flutter.rpc.protos.m_aop;

import com.tencent.wework.foundation.model.pb.FieldlessMessage;

/** Protobuf-nano request and answer of the flutter_aop.AopChannels channel. */
public final class FlutterAopApi {
    private FlutterAopApi() {}

    public static final class EventRecordReq extends FieldlessMessage {
    }

    public static final class EventRecordResp extends FieldlessMessage {
    }
}
