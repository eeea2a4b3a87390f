/*
 * Hosts, inside a frame, the view that the cell data's viewFactory builds for the frame's context.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tencent.wework.common.list.datalist.celldata.CustomViewCellData

class CustomViewDataCell(data: CustomViewCellData) : BaseDataCell<CustomViewCellData>(data) {
    override fun createView(context: Context): View = FrameLayout(context)

    override fun bindView(view: View) {
        val v = view as FrameLayout
        val d = data
        v.removeAllViews()
        // The factory runs on every bind, so each bind shows a freshly made view; removeAllViews
        // keeps only that one child.
        v.addView(d.viewFactory(v.context))
    }
}
