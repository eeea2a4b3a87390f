/*
 * Renders a SwitchCellData as an Android Switch, labelled with the title and set to the checked
 * flag.
 */
package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import android.widget.Switch
import com.tencent.wework.common.list.datalist.celldata.SwitchCellData

class SwitchDataCell(data: SwitchCellData) : BaseDataCell<SwitchCellData>(data) {
    override fun createView(context: Context): View = Switch(context)

    override fun bindView(view: View) {
        val v = view as Switch
        val d = data
        v.text = d.title
        // This is set on every bind, so a reused Switch shows the data's state rather than its
        // last toggle.
        v.isChecked = d.checked
    }
}
