/*
 * Provides a coroutine-based gRPC server base for a service whose single unary method takes an
 * EventRecordReq and returns an EventRecordResp. Implementers subclass it and override
 * recordEvent. bindService wires that method to the method descriptor from AopChannelsDescriptors.
 */
package com.tencent.wework.flutter.rpc.protos.m_aop

import com.tencent.wework.flutter.rpc.protos.m_aop.FlutterAopApi.EventRecordReq
import com.tencent.wework.flutter.rpc.protos.m_aop.FlutterAopApi.EventRecordResp
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.kotlin.AbstractCoroutineServerImpl
import io.grpc.kotlin.ServerCalls
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public object AopChannelsGrpcKt {
  public abstract class AopChannelsCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
  ) : AbstractCoroutineServerImpl(coroutineContext) {
    /**
     * Without an override, every call ends with status UNIMPLEMENTED. The thrown StatusException
     * carries that status and this description back to the caller.
     */
    public open suspend fun recordEvent(request: EventRecordReq): EventRecordResp =
      throw StatusException(Status.UNIMPLEMENTED.withDescription("Method flutter_aop.AopChannels.recordEvent is unimplemented"))

    public final override fun bindService(): ServerServiceDefinition = ServerServiceDefinition.builder(AopChannelsDescriptors.getServiceDescriptor())
      .addMethod(ServerCalls.unaryServerMethodDefinition(
      context = this.context,
      descriptor = AopChannelsDescriptors.getRecordEventMethod(),
      implementation = ::recordEvent
    )).build()
  }
}
