/*
 * Gives callers in the app an Rx wrapper that binds XMailRemoteCallService, makes one blocking
 * refresh call over the binder it gets back, and unbinds again. createRemoteService binds when it
 * is subscribed to and emits the connected RemoteService. callRemote switches to another
 * scheduler, makes the binder call, unbinds and emits the Boolean result. RemoteService carries
 * the connection and the binder from the bind callback to the call. forceRefreshSid is the only
 * named wrapper; other types go through callRemote directly.
 */
package com.tencent.qqmail.xmail.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import unnamed.IXMailRemoteCall
import unnamed.SchedulerProvider

object XmailRemoteCallManager {
    /**
     * Bridges bindService's callback to the Rx emitter. The binder is stored before emitting, so
     * downstream code finds it in the RemoteService.
     */
    class RemoteServiceConnection(
        private val remoteService: RemoteService,
        private val emitter: ObservableEmitter<RemoteService>
    ) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            remoteService.binder = binder
            emitter.onNext(remoteService)
            // Completing right after the single onNext makes the Observable emit exactly one
            // RemoteService per bind.
            emitter.onComplete()
        }

        /**
         * Only logs. The emitter is not signalled, so downstream code is not told about a
         * disconnect.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            QMLog.log(Log.WARN, TAG, "onServiceDisconnected!")
        }
    }

    /**
     * Mutable holder shared by the connection callback and callRemote. connection is kept so the
     * same object can later be passed to unbindService.
     */
    class RemoteService {
        var connection: ServiceConnection? = null
        var binder: IBinder? = null
    }

    private const val TAG = "XMailRemoteCallManager"

    fun forceRefreshSid(accountId: Int): Observable<Boolean> {
        return callRemote("remoteForceRefreshSid", accountId)
    }

    /**
     * The bind runs inside create. Each subscription therefore makes its own binding, and nothing
     * is bound until something subscribes.
     */
    fun createRemoteService(): Observable<RemoteService> {
        return Observable.create { emitter ->
            bindRemoteService(emitter)
        }
    }

    private fun bindRemoteService(it: ObservableEmitter<RemoteService>) {
        val remoteService = RemoteService()
        val connection = RemoteServiceConnection(remoteService, it)
        remoteService.connection = connection
        // BIND_AUTO_CREATE starts the service if it is not already running. The result flows back
        // only through RemoteServiceConnection.
        WwUtil.appContext.bindService(
            Intent(
                WwUtil.appContext,
                XMailRemoteCallService::class.java
            ), connection, Context.BIND_AUTO_CREATE
        )
    }

    /**
     * type must be one of the "remote…" strings in the when below. Any other string makes no
     * binder call, but it still binds and unbinds, and it emits false.
     */
    fun callRemote(type: String, accountId: Int): Observable<Boolean> {
        QMLog.log(Log.INFO, TAG, "callRemote, type: $type, accountId: $accountId")
        val createRemoteService = createRemoteService()
        // Android delivers onServiceConnected on the main thread. Switching schedulers here keeps
        // the binder call, which can block for up to 30 seconds in the service, on whatever thread
        // SchedulerProvider supplies.
        val observeOn = createRemoteService.observeOn(SchedulerProvider.scheduler())
        val function: (RemoteService) -> ObservableSource<out Boolean> =
            { remoteService ->
                QMLog.log(Log.INFO, TAG, "onServiceConnected, start to callRemote, type: $type, accountId: $accountId")
                val binder: IBinder? = remoteService.binder
                val iXMailRemoteCall = IXMailRemoteCall.Stub.asInterface(binder)
                var isSuccess = false
                try {
                // These type names are mapped onto the binder method names. For example,
                // "remoteForceRefreshSid" calls forceRefreshSid on the binder, which the service
                // handles as "forceRefreshSid".
                when (type) {
                    "remoteRefreshSid" -> isSuccess = iXMailRemoteCall.refreshSid(accountId)
                    "remoteRefreshToken" -> isSuccess = iXMailRemoteCall.refreshToken(accountId)
                    "remoteRefreshPwd" -> isSuccess = iXMailRemoteCall.refreshPwd(accountId)
                    "autoRemoteRefreshToken" -> isSuccess = iXMailRemoteCall.autoRefreshToken(accountId)
                    "autoRemoteRefreshSid" -> isSuccess = iXMailRemoteCall.autoRefreshSid(accountId)
                    "remoteForceRefreshSid" -> isSuccess = iXMailRemoteCall.forceRefreshSid(accountId)
                    "autoRemoteRefreshPwd" -> isSuccess = iXMailRemoteCall.autoRefreshPwd(accountId)
                }
                QMLog.log(Log.INFO, TAG, "callRemote finish, success: $isSuccess, type: $type, accountId: $accountId")
                } finally {
                // The finally block unbinds even when the binder call throws. The exception then
                // reaches doOnError instead of Observable.just.
                remoteService.connection?.let { serviceConnection ->
                    WwUtil.appContext.unbindService(
                        serviceConnection
                    )
                }
                }
                Observable.just(isSuccess)
            }

        val flatMap = observeOn.flatMap { t -> invokeFlatMap(function, t) }
        // Logs the failure and passes the error on to the subscriber unchanged.
        return flatMap.doOnError { throwable ->
            QMLog.logThrowable(Log.WARN, TAG, "callRemote failed, type: $type, accountId: $accountId", throwable)
        }
    }

    private fun invokeFlatMap(
        function: (RemoteService) -> ObservableSource<out Boolean>,
        remoteService: RemoteService
    ) = function(remoteService)
}
