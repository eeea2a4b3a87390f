package com.tencent.wework.flutter.rpc.protos.hr_app_channels;

import com.tencent.wework.foundation.model.pb.FieldlessMessage;

/** Protobuf-nano request and answer of the hr_app_channels.HrAppChannels channel. */
public final class HrChannels {
    private HrChannels() {}

    public static final class JumpToApprovalReq extends FieldlessMessage {
    }

    public static final class JumpToApprovalResp extends FieldlessMessage {
    }
}
