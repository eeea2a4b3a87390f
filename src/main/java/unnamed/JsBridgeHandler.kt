package unnamed

import android.app.Activity
import android.webkit.JavascriptInterface
import com.tencent.wework.common.views.WwWebView
import org.json.JSONObject

/**
 * The JS bridge of one web page: the page calls `window.wwJsBridge.invoke(func, paramsJson,
 * callbackId)`; the API registered under `func` handles it, and the answer
 * `{code, msg, data}` goes back to the page's `window.onJsBridgeResult(callbackId, result)`.
 */
open class JsBridgeHandler(val webView: WwWebView, val activity: Activity) : JsCallbackListener {
    private val apis = HashMap<String, JsApiHandler>()

    init {
        webView.addJavascriptInterface(this, NAME)
    }

    fun register(func: String, api: JsApiHandler) {
        apis[func] = api
    }

    @JavascriptInterface
    fun invoke(func: String, params: String?, callbackId: String) {
        MainThreadHelper.runOnUiThread {
            val api = apis[func]
            if (api == null) {
                answer(callbackId, -1, "no such api: $func", null)
            } else {
                api.handle(func, params ?: "{}", callbackId, this, webView, webView.url ?: "", activity)
            }
        }
    }

    override fun onCallback(callbackId: String, result: JSONObject) {
        MainThreadHelper.runOnUiThread {
            webView.evaluateJavascript("window.onJsBridgeResult && window.onJsBridgeResult(" +
                    JSONObject.quote(callbackId) + "," + result + ")", null)
        }
    }

    companion object {
        const val NAME = "wwJsBridge"
    }
}
