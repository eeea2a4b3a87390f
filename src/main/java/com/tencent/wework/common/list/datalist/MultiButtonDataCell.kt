/*
 * Shows a row of buttons, one per entry of the cell data's texts, in list order; an empty list
 * leaves an empty row.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.tencent.wework.common.list.datalist.celldata.MultiButtonCellData

class MultiButtonDataCell(data: MultiButtonCellData) : BaseDataCell<MultiButtonCellData>(data) {
    override fun createView(context: Context): View = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    override fun bindView(view: View) {
        val v = view as LinearLayout
        val d = data
        // Clearing first means a view bound again shows only the current buttons, not the old ones
        // plus the new.
        v.removeAllViews()
        for (t in d.texts) v.addView(Button(v.context).apply { text = t })
    }
}
