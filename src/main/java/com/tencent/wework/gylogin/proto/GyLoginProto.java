package com.tencent.wework.gylogin.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Office sign-in messages: the sign-in answer the document service parses (no fields read). */
public final class GyLoginProto {
    private GyLoginProto() {
    }

    public static final class LoginRsp extends MessageNano {
        @Override
        public LoginRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }

        public static LoginRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LoginRsp(), data);
        }
    }
}
