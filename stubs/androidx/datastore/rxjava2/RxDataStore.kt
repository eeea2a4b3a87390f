/*
 * Stand-in for androidx.datastore:datastore-rxjava2's RxDataStore (not served): the RxJava 2 face
 * of a served DataStore. An update starts at once, whether or not its Single is subscribed.
 */
package androidx.datastore.rxjava2

import androidx.datastore.core.DataStore
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

class RxDataStore<T : Any>(private val delegate: DataStore<T>, private val scope: CoroutineScope) {

    fun data(): Flowable<T> = delegate.data.asFlowable()

    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> {
        val update = scope.async { delegate.updateData { transform.apply(it).await() } }
        return rxSingle { update.await() }
    }
}
