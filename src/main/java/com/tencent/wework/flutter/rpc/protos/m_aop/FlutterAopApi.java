package com.tencent.wework.flutter.rpc.protos.m_aop;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano request and answer of the flutter_aop.AopChannels channel. */
public final class FlutterAopApi {
    private FlutterAopApi() {}

    public static final class EventRecordReq extends MessageNano {
        @Override public EventRecordReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    public static final class EventRecordResp extends MessageNano {
        @Override public EventRecordResp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
