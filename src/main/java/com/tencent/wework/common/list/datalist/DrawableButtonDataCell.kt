/*
 * Shows a button with the cell data's text and an icon drawn to the left of the label.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.Button
import com.tencent.wework.common.list.datalist.celldata.DrawableButtonCellData

class DrawableButtonDataCell(data: DrawableButtonCellData) : BaseDataCell<DrawableButtonCellData>(data) {
    override fun createView(context: Context): View = Button(context)

    override fun bindView(view: View) {
        val v = view as Button
        val d = data
        v.text = d.text
        // Only the left slot gets a drawable, at its own size; an iconRes of 0 shows the button
        // with no icon.
        v.setCompoundDrawablesWithIntrinsicBounds(d.iconRes, 0, 0, 0)
    }
}
