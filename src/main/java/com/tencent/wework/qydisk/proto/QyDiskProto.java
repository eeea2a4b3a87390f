/*
 * Holds hand-written protobuf-nano messages for the cloud disk, each with writeTo,
 * computeSerializedSize and mergeFrom over the same field numbers. Scalars at their default (0 or
 * an empty string) and null submessages are left off the wire. mergeFrom loops over tags until the
 * input ends. QyFileForwardInfo nests StoreInfo and LinkInfo as submessages, and the
 * FieldlessMessage subclasses only add parseFrom helpers over MessageNano.mergeFrom.
 */
package com.tencent.wework.qydisk.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.tencent.wework.foundation.model.pb.FieldlessMessage;

import java.io.IOException;

/** The cloud disk's protobuf-nano messages, with the fields the disk code uses. */
public final class QyDiskProto {
    private QyDiskProto() {
    }

    /** A space (zone) of the disk: 1 spaceId. */
    public static final class SpaceItem extends MessageNano {
        public long spaceId;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // A zero spaceId writes nothing, so after a round trip it reads back as the default 0.
            if (spaceId != 0) out.writeUInt64(1, spaceId);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count the same bytes that writeTo writes. The library sizes the output from
            // this value, so a field written there but not counted here would break serialization.
            return spaceId != 0 ? CodedOutputByteBufferNano.computeUInt64Size(1, spaceId) : 0;
        }

        @Override
        public SpaceItem mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                // readTag returns 0 at the end of the input, which ends the loop with the fields
                // read so far.
                if (tag == 0) return this;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint. Any other tag goes to
                // parseUnknownField, and parsing stops early when that returns false.
                if (tag == 8) spaceId = in.readUInt64();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** A disk file: 1 fileId, 2 name. */
    public static final class FileItem extends MessageNano {
        public String fileId = "";
        public String name = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Empty strings are the defaults and are not written, so a file with only a name
            // carries field 2 alone.
            if (!fileId.isEmpty()) out.writeString(1, fileId);
            if (!name.isEmpty()) out.writeString(2, name);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (!fileId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, fileId);
            if (!name.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, name);
            return size;
        }

        @Override
        public FileItem mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Tags 10 and 18 are fields 1 and 2 with wire type 2, length-delimited: 1 << 3 | 2
                // = 10 and 2 << 3 | 2 = 18. If a field repeats, the last value read wins.
                if (tag == 10) fileId = in.readString();
                else if (tag == 18) name = in.readString();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }

        // docjni
        public static FileItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Parses one complete byte array into a new FileItem. Malformed input surfaces as the
            // declared InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new FileItem(), data);
        }
    }

    /** Where a forwarded file is stored: 1 storeId, 2 dfsStoreId. */
    public static final class StoreInfo extends MessageNano {
        public String storeId = "";
        public String dfsStoreId = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (!storeId.isEmpty()) out.writeString(1, storeId);
            if (!dfsStoreId.isEmpty()) out.writeString(2, dfsStoreId);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (!storeId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, storeId);
            if (!dfsStoreId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, dfsStoreId);
            return size;
        }

        @Override
        public StoreInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Same tag layout as FileItem: tag 10 carries storeId and tag 18 carries
                // dfsStoreId.
                if (tag == 10) storeId = in.readString();
                else if (tag == 18) dfsStoreId = in.readString();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** A file-card forward answer: 1 storeInfo, 2 linkInfo. */
    public static final class QyFileForwardInfo extends MessageNano {
        public StoreInfo storeInfo;
        public LinkInfo linkInfo;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Each submessage is written only when set. writeMessage prefixes it with its length,
            // and computeMessageSize below counts that prefix too.
            if (storeInfo != null) out.writeMessage(1, storeInfo);
            if (linkInfo != null) out.writeMessage(2, linkInfo);
        }

        @Override
        protected int computeSerializedSize() {
            return (storeInfo != null ? CodedOutputByteBufferNano.computeMessageSize(1, storeInfo) : 0)
                    + (linkInfo != null ? CodedOutputByteBufferNano.computeMessageSize(2, linkInfo) : 0);
        }

        @Override
        public QyFileForwardInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    // An existing StoreInfo is reused, so a second field 1 in the input merges
                    // into it instead of replacing it; linkInfo below works the same way.
                    if (storeInfo == null) storeInfo = new StoreInfo();
                    in.readMessage(storeInfo);
                } else if (tag == 18) {
                    if (linkInfo == null) linkInfo = new LinkInfo();
                    in.readMessage(linkInfo);
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }

    // docjni: disk messages the wework TcntDocService2 passes on or parses (no fields read)
    public static final class GyDocInfo extends FieldlessMessage {

        /**
         * Builds a new instance with MessageNano.mergeFrom over the whole array; GetTipRsp and
         * SetTipRsp below do the same.
         */
        public static GyDocInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GyDocInfo(), data);
        }
    }

    public static final class GetTipReq extends FieldlessMessage {
    }

    public static final class GetTipRsp extends FieldlessMessage {

        public static GetTipRsp parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetTipRsp(), data);
        }
    }

    public static final class SetTipReq extends FieldlessMessage {
    }

    public static final class SetTipRsp extends FieldlessMessage {

        public static SetTipRsp parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SetTipRsp(), data);
        }
    }

    // unb
    /** The link of a saved file: 1 url. */
    public static final class LinkInfo extends MessageNano {
        public String url = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (!url.isEmpty()) out.writeString(1, url);
        }

        @Override
        protected int computeSerializedSize() {
            // An empty url counts zero bytes, matching writeTo, which then writes nothing.
            return url.isEmpty() ? 0 : CodedOutputByteBufferNano.computeStringSize(1, url);
        }

        @Override
        public LinkInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                // Only field 1 as a length-delimited value (tag 10) is read. Anything else, even
                // field 1 sent as a varint (tag 8), goes to parseUnknownField.
                if (tag == 10) url = in.readString();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
