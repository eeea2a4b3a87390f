/*
 * Shows an edit box at least three lines tall, with a hint and a starting text from the cell data.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.EditText
import com.tencent.wework.common.list.datalist.celldata.ComposeCellData

class ComposeDataCell(data: ComposeCellData) : BaseDataCell<ComposeCellData>(data) {
    override fun createView(context: Context): View = EditText(context)

    override fun bindView(view: View) {
        val v = view as EditText
        val d = data
        v.hint = d.hint
        // Each bind puts the cell data's text back, replacing whatever had been typed into the
        // box.
        v.setText(d.text)
        v.minLines = 3
    }
}
