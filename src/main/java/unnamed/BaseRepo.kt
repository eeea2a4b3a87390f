package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A data repository: requests with a result and an error callback; it holds the subscriptions until destroy. */
abstract class BaseRepo<P, R> {
    private val disposables = CompositeDisposable()

    abstract fun requestData(param: P, callback: (R) -> Unit, errorCallback: (Int, Any?) -> Unit)

    abstract fun loadMoreData(param: P?, offset: Any?, callback: (R) -> Unit, errorCallback: (Int, Any?) -> Unit)

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Drops the running subscriptions; the repository can be used again. */
    open fun destroy() {
        disposables.clear()
    }
}

// unb: the same base under the other names the repositories use
typealias DataRepository<P, R> = BaseRepo<P, R>
typealias BaseRepository<P, R> = BaseRepo<P, R>
