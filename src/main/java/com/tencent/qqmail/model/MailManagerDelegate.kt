package com.tencent.qqmail.model

/**
 * Hears how a mail-store call ended: handleSuccess(data, extra) or handleError(error). A plain
 * delegate hands both on to the functions set on it; subclasses override them.
 */
open class MailManagerDelegate {
    private var successFn: ((Any?, Any?) -> Unit)? = null
    private var errorFn: ((Any?) -> Unit)? = null

    fun setOnSuccess(fn: (Any?, Any?) -> Unit) {
        successFn = fn
    }

    fun setOnError(fn: (Any?) -> Unit) {
        errorFn = fn
    }

    open fun handleSuccess(data: Any?, extra: Any?) {
        successFn?.invoke(data, extra)
    }

    open fun handleError(error: Any?) {
        errorFn?.invoke(error)
    }
}
