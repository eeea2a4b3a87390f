/*
 * A list item whose text defaults to a fixed string. Without @JvmOverloads, Java callers must pass
 * the text themselves.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class NoMoreCellData(@JvmField val text: String = "没有更多了") : ListItem()
