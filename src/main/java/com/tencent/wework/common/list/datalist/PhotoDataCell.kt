/*
 * Shows the drawable resource of a PhotoCellData in a plain ImageView.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wework.common.list.datalist.celldata.PhotoCellData

class PhotoDataCell(data: PhotoCellData) : BaseDataCell<PhotoCellData>(data) {
    override fun createView(context: Context): View = ImageView(context)

    override fun bindView(view: View) {
        // The cast throws ClassCastException if bindView gets a view that this cell's createView
        // did not build.
        val v = view as ImageView
        val d = data
        v.setImageResource(d.imageRes)
    }
}
