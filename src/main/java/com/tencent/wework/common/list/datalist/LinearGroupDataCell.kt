/*
 * Stacks one plain label per entry of the cell data's texts from top to bottom, in list order.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wework.common.list.datalist.celldata.LinearGroupCellData

class LinearGroupDataCell(data: LinearGroupCellData) : BaseDataCell<LinearGroupCellData>(data) {
    override fun createView(context: Context): View = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    override fun bindView(view: View) {
        val v = view as LinearLayout
        val d = data
        // Clearing first means a rebound view holds only the current labels; an empty list leaves
        // it blank.
        v.removeAllViews()
        for (t in d.texts) v.addView(TextView(v.context).apply { text = t })
    }
}
