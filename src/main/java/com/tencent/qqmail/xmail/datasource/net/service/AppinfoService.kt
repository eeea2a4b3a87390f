/*
 * Maps five app information endpoints to Observable methods: language check, nickname sync, photo
 * recognition, ad-mail rejection report and translation. Each method serializes its request with
 * toRequestBody and posts it through the AppinfoApi proxy that apiLazy builds on first use. It
 * returns whatever the inherited request helper, called with three empty lambdas, makes of the
 * envelope observable. All five endpoints carry the app-sid cookie-type header.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.RejectAdmailReportReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.RejectAdmailReportRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.BaseService
import unnamed.ServiceConfig

class AppinfoService(serviceConfig: ServiceConfig) : BaseService(serviceConfig) {

    /**
     * Synchronized lazy by default, so createService runs once per service instance even under
     * concurrent first calls.
     */
    val apiLazy = lazy { createService(AppinfoApi::class.java) }

    val api: AppinfoApi
        get() {
            return apiLazy.value
        }

    fun checkLang(checkLangReq: CheckLangReq): Observable<CheckLangRsp> {
        return request(api.checkLang(checkLangReq.toRequestBody()), { }, { }, { })
    }

    fun syncEmailNickname(emailNicknameSyncReq: EmailNicknameSyncReq): Observable<EmailNicknameSyncRsp> {
        return request(api.syncEmailNickname(emailNicknameSyncReq.toRequestBody()), { }, { },
            { })
    }

    fun recognizePhoto(photoRecognitionReq: PhotoRecognitionReq): Observable<PhotoRecognitionRsp> {
        return request(api.recognizePhoto(photoRecognitionReq.toRequestBody()), { }, { },
            { })
    }

    /**
     * The type parameters tie this wrapper to AppinfoApi.reportRejectAdmail, since both use
     * RejectAdmailReportRsp. Changing one means changing the other.
     */
    fun reportRejectAdmail(rejectAdmailReportReq: RejectAdmailReportReq): Observable<RejectAdmailReportRsp> {
        return request(
            api.reportRejectAdmail(rejectAdmailReportReq.toRequestBody()),
            { },
            { },
            { }
        )
    }

    /**
     * No extra mapping happens here: the proxy's observable goes straight into request.
     */
    fun translate(translationReq: TranslationReq): Observable<TranslationRsp> {
        return request(api.translate(translationReq.toRequestBody()), { }, { }, { })
    }

    interface AppinfoApi {

        @Headers("cookie-type: app-sid")
        @POST("appinfo/email_nickname_sync")
        fun syncEmailNickname(@Body reqBody: RequestBody): Observable<ResponseBase<EmailNicknameSyncRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appinfo/checklang")
        fun checkLang(@Body reqBody: RequestBody): Observable<ResponseBase<CheckLangRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appinfo/reject_admail_report")
        fun reportRejectAdmail(@Body reqBody: RequestBody): Observable<ResponseBase<RejectAdmailReportRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appinfo/translation")
        fun translate(@Body reqBody: RequestBody): Observable<ResponseBase<TranslationRsp>>

        @Headers("cookie-type: app-sid")
        @POST("appinfo/photo_recognition")
        fun recognizePhoto(@Body reqBody: RequestBody): Observable<ResponseBase<PhotoRecognitionRsp>>

    }
}
