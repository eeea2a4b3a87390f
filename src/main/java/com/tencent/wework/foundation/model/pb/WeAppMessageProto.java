/*
 * Defines one nano-protobuf message of seven string fields and an int. Its writer and sizer walk
 * the strings through a shared array, so field numbers follow array position, while the reader
 * maps each tag explicitly.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The mini-program card message of the host's rich messages. */
public final class WeAppMessageProto {
    private WeAppMessageProto() {
    }

    /**
     * A mini-program card: 1 thumbUrl, 2 pagepath, 3 appid, 4 desc, 5 title, 6 appName, 7 username,
     * 8 type.
     */
    public static final class WeAppMessage extends MessageNano {
        public String thumbUrl = "";
        public String pagepath = "";
        public String appid = "";
        public String desc = "";
        public String title = "";
        public String appName = "";
        public String username = "";
        public int type;

        /**
         * Array position i maps to field number i + 1, so thumbUrl is field 1 and username is
         * field 7. Reordering this list renumbers fields on the wire, while mergeFrom still reads
         * the fixed tags.
         */
        private String[] strings() {
            return new String[]{thumbUrl, pagepath, appid, desc, title, appName, username};
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            String[] s = strings();
            for (int i = 0; i < s.length; i++) {
                // Null and empty strings are both skipped, so setting a field to null writes
                // nothing instead of failing.
                if (s[i] != null && !s[i].isEmpty()) out.writeString(i + 1, s[i]);
            }
            // type is field 8 and sits outside the array. It is written after the strings, which
            // keeps field numbers ascending.
            if (type != 0) out.writeInt32(8, type);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            String[] s = strings();
            for (int i = 0; i < s.length; i++) {
                if (s[i] != null && !s[i].isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(i + 1, s[i]);
            }
            if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(8, type);
            return size;
        }

        /**
         * String fields use tags of the form field << 3 | 2, running 10, 18 and so on up to 58.
         * The varint type uses tag 8 << 3 | 0 = 64. A tag seen twice keeps its last value.
         */
        @Override
        public WeAppMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 10: thumbUrl = in.readString(); break;
                    case 18: pagepath = in.readString(); break;
                    case 26: appid = in.readString(); break;
                    case 34: desc = in.readString(); break;
                    case 42: title = in.readString(); break;
                    case 50: appName = in.readString(); break;
                    case 58: username = in.readString(); break;
                    case 64: type = in.readInt32(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }
    }
}
