/*
 * Races protocol-mail login attempts against up to ten candidate servers at once and reports,
 * through one Observable, the first server that verifies. On subscription, login hands the list to
 * startLogins, which resets the counters and calls asyncLogin once per server. Each attempt's
 * disposable goes into a shared list. The first success emits that server, completes and disposes
 * the rest. Only after every attempt fails does the stream error, preferring the stored error (the
 * one passed to login, or a recoverable one recorded since) over the last failure. Cancelling the
 * subscription disposes and clears all pending attempts.
 */
package com.tencent.qqmail.account.viewmodel

import android.util.Log

import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.LoginManager
import unnamed.LoginResult
import unnamed.LoginStatsReporter

class MultiAsyncLoginModel {
  /**
   * Number of attempts started in the current round; the failure threshold that errorCount is
   * compared against.
   */
  private var serverInfoCount = 0
  private var errorCount = 0
  /**
   * Copied from login and passed unchanged to every stats report.
   */
  private var loginType = 0
  private var loginError: Throwable? = null
  private val disposables = ArrayList<Disposable>()

  private fun startLogins(
    toLoginList: List<ServerInfo>,
    mail: String,
    password: String,
    serverType: String?,
    isProtocolEditPage: Boolean,
    forbidPcSync: Boolean,
    isOAuth: Boolean,
    accessToken: String?,
    refreshToken: String?,
    accessTokenType: String?,
    wwVid: Long,
    loginParam: LoginParam?,
    allSub: ObservableEmitter<ServerInfo>
  ) {
    // Reset for each round so a reused model counts failures for the current list only; with 3
    // servers, the third error ends the stream.
    serverInfoCount = toLoginList.size
    errorCount = 0
    for (serverInfo in toLoginList) {
      asyncLogin(allSub, mail, password, serverInfo, serverType, isProtocolEditPage,
        forbidPcSync, isOAuth, accessToken, refreshToken, accessTokenType, wwVid, loginParam)
    }
  }

  fun asyncLogin(allSub: ObservableEmitter<ServerInfo>, mail: String, password: String,
                 serverInfo: ServerInfo, serverType: String?, isProtocolEditPage: Boolean,
                 forbidPcSync: Boolean, isOAuth: Boolean = false,
                 accessToken: String? = null, refreshToken: String? = null, accessTokenType: String? = null,
                 wwVid: Long, loginParam: LoginParam? = null) {
    QMLog.log(Log.INFO, "MultiAsyncLoginModel",
      "6.MultiAsyncLoginModel asyncLogin mail $mail $serverType $serverInfo")
    LoginStatsReporter.reportLoginStart(
      mail,
      password,
      serverInfo.recv_info,
      serverInfo.send_info,
      serverType,
      isProtocolEditPage,
      serverInfo.source,
      loginType,
      ""
    )
    val disposable =
      LoginManager.getInstance().verifyProtocolMail(
        mail,
        password,
        serverInfo.recv_info,
        serverInfo.send_info,
        forbidPcSync,
        true,
        isOAuth,
        accessToken,
        refreshToken,
        accessTokenType,
        "",
        wwVid,
        loginParam
      )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ loginResult: LoginResult? ->
          allSub.onNext(serverInfo)
          // Completing right after onNext means subscribers get one server; RxJava's emitter
          // ignores later onNext calls from slower successes.
          allSub.onComplete()
          QMLog.log(Log.INFO, "MultiAsyncLoginModel",
            "11 asyncLogin success mail $mail $serverInfo")
          // The first successful server wins; cancel the remaining attempts
          for (disposable1 in disposables) {
            if (!disposable1.isDisposed) {
              disposable1.dispose()
            }
          }
        }, { throwable: Throwable ->
          errorCount += 1
          QMLog.log(Log.INFO, "MultiAsyncLoginModel",
            "11 asyncLogin error mail $mail errorCount=$errorCount serverInfoCount=$serverInfoCount")
          // Recorded before the threshold check, so a recoverable error from this attempt can be
          // the one reported if it is the last failure.
          recordLoginError(throwable)
          LoginStatsReporter.reportLoginError(
            loginType,
            mail,
            serverInfo.recv_info,
            serverInfo.send_info,
            serverType,
            isProtocolEditPage,
            serverInfo.source,
            throwable,
            ""
          )
          // Only fail once every server attempt has failed
          if (errorCount >= serverInfoCount) {
            // loginError is either the error given to login or a recoverable error recorded by an
            // attempt; the raw throwable is used only when neither exists.
            if (loginError != null) {
              allSub.onError(loginError!!)
            } else {
              allSub.onError(throwable)
            }
            allSub.onComplete()
          }
        })
    // Kept so a success or a cancellation can dispose the other attempts; only the cancellable in
    // login clears this list.
    disposables.add(disposable)
  }

  fun login(loginType: Int, mail: String, password: String, serverInfoList: List<ServerInfo>?,
            serverType: String?, isProtocolEditPage: Boolean, forbidPcSync: Boolean,
            loginError: Throwable?, isOAuth: Boolean, accessToken: String?,
            refreshToken: String?, accessTokenType: String?, wwVid: Long,
            loginParam: LoginParam?): Observable<ServerInfo> {
    this.loginType = loginType
    this.loginError = loginError
    // A null or empty list fails at once with QMCGIError(-1), and no attempt is started.
    if (serverInfoList == null || serverInfoList.isEmpty()) {
      QMLog.log(Log.INFO, "MultiAsyncLoginModel", "serverInfoList is empty")
      return Observable.error(QMCGIError(-1))
    }
    QMLog.log(Log.INFO, "MultiAsyncLoginModel", "5 MultiAsyncLoginModel login mail $mail ${serverInfoList.size} $serverInfoList")
    // Try at most the first 10 servers
    val toLoginList = if (serverInfoList.size >= 10) serverInfoList.subList(0, 10) else serverInfoList
    // Attempts start only on subscribe, and each subscription starts a new round that shares the
    // same counters and disposable list.
    return Observable.create { allSub: ObservableEmitter<ServerInfo> ->
      startLogins(
        toLoginList,
        mail,
        password,
        serverType,
        isProtocolEditPage,
        forbidPcSync,
        isOAuth,
        accessToken,
        refreshToken,
        accessTokenType,
        wwVid,
        loginParam,
        allSub
      )
      // Registered after startLogins has already started every attempt.
      allSub.setCancellable {
        for (disposable1 in disposables) {
          if (!disposable1.isDisposed) {
            disposable1.dispose()
          }
        }
        disposables.clear()
      }
    }
  }

  /**
   * Keeps a recoverable error, as judged by LoginResult.isRecoverable. Once the stored error is a
   * recoverable QMLoginError it is never replaced. Otherwise a recoverable incoming error
   * overwrites it, and a non-recoverable one is ignored.
   */
  private fun recordLoginError(loginError: Throwable) {
    if (this.loginError is QMLoginError
        && LoginResult.isRecoverable((this.loginError!! as QMLoginError).loginErrorType)) {
      return
    }
    if (loginError is QMLoginError
        && LoginResult.isRecoverable(loginError.loginErrorType)) {
      this.loginError = loginError
    }
  }

  companion object
}
