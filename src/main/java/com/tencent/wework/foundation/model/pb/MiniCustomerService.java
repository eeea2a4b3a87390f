/*
 * Encodes and decodes the customer-service messages as protobuf-nano. A welcome message is an
 * ordered list of text parts. An answer is an ordered list of WxAiRichMessage parts, each an int
 * type with an optional link card and an optional WeAppMessage. KfProfile reads no field at all.
 * writeTo and computeSerializedSize skip the same defaults, and mergeFrom appends repeated entries
 * in wire order and skips unknown tags.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/** The customer-service (kf) messages of the host app. */
public final class MiniCustomerService {
    private MiniCustomerService() {
    }

    /** A customer-service account as a route hands it back (no field is read here). */
    public static final class KfProfile extends FieldlessMessage {
    }

    /** A welcome message: 1 its text parts, in order. */
    public static final class KfWelcomeMsgList extends MessageNano {
        /**
         * Starts as the library's shared empty array, and parsing never writes into it, since each
         * text goes into a fresh copy.
         */
        public String[] texts = WireFormatNano.EMPTY_STRING_ARRAY;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            for (String t : texts) out.writeString(1, t);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            for (String t : texts) size += CodedOutputByteBufferNano.computeStringSize(1, t);
            return size;
        }

        @Override
        public KfWelcomeMsgList mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    // For example, two tag-10 records "hi" and "there" give texts of length 2 in
                    // that order; each record grows the array by one copy.
                    texts = Arrays.copyOf(texts, texts.length + 1);
                    texts[texts.length - 1] = in.readString();
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }

    /** One part of an answer: 1 type (3 link, 4 mini-program card, 7 file), 2 link, 3 weapp. */
    public static final class WxAiRichMessage extends MessageNano {
        public int type;
        public LinkMessageProto.LinkMessage link;
        public WeAppMessageProto.WeAppMessage weapp;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // A type of 0 is not written and reads back as 0. link and weapp are written only when
            // set, so a part with type 3 and a link writes fields 1 and 2 only.
            if (type != 0) out.writeInt32(1, type);
            if (link != null) out.writeMessage(2, link);
            if (weapp != null) out.writeMessage(3, weapp);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            if (link != null) size += CodedOutputByteBufferNano.computeMessageSize(2, link);
            if (weapp != null) size += CodedOutputByteBufferNano.computeMessageSize(3, weapp);
            return size;
        }

        @Override
        public WxAiRichMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 8) {
                    type = in.readInt32();
                } else if (tag == 18) {
                    // link and weapp are created only when their tag appears, so after parsing an
                    // unset one is still null and callers must check it.
                    if (link == null) link = new LinkMessageProto.LinkMessage();
                    in.readMessage(link);
                } else if (tag == 26) {
                    if (weapp == null) weapp = new WeAppMessageProto.WeAppMessage();
                    in.readMessage(weapp);
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }

    /** An answer: 1 its parts, in order. */
    public static final class WxAiAnswer extends MessageNano {
        public WxAiRichMessage[] items = new WxAiRichMessage[0];

        public static WxAiAnswer parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WxAiAnswer(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Unlike the other repeated fields here, items is checked for null before writing and
            // sizing, so an answer whose items is null encodes as empty.
            if (items != null) for (WxAiRichMessage m : items) out.writeMessage(1, m);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (items != null) for (WxAiRichMessage m : items) size += CodedOutputByteBufferNano.computeMessageSize(1, m);
            return size;
        }

        @Override
        public WxAiAnswer mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    WxAiRichMessage m = new WxAiRichMessage();
                    in.readMessage(m);
                    // A null items is treated as empty before the array grows by one, so parsing
                    // into such an answer still yields an array holding the new part.
                    items = Arrays.copyOf(items == null ? new WxAiRichMessage[0] : items, (items == null ? 0 : items.length) + 1);
                    items[items.length - 1] = m;
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }
}
