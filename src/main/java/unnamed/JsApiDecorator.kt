package unnamed

import android.app.Activity
import com.tencent.wework.common.views.WwWebView
import com.tencent.wework.office.editor.outline.OfficeEditorHost
import org.json.JSONObject

/**
 * A JS API of the office editor's page, registered on its bridge under [getApiName]. A call that
 * throws is answered with code -1 and the message.
 */
abstract class JsApiDecorator(private val editorHost: OfficeEditorHost) : JsApiHandler {
    private var listener: JsCallbackListener? = null

    fun getHost(): OfficeEditorHost = editorHost

    abstract fun getApiName(): String

    abstract fun handleCall(params: String, callbackName: String)

    override fun handle(func: String, params: String, callbackId: String, listener: JsCallbackListener,
                        view: WwWebView, url: String, context: Activity) {
        this.listener = listener
        try {
            handleCall(params, callbackId)
        } catch (e: Exception) {
            callbackResult(callbackId, -1, e.message ?: e.toString())
        }
    }

    fun callbackResult(callbackName: String, code: Int, msg: String = "", data: JSONObject = JSONObject()) {
        listener?.answer(callbackName, code, msg, data)
    }
}
