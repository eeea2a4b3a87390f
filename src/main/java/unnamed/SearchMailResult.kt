package unnamed

/** The global search summary: at most three mails and whether there are more. */
class SearchMailResult {
    var keyword: String = ""
    var hasMore = false
    var searchMails: MutableList<SearchMail>? = null
}
