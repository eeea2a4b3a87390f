/*
 * Shows a row of images, one per resource id in the cell data's imageRes, in list order, each at
 * its natural size.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.tencent.wework.common.list.datalist.celldata.CommonImageListCellData

class CommonImageListDataCell(data: CommonImageListCellData) : BaseDataCell<CommonImageListCellData>(data) {
    override fun createView(context: Context): View = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    override fun bindView(view: View) {
        val v = view as LinearLayout
        val d = data
        // Clearing first keeps a rebind from showing the old images beside the new ones.
        v.removeAllViews()
        for (r in d.imageRes) v.addView(ImageView(v.context).apply { setImageResource(r) })
    }
}
