/*
 * A plain mutable holder for one mail's fields: numbers start at 0, texts at null and flags at
 * false.
 */
package unnamed

/** One mail row of the global search summary. */
class SearchMail {
    var id: Long = 0
    var remoteId: String? = null
    var subject: String? = null
    var summary: String? = null
    var nick: String? = null
    var address: String? = null
    var date: Long = 0
    var isForward = false
    var isReply = false
    var isStarred = false
    var isUnread = false
    var hasAttach = false
    var isApproval = false
    var isIcs = false
    var isConversation = false
    var convCount = 0
}
