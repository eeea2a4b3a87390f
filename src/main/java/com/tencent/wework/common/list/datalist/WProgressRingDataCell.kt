/*
 * Renders a WProgressRingCellData the same way WProgressBarDataCell does: a horizontal ProgressBar
 * with max 100.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.tencent.wework.common.list.datalist.celldata.WProgressRingCellData

class WProgressRingDataCell(data: WProgressRingCellData) : BaseDataCell<WProgressRingCellData>(data) {
    /**
     * Progress 30, as in the sample, fills 30 of 100 steps, and values beyond 0..100 are clamped.
     */
    override fun createView(context: Context): View = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    override fun bindView(view: View) {
        val v = view as ProgressBar
        val d = data
        v.progress = d.progress
    }
}
