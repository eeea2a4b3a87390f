/*
 * Answers the editor's getCustomTopbarButton JS call with JSON that says whether a custom top-bar
 * button is enabled and, if it is, which label to show.
 */
package unnamed

import com.tencent.rdgz.decorator.base.DecoratorException
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.office.editor.outline.OfficeEditorHost
import com.tencent.wework.wedoc.R

import org.json.JSONException
import org.json.JSONObject

class GetCustomTopbarButtonHandler(host: OfficeEditorHost) : JsApiDecorator(host) {
    @Throws(DecoratorException::class, JSONException::class)
    override fun handleCall(params: String, callbackName: String) {
        val handler = OfficeEditorUtil.getHandler(getHost())
        // A missing handler makes custom false, so no text key is written.
        val custom = handler != null && handler.isCustomButtonEnabled()
        val result = JSONObject()
        result.put("custom", custom)
        if (custom) {
            val title = OfficeEditorUtil.getHandler(getHost())?.getWebViewParam()?.customButtonTitleForSingleSelecterScene
            // Falls back to the shared send string when the handler, its param or the title is
            // null or empty.
            result.put("text", if (title.isNullOrEmpty()) WwUtil.getString(R.string.common_send) else title)
        }
        // Always replies with code 0. The reply is either {"custom":false} or
        // {"custom":true,"text":...}.
        callbackResult(callbackName, 0, data = result)
    }

    override fun getApiName(): String = "getCustomTopbarButton"
}
