/*
 * Exposes six app configuration endpoints as Observable methods. Each method turns its request
 * object into a RequestBody and posts it through the AppconfigApi proxy. It then hands the
 * envelope observable to the inherited request helper with three empty lambdas. The proxy is built
 * on the first read of api, not in the constructor. Only commonConfig sends the app-commkey
 * cookie-type header, while the other five send app-sid, so moving an endpoint between them
 * changes which header value the server receives.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonconfigReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonconfigRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushconfighandleReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushconfighandleRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusRsp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.BaseService
import unnamed.ServiceConfig

class AppconfigService(serviceConfig: ServiceConfig) : BaseService(serviceConfig) {

    /**
     * Kotlin's default lazy is synchronized, so the proxy is built once per instance even if
     * several threads make their first call together.
     */
    val apiLazy = lazy { createService(AppconfigApi::class.java) }

    /**
     * Every read goes through apiLazy, so whichever wrapper runs first pays the cost of
     * createService.
     */
    val api: AppconfigApi
        get() {
            return apiLazy.value
        }

    fun blackWhitelist(blackwhitelistReq: BlackwhitelistReq): Observable<BlackwhitelistRsp> {
        return request(api.blackWhitelist(blackwhitelistReq.toRequestBody()), { }, { }, { })
    }

    fun commonConfig(commonconfigReq: CommonconfigReq): Observable<CommonconfigRsp> {
        return request(api.commonConfig(commonconfigReq.toRequestBody()), { }, { }, { })
    }

    fun getSysBookList(getsysbooklistReq: GetsysbooklistReq): Observable<GetsysbooklistRsp> {
        return request(api.getSysBookList(getsysbooklistReq.toRequestBody()), { }, { }, { })
    }

    fun pushConfigHandle(pushconfighandleReq: PushconfighandleReq): Observable<PushconfighandleRsp> {
        return request(api.pushConfigHandle(pushconfighandleReq.toRequestBody()), { }, { },
            { })
    }

    fun queryEmailType(queryemailtypeReq: QueryemailtypeReq): Observable<QueryemailtypeRsp> {
        return request(api.queryEmailType(queryemailtypeReq.toRequestBody()), { }, { }, { })
    }

    fun setSysBookStatus(setsysbookstatusReq: SetsysbookstatusReq): Observable<SetsysbookstatusRsp> {
        return request(api.setSysBookStatus(setsysbookstatusReq.toRequestBody()), { }, { }, { })
    }

    /**
     * Declaration order here differs from the wrapper order above, and Retrofit does not depend on
     * it. What must match is the response type each wrapper expects and the one its API method
     * declares.
     */
    interface AppconfigApi {
        /**
         * This is the only entry with app-commkey. Keep that value when editing, because every
         * other entry in this interface carries app-sid.
         */
        @Headers("cookie-type: app-commkey")
        @POST("appconfig/commonconfig")
        fun commonConfig(@Body reqBody: RequestBody): Observable<ResponseBase<CommonconfigRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appconfig/setsysbookstatus")
        fun setSysBookStatus(@Body reqBody: RequestBody): Observable<ResponseBase<SetsysbookstatusRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appconfig/queryemailtype")
        fun queryEmailType(@Body reqBody: RequestBody): Observable<ResponseBase<QueryemailtypeRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appconfig/pushconfighandle")
        fun pushConfigHandle(@Body reqBody: RequestBody): Observable<ResponseBase<PushconfighandleRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appconfig/blackwhitelist")
        fun blackWhitelist(@Body reqBody: RequestBody): Observable<ResponseBase<BlackwhitelistRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appconfig/getsysbooklist")
        fun getSysBookList(@Body reqBody: RequestBody): Observable<ResponseBase<GetsysbooklistRsp>>

    }
}
