/*
 * Shows a progress bar that spins with no amount of progress.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.tencent.wework.common.list.datalist.celldata.LoadingCellData

class LoadingDataCell(data: LoadingCellData) : BaseDataCell<LoadingCellData>(data) {
    override fun createView(context: Context): View = ProgressBar(context)

    override fun bindView(view: View) {
        val v = view as ProgressBar
        val d = data
        // Indeterminate mode shows motion only; nothing from the cell data is read for this view.
        v.isIndeterminate = true
    }
}
