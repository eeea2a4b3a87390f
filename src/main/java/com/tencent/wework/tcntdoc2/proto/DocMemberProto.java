/*
 * Holds two nano-protobuf messages for document member management, a request and a response.
 * Neither declares fields, and each adds only a static parseFrom that merges bytes into a fresh
 * instance.
 */
package com.tencent.wework.tcntdoc2.proto;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.foundation.model.pb.FieldlessMessage;

/** Document member management. */
public final class DocMemberProto {
    private DocMemberProto() {
    }

    public static final class DocMemberMgrReq extends FieldlessMessage {
        /**
         * Malformed bytes surface as InvalidProtocolBufferNanoException from
         * MessageNano.mergeFrom, not as a partial message.
         */
        public static DocMemberMgrReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DocMemberMgrReq(), data);
        }
    }

    public static final class DocMemberMgrRsp extends FieldlessMessage {
        public static DocMemberMgrRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DocMemberMgrRsp(), data);
        }
    }

}
