package unnamed

import android.app.Activity
import android.os.Bundle
import com.tencent.wework.common.views.WwWebView
import org.json.JSONException
import org.json.JSONObject

/**
 * A JS API of the page's bridge, registered there under its name. The call's JSON params arrive
 * as a Bundle of strings (nested objects as their JSON text).
 */
abstract class JsApiCommand(handler: JsBridgeHandler, val name: String) : JsApiHandler {
    private val bridge = handler

    init {
        handler.register(name, this)
    }

    open fun run(api: JsBridgeHandler, callbackId: String, paramsData: Bundle?) {
    }

    override fun handle(func: String, params: String, callbackId: String, listener: JsCallbackListener,
                        view: WwWebView, url: String, context: Activity) {
        val json = try {
            if (params.isBlank()) JSONObject() else JSONObject(params)
        } catch (e: JSONException) {
            run(bridge, callbackId, null)
            return
        }
        val bundle = Bundle()
        json.keys().forEach { bundle.putString(it, json.get(it).toString()) }
        run(bridge, callbackId, bundle)
    }

    /** Answers the page's call [callbackId]. */
    fun answer(callbackId: String, code: Int, msg: String?, data: JSONObject?) {
        bridge.answer(callbackId, code, msg, data)
    }
}
