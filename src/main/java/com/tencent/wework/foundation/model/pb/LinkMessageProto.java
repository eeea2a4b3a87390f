/*
 * Encodes and decodes a link card as a protobuf-nano message of four optional strings, each
 * skipped on write when empty.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The link message of the host's rich messages. */
public final class LinkMessageProto {
    private LinkMessageProto() {
    }

    /** A link card: 1 linkUrl, 2 imageUrl, 3 title, 4 description. */
    public static final class LinkMessage extends MessageNano {
        public String linkUrl = "";
        public String imageUrl = "";
        public String title = "";
        public String description = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Fields are written in number order. A card with only linkUrl "ab" encodes as tag 10,
            // length 2 and the two characters, four bytes in all, and computeSerializedSize
            // returns the same 4.
            if (!linkUrl.isEmpty()) out.writeString(1, linkUrl);
            if (!imageUrl.isEmpty()) out.writeString(2, imageUrl);
            if (!title.isEmpty()) out.writeString(3, title);
            if (!description.isEmpty()) out.writeString(4, description);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (!linkUrl.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, linkUrl);
            if (!imageUrl.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, imageUrl);
            if (!title.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(3, title);
            if (!description.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(4, description);
            return size;
        }

        @Override
        public LinkMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Tags 10, 18, 26 and 34 are fields 1 to 4, each length-delimited (field << 3 |
                // 2). A field seen twice keeps its last value, and unknown tags are skipped until
                // parseUnknownField returns false.
                if (tag == 10) linkUrl = in.readString();
                else if (tag == 18) imageUrl = in.readString();
                else if (tag == 26) title = in.readString();
                else if (tag == 34) description = in.readString();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
