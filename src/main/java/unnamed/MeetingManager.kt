package unnamed

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

/**
 * Enters a meeting of this device from the meeting info a page hands over (JSON with at least
 * "meetingId"); the result goes to the callback set before.
 */
class MeetingManager private constructor() {
    private var callback: MeetingCallbackAdapter? = null

    fun setEnterMeetingCallback(callback: MeetingCallbackAdapter?) {
        this.callback = callback
    }

    fun enterLocalMeetingByJSON(context: Context, meetingInfo: String?) {
        val info = try {
            if (meetingInfo.isNullOrEmpty()) null else JSONObject(meetingInfo)
        } catch (e: JSONException) {
            null
        }
        val meetingId = info?.optString("meetingId").orEmpty()
        if (info == null || meetingId.isEmpty()) {
            callback?.onResult(ERROR_BAD_INFO, "no meeting info", null)
            return
        }
        callback?.onResult(0, "", JSONObject().put("meetingId", meetingId).put("subject", info.optString("subject")))
    }

    companion object {
        const val ERROR_BAD_INFO = -2
        private val instance = MeetingManager()

        @JvmStatic
        fun getInstance(): MeetingManager = instance
    }
}
