/*
 * Turns a failed call into an error Observable for RxJava. An XMailCgiException whose errCode is
 * in CLOSE_CODES comes out as an XMailAccountStatusException with the same code, description and
 * message, and with the original as its cause. Every other throwable is emitted unchanged.
 */
package unnamed

import com.tencent.qqmail.xmail.datasource.net.exception.XMailAccountStatusException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * A close or status call that the server refused with an account-status code (closed, closing,
 * abnormal, a bad ticket …) ends in [XMailAccountStatusException]; other errors pass.
 */
class AccountCloseErrorCheck<T> : Function<Throwable, ObservableSource<T>> {
    override fun apply(t: Throwable): ObservableSource<T> {
        // The !is check stops an exception that already has the status type from being wrapped
        // again. A CGI error whose code is outside the set passes through as it is.
        if (t is XMailCgiException && t !is XMailAccountStatusException && t.errCode in CLOSE_CODES) {
            return Observable.error(XMailAccountStatusException(t.errCode, t.description, t.message, t))
        }
        return Observable.error(t)
    }

    companion object {
        private val CLOSE_CODES = setOf(
            XMailAccountStatusException.ERROR_ACCOUNT_ABNORMAL,
            XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_CLOSED,
            XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_CLOSING,
            XMailAccountStatusException.ERROR_ACCOUNT_NOT_CLOSING,
            XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_BAN,
            XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_INVALID_TICKET,
            XMailAccountStatusException.ERROR_ACCOUNT_CLOSE_NOT_SAME_UIN
        )
    }
}
