package unnamed

import org.json.JSONObject

/** Receives the answer of a JS API call for the page, by the call's callback id. */
fun interface JsCallbackListener {
    fun onCallback(callbackId: String, result: JSONObject)

    /** Answers the call [callbackId] with `{code, msg, data}`; a null msg or data goes as empty. */
    fun answer(callbackId: String, code: Int, msg: String?, data: JSONObject?) {
        onCallback(callbackId, JSONObject().put("code", code).put("msg", msg ?: "").put("data", data ?: JSONObject()))
    }
}
