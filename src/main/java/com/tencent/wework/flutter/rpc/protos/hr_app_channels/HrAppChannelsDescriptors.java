/*
 * Defines the gRPC descriptor of one unary call on the hr_app_channels service, and a service
 * descriptor that holds just that method. Both are built once, when the class loads. Requests and
 * replies pass through NanoMarshaller, each side with its own message factory.
 */
package com.tencent.wework.flutter.rpc.protos.hr_app_channels;

import com.tencent.wework.flutter.rpc.NanoMarshaller;

import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;

/** The hr_app_channels.HrAppChannels service: one unary method, JumpToApproval. */
public final class HrAppChannelsDescriptors {
    public static final String SERVICE_NAME = "hr_app_channels.HrAppChannels";

    private static final MethodDescriptor<HrChannels.JumpToApprovalReq, HrChannels.JumpToApprovalResp> METHOD =
            MethodDescriptor.<HrChannels.JumpToApprovalReq, HrChannels.JumpToApprovalResp>newBuilder()
                    .setType(MethodDescriptor.MethodType.UNARY)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "JumpToApproval"))
                    .setRequestMarshaller(new NanoMarshaller<>(HrChannels.JumpToApprovalReq::new))
                    .setResponseMarshaller(new NanoMarshaller<>(HrChannels.JumpToApprovalResp::new))
                    .build();

    /**
     * A new method must be built as a descriptor and also added here, or the service descriptor
     * will not list it.
     */
    private static final ServiceDescriptor SERVICE = ServiceDescriptor.newBuilder(SERVICE_NAME).addMethod(METHOD).build();

    private HrAppChannelsDescriptors() {}

    public static ServiceDescriptor getServiceDescriptor() { return SERVICE; }

    public static MethodDescriptor<HrChannels.JumpToApprovalReq, HrChannels.JumpToApprovalResp> getJumpToApprovalMethod() { return METHOD; }
}
