/*
 * Provides a coroutine-based gRPC server base with one unary method, ossLog, which receives a
 * FlutterCommon.SS and replies with a FlutterCommon.EmptyReq. Subclasses override ossLog, and
 * bindService registers it under the service and method descriptors from
 * WindowsCommonChannelsDescriptors.
 */
package com.tencent.wework.flutter.windows.channels.common

import com.tencent.wework.foundation.model.pb.FlutterCommon
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.kotlin.AbstractCoroutineServerImpl
import io.grpc.kotlin.ServerCalls
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Windows通用通道服务
 *
 */
public object WindowsCommonChannelsGrpcKt {
  /**
   * Windows通用通道服务
   *
   */
  public abstract class WindowsCommonChannelsCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
  ) : AbstractCoroutineServerImpl(coroutineContext) {
    /**
     * By default this fails with an UNIMPLEMENTED status error, so a subclass that skips this
     * override still binds but rejects every call.
     */
    public open suspend fun ossLog(request: FlutterCommon.SS): FlutterCommon.EmptyReq =
      throw StatusException(Status.UNIMPLEMENTED.withDescription("Method windows_common_channels.WindowsCommonChannels.ossLog is unimplemented"))

    public final override fun bindService(): ServerServiceDefinition =
        ServerServiceDefinition.builder(WindowsCommonChannelsDescriptors.getServiceDescriptor())
      .addMethod(ServerCalls.unaryServerMethodDefinition(
      context = this.context,
      descriptor = WindowsCommonChannelsDescriptors.getOssLogMethod(),
      implementation = ::ossLog
    )).build()
  }
}
