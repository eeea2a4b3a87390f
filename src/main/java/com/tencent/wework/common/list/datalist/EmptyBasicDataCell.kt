/*
 * Shows the cell data's text centred in a plain label.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tencent.wework.common.list.datalist.empty.EmptyBasicCellData

class EmptyBasicDataCell(data: EmptyBasicCellData) : BaseDataCell<EmptyBasicCellData>(data) {
    override fun createView(context: Context): View = TextView(context)

    override fun bindView(view: View) {
        val v = view as TextView
        val d = data
        v.text = d.text
        // The gravity centres the text inside the label's bounds, both across and down.
        v.gravity = Gravity.CENTER
    }
}
