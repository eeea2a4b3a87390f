/*
 * Adds a search watcher to the base search screen and registers or removes it in onBindEvent. Each
 * callback that touches screen state moves to the main thread first. A lock report records the
 * account with the personal folder id in lockInforMap and sets the lock tips with the count. An
 * error or a completion is applied only while its keyword is still the current search's keyword,
 * so reports from an older search are ignored.
 */
package com.tencent.qqmail.search

import android.util.Log
import com.tencent.qqmail.attachment.model.LockInfo
import com.tencent.qqmail.model.mail.watcher.SearchMailWatcher
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.search.viewholder.SearchState
import moai.core.watcher.Watchers
import unnamed.FolderLockDialog
import unnamed.SearchResult

/**
 * The mail search screen. An account whose locked personal folder holds hits of the remote search
 * goes into lockInforMap, and the lock tips tell of it; a failed remote search shows the error.
 */
class SearchActivity : SearchBaseActivity() {

    companion object {
        /** A result handed to the next search screen, taken once. */
        var pending: SearchResult? = null
        var lastNeedIgnoreImeClose: Boolean? = null

        /**
         * Returns the pending result and clears it in the same step, so a second call returns null
         * until pending is set again.
         */
        fun pendingResult(): SearchResult? = pending.also { pending = null }
    }

    private val lockWatcher = object : SearchMailWatcher {
        override fun onSuccess(keyword: String?, mails: ArrayList<Mail>, isRunning: Boolean) {}

        override fun onLock(keyword: String?, accountId: Int, personalCnt: Int) {
            runOnMainThread {
                // Keyed by the reporting account; the folder recorded is always the personal
                // folder id, whatever folder holds the hits.
                lockInforMap.put(accountId, LockInfo(accountId, FolderLockDialog.PERSONAL_FOLDER_ID))
                // Example: a report with personalCnt 3 sets the lock tips to the string formatted
                // with 3.
                searchViewModel.lockTipsLiveData.value = getString(unnamed.R.string.search_lock_tips, personalCnt)
            }
        }

        override fun onProcess(keyword: String?, mailId: Long) {}

        override fun onError(keyword: String?, error: QMNetworkError?, isRunning: Boolean) {
            QMLog.log(Log.INFO, "SearchActivity", "remote search error $error")
            runOnMainThread {
                // Kotlin == compares the keyword text, and a null keyword matches only a null
                // current keyword.
                if (keyword == searchResult.keyword) {
                    searchResult.localState = SearchState.LOAD_ERROR
                    searchAdapter.updateResults(keyword, searchResult.filterBy(searchMailTag))
                    // When the filtered results have no first mail, the empty state is shown as
                    // well as the error state.
                    if (searchResult.getMail(0) == null) setEmptyState(true)
                }
            }
        }

        override fun onComplete(keyword: String?) {
            runOnMainThread {
                // Only a search still LOADING becomes LOAD_DONE, so an error state already set by
                // onError stays.
                if (keyword == searchResult.keyword && searchResult.localState == SearchState.LOADING) {
                    searchResult.localState = SearchState.LOAD_DONE
                }
            }
        }

        override fun onMoveOn(keyword: String?) {}
    }

    override fun onBindEvent(bind: Boolean) {
        super.onBindEvent(bind)
        Watchers.c(lockWatcher, bind)
    }
}
