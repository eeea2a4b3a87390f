/*
 * Finishes the Observable that BizmailLoginKeysCallback started once the listdocker CGI answers.
 * Network errors are forwarded as they are. A successful JSON body is turned into a list of
 * (docker_id, ip) pairs.
 */
package com.tencent.qqmail.account

import android.util.Pair
import com.alibaba.fastjson.JSONObject
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequest
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkResponse
import io.reactivex.ObservableEmitter
import unnamed.JsonUtil

class ListDockerCallback(
        private val emitter: ObservableEmitter<List<Pair<String, String>>>
) : QMNetworkCallback() {

    override fun handleError(request: QMNetworkRequest?, response: QMNetworkResponse?, error: QMNetworkError) {
        super.handleError(request, response, error)
        emitter.onError(error)
        emitter.onComplete()
    }

    override fun handleSuccess(request: QMNetworkRequest, response: QMNetworkResponse) {
        super.handleSuccess(request, response)
        response.let { res ->
            res.parsedBody = JsonUtil.parse(res.rawBody)
            val result = mutableListOf<Pair<String, String>>()
            (res.parsedBody as JSONObject).getJSONObject("body").let {
                // Without an "item" key the list stays empty and an empty list is still emitted.
                // Null entries in the array are skipped, so for example three entries with one
                // null give two pairs.
                if (it.containsKey("item")) {
                    val items = it.getJSONArray("item")
                    val size = items.size
                    (0 until size).forEach { index ->
                        items.getJSONObject(index)?.run {
                            result.add(Pair(this.getString("docker_id"), this.getString("ip")))
                        }
                    }
                }
            }
            emitter.onNext(result)
            emitter.onComplete()
        }
    }

}
