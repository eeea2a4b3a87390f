/*
 * Provides a coroutine-based gRPC server base for a service with one unary call, which takes a
 * JumpToApprovalReq and returns a JumpToApprovalResp. A subclass overrides jumpToApproval.
 * bindService then registers that handler under the descriptors from HrAppChannelsDescriptors, so
 * the instance can be added to a gRPC server.
 */
package com.tencent.wework.flutter.rpc.protos.hr_app_channels

import com.tencent.wework.flutter.rpc.protos.hr_app_channels.HrChannels.JumpToApprovalReq
import com.tencent.wework.flutter.rpc.protos.hr_app_channels.HrChannels.JumpToApprovalResp
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.kotlin.AbstractCoroutineServerImpl
import io.grpc.kotlin.ServerCalls
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object HrAppChannelsGrpcKt {
  abstract class HrAppChannelsCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
  ) : AbstractCoroutineServerImpl(coroutineContext) {
    open suspend fun jumpToApproval(request: JumpToApprovalReq): JumpToApprovalResp =
      throw StatusException(Status.UNIMPLEMENTED.withDescription("Method hr_app_channels.HrAppChannels.JumpToApproval is unimplemented"))

    /**
     * Being final, this leaves jumpToApproval as the only place a subclass changes behaviour. The
     * reference ::jumpToApproval dispatches to the subclass override, and this.context is the
     * coroutine context passed to the constructor.
     */
    final override fun bindService(): ServerServiceDefinition = ServerServiceDefinition.builder(HrAppChannelsDescriptors.getServiceDescriptor())
      .addMethod(ServerCalls.unaryServerMethodDefinition(
      context = this.context,
      descriptor = HrAppChannelsDescriptors.getJumpToApprovalMethod(),
      implementation = ::jumpToApproval
    )).build()
  }
}
