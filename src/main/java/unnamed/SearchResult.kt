/*
 * Holds one keyword's local and remote hit lists and their states. copy shares the same lists.
 * filterBy returns a copy with newly filtered lists and leaves this result unchanged. getMail
 * indexes both lists as one sequence. The companion turns a search tag into SearchInfo bits and
 * builds a SearchInfo from them.
 */
package unnamed

import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.model.qmdomain.SearchInfo
import com.tencent.qqmail.search.viewholder.SearchItemType
import com.tencent.qqmail.search.viewholder.SearchMailTag
import com.tencent.qqmail.search.viewholder.SearchState

/** The hits of one keyword: local mails, then remote mails, with their state. */
class SearchResult(var keyword: String, var type: SearchItemType) {
    var localMails: List<Mail>? = null
    var remoteMails: List<Mail>? = null
    var localState: SearchState? = null
    var searchState: SearchState = SearchState.LOAD_DONE

    /** The result with only the mails of the tag. */
    fun filterBy(tag: SearchMailTag): SearchResult {
        if (tag == SearchMailTag.ALL) return this
        // Tags other than UNREAD, STARRED and ATTACH keep every mail.
        val keep = { m: Mail ->
            when (tag) {
                SearchMailTag.UNREAD -> m.status.isUnread
                SearchMailTag.STARRED -> m.status.isStarred
                SearchMailTag.ATTACH -> m.status.hasAttach()
                else -> true
            }
        }
        // Keyword, type and both states carry over; a null list stays null rather than becoming
        // empty.
        return copy().also {
            it.localMails = localMails?.filter(keep)
            it.remoteMails = remoteMails?.filter(keep)
        }
    }

    /** The mail at the index of the list, local mails first. */
    fun getMail(index: Int): Mail? {
        // The joined list is rebuilt on every call. With three local and two remote mails, index 3
        // is the first remote mail, and index 5 or a negative index gives null.
        val all = (localMails ?: emptyList()) + (remoteMails ?: emptyList())
        return all.getOrNull(index)
    }

    /**
     * The copy points to the same list objects, so it is only as independent as those lists.
     */
    fun copy(): SearchResult = SearchResult(keyword, type).also {
        it.localMails = localMails
        it.remoteMails = remoteMails
        it.localState = localState
        it.searchState = searchState
    }

    fun updateType(type: SearchItemType) {
        this.type = type
    }

    companion object {
        fun tagFilter(searchTag: String): String = searchTag

        /** The SearchInfo bits of a search tag: "sender" 1, "receiver" 2, "subject" 4, else all. */
        fun getSearchType(searchTag: String): Int = when (searchTag) {
            "sender" -> SearchInfo.SEARCH_SENDER
            "receiver" -> SearchInfo.SEARCH_RECEIVER
            "subject" -> SearchInfo.SEARCH_SUBJECT
            else -> SearchInfo.SEARCH_SENDER or SearchInfo.SEARCH_RECEIVER or SearchInfo.SEARCH_SUBJECT
        }

        fun buildSearchInfo(keyword: String, searchTag: String, mailTag: SearchMailTag, folderId: Int = 0, accountId: Int = 0): SearchInfo =
            SearchInfo().also {
                it.keyword = keyword
                // An empty search tag, as SearchInfoBuilder passes, falls to the else branch and
                // searches sender, receiver and subject together.
                it.searchType = getSearchType(searchTag)
                it.folderId = folderId
                it.accountId = accountId
            }
    }
}
