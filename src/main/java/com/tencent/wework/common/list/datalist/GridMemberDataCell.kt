/*
 * Lays the cell data's texts out as centred labels in a four-column grid, filled row by row in
 * list order.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.tencent.wework.common.list.datalist.celldata.GridCellMemberData

class GridMemberDataCell(data: GridCellMemberData) : BaseDataCell<GridCellMemberData>(data) {
    override fun createView(context: Context): View = GridLayout(context).apply { columnCount = 4 }

    override fun bindView(view: View) {
        val v = view as GridLayout
        val d = data
        // Old children go first so a rebind does not add a second set; five texts make one row of
        // four and a row holding one label.
        v.removeAllViews()
        for (t in d.texts) v.addView(TextView(v.context).apply { text = t; gravity = Gravity.CENTER })
    }
}
