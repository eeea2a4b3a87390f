/*
 * Defines the nano-protobuf wire form of a product picture album and of the view and send counts
 * gathered for albums. ProductPictureAlbumDetail nests an AlbumItem, which holds repeated
 * AlbumFile pictures, and an AlbumBehavioralData, which nests an AlbumMetaInfo.
 * GetAlbumBehavioralDataRsp carries a list of those same behavioural records. Each message skips
 * scalar fields still at their defaults, sizes itself with the same tests in
 * computeSerializedSize, and reads by looping over tags until the input ends.
 * ProductPictureAlbumDetail is the one type here with a static parseFrom; the others are filled
 * through a parent's mergeFrom or through MessageNano.mergeFrom.
 */
package com.tencent.wework.foundation.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/** Protobuf-nano messages of the product albums: an album with its pictures and its behaviour counts. */
public final class ProductAlbum {
    /**
     * Private, so the outer class is never instantiated and serves only to group the nested
     * messages.
     */
    private ProductAlbum() {}

    /** One picture: 1 wwFileid, 2 c2CFileid, 3 width, 4 height. */
    public static final class AlbumFile extends MessageNano {
        /**
         * The empty array is the default. writeTo and computeSerializedSize both skip the field
         * while its length is zero, so an empty id never reaches the wire.
         */
        public byte[] wwFileid = WireFormatNano.EMPTY_BYTES;
        public byte[] c2CFileid = WireFormatNano.EMPTY_BYTES;
        /**
         * Written as an int32 varint. A negative width would take ten bytes, because int32 values
         * are sign-extended to 64 bits on the wire.
         */
        public int width;
        public int height;

        /**
         * Writes fields in number order, each under the same guard as in computeSerializedSize.
         * The two must stay in step, because a parent's length prefix for this message comes from
         * its computed size and not from the bytes actually written.
         */
        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (wwFileid.length > 0) out.writeBytes(1, wwFileid);
            if (c2CFileid.length > 0) out.writeBytes(2, c2CFileid);
            if (width != 0) out.writeInt32(3, width);
            if (height != 0) out.writeInt32(4, height);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (wwFileid.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, wwFileid);
            if (c2CFileid.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, c2CFileid);
            if (width != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, width);
            if (height != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, height);
            return size;
        }

        /**
         * Reads tags until readTag returns 0, at the end of the input or of the enclosing
         * length-limited message. A tag is the field number shifted left three bits, plus the wire
         * type. For example, 10 is field 1 with type 2 (length-delimited bytes), and 24 is field 3
         * with type 0 (varint). A field seen twice keeps its last value.
         */
        @Override public AlbumFile mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 10: wwFileid = in.readBytes(); break;
                    case 18: c2CFileid = in.readBytes(); break;
                    case 24: width = in.readInt32(); break;
                    case 32: height = in.readInt32(); break;
                    // Unknown fields are skipped and not kept. parseUnknownField returns false on
                    // an end-group tag, which ends this read.
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }
    }

    /** The album's content: 1 files, 2 title, 3 desc. */
    public static final class AlbumItem extends MessageNano {
        /**
         * Repeated field 1. Each element becomes its own length-delimited entry, and an empty
         * array writes nothing.
         */
        public AlbumFile[] files = new AlbumFile[0];
        public String title = "";
        public String desc = "";

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Elements are written in array order and parsed back in the same order, so picture
            // order survives a round trip.
            for (AlbumFile f : files) out.writeMessage(1, f);
            if (!title.isEmpty()) out.writeString(2, title);
            if (!desc.isEmpty()) out.writeString(3, desc);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            for (AlbumFile f : files) size += CodedOutputByteBufferNano.computeMessageSize(1, f);
            if (!title.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, title);
            if (!desc.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(3, desc);
            return size;
        }

        @Override public AlbumItem mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    // Each occurrence of tag 10 adds one picture. The entry is read into a fresh
                    // AlbumFile, then the array is copied one slot longer and the picture is
                    // stored last. Three entries therefore give arrays of length 1, 2 and then 3.
                    case 10: {
                        AlbumFile f = new AlbumFile();
                        in.readMessage(f);
                        files = Arrays.copyOf(files, files.length + 1);
                        files[files.length - 1] = f;
                        break;
                    }
                    case 18: title = in.readString(); break;
                    case 26: desc = in.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }
    }

    /** Which album: 1 albumtype, 2 picId. */
    public static final class AlbumMetaInfo extends MessageNano {
        public int albumtype;
        /**
         * Field 2 is a uint64 held in a signed long. A wire value above Long.MAX_VALUE reads back
         * negative, and the != 0 test still writes it.
         */
        public long picId;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (albumtype != 0) out.writeInt32(1, albumtype);
            if (picId != 0) out.writeUInt64(2, picId);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (albumtype != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, albumtype);
            if (picId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, picId);
            return size;
        }

        @Override public AlbumMetaInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: albumtype = in.readInt32(); break;
                    case 16: picId = in.readUInt64(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }
    }

    /** What customers did with an album: 1 metainfo, 2 viewCount, 3 sendCount. */
    public static final class AlbumBehavioralData extends MessageNano {
        /**
         * Null means absent, so nothing is written or counted for field 1.
         */
        public AlbumMetaInfo metainfo;
        public int viewCount;
        public int sendCount;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (metainfo != null) out.writeMessage(1, metainfo);
            if (viewCount != 0) out.writeInt32(2, viewCount);
            if (sendCount != 0) out.writeInt32(3, sendCount);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (metainfo != null) size += CodedOutputByteBufferNano.computeMessageSize(1, metainfo);
            if (viewCount != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, viewCount);
            if (sendCount != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, sendCount);
            return size;
        }

        @Override public AlbumBehavioralData mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    // A second metainfo entry is merged into the existing object rather than
                    // replacing it. Fields set by the first entry survive unless the second entry
                    // sets them too.
                    case 10:
                        if (metainfo == null) metainfo = new AlbumMetaInfo();
                        in.readMessage(metainfo);
                        break;
                    case 16: viewCount = in.readInt32(); break;
                    case 24: sendCount = in.readInt32(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }
    }

    /** An album: 1 item, 2 type, 3 picId, 4 createVid, 5 behavioralData. */
    public static final class ProductPictureAlbumDetail extends MessageNano {
        /**
         * Both item and behavioralData stay null until they are set or until a parse meets their
         * tag; while null they are left off the wire.
         */
        public AlbumItem item;
        public int type;
        public long picId;
        public long createVid;
        public AlbumBehavioralData behavioralData;

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (item != null) out.writeMessage(1, item);
            if (type != 0) out.writeInt32(2, type);
            if (picId != 0) out.writeUInt64(3, picId);
            if (createVid != 0) out.writeUInt64(4, createVid);
            if (behavioralData != null) out.writeMessage(5, behavioralData);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, type);
            if (picId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(3, picId);
            if (createVid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, createVid);
            if (behavioralData != null) size += CodedOutputByteBufferNano.computeMessageSize(5, behavioralData);
            return size;
        }

        @Override public ProductPictureAlbumDetail mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0: return this;
                    // Follows the same merge-on-repeat rule as metainfo in AlbumBehavioralData:
                    // the nested message is created on first sight and reused by later entries
                    // with the same tag.
                    case 10:
                        if (item == null) item = new AlbumItem();
                        in.readMessage(item);
                        break;
                    case 16: type = in.readInt32(); break;
                    case 24: picId = in.readUInt64(); break;
                    case 32: createVid = in.readUInt64(); break;
                    case 42:
                        if (behavioralData == null) behavioralData = new AlbumBehavioralData();
                        in.readMessage(behavioralData);
                        break;
                    default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
                }
            }
        }

        /**
         * Builds a fresh detail and parses the whole array into it through MessageNano.mergeFrom.
         * That call throws InvalidProtocolBufferNanoException when the bytes are not a well-formed
         * message. An empty array yields a detail with every field at its default.
         */
        public static ProductPictureAlbumDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ProductPictureAlbumDetail(), data);
        }
    }

    /** The behaviour counts of the albums asked for: 1 datas. */
    public static final class GetAlbumBehavioralDataRsp extends MessageNano {
        /**
         * Field 1 holds one AlbumBehavioralData per entry, kept in the order received.
         */
        public AlbumBehavioralData[] datas = new AlbumBehavioralData[0];

        @Override public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            for (AlbumBehavioralData d : datas) out.writeMessage(1, d);
        }

        @Override protected int computeSerializedSize() {
            int size = 0;
            for (AlbumBehavioralData d : datas) size += CodedOutputByteBufferNano.computeMessageSize(1, d);
            return size;
        }

        /**
         * Uses the same loop as the switch-based readers above, written with if tests. Tag 10
         * appends a new record, and any other tag is skipped as unknown.
         */
        @Override public GetAlbumBehavioralDataRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    AlbumBehavioralData d = new AlbumBehavioralData();
                    in.readMessage(d);
                    datas = Arrays.copyOf(datas, datas.length + 1);
                    datas[datas.length - 1] = d;
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }
}
