/*
 * Adapts a check-mail callback to an RxJava emitter: a sync emits true, no sync emits false, and
 * either ends the stream.
 */
package com.tencent.wework.mailplugin.test

import com.tencent.qqmail.model.mail.callback.CheckMailCallback
import com.tencent.qqmail.model.qmdomain.QMFolder

import io.reactivex.ObservableEmitter

class CheckMailEmitterCallback(val emitter: ObservableEmitter<Boolean>) : CheckMailCallback {
    override fun notSync() {
        emitter.onNext(false)
        emitter.onComplete()
    }

    /**
     * The folders are not inspected, so even a null array counts as success.
     */
    override fun onSync(folders: Array<out QMFolder>?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

}
