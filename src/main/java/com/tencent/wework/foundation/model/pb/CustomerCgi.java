/*
 * Encodes and decodes the request and answer of a lookup of handed-over customers. The request
 * carries a string key and a list of SucceedCardItem entries. The answer carries a list of
 * SucceedCardStat entries, each pairing one item with an int status. Every message writes a field
 * only when it differs from its default, and computeSerializedSize mirrors writeTo so the sizes
 * match the bytes. Parsing loops on readTag until it returns 0, storing known tags and skipping
 * unknown ones.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/** Protobuf-nano messages of the customer CGIs: the customers handed over from a resigned member. */
public final class CustomerCgi {
    private CustomerCgi() {}

    /** One handed-over customer: 1 customerVid. */
    public static final class SucceedCardItem extends MessageNano {
        public long customerVid;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // customerVid is written as an unsigned varint, so 300 takes the tag byte 8 plus two
            // value bytes, three in all. A value of 0 writes nothing and parses back as 0.
            if (customerVid != 0) out.writeUInt64(1, customerVid);
        }

        @Override protected int computeSerializedSize() {
            return customerVid != 0 ? CodedOutputByteBufferNano.computeUInt64Size(1, customerVid) : 0;
        }

        @Override public SucceedCardItem mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 8) customerVid = in.readUInt64();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** The hand-over of one customer: 1 item, 2 status. */
    public static final class SucceedCardStat extends MessageNano {
        public SucceedCardItem item;
        public int status;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (item != null) out.writeMessage(1, item);
            if (status != 0) out.writeInt32(2, status);
        }

        @Override protected int computeSerializedSize() {
            int size = item != null ? CodedOutputByteBufferNano.computeMessageSize(1, item) : 0;
            return size + (status != 0 ? CodedOutputByteBufferNano.computeInt32Size(2, status) : 0);
        }

        @Override public SucceedCardStat mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // A second tag-10 record merges into the existing item rather than replacing it,
                // because readMessage fills whatever object it is given.
                if (tag == 10) {
                    if (item == null) item = new SucceedCardItem();
                    in.readMessage(item);
                } else if (tag == 16) {
                    status = in.readInt32();
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }

    /** The request: 1 strkey (the hand-over), 2 itemlist (the customers asked about; empty = all). */
    public static final class GetSucceedCardInfoReq extends MessageNano {
        public String strkey = "";
        public SucceedCardItem[] itemlist = new SucceedCardItem[0];

        /**
         * Both strkey and every itemlist element must be non-null: isEmpty is called on strkey,
         * and elements are written with no null check.
         */
        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (!strkey.isEmpty()) out.writeString(1, strkey);
            for (SucceedCardItem i : itemlist) out.writeMessage(2, i);
        }

        @Override protected int computeSerializedSize() {
            int size = strkey.isEmpty() ? 0 : CodedOutputByteBufferNano.computeStringSize(1, strkey);
            for (SucceedCardItem i : itemlist) size += CodedOutputByteBufferNano.computeMessageSize(2, i);
            return size;
        }

        @Override public GetSucceedCardInfoReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    strkey = in.readString();
                } else if (tag == 18) {
                    SucceedCardItem i = new SucceedCardItem();
                    in.readMessage(i);
                    // Each parsed item is appended by copying the array one longer, so the list
                    // keeps wire order.
                    itemlist = Arrays.copyOf(itemlist, itemlist.length + 1);
                    itemlist[itemlist.length - 1] = i;
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }

    /** The answer: 1 statlist. */
    public static final class GetSucceedCardInfoRsp extends MessageNano {
        public SucceedCardStat[] statlist = new SucceedCardStat[0];

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // An empty statlist writes nothing and sizes to 0; the field starts as an empty array,
            // so a parse with no tag-10 records leaves it empty.
            for (SucceedCardStat s : statlist) out.writeMessage(1, s);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            for (SucceedCardStat s : statlist) size += CodedOutputByteBufferNano.computeMessageSize(1, s);
            return size;
        }

        @Override public GetSucceedCardInfoRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    SucceedCardStat s = new SucceedCardStat();
                    in.readMessage(s);
                    statlist = Arrays.copyOf(statlist, statlist.length + 1);
                    statlist[statlist.length - 1] = s;
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }
}
