/*
 * Holds a hand-written protobuf-nano message with one bytes field, number 1. Its writing, size
 * computation and parsing must agree on that field number and on skipping an empty value.
 */
package com.tencent.wework.foundation.customer_service_channel;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Messages of the customer-service channel. */
public final class MiniCustomerServiceApi {
    private MiniCustomerServiceApi() {
    }

    /** The attachments picked so far: 1 wxAiAnswerList, a serialized MiniCustomerService.WxAiAnswer. */
    public static final class SelectAttachmentRsp extends MessageNano {
        public byte[] wxAiAnswerList = WireFormatNano.EMPTY_BYTES;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // A null or empty array writes nothing. This matches computeSerializedSize, which
            // counts zero bytes for it, so the size given before writing stays correct.
            if (wxAiAnswerList != null && wxAiAnswerList.length > 0) out.writeBytes(1, wxAiAnswerList);
        }

        @Override
        protected int computeSerializedSize() {
            return wxAiAnswerList != null && wxAiAnswerList.length > 0 ? CodedOutputByteBufferNano.computeBytesSize(1, wxAiAnswerList) : 0;
        }

        @Override
        public SelectAttachmentRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                // Tag 0 means the input has ended. Tag 10 is field 1 with the length-delimited
                // wire type 2, since (1 << 3) | 2 = 10. Other tags are skipped, and parsing stops
                // when a tag cannot be skipped.
                if (tag == 0) return this;
                if (tag == 10) wxAiAnswerList = in.readBytes();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
