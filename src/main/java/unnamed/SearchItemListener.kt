package unnamed

import com.tencent.qqmail.search.viewholder.SearchItemType

/** Taps on the rows of SearchAdapter. */
interface SearchItemListener {
    fun onItemClick(itemType: SearchItemType)
    fun onItemAction(itemType: SearchItemType, obj: Any)
}
