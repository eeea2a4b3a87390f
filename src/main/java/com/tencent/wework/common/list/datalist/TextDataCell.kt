/*
 * Renders a TextCellData as a TextView styled from its CellParams: text, text size and equal
 * padding on all sides.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.TextView
import android.util.TypedValue
import com.tencent.wework.common.list.datalist.celldata.TextCellData

class TextDataCell(data: TextCellData) : BaseDataCell<TextCellData>(data) {
    override fun createView(context: Context): View = TextView(context)

    override fun bindView(view: View) {
        val v = view as TextView
        val d = data
        v.text = d.params.text
        // COMPLEX_UNIT_PX treats textSize as raw pixels, not sp, so the user's font scale does not
        // change it.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, d.params.textSize)
        // The value dp returns for paddingDp is used for left, top, right and bottom alike.
        val p = dp(v, d.params.paddingDp)
        v.setPadding(p, p, p, p)
    }
}
