/*
 * Renders a ViewCellData as a plain View filled with one color and spanning the parent's width.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tencent.wework.common.list.datalist.celldata.ViewCellData

class ViewDataCell(data: ViewCellData) : BaseDataCell<ViewCellData>(data) {
    override fun createView(context: Context): View = View(context)

    override fun bindView(view: View) {
        val v = view
        val d = data
        // Width is MATCH_PARENT and height is what dp returns for heightDp. Assigning new
        // layoutParams here replaces any that were set before.
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(v, d.heightDp))
        v.setBackgroundColor(d.color)
    }
}
