/*
 * Wraps four address endpoints in Observable methods. Each method serializes its request object,
 * posts it, and passes the resulting envelope observable to the inherited request helper along
 * with three empty lambdas. The Retrofit interface is built through apiLazy and reached via api,
 * so it is not created until a wrapper method first reads api. Every endpoint sends the same
 * app-sid cookie-type header.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddraddReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddraddRsp
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrdelReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrdelRsp
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistRsp
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrmodifyReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrmodifyRsp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.BaseService
import unnamed.ServiceConfig

class AddrService(serviceConfig: ServiceConfig) : BaseService(serviceConfig) {

    /**
     * Kotlin's default lazy is synchronized, so createService runs at most once per instance even
     * when first calls race on several threads.
     */
    val apiLazy = lazy { createService(AddrApi::class.java) }

    val api: AddrApi
        get() {
            return apiLazy.value
        }

    fun addAddr(addraddReq: AddraddReq): Observable<AddraddRsp> {
        // All four wrappers share this shape, and only the API method and the request and response
        // types differ. A new endpoint therefore needs a matching pair here and in AddrApi with
        // the same response type.
        return request(api.addAddr(addraddReq.toRequestBody()), { }, { }, { })
    }

    fun delAddr(addrdelReq: AddrdelReq): Observable<AddrdelRsp> {
        return request(api.delAddr(addrdelReq.toRequestBody()), { }, { }, { })
    }

    fun listAddr(addrlistReq: AddrlistReq): Observable<AddrlistRsp> {
        return request(api.listAddr(addrlistReq.toRequestBody()), { }, { }, { })
    }

    fun modifyAddr(addrmodifyReq: AddrmodifyReq): Observable<AddrmodifyRsp> {
        return request(api.modifyAddr(addrmodifyReq.toRequestBody()), { }, { }, { })
    }

    interface AddrApi {

        @Headers("cookie-type: app-sid")
        @POST("addr/app_addradd")
        fun addAddr(@Body reqBody: RequestBody): Observable<ResponseBase<AddraddRsp>>

        @Headers("cookie-type: app-sid")
        @POST("addr/app_addrdel")
        fun delAddr(@Body reqBody: RequestBody): Observable<ResponseBase<AddrdelRsp>>

        @Headers("cookie-type: app-sid")
        @POST("addr/app_addrlist")
        fun listAddr(@Body reqBody: RequestBody): Observable<ResponseBase<AddrlistRsp>>

        @Headers("cookie-type: app-sid")
        @POST("addr/app_addrmodify")
        fun modifyAddr(@Body reqBody: RequestBody): Observable<ResponseBase<AddrmodifyRsp>>

    }
}
