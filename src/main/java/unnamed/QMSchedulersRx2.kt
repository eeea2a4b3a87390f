/*
 * Exposes RxJava's shared IO scheduler as a static field for Java callers.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object QMSchedulersRx2 {
    @JvmField
    val io: Scheduler = Schedulers.io()
}
