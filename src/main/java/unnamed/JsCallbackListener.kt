package unnamed

import org.json.JSONObject

/** Receives the answer of a JS API call for the page, by the call's callback id. */
fun interface JsCallbackListener {
    fun onCallback(callbackId: String, result: JSONObject)
}
