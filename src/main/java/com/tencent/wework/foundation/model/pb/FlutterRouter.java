/*
 * Encodes and decodes, as protobuf-nano messages, the parameter for selecting the user's video
 * account. AccountWxFinderSelectParam wraps an optional WxFinderBaseFinder that holds a user name
 * and a nickname. Each message's parseFrom builds a new instance from bytes through
 * MessageNano.mergeFrom. Writing and sizing skip empty strings and a null finder alike.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano parameters of the native screens that Flutter pages open. */
public final class FlutterRouter {
    private FlutterRouter() {}

    /** A video account (finder): its user name and nickname. */
    public static final class WxFinderBaseFinder extends MessageNano {
        public String username = "";
        public String nickname = "";

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Empty strings are not written. So a finder with username "ab" and no nickname
            // encodes to four bytes: tag 10, length 2, then the two characters.
            if (!username.isEmpty()) out.writeString(1, username);
            if (!nickname.isEmpty()) out.writeString(2, nickname);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (!username.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, username);
            if (!nickname.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, nickname);
            return size;
        }

        @Override public WxFinderBaseFinder mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 10: username = in.readString(); break;
                    case 18: nickname = in.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }

        public static WxFinderBaseFinder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WxFinderBaseFinder(), data);
        }
    }

    /** Selecting the user's own video account: the one selected so far. */
    public static final class AccountWxFinderSelectParam extends MessageNano {
        public WxFinderBaseFinder finder;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (finder != null) out.writeMessage(1, finder);
        }

        @Override protected int computeSerializedSize() {
            // A null finder gives size 0 and an empty message, which parses back with finder still
            // null.
            return finder == null ? 0 : CodedOutputByteBufferNano.computeMessageSize(1, finder);
        }

        @Override public AccountWxFinderSelectParam mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 10:
                        // The finder is created only when its tag appears, and a repeated tag 10
                        // merges into that same object.
                        if (finder == null) finder = new WxFinderBaseFinder();
                        in.readMessage(finder);
                        break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }

        public static AccountWxFinderSelectParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountWxFinderSelectParam(), data);
        }
    }

    /**
     * This class and the next are plain classes with no fields and no protobuf methods, so nothing
     * is encoded into them or parsed out of them here.
     */
    public static final class MiniCustomerServiceEnterSelectAssistAccountsParam {
    }

    public static final class MiniCustomerServiceEnterCustomerSelectParam {
    }
}
