package unnamed

import com.google.gson.Gson
import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.xmail.datasource.net.service.request
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base of the mail server's services: builds their Retrofit proxies on the config's address
 * and client (JSON bodies, RxJava answers) and unwraps their answers.
 */
open class BaseService(val serviceConfig: ServiceConfig) {

    fun <T> createService(api: Class<T>): T = Retrofit.Builder()
        .baseUrl(serviceConfig.baseUrl)
        .client(serviceConfig.okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(api)

    /**
     * The call's body once the server answered ret 0; [onRequest] runs when it is sent, the
     * reports after the answer.
     */
    fun <R : Any> request(
        observable: Observable<ResponseBase<R>>,
        onRequest: () -> Unit,
        reportSuccess: () -> Unit,
        reportError: () -> Unit
    ): Observable<R> = observable
        .doOnSubscribe { onRequest() }
        .request({ javaClass.simpleName }, reportSuccess, reportError)

    /** The request bean as a JSON body. */
    fun Any.toRequestBody(): RequestBody = RequestBody.create(JSON, gson.toJson(this))

    companion object {
        private val gson = Gson()
        private val JSON = MediaType.get("application/json; charset=utf-8")
    }
}
