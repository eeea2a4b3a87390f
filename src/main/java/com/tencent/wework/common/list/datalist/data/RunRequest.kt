package com.tencent.wework.common.list.datalist.data

import android.util.Log

/**
 * Runs one request of a list view model; a failure is logged and leaves the list as it was.
 */
fun runRequest(block: () -> Unit) {
    try {
        block()
    } catch (e: RuntimeException) {
        Log.e("runRequest", "request failed", e)
    }
}
