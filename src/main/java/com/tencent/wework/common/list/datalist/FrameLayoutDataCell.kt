/*
 * Shows the cell data's text as one label inside a frame.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.wework.common.list.datalist.celldata.FrameLayoutCellData

class FrameLayoutDataCell(data: FrameLayoutCellData) : BaseDataCell<FrameLayoutCellData>(data) {
    override fun createView(context: Context): View = FrameLayout(context)

    override fun bindView(view: View) {
        val v = view as FrameLayout
        val d = data
        // Clearing first keeps a rebound frame to a single label rather than one per bind.
        v.removeAllViews()
        v.addView(TextView(v.context).apply { text = d.text })
    }
}
