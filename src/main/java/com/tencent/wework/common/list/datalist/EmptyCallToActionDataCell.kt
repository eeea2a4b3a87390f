/*
 * Shows a single button labelled with the cell data's text.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.Button
import com.tencent.wework.common.list.datalist.empty.EmptyCallToActionCellData

class EmptyCallToActionDataCell(data: EmptyCallToActionCellData) : BaseDataCell<EmptyCallToActionCellData>(data) {
    override fun createView(context: Context): View = Button(context)

    override fun bindView(view: View) {
        // The cast throws if the view passed in was not made by this cell's createView.
        val v = view as Button
        val d = data
        v.text = d.text
    }
}
