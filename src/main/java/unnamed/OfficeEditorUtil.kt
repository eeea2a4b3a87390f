/*
 * Fetches the editor handler of a host; a null host gives null.
 */
package unnamed

import com.tencent.wework.office.editor.outline.OfficeEditorHost

object OfficeEditorUtil {
    @JvmStatic
    fun getHandler(host: OfficeEditorHost?): OfficeEditorHandler? = host?.getEditorHandler()
}
