/*
 * Builds service objects over the inherited client and exposes request methods that return RxJava
 * observables. The spam-check calls, safejump and report, are wrapped with observeLogin.
 * refreshSid instead builds a login request lazily, validates the account first, sends the request
 * through the login service and logs the outcome. A shared companion request base carries the app
 * version, a client type and a device description string.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportReq
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportResp
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpReq
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpResp
import com.tencent.qqmail.xmail.datasource.net.service.AddrService
import com.tencent.qqmail.xmail.datasource.net.service.AppconfigService
import com.tencent.qqmail.xmail.datasource.net.service.HomeService
import com.tencent.qqmail.xmail.datasource.net.service.InfoService
import com.tencent.qqmail.xmail.datasource.net.service.LoginService
import com.tencent.qqmail.xmail.datasource.net.service.SettingService
import com.tencent.qqmail.xmail.datasource.net.service.WebAddrService
import com.tencent.qqmail.xmail.datasource.net.service.XmspamcheckService
import com.tencent.wework.common.utils.WwUtil

import io.reactivex.Observable

import unnamed.AppInfo
import unnamed.DeviceIdHelper
import unnamed.LoginEnvironment
import unnamed.SystemInfoHelper

open class NetDataSource(account: XMailAccount) : INetworkDataSource(account) {

    companion object {

        /**
         * Created once, when the companion is first used, so the version and device string
         * captured then are reused by every login request built here.
         */
        internal val baseReq = XMAppReqBase().apply {
            ver = AppInfo.getAppVersion()
            cli = 2L
            device = getDeviceInfo()
        }

        /**
         * Produces a semicolon-separated key:value string, with the device name used for both the
         * name and device fields, e.g. "name:M;device:M;device_id:D;os:Android V".
         */
        fun getDeviceInfo(): String {
            val sysInfo = SystemInfoHelper.sysInfo()
            val model = WwUtil.getDeviceName()

            return "name:${model};" +
                    "device:${model};" +
                    "device_id:${DeviceIdHelper.deviceId()};" +
                    "os:Android ${sysInfo.osVersion}"
        }
    }

    /**
     * All services capture the client held at construction time, so reassigning client later does
     * not change the client these services use.
     */
    val loginService = LoginService(client)

    private val infoService = InfoService(client)

    val addrService = AddrService(client)

    private val webAddrService = WebAddrService(client)

    private val homeService = HomeService(client)

    val appconfigService = AppconfigService(client)

    private val settingService = SettingService(client)

    private val xmspamcheckService = XmspamcheckService(client)

    fun safejump(safejumpReq: SafejumpReq): Observable<SafejumpResp> {
        return xmspamcheckService.xmsafejump(safejumpReq).observeLogin()
    }

    fun refreshSid(): Observable<LoginRsp> {
        return Observable
            .defer {
                QMLog.log(Log.INFO, "NetDataSource", "login")
                checkAccount(account)
                val req = LoginReq()
                req.base = baseReq
                req.func = LoginFunc.EM_APPLOGINFUNCTYPE_UIN_GET_SID.value
                req.device_info = getDeviceInfo()
                // A VidAccount.vid of 0 falls back to 10000; any other value, including a negative
                // one, is sent as is.
                req.vid = if (VidAccount.vid == 0L) {
                    10000L
                } else {
                    VidAccount.vid
                }

                Observable.just(req)
            }
            .flatMap {
                // appLogin receives both the request and the device info from the shared login
                // environment.
                loginService.appLogin(it, LoginEnvironment.shared.deviceInfo())
            }
            .doOnNext {
                // A null or empty sid is only logged as a warning; the response is still emitted
                // and the success line below is logged too.
                if (it.sid.isNullOrEmpty()) {
                    QMLog.log(Log.WARN, "NetDataSource", "login sid is null")
                }
                QMLog.log(Log.INFO, "NetDataSource", "login sid success ${account.vid}")
            }
            .doOnError {
                if (it is XMailCgiException && it !is XMailLoginException) {
                    it.errCode
                }
                // doOnError only logs; the error still propagates to subscribers unchanged.
                QMLog.log(Log.ERROR, "NetDataSource", "login error ${account.vid}, $it")
            }
    }

    fun report(reportReq: ReportReq): Observable<ReportResp> {
        return xmspamcheckService.xmreporturljump(reportReq).observeLogin()
    }

    /**
     * Throws XMailLoginException(-3) when vid is 0 or Long.MIN_VALUE, or when email is null or
     * blank; otherwise it returns normally. It checks the account passed in, which refreshSid
     * supplies as this data source's own account.
     */
    fun checkAccount(account: XMailAccount) {
        if (account.vid == Long.MIN_VALUE || account.vid == 0L) {
            throw XMailLoginException(-3)
        }
        // also returns the email itself when it is non-null, so the run branch after the elvis
        // operator fires only when email is null.
        account.email?.also {
            if (it.isBlank()) {
                throw XMailLoginException(-3)
            }
        } ?: run {
            throw XMailLoginException(-3)
        }
    }
}
