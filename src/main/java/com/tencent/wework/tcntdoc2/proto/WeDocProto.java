/*
 * Defines the nano-protobuf messages exchanged with the document service. Five classes carry
 * fields (CollectDetailInfo, CollectFillInfo, TplInfo, WWGetDocTplRsp, DocInfoRsp) and hand-write
 * writeTo, computeSerializedSize and mergeFrom, which must agree on field numbers, wire types and
 * the rule that default values stay off the wire. WWGetDocTplRsp nests TplInfo entries, and
 * DocInfoRsp nests one QQDocItem. The other classes extend FieldlessMessage and declare no fields:
 * most add only a static parseFrom, and three request types add nothing.
 */
package com.tencent.wework.tcntdoc2.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.tencent.wework.foundation.model.pb.FieldlessMessage;
import java.io.IOException;

/** Document-service messages: collect records, form templates and the document requests the service passes on. */
public final class WeDocProto {
    /**
     * Never instantiated; the class is only a namespace for the nested message types.
     */
    private WeDocProto() {
    }

    /**
     * One collect record: document id, title and room id. The defaults "" and 0 also mean absent,
     * because writeTo drops them and mergeFrom leaves them untouched when their field is missing.
     */
    public static final class CollectDetailInfo extends MessageNano {
        public String docId = "";
        public String title = "";
        public long roomId = 0L;

        /**
         * Writes fields in field-number order and skips null or empty strings and a zero roomId,
         * so a message at its defaults adds no bytes of its own; super.writeTo runs last.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (docId != null && docId.length() > 0) output.writeString(1, docId);
            if (title != null && title.length() > 0) output.writeString(2, title);
            if (roomId != 0L) output.writeInt64(3, roomId);
            super.writeTo(output);
        }

        /**
         * Must count exactly what writeTo writes, or the buffer sized from it will not match.
         * Example: docId "ab", empty title and roomId 5 give computeStringSize 1 tag + 1 length +
         * 2 = 4 and computeInt64Size 1 + 1 = 2, for 6 bytes in total.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (docId != null && docId.length() > 0) size += CodedOutputByteBufferNano.computeStringSize(1, docId);
            if (title != null && title.length() > 0) size += CodedOutputByteBufferNano.computeStringSize(2, title);
            if (roomId != 0L) size += CodedOutputByteBufferNano.computeInt64Size(3, roomId);
            return size;
        }

        @Override
        public CollectDetailInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags until readTag returns 0 at end of input. A tag is the field number
            // shifted left 3 and ORed with the wire type: 10 is field 1 length-delimited, 18 is
            // field 2, and 24 is field 3 as a varint. A field seen twice is overwritten, so the
            // last value wins, and fields absent from the input keep their current values.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        docId = input.readString();
                        break;
                    case 18:
                        title = input.readString();
                        break;
                    case 24:
                        roomId = input.readInt64();
                        break;
                    // Unknown tags are skipped rather than rejected; parsing ends when
                    // parseUnknownField returns false.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        /**
         * Merges the whole array into a fresh instance; truncated or malformed input throws
         * InvalidProtocolBufferNanoException.
         */
        public static CollectDetailInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CollectDetailInfo(), data);
        }
    }

    /**
     * Same field numbers and wire types as CollectDetailInfo, so bytes written by either parse as
     * the other; its three methods are separate copies, not shared code.
     */
    public static final class CollectFillInfo extends MessageNano {
        public String docId = "";
        public String title = "";
        public long roomId = 0L;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Same skip rule as CollectDetailInfo: a null docId is written like an empty one, that
            // is, not at all.
            if (docId != null && docId.length() > 0) output.writeString(1, docId);
            if (title != null && title.length() > 0) output.writeString(2, title);
            if (roomId != 0L) output.writeInt64(3, roomId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (docId != null && docId.length() > 0) size += CodedOutputByteBufferNano.computeStringSize(1, docId);
            if (title != null && title.length() > 0) size += CodedOutputByteBufferNano.computeStringSize(2, title);
            if (roomId != 0L) size += CodedOutputByteBufferNano.computeInt64Size(3, roomId);
            return size;
        }

        @Override
        public CollectFillInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 10, 18 and 24 as fields 1 to 3; a repeated field overwrites the earlier
            // value.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        docId = input.readString();
                        break;
                    case 18:
                        title = input.readString();
                        break;
                    case 24:
                        roomId = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed bytes.
         */
        public static CollectFillInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CollectFillInfo(), data);
        }
    }

    /**
     * One form template. docId, title, label and thumbnail stay raw bytes, so no text decoding
     * happens while parsing; order is the key TplInfoComparator compares.
     */
    public static final class TplInfo extends MessageNano {
        public byte[] docId = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        public byte[] title = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        public byte[] label = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        public byte[] thumbnail = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        public int order = 0;

        /**
         * Empty arrays and an order of 0 are skipped, so a template at order 0 reads back the same
         * as one that never set order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (docId != null && docId.length > 0) output.writeBytes(1, docId);
            if (title != null && title.length > 0) output.writeBytes(2, title);
            if (label != null && label.length > 0) output.writeBytes(3, label);
            if (thumbnail != null && thumbnail.length > 0) output.writeBytes(4, thumbnail);
            if (order != 0) output.writeInt32(5, order);
            super.writeTo(output);
        }

        /**
         * Example: a 3-byte docId costs 1 tag + 1 length + 3 = 5 bytes and order 7 costs 1 + 1 =
         * 2, for 7 bytes when everything else is empty.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (docId != null && docId.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, docId);
            if (title != null && title.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, title);
            if (label != null && label.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(3, label);
            if (thumbnail != null && thumbnail.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(4, thumbnail);
            if (order != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, order);
            return size;
        }

        @Override
        public TplInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited, and 40 is field 5 as
            // a varint; a later occurrence replaces an earlier one.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        docId = input.readBytes();
                        break;
                    case 18:
                        title = input.readBytes();
                        break;
                    case 26:
                        label = input.readBytes();
                        break;
                    case 34:
                        thumbnail = input.readBytes();
                        break;
                    case 40:
                        order = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        /**
         * Entries inside WWGetDocTplRsp do not pass through here; its mergeFrom reads them with
         * readMessage.
         */
        public static TplInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TplInfo(), data);
        }
    }

    /**
     * The template-list answer: templates in arrival order, the form draft count and URL bytes,
     * and the create-full flag and type.
     */
    public static final class WWGetDocTplRsp extends MessageNano {
        /**
         * Starts as an empty array, not null; writeTo and computeSerializedSize loop over it
         * directly, so it must stay non-null.
         */
        public TplInfo[] tplInfoAll = new TplInfo[0];
        public int formDraftNum = 0;
        public byte[] formDraftUrl = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        public boolean showCreateFull = false;
        public int createFullType = 0;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each non-null element becomes its own field-1 entry. Null elements are skipped here
            // and in computeSerializedSize alike, so they vanish on a round trip.
            for (TplInfo e : tplInfoAll) if (e != null) output.writeMessage(1, e);
            if (formDraftNum != 0) output.writeInt32(2, formDraftNum);
            if (formDraftUrl != null && formDraftUrl.length > 0) output.writeBytes(3, formDraftUrl);
            // A false flag, like zero numbers and empty bytes, is left off the wire.
            if (showCreateFull != false) output.writeBool(4, showCreateFull);
            if (createFullType != 0) output.writeInt32(5, createFullType);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // computeMessageSize counts the tag, the length prefix and the nested TplInfo's own
            // serialized size.
            for (TplInfo e : tplInfoAll) if (e != null) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
            if (formDraftNum != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, formDraftNum);
            if (formDraftUrl != null && formDraftUrl.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(3, formDraftUrl);
            if (showCreateFull != false) size += CodedOutputByteBufferNano.computeBoolSize(4, showCreateFull);
            if (createFullType != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, createFullType);
            return size;
        }

        @Override
        public WWGetDocTplRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Each field-1 entry is read into a new TplInfo and appended by copying into
                    // an array one longer, which keeps arrival order; three entries grow the array
                    // from 0 to 1 to 2 to 3. Merging into an instance that already holds templates
                    // appends after them.
                    case 10: {
                        TplInfo e = new TplInfo();
                        input.readMessage(e);
                        TplInfo[] grown = java.util.Arrays.copyOf(tplInfoAll, tplInfoAll.length + 1);
                        grown[tplInfoAll.length] = e;
                        tplInfoAll = grown;
                        break;
                    }
                    // 16 is field 2, 32 is field 4 and 40 is field 5, all varints; 26 is field 3,
                    // length-delimited.
                    case 16:
                        formDraftNum = input.readInt32();
                        break;
                    case 26:
                        formDraftUrl = input.readBytes();
                        break;
                    case 32:
                        showCreateFull = input.readBool();
                        break;
                    case 40:
                        createFullType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static WWGetDocTplRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WWGetDocTplRsp(), data);
        }
    }

    /**
     * Wraps one document item in field 1; item stays null when the field is absent.
     */
    public static final class DocInfoRsp extends MessageNano {
        public com.tencent.wework.foundation.model.pb.Tcntdoc.QQDocItem item = null;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A null item is left off the wire; computeSerializedSize applies the same check.
            if (item != null) output.writeMessage(1, item);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            return size;
        }

        @Override
        public DocInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // An existing item is reused, so several field-1 entries merge into one
                        // item instead of the last replacing the rest; a new item is made only on
                        // the first entry.
                        if (item == null) item = new com.tencent.wework.foundation.model.pb.Tcntdoc.QQDocItem();
                        input.readMessage(item);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static DocInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DocInfoRsp(), data);
        }
    }

    /**
     * From here on, the classes declare no fields of their own; each parseFrom has the same shape
     * as above, a fresh instance filled by MessageNano.mergeFrom.
     */
    public static final class Doc2HtmlRsp extends FieldlessMessage {
        public static Doc2HtmlRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Doc2HtmlRsp(), data);
        }
    }

    /**
     * A request type that still gets a static parseFrom, like the responses around it.
     */
    public static final class DocCollectionReq extends FieldlessMessage {
        public static DocCollectionReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DocCollectionReq(), data);
        }
    }

    /**
     * Paired with BatchUpdateRoomInfoRsp below; neither declares fields, so parsing either yields
     * an instance with nothing of its own set.
     */
    public static final class BatchUpdateRoomInfoReq extends FieldlessMessage {
        public static BatchUpdateRoomInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchUpdateRoomInfoReq(), data);
        }
    }

    public static final class BatchUpdateRoomInfoRsp extends FieldlessMessage {
        public static BatchUpdateRoomInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchUpdateRoomInfoRsp(), data);
        }
    }

    /**
     * Another request and response pair whose parseFrom bodies differ only in the class created.
     */
    public static final class BatchWxRoomInviteReq extends FieldlessMessage {
        public static BatchWxRoomInviteReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchWxRoomInviteReq(), data);
        }
    }

    public static final class BatchWxRoomInviteRsp extends FieldlessMessage {
        public static BatchWxRoomInviteRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchWxRoomInviteRsp(), data);
        }
    }

    /**
     * CheckFormcolMaxMemberReq and its response below follow the same pattern.
     */
    public static final class CheckFormcolMaxMemberReq extends FieldlessMessage {
        public static CheckFormcolMaxMemberReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CheckFormcolMaxMemberReq(), data);
        }
    }

    public static final class CheckFormcolMaxMemberRsp extends FieldlessMessage {
        public static CheckFormcolMaxMemberRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CheckFormcolMaxMemberRsp(), data);
        }
    }

    /**
     * A response with no matching request type in this file.
     */
    public static final class GenRoomChatTicketRsp extends FieldlessMessage {
        public static GenRoomChatTicketRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GenRoomChatTicketRsp(), data);
        }
    }

    /**
     * Doc also declares no fields, so this class reads none of a document's content.
     */
    public static final class Doc extends FieldlessMessage {
        public static Doc parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Doc(), data);
        }
    }

    // docjni: messages the wework TcntDocService2 passes on or parses (no fields read)
    public static final class SearchPadReq extends FieldlessMessage {
    }

    /**
     * Unlike SearchPadReq above, this response has a parseFrom.
     */
    public static final class SearchPadRsp extends FieldlessMessage {
        public static SearchPadRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SearchPadRsp(), data);
        }
    }

    /**
     * No parseFrom of its own, unlike the response that follows.
     */
    public static final class DocGetMeetingShareInfoReq extends FieldlessMessage {
    }

    public static final class DocGetMeetingShareInfoRsp extends FieldlessMessage {
        public static DocGetMeetingShareInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DocGetMeetingShareInfoRsp(), data);
        }
    }

    /**
     * Same request-without-parseFrom form as DocGetMeetingShareInfoReq.
     */
    public static final class SelectSmartSheetTicketReq extends FieldlessMessage {
    }

    public static final class SelectSmartSheetTicketRsp extends FieldlessMessage {
        public static SelectSmartSheetTicketRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SelectSmartSheetTicketRsp(), data);
        }
    }

    /**
     * Only the response side of this call appears here.
     */
    public static final class GetImportOrConverTaskRsp extends FieldlessMessage {
        public static GetImportOrConverTaskRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetImportOrConverTaskRsp(), data);
        }
    }

    /**
     * The last message: no fields and one parseFrom, the same as the other responses.
     */
    public static final class SyncConfigRsp extends FieldlessMessage {
        public static SyncConfigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SyncConfigRsp(), data);
        }
    }
}
