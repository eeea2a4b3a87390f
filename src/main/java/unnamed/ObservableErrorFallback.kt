package unnamed

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The last step of a retry handler: logs the error that ends the retries and passes it on.
 */
class ObservableErrorFallback<T> : Function<Throwable, ObservableSource<T>> {
    override fun apply(t: Throwable): ObservableSource<T> {
        QMLog.log(Log.WARN, "ObservableErrorFallback", "retry ended: $t")
        return Observable.error(t)
    }
}
