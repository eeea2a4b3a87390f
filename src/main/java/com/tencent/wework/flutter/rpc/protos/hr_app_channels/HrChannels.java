package com.tencent.wework.flutter.rpc.protos.hr_app_channels;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Protobuf-nano request and answer of the hr_app_channels.HrAppChannels channel. */
public final class HrChannels {
    private HrChannels() {}

    public static final class JumpToApprovalReq extends MessageNano {
        @Override public JumpToApprovalReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    public static final class JumpToApprovalResp extends MessageNano {
        @Override public JumpToApprovalResp mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
