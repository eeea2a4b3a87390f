/*
 * Exposes the spam-report endpoint. spamreport serializes a SpamreportReq, posts it to
 * mgr/spamreport with the app-sid cookie-type header, and unwraps the reply through the shared
 * request pipeline.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.model.webmgr.SpamreportReq
import com.tencent.qqmail.xmail.datasource.net.model.webmgr.SpamreportRsp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.BaseService
import unnamed.ServiceConfig

class WebmgrService(serviceConfig: ServiceConfig): BaseService(serviceConfig) {

    val service by lazy { createService(WebmgrServiceApi::class.java) }

    interface WebmgrServiceApi {

        @Headers("cookie-type: app-sid")
        @POST("mgr/spamreport")
        fun spamReport(@Body reqBody: RequestBody): Observable<ResponseBase<SpamreportRsp>>
    }

    /**
     * The empty callbacks mean only the retry and error-mapping steps of request apply, and the
     * cgi label matches the POST path.
     */
    fun spamreport(spamreportReq: SpamreportReq): Observable<SpamreportRsp> {
        return service.spamReport(spamreportReq.toRequestBody())
            .request({ "mgr/spamreport" }, {}, {})
    }
}
