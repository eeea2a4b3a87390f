package unnamed

import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns the server's credential errors into the sign-in step that mends them, so that the retry
 * handlers fire: an invalid session -> XMailLoginException(-2) (RetryLogin), an invalid password
 * -> -1 (RetryRefreshPwd), a rejected chat-app code -> -3 (RetryRefreshToken). Other errors pass.
 */
class OnErrorResume<T> : Function<Throwable, ObservableSource<T>> {
    override fun apply(t: Throwable): ObservableSource<T> {
        if (t is XMailCgiException && t !is XMailLoginException) {
            val code = when (t.errCode) {
                -20002 -> XMailLoginException.ERROR_LOGIN_SESSION
                -20001 -> XMailLoginException.ERROR_LOGIN_PWD
                -5012 -> XMailLoginException.ERROR_LOGIN_TOKEN
                else -> null
            }
            if (code != null) {
                return Observable.error(XMailLoginException(code, t.description, t.message, t))
            }
        }
        return Observable.error(t)
    }
}
