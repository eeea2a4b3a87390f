/*
 * Wraps the login, registration and close endpoints as typed calls. Each public method turns its
 * request model into a body with toRequestBody, calls the matching interface method, and passes
 * the result through the shared request extension. That extension retries, maps errors and unwraps
 * ResponseBase to the bare response. Several methods post to the same path and differ only in
 * their cookie-type header and parameters, so the interface method chosen decides which header is
 * sent.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.model.login.CloseReq
import com.tencent.qqmail.xmail.datasource.net.model.login.CloseRsp
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterReq
import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterRsp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.BaseService
import unnamed.ServiceConfig

class LoginService(serviceConfig: ServiceConfig): BaseService(serviceConfig) {

    /**
     * createService runs only on the first access, and Kotlin's lazy keeps that instance for every
     * later call.
     */
    val service by lazy { createService(LoginServiceApi::class.java) }

    interface LoginServiceApi {

        /**
         * Three methods here post to login/app_login, and this is the only one that also sends a
         * language query parameter.
         */
        @Headers("cookie-type: app-pwd")
        @POST("login/app_login")
        fun appLoginPwd(@Body reqBody: RequestBody,
                        @Query("language") language: String): Observable<ResponseBase<LoginRsp>>

        @Headers("cookie-type: app-commkey")
        @POST("login/app_login")
        fun appLoginCommKey(@Body reqBody: RequestBody): Observable<ResponseBase<LoginRsp>>

        @Headers("cookie-type: app-commkey")
        @POST("login/app_register")
        fun appRegister(@Body reqBody: RequestBody): Observable<ResponseBase<RegisterRsp>>

        @Headers("cookie-type: app-sid")
        @POST("login/app_close")
        fun appCloseSid(@Body reqBody: RequestBody): Observable<ResponseBase<CloseRsp>>

        /**
         * The path is the same as appCloseSid, so the app-commkey-check header is the only
         * difference between the two declarations.
         */
        @Headers("cookie-type: app-commkey-check")
        @POST("login/app_close")
        fun appCloseCheck(@Body reqBody: RequestBody): Observable<ResponseBase<CloseRsp>>

        @Headers("cookie-type: app-commkey-check")
        @POST("login/app_login")
        fun appLoginCheck(@Body reqBody: RequestBody): Observable<ResponseBase<LoginRsp>>

    }

    fun appLogin(loginReq: LoginReq, language: String): Observable<LoginRsp> {
        return service.appLoginPwd(loginReq.toRequestBody(), language)
            .request({ "login/app_login" }, {}, {})
    }

    /**
     * This posts to login/app_login with the app-commkey header and returns LoginRsp, not
     * RegisterRsp; the empty lambdas mean no success or error reporting for this call.
     */
    fun accountRegister(loginReq: LoginReq): Observable<LoginRsp> {
        return service.appLoginCommKey(loginReq.toRequestBody())
            .request({ "login/app_login" }, {}, {})
    }

    fun appRegister(registerReq: RegisterReq): Observable<RegisterRsp> {
        return service.appRegister(registerReq.toRequestBody())
            .request({ "login/app_register" }, {}, {})
    }

    fun appClose(closeReq: CloseReq): Observable<CloseRsp> {
        return service.appCloseSid(closeReq.toRequestBody())
            .request({ "login/app_close" }, {}, {})
    }

    fun accountRecovery(closeReq: CloseReq): Observable<CloseRsp> {
        return service.appCloseCheck(closeReq.toRequestBody())
            .request({ "login/app_close" }, {}, {})
    }

    fun accountCheckUnRegister(loginReq: LoginReq): Observable<LoginRsp> {
        return service.appLoginCheck(loginReq.toRequestBody())
            .request({ "login/app_login" }, {}, {})
    }

}
