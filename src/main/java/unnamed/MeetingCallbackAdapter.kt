package unnamed

import org.json.JSONObject

/** Hands a meeting result to the page's call that asked to enter it. */
class MeetingCallbackAdapter(private val api: EnterMeetingJsApi, private val callbackId: String) {
    fun onResult(code: Int, msg: String?, data: JSONObject?) {
        api.answer(callbackId, code, msg, data)
    }
}
