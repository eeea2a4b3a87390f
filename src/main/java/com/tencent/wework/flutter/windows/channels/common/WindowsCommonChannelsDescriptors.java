/*
 * Defines the gRPC descriptor of one unary logging call on the windows_common_channels service,
 * plus a service descriptor that holds only it. Both are built once, when the class loads. The
 * request is marshalled as FlutterCommon.SS and the reply as FlutterCommon.EmptyReq, each through
 * NanoMarshaller with its own factory.
 */
package com.tencent.wework.flutter.windows.channels.common;

import com.tencent.wework.flutter.rpc.NanoMarshaller;
import com.tencent.wework.foundation.model.pb.FlutterCommon;

import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;

/** The windows_common_channels.WindowsCommonChannels service: one unary method, ossLog. */
public final class WindowsCommonChannelsDescriptors {
    public static final String SERVICE_NAME = "windows_common_channels.WindowsCommonChannels";

    private static final MethodDescriptor<FlutterCommon.SS, FlutterCommon.EmptyReq> OSS_LOG =
            MethodDescriptor.<FlutterCommon.SS, FlutterCommon.EmptyReq>newBuilder()
                    .setType(MethodDescriptor.MethodType.UNARY)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ossLog"))
                    .setRequestMarshaller(new NanoMarshaller<>(FlutterCommon.SS::new))
                    .setResponseMarshaller(new NanoMarshaller<>(FlutterCommon.EmptyReq::new))
                    .build();

    /**
     * A method descriptor that is not added here is missing from what getServiceDescriptor
     * reports.
     */
    private static final ServiceDescriptor SERVICE = ServiceDescriptor.newBuilder(SERVICE_NAME).addMethod(OSS_LOG).build();

    private WindowsCommonChannelsDescriptors() {}

    public static ServiceDescriptor getServiceDescriptor() { return SERVICE; }

    public static MethodDescriptor<FlutterCommon.SS, FlutterCommon.EmptyReq> getOssLogMethod() { return OSS_LOG; }
}
