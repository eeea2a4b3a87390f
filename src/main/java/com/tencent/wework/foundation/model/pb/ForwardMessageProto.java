/*
 * Holds DocForwardMessagesWrapper. Its parseFrom rejects malformed protobuf bytes with
 * InvalidProtocolBufferNanoException but keeps no field, skipping every one it reads.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Forwarded document messages. */
public final class ForwardMessageProto {
    private ForwardMessageProto() {
    }

    public static final class DocForwardMessagesWrapper extends FieldlessMessage {
        public static DocForwardMessagesWrapper parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DocForwardMessagesWrapper(), data);
        }
    }

}
