package com.tencent.qqmail.search.viewholder

/** A filter of the mail hits. */
enum class SearchMailTag { ALL, UNREAD, STARRED, ATTACH }
