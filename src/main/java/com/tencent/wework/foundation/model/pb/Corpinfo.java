/*
 * Encodes and decodes the corp configuration as protobuf-nano messages: CorpConfig holds a
 * repeated list of DefaultApplication entries, each with a business id and an app name. Writing
 * skips fields at their default (0 or empty) and skips null list entries, and
 * computeSerializedSize applies the same skips, so the size matches the bytes written. Parsing
 * reads tags until input ends, skips unknown fields and appends list entries in wire order.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/** Corp configuration: its default applications. */
public final class Corpinfo {
    private Corpinfo() {
    }

    public static final class DefaultApplication extends MessageNano {
        public int businessId = 0;
        public String appName = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A businessId of 0 is not written, so 0 and an absent value read back the same. For
            // example, businessId 5 with an empty appName writes two bytes: tag 8, then 5.
            if (businessId != 0) output.writeInt32(1, businessId);
            if (appName != null && appName.length() > 0) output.writeString(2, appName);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (businessId != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, businessId);
            if (appName != null && appName.length() > 0) size += CodedOutputByteBufferNano.computeStringSize(2, appName);
            return size;
        }

        @Override
        public DefaultApplication mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with the varint wire type (1 << 3 | 0), and tag 18 below is
                    // field 2, length-delimited (2 << 3 | 2).
                    case 8:
                        businessId = input.readInt32();
                        break;
                    case 18:
                        appName = input.readString();
                        break;
                    default:
                        // An unknown field is skipped; parseUnknownField returns false on an
                        // end-group tag, and that ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static DefaultApplication parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DefaultApplication(), data);
        }
    }

    public static final class CorpConfig extends MessageNano {
        public DefaultApplication[] defaultApp = new DefaultApplication[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            for (DefaultApplication e : defaultApp) if (e != null) output.writeMessage(1, e);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            for (DefaultApplication e : defaultApp) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
            return size;
        }

        @Override
        public CorpConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Each entry arrives as its own tag-10 record, and the array is copied one
                    // longer per entry, so three records yield an array of length 3 in the order
                    // read.
                    case 10: {
                        DefaultApplication e = new DefaultApplication();
                        input.readMessage(e);
                        DefaultApplication[] grown = java.util.Arrays.copyOf(defaultApp, defaultApp.length + 1);
                        grown[defaultApp.length] = e;
                        defaultApp = grown;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static CorpConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CorpConfig(), data);
        }
    }

}
