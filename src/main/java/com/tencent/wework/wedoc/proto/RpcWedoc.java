package com.tencent.wework.wedoc.proto;

import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.foundation.model.pb.FieldlessMessage;


/** Cooperation-conversation requests the document service passes on (no fields read). */
public final class RpcWedoc {
    private RpcWedoc() {
    }

    public static final class CooperationDocConvReq extends FieldlessMessage {
    }

    public static final class MarkReadForCooperationDocConvReq extends FieldlessMessage {
    }
}
