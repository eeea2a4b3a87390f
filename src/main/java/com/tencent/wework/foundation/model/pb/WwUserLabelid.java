/*
 * Defines a single-string label message that writes field 1 only when it is non-empty and reads it
 * back, skipping any other fields.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano message of a customer's label. */
public final class WwUserLabelid {
    private WwUserLabelid() {}

    /** One label of a customer: 1 labelId. */
    public static final class ContactCustomerLabelId extends MessageNano {
        public String labelId = "";

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (!labelId.isEmpty()) out.writeString(1, labelId);
        }

        @Override protected int computeSerializedSize() {
            // An empty labelId sizes to zero, so a message with no label serializes to no bytes at
            // all.
            return labelId.isEmpty() ? 0 : CodedOutputByteBufferNano.computeStringSize(1, labelId);
        }

        @Override public ContactCustomerLabelId mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Only tag 10 (field 1, length-delimited) is kept, and its last occurrence wins.
                // Every other tag is skipped.
                if (tag == 10) labelId = in.readString();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
