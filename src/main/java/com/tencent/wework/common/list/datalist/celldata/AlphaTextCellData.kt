/*
 * A list item carrying only a CellParams value, exposed to Java as a public field.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.CellParams
import unnamed.ListItem

open class AlphaTextCellData(@JvmField val params: CellParams) : ListItem()
