package com.tencent.qqmail.maillist.view

/** A mail row; the companion holds the search keywords and filter that rows highlight. */
class MailPluginWeworkMailItemView {
    companion object {
        private var keywords: Array<String> = arrayOf("")
        var tagFilter: String = ""
            private set
        var searchType: Int = 0
            private set

        fun setKeywords(keywords: Array<String>) {
            this.keywords = keywords
        }

        fun getKeywords(): Array<String> = keywords

        fun setTagFilter(filter: String) {
            tagFilter = filter
        }

        fun setSearchType(type: Int) {
            searchType = type
        }
    }
}
