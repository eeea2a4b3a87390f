/*
 * A list item holding a list of strings, with no sample factory.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class AttendanceRuleTextTemplateCellData(@JvmField val texts: List<String>) : ListItem()
