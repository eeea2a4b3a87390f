/*
 * Contract for handling one named JS API call, given its params string, callback id, listener, web
 * view, page URL and host activity.
 */
package unnamed

import android.app.Activity
import com.tencent.wework.common.views.WwWebView

interface JsApiHandler {
    fun handle(func: String, params: String, callbackId: String, listener: JsCallbackListener, view: WwWebView, url: String, context: Activity)
}
