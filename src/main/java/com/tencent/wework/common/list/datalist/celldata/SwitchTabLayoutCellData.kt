/*
 * Data for SwitchTabLayoutDataCell: the tab labels and the index of the selected tab.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class SwitchTabLayoutCellData(@JvmField val tabs: List<String>, @JvmField val selected: Int) : ListItem()
