/*
 * Shows the cell data's text with an image to its left.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.wework.common.list.datalist.celldata.ImgTextCellData

class ImgTextDataCell(data: ImgTextCellData) : BaseDataCell<ImgTextCellData>(data) {
    override fun createView(context: Context): View = TextView(context)

    override fun bindView(view: View) {
        val v = view as TextView
        val d = data
        v.text = d.text
        // Only the left slot gets a drawable, at its own size; an imageRes of 0 shows the text
        // alone.
        v.setCompoundDrawablesWithIntrinsicBounds(d.imageRes, 0, 0, 0)
    }
}
