package com.tencent.wework.wedoc.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Cooperation-conversation requests the document service passes on (no fields read). */
public final class RpcWedoc {
    private RpcWedoc() {
    }

    public static final class CooperationDocConvReq extends MessageNano {
        @Override
        public CooperationDocConvReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    public static final class MarkReadForCooperationDocConvReq extends MessageNano {
        @Override
        public MarkReadForCooperationDocConvReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
