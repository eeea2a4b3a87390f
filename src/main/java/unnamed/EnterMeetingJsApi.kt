/*
 * Serves the enterMeeting bridge command: registers a callback tied to this call's id, then enters
 * a local meeting from the meetinginfo JSON.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class EnterMeetingJsApi(val api: JsBridgeHandler, val context: Context) : JsApiCommand(api, "enterMeeting") {
    override fun run(api: JsBridgeHandler, callbackId: String, paramsData: Bundle?) {
        // Null when paramsData is null; empty when the key is absent.
        val paramsStr = paramsData?.getString("meetinginfo", "")?.trim()

        // Set before entering, so results reach this callbackId.
        MeetingManager.getInstance().setEnterMeetingCallback(MeetingCallbackAdapter(this, callbackId))

        MeetingManager.getInstance().enterLocalMeetingByJSON(context, paramsStr)
    }

    companion object

}
