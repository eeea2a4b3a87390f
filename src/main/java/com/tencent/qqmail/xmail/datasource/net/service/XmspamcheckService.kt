/*
 * Wraps two link-check endpoints under xmspamcheck, and both send the app-sid cookie-type header.
 * Each public method turns its request model into a body and calls the matching interface method.
 * It then runs the result through request, so IO failures are retried and the ResponseBase wrapper
 * is stripped down to SafejumpResp or ReportResp. The API proxy is created lazily on the first
 * call.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportReq
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.ReportResp
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpReq
import com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck.SafejumpResp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.BaseService
import unnamed.ServiceConfig

class XmspamcheckService(serviceConfig: ServiceConfig):BaseService(serviceConfig) {

    val service by lazy { createService(XmspamcheckServiceApi::class.java) }

    interface XmspamcheckServiceApi {

        @Headers("cookie-type: app-sid")
        @POST("xmspamcheck/xmsafejump")
        fun safeJump(@Body reqBody: RequestBody): Observable<ResponseBase<SafejumpResp>>

        @Headers("cookie-type: app-sid")
        @POST("xmspamcheck/xmreporturljump")
        fun reportUrlJump(@Body reqBody: RequestBody): Observable<ResponseBase<ReportResp>>
    }

    fun xmsafejump(safejumpReq: SafejumpReq): Observable<SafejumpResp> {
        return service.safeJump(safejumpReq.toRequestBody())
            .request({ "xmspamcheck/xmsafejump" }, {}, {})
    }

    /**
     * The label passed here names the same path as the POST annotation, so retry logs and mapped
     * errors point at xmreporturljump.
     */
    fun xmreporturljump(reportReq: ReportReq): Observable<ReportResp> {
        return service.reportUrlJump(reportReq.toRequestBody())
            .request({ "xmspamcheck/xmreporturljump" }, {}, {})
    }

}
