package unnamed

import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import io.reactivex.ObservableSource

/**
 * One request's retry after an invalid session: how often it retried, and the account's sid
 * refresh that precedes the retry.
 */
class RetryFlow<T>(private val account: XMailAccount) {
    var retryCount: Int = 0

    fun refreshXMailSid(): ObservableSource<Any> = account.refreshSidObservable.map { it }
}
