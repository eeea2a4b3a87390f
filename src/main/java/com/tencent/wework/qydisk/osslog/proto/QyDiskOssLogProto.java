package com.tencent.wework.qydisk.osslog.proto;

import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.foundation.model.pb.FieldlessMessage;


/** Document operation-log messages: the log request the document service passes on (no fields read). */
public final class QyDiskOssLogProto {
    private QyDiskOssLogProto() {
    }

    public static final class WedocOssLogReq extends FieldlessMessage {
    }
}
