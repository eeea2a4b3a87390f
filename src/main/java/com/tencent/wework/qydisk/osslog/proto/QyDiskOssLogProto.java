package com.tencent.wework.qydisk.osslog.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Document operation-log messages: the log request the document service passes on (no fields read). */
public final class QyDiskOssLogProto {
    private QyDiskOssLogProto() {
    }

    public static final class WedocOssLogReq extends MessageNano {
        @Override
        public WedocOssLogReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
