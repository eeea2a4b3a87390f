/*
 * Defines a page request, a page response and the item type that the response repeats. The
 * request's field 1 and the response's field 2 are both opaque nextPageStr bytes. A caller pages
 * through results by copying each response's nextPageStr into the next request, starting from an
 * empty array.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/** Protobuf-nano messages of the customer tools: the group sends awaiting confirmation, by page. */
public final class WwCustomer {
    /**
     * The private constructor keeps the holder class from being instantiated.
     */
    private WwCustomer() {}

    /** One group send: 1 id, 2 content. */
    public static final class GroupMsgListData extends MessageNano {
        public String id = "";
        public String content = "";

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (!id.isEmpty()) out.writeString(1, id);
            if (!content.isEmpty()) out.writeString(2, content);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (!id.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, id);
            if (!content.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, content);
            return size;
        }

        @Override public GroupMsgListData mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited strings. A later
                // entry for the same tag replaces the earlier one.
                if (tag == 10) id = in.readString();
                else if (tag == 18) content = in.readString();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** A page request: 1 nextPageStr (empty for the first page). */
    public static final class QueryGroupSendNeedConfirmListReq extends MessageNano {
        /**
         * Opaque bytes whose empty default is never written. A request with no cursor therefore
         * serializes to zero bytes.
         */
        public byte[] nextPageStr = WireFormatNano.EMPTY_BYTES;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (nextPageStr.length > 0) out.writeBytes(1, nextPageStr);
        }

        @Override protected int computeSerializedSize() {
            // Returns zero when the cursor is empty, which matches writeTo writing nothing in that
            // case.
            return nextPageStr.length > 0 ? CodedOutputByteBufferNano.computeBytesSize(1, nextPageStr) : 0;
        }

        @Override public QueryGroupSendNeedConfirmListReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) nextPageStr = in.readBytes();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** A page: 1 list, 2 nextPageStr (empty after the last page). */
    public static final class QueryGroupSendNeedConfirmListRsp extends MessageNano {
        /**
         * Defaults to an empty array, so a response with no items parses and iterates without a
         * null check.
         */
        public GroupMsgListData[] list = new GroupMsgListData[0];
        public byte[] nextPageStr = WireFormatNano.EMPTY_BYTES;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            for (GroupMsgListData d : list) out.writeMessage(1, d);
            if (nextPageStr.length > 0) out.writeBytes(2, nextPageStr);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            for (GroupMsgListData d : list) size += CodedOutputByteBufferNano.computeMessageSize(1, d);
            if (nextPageStr.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, nextPageStr);
            return size;
        }

        @Override public QueryGroupSendNeedConfirmListRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Each entry is read into a new GroupMsgListData and appended, so the list keeps
                // the server's order.
                if (tag == 10) {
                    GroupMsgListData d = new GroupMsgListData();
                    in.readMessage(d);
                    list = Arrays.copyOf(list, list.length + 1);
                    list[list.length - 1] = d;
                } else if (tag == 18) {
                    // The cursor is kept as raw bytes, so it can be copied unchanged into the next
                    // request's nextPageStr.
                    nextPageStr = in.readBytes();
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }
}
