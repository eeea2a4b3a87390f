package com.tencent.qqmail.search.viewholder

/** What a search looks through. */
enum class SearchItemType(val value: Int) { ALL(0), MAIL(1), NOTE(2), CONTACT(3), SCHEDULE(4), FTN(5) }
