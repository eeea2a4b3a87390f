/*
 * Defines the gRPC descriptor of one unary call on the flutter_aop service, plus a service
 * descriptor that holds only that method. Both are static and built once, when the class loads.
 * NanoMarshaller carries the request and the response, each made from its own factory.
 */
package com.tencent.wework.flutter.rpc.protos.m_aop;

import com.tencent.wework.flutter.rpc.NanoMarshaller;

import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;

/** The flutter_aop.AopChannels service: one unary method, recordEvent. */
public final class AopChannelsDescriptors {
    public static final String SERVICE_NAME = "flutter_aop.AopChannels";

    private static final MethodDescriptor<FlutterAopApi.EventRecordReq, FlutterAopApi.EventRecordResp> METHOD =
            MethodDescriptor.<FlutterAopApi.EventRecordReq, FlutterAopApi.EventRecordResp>newBuilder()
                    .setType(MethodDescriptor.MethodType.UNARY)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "recordEvent"))
                    .setRequestMarshaller(new NanoMarshaller<>(FlutterAopApi.EventRecordReq::new))
                    .setResponseMarshaller(new NanoMarshaller<>(FlutterAopApi.EventRecordResp::new))
                    .build();

    /**
     * Only this method is registered, so any other method name on this service has no descriptor
     * here.
     */
    private static final ServiceDescriptor SERVICE = ServiceDescriptor.newBuilder(SERVICE_NAME).addMethod(METHOD).build();

    private AopChannelsDescriptors() {}

    public static ServiceDescriptor getServiceDescriptor() { return SERVICE; }

    public static MethodDescriptor<FlutterAopApi.EventRecordReq, FlutterAopApi.EventRecordResp> getRecordEventMethod() { return METHOD; }
}
