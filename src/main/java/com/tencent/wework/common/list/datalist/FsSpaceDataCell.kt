/*
 * Makes a blank spacer as wide as its parent and as tall as the cell data's heightDp turned into
 * pixels.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tencent.wework.common.list.datalist.celldata.FsSpaceCellData

class FsSpaceDataCell(data: FsSpaceCellData) : BaseDataCell<FsSpaceCellData>(data) {
    override fun createView(context: Context): View = View(context)

    override fun bindView(view: View) {
        val v = view
        val d = data
        // These params replace any set before; 16 dp at density 2.0 gives 32.5, so the spacer is
        // 32 px tall.
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(v, d.heightDp))
    }
}
