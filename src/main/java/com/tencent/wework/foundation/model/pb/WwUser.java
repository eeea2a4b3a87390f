/*
 * Defines a user message with two unsigned 64-bit ids and two strings. It serializes them in field
 * order 1 to 4 and reads them back by tag, leaving fields at their defaults when they are absent.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano message of a user: remote id, name, avatar url, corp id. */
public final class WwUser {
    private WwUser() {}

    public static final class User extends MessageNano {
        /**
         * A uint64 on the wire held in a signed long, so ids above Long.MAX_VALUE appear negative.
         */
        public long remoteId;
        public String name = "";
        public String avatarUrl = "";
        public long corpId;

        /**
         * The guards match computeSerializedSize. A zero id or empty string writes no bytes, and
         * reading such a message back leaves the defaults in place.
         */
        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (remoteId != 0) out.writeUInt64(1, remoteId);
            if (!name.isEmpty()) out.writeString(2, name);
            if (!avatarUrl.isEmpty()) out.writeString(3, avatarUrl);
            if (corpId != 0) out.writeUInt64(4, corpId);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (remoteId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, remoteId);
            if (!name.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, name);
            if (!avatarUrl.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(3, avatarUrl);
            if (corpId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, corpId);
            return size;
        }

        @Override public User mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: remoteId = in.readUInt64(); break;
                    case 18: name = in.readString(); break;
                    // Tag 26 is field 3 (3 << 3 | 2, a string). Tag 32 is field 4 (4 << 3 | 0, a
                    // varint).
                    case 26: avatarUrl = in.readString(); break;
                    case 32: corpId = in.readUInt64(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }
    }

    // flutter
    /** A user's extra data, named by the contact API. */
    public static final class UserExtras {
    }
}
