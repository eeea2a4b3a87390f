package com.tencent.qqmail.search.viewholder

/** The state row under a list of hits. */
enum class SearchState { LOADING, LOAD_MORE, LOAD_DONE, LOAD_ERROR }
