package unnamed

import com.tencent.qqmail.search.viewholder.SearchItemType
import com.tencent.qqmail.search.viewholder.SearchState

/** A state change of a list of hits. */
class SearchStateEvent(val itemType: SearchItemType, val state: SearchState)
