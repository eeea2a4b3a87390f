/*
 * Defines a conversation message holding an unsigned id, a repeated list of unsigned member ids
 * and a boolean flag. It has write, size and read methods over the nano-protobuf wire format, plus
 * a parseFrom that reads from a byte array.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano messages of a conversation: its id, its members' remote ids, external flag. */
public final class WwConversation {
    private WwConversation() {}

    public static final class Conversation extends MessageNano {
        public long id;
        /**
         * Repeated field 2 is written unpacked: each member gets its own tag and varint, so n
         * members cost n tags.
         */
        public long[] members = WireFormatNano.EMPTY_LONG_ARRAY;
        public boolean external;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (id != 0) out.writeUInt64(1, id);
            for (long m : members) out.writeUInt64(2, m);
            // Only true is written, because false is the default and leaves no bytes.
            if (external) out.writeBool(3, true);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (id != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, id);
            for (long m : members) size += CodedOutputByteBufferNano.computeUInt64Size(2, m);
            if (external) size += CodedOutputByteBufferNano.computeBoolSize(3, true);
            return size;
        }

        @Override public Conversation mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: id = in.readUInt64(); break;
                    // Grows members by one for each tag-16 entry, so the array keeps the members
                    // in wire order.
                    case 16: {
                        long[] n = java.util.Arrays.copyOf(members, members.length + 1);
                        n[members.length] = in.readUInt64();
                        members = n;
                        break;
                    }
                    case 24: external = in.readBool(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException for malformed bytes. An empty array yields a
         * Conversation with all fields at their defaults.
         */
        public static Conversation parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Conversation(), data);
        }
    }
}
