package unnamed

import com.tencent.wework.common.list.datalist.BaseDataCell

/** One type of list cell: its data class, the factory of its cells and its sample items. */
class CellType(
    @JvmField val cellClass: Class<out ListItem>,
    @JvmField val factory: (ListItem) -> BaseDataCell<out ListItem>?,
    vararg items: ListItem
) {
    @JvmField
    val itemList: List<ListItem> = items.toList()
}
