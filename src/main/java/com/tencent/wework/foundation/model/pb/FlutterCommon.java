package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano messages shared by the Flutter channels: a log report (SS) and the empty answer. */
public final class FlutterCommon {
    private FlutterCommon() {}

    public static final class SS extends MessageNano {
        @Override public SS mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    public static final class EmptyReq extends MessageNano {
        @Override public EmptyReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
