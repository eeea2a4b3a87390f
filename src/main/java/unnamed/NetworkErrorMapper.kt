/*
 * Turns a failure from a network call into an Observable that fails with a classified error tagged
 * with the cgi text. Connection and host failures become XMailNetworkException code -1 with the
 * no-network tip. HTTP failures become code -2, and unreadable response bodies become code -3;
 * both of these call reportError first. Any other throwable is wrapped in a plain Throwable whose
 * message is the cgi text. The cgi supplier is called lazily, only when an error is mapped.
 */
package unnamed

import com.alibaba.fastjson.JSONException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailNetworkException
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.EOFException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import retrofit2.HttpException

class NetworkErrorMapper<T>(
    private val cgi: () -> String,
    private val reportError: () -> Unit
) : Function<Throwable, Observable<T>> {
    override fun apply(t: Throwable): Observable<T> {
        //根据错误种类分类
        return when {
            t is ConnectException -> {
                Observable.error(
                    XMailNetworkException(-1,
                        WwUtil.APPLICATION_CONTEXT.getString(XMailNetworkException.getNoNetworkTipsId()), cgi(), t)
                )
            }
            t is UnknownHostException || t is NoRouteToHostException -> {
                Observable.error(
                    XMailNetworkException(-1,
                        WwUtil.APPLICATION_CONTEXT.getString(XMailNetworkException.getNoNetworkTipsId()), cgi(), t))
            }
            // Besides the cgi text, the message carries t.response(), so the failing response
            // stays with the error.
            t is HttpException -> {
                reportError()
                Observable.error(
                    XMailNetworkException(
                        -2,
                        WwUtil.APPLICATION_CONTEXT.getString(XMailNetworkException.getHttpCodeTipsId()),
                        "${cgi()}, ${t.response()}", t
                    )
                )
            }
            // A truncated stream and the Gson and fastjson syntax errors are treated alike, as a
            // body that could not be parsed.
            t is EOFException || t is MalformedJsonException || t is JSONException || t is JsonSyntaxException -> {
                reportError()
                Observable.error(
                    XMailNetworkException(
                        -3, WwUtil.APPLICATION_CONTEXT.getString(XMailNetworkException.getHttpBodyTipsId()),
                        cgi(), t
                    )
                )
            }
            else -> Observable.error(Throwable(cgi(), t))
        }
    }
}
