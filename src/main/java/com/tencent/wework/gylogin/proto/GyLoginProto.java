package com.tencent.wework.gylogin.proto;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.foundation.model.pb.FieldlessMessage;


/** Office sign-in messages: the sign-in answer the document service parses (no fields read). */
public final class GyLoginProto {
    private GyLoginProto() {
    }

    public static final class LoginRsp extends FieldlessMessage {

        public static LoginRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LoginRsp(), data);
        }
    }
}
