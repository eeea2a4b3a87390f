/*
 * Runs mail search for the global search screen and keeps the shared state that later list updates
 * work on. globalSearchMail records the keyword, SearchInfo and SearchResult in the global fields
 * and returns a cold Observable. When subscribed, it searches local mail on the io scheduler and,
 * only when three or fewer local mails are found, also searches the server through a registered
 * SearchMailWatcher. Each stage turns the mails into at most three SearchMail rows and emits them.
 * The refresh and delete methods later edit those rows through the stored emitter and result, and
 * clearGlobalSearch resets all of it. The object also preloads contacts, schedules and the file
 * list at most once an hour, and writes search history to a Room database.
 */
package com.tencent.qqmail.search

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmail.QMBaseActivity
import com.tencent.qqmail.calendar.model.QMCalendarManager
import com.tencent.qqmail.folderlist.QMFolderManager
import com.tencent.qqmail.maillist.view.MailPluginWeworkMailItemView
import com.tencent.qqmail.model.contact.QMContactManager
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.model.mail.SearchMailQueueHandler
import com.tencent.qqmail.model.mail.watcher.SearchMailWatcher
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.model.qmdomain.MailInformation
import com.tencent.qqmail.model.qmdomain.MailRefContact
import com.tencent.qqmail.model.qmdomain.MailStatus
import com.tencent.qqmail.model.qmdomain.SearchInfo
import com.tencent.qqmail.model.qmdomain.SystemTag
import com.tencent.qqmail.search.dao.SearchHistoryRoomDataBase
import com.tencent.qqmail.search.viewholder.SearchItemType
import com.tencent.qqmail.search.viewholder.SearchMailTag
import com.tencent.qqmail.search.viewholder.SearchState
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moai.core.watcher.Watchers
import unnamed.FolderUtil
import unnamed.FtnManager
import unnamed.MailSenderUtil
import unnamed.MailSummaryUtil
import unnamed.SchedulerProvider
import unnamed.SearchCarrier
import unnamed.SearchMail
import unnamed.SearchMailResult
import unnamed.SearchResult
import unnamed.TextConstants
import java.util.Locale

/**
 * All state lives in this single object, so only one global search session is tracked at a time,
 * and a new globalSearchMail call replaces the previous one.
 */
object SearchManager {

    /**
     * Returns the object itself, so callers written for an instance accessor work unchanged.
     */
    val instance get() = this

    /**
     * Mutable holder that the watcher in searchRemoteMail fills; the same instance is emitted
     * again on each terminal callback, with mails growing across onSuccess batches.
     */
    class RemoteSearchResult {
        var mails: List<Mail>? = null
        var searchState: SearchState = SearchState.LOAD_DONE
    }

    /**
     * 当前只有在一个 global search 流程中会有用户交互 refresh scene
     * [refreshGlobalSearchMailData], [refreshGlobalSearchStarState], [refreshGlobalSearchReadState], [deleteSearchMail], [refreshGlobalSearchConvState]
     */
    var globalSearchEmitter: ObservableEmitter<SearchMailResult>? = null
    /**
     * Its keyword is the one runGlobalSearchMail compares against, so a stage finishing after a
     * newer search has started does not overwrite the newer globals.
     */
    var globalSearchResult: SearchResult? = null
    var globalSearchMailResult: SearchMailResult? = null
    /**
     * Kept so deleteSearchMail can rerun the same local query or fetch the same remote result
     * after a mail is removed.
     */
    var globalSearchInfo: SearchInfo? = null

    /**
     * Obtained once when the object is initialised and reused for every history insert.
     */
    private val searchHistoryDb = SearchHistoryRoomDataBase.getInstance()

    val allSearchTag = "app_all"
    val noteSearchTag = "app_note"
    val docSearchTag = "app_doc"
    val contactSearchTag = "app_contact"
    val scheduleSearchTag = "app_schedule"

    val emptySearchTag = ""

    /**
     * After this, the refresh and delete methods stop at their null check on
     * globalSearchMailResult and do nothing until a new globalSearchMail sets the fields again.
     */
    fun clearGlobalSearch() {
        QMLog.log(Log.INFO, "SearchManager", "clear global search")
        globalSearchEmitter = null
        globalSearchResult = null
        globalSearchMailResult = null
        globalSearchInfo = null
        SearchActivity.lastNeedIgnoreImeClose = null
    }

    /**
     * Edits the list in place so that each conversation shows once, as its conversation item. For
     * example, [conversation A hash h1, mail B hash h1, mail C hash h2] becomes [A, C].
     */
    private fun filterConvMail(mails: ArrayList<Mail>){
        fun extractConvMail(mails: ArrayList<Mail>): ArrayList<Mail> {
            var conv = ArrayList<Mail>()
            for (mail in mails)
                if (mail.status.isConversation)
                    conv.add(mail)
            return conv
        }
        // Deleted mails go first, so a deleted conversation contributes no hash and its member
        // mails stay in the list.
        mails.removeIf { m -> m.status.isUserDeleted }
        val conConvMails = ArrayList<Any>()
        for (mail in extractConvMail(mails)) {
            // Hashes are kept in a plain list, so each contains check in the predicate below is a
            // linear scan.
            conConvMails.add(mail.information.convHash)
        }
        // Builds a predicate over the collected hashes: conversation items themselves are kept,
        // and only non-conversation mails that share a hash are dropped.
        fun ConvHashFilterFunction(list: MutableList<Any>) = { mail: Mail ->
            !mail.status.isConversation && list.contains(mail.information.convHash)
        }
        mails.removeIf(ConvHashFilterFunction(conConvMails))
    }

    /**
     * Used as the carrier factory for SearchMailQueueHandler; the search runs on the account named
     * in the SearchInfo passed in.
     */
    private fun searchMailsForCarrier(existsIds: java.util.ArrayList<String>, lastMail: Mail?,
                                      info: SearchInfo, callback: SearchMailQueueHandler.SearchMailCallback): SearchCarrier {
        return QMMailManager.sharedInstance().searchMails(info.accountId, existsIds, lastMail, info, callback)
    }

    /**
     * Registers a watcher and then starts the queued remote search. onSuccess batches are only
     * collected, and onComplete, onError and onMoveOn each emit the shared result and unregister
     * the watcher. onError and onMoveOn also complete the emitter, but onComplete does not.
     */
    private fun searchRemoteMail(remoteSearchResult: RemoteSearchResult, searchInfo: SearchInfo,
                                 existsIds: java.util.ArrayList<String>, lastMail: Mail?,
                                 emittor: ObservableEmitter<RemoteSearchResult>) {
        val mails = ArrayList<Mail>()
        // Stays LOADING until one of the terminal watcher callbacks overwrites it.
        remoteSearchResult.searchState = SearchState.LOADING
        // Registered before search() is called, so callbacks fired by the search reach this
        // watcher.
        Watchers.register(object : SearchMailWatcher {
            override fun onSuccess(keyword: String?, mailArrayList: ArrayList<Mail>, isRunning: Boolean) {
                QMLog.log(Log.INFO, "SearchManager", "searchMailWatcher onSuccess, size:" + mailArrayList.size)
                // onSuccess can arrive several times; batches are appended to one list and nothing
                // is emitted until a terminal callback.
                mails.addAll(mailArrayList)
                remoteSearchResult.mails = mails
            }

            override fun onLock(keyword: String?, accountId: Int, personalCnt: Int) {
                QMLog.log(Log.INFO, "SearchManager", "searchMailWatcher onLock")
            }

            override fun onProcess(keyword: String?, mailId: Long) {
                // 正在搜索中
            }

            override fun onError(keyword: String?, error: QMNetworkError?, isRunning: Boolean) {
                QMLog.log(Log.INFO, "SearchManager", "searchMailWatcher onError")
                // The error is reported as a LOAD_ERROR state through onNext rather than onError,
                // so downstream flatMaps still get any mails collected so far.
                remoteSearchResult.searchState = SearchState.LOAD_ERROR
                emittor.onNext(remoteSearchResult)
                emittor.onComplete()
                // Unregistering ties the watcher to this single search; otherwise it would also
                // take callbacks from later searches and push them into a finished emitter.
                Watchers.unregister(this)
            }

            override fun onComplete(keyword: String?) {
                QMLog.log(Log.INFO, "SearchManager", "searchMailWatcher onComplete")
                remoteSearchResult.searchState = SearchState.LOAD_DONE
                remoteSearchResult.mails = mails
                emittor.onNext(remoteSearchResult)
                Watchers.unregister(this)
            }

            override fun onMoveOn(keyword: String?) {
                QMLog.log(Log.INFO, "SearchManager", "searchMailWatcher onMoveOn")
                // Reports LOAD_MORE together with the mails accumulated up to this point.
                remoteSearchResult.searchState = SearchState.LOAD_MORE
                emittor.onNext(remoteSearchResult)
                emittor.onComplete()
                Watchers.unregister(this)
            }

        })
        val mSearchMailQueueHandler = SearchMailQueueHandler.shareInstance()
        // Installs the factory the handler calls with its SearchInfo and callback; existsIds and
        // lastMail are captured here and passed on to QMMailManager.searchMails.
        mSearchMailQueueHandler.getCarrier { info, callback ->
            searchMailsForCarrier(existsIds, lastMail, info, callback)
        }
        // Must come after getCarrier, because the handler builds its carrier from the factory
        // installed just above.
        mSearchMailQueueHandler.search(searchInfo)
    }

    /**
     * Returns a function that stores a local mail list into searchResult.localMails and hands back
     * that same searchResult.
     */
    private fun getSearchAllObservableList(keyword: String, searchResult: SearchResult) = { list: List<Mail> ->
        QMLog.log(Log.INFO, "SearchManager", "start search local mail success " + keyword)
        searchResult.localMails = list
        searchResult
    }

    /**
     * Two-stage pipeline. The local search comes first, and the remote search follows only if
     * three or fewer local mails were found. Every stage rebuilds the preview rows and emits them
     * on the caller's emitter. The globals are replaced only when globalSearchResult still holds
     * this keyword.
     */
    private fun runGlobalSearchMail(keyword: String, searchInfo: SearchInfo, searchResult: SearchResult,
                    emitter: ObservableEmitter<SearchMailResult>) {
        // Resets the keyword highlighting and clears the queued and stored remote search state
        // before the local query, so rows from an earlier keyword are not mixed in.
        fun startGlobalSearchMail(): Observable<List<Mail>> {
            val pluginManager = MailPluginWeworkMailItemView.Companion
            pluginManager.setKeywords(arrayOf(keyword))
            pluginManager.setSearchType(SearchResult.getSearchType("all"))
            SearchMailQueueHandler.shareInstance().clearSearchMailQueue()
            QMMailManager.sharedInstance().clearRemoteSearchMails()
            QMLog.log(Log.INFO, "SearchManager", "start global search mail " + searchInfo.keyword)
            return Observable.just(searchLocalMails(searchInfo))
        }

        fun refreshSearchResultStatic(manager: SearchManager, searchMailResult: SearchMailResult?, result: SearchResult?) {
            manager.refreshGlobalSearchResult(searchMailResult, result)
        }

        // defer postpones the reset and the local query until subscription and runs them on the io
        // scheduler. The subscriber only logs on success and passes errors to emitter.onError;
        // this pipeline itself never calls emitter.onComplete.
        Observable.defer { startGlobalSearchMail() }.subscribeOn(SchedulerProvider.io()).flatMap{
            QMLog.log(Log.INFO, "SearchManager", "global search local mail size: " + it.size)
            searchResult.localMails = it
            val globalMailResult = SearchMailResult()
            globalMailResult.keyword = keyword
            // A newer globalSearchMail call has already replaced globalSearchResult when the
            // keywords differ; the rows are then still built and emitted, but the globals keep the
            // newer search.
            if (globalSearchResult?.keyword == keyword) {
                globalSearchResult = searchResult
                globalSearchEmitter = emitter
                globalSearchMailResult = globalMailResult
            } else {
                QMLog.log(Log.WARN, "SearchManager", "search local, key change from $keyword" + globalSearchResult?.keyword)
            }
            // Builds up to three rows into globalMailResult from the mails found so far.
            refreshSearchResultStatic(SearchManager, globalMailResult, searchResult)
            // Matches the three-row preview in refreshGlobalSearchResult. With 5 local mails, the
            // rows are full, hasMore is true and the remote search is skipped. With 2 local mails,
            // the code goes on to the remote search.
            if (it.size > 3) {
                // enough to summary
                searchResult.searchState = SearchState.LOAD_MORE
                emitter.onNext(globalMailResult)
                Observable.just(searchResult)
            } else {
                // The remote search gets the remoteId of every local hit. Local mails are sorted
                // newest first, so lastMail is the oldest local hit, or null when nothing was
                // found locally.
                val existsIds = ArrayList<String>()
                for (mail in it)
                    existsIds.add(mail.information.remoteId)
                val lastMail = if (it.isNotEmpty()) it[it.size - 1] else null
                val remoteSearchResultObservable = searchRemoteMailObservable(existsIds, lastMail, searchInfo)
                fun remoteResultFlatMap(remoteSearchResult: RemoteSearchResult): Observable<SearchResult> {
                    QMLog.log(Log.INFO, "SearchManager", "global search remote mail size: " + remoteSearchResult.mails?.size)
                    // Copies the remote state (LOAD_DONE, LOAD_ERROR or LOAD_MORE) so the screen
                    // can tell whether remote loading finished.
                    searchResult.searchState = remoteSearchResult.searchState
                    searchResult.remoteMails = remoteSearchResult.mails
                    if (globalSearchResult?.keyword == keyword) {
                        globalSearchResult = searchResult
                        globalSearchEmitter = emitter
                        globalSearchMailResult = globalMailResult
                    } else {
                        QMLog.log(Log.WARN, "SearchManager", "search remote, key change from $keyword" + globalSearchResult?.keyword)
                    }
                    refreshSearchResultStatic(SearchManager, globalMailResult, searchResult)
                    // Emits once for each RemoteSearchResult that the watcher pushes.
                    emitter.onNext(globalMailResult)
                    return Observable.just(searchResult)
                }
                remoteSearchResultObservable.flatMap { remoteResultFlatMap(it) }
            }
        }.subscribe({
            // onFinish
            QMLog.log(Log.INFO, "SearchManager", "finish global search $keyword")
        }){
            // onError
            emitter.onError(it)
        }
    }

    /**
     * Sets globalSearchResult and globalSearchInfo at call time, not at subscription, so the
     * keyword guard in runGlobalSearchMail treats this call as the current search. The returned
     * Observable is cold, and each subscription starts a new search on its own emitter.
     */
    fun globalSearchMail(keyword: String): Observable<SearchMailResult> {
        val searchInfo = SearchResult.buildSearchInfo(keyword, "", SearchMailTag.ALL)

        val result = SearchResult(keyword, SearchItemType.MAIL)
        globalSearchResult = result
        globalSearchInfo = searchInfo
        val pluginManager = MailPluginWeworkMailItemView.Companion
        pluginManager.setKeywords(arrayOf(keyword))
        pluginManager.setSearchType(7)
        QMLog.log(Log.INFO, "SearchManager", "global search mail " + searchInfo.keyword)
        return Observable.create { emitter -> runGlobalSearchMail(keyword, searchInfo, result, emitter) }
    }

    private fun matchesKeyword(contact: MailRefContact, keyword: String): Boolean {
        val address = contact.address
        if (address != null && address.isNotEmpty() && address.lowercase(Locale.getDefault())
                .contains(keyword)) {
            return true
        }
        val name = contact.name
        return name != null && name.isNotEmpty() && name.lowercase(Locale.getDefault())
            .contains(keyword)
    }

    /**
     * Builds one display row from a Mail. For mails in the account's Sent folder, nick and address
     * show a recipient rather than the sender: a matching To contact, else the first To contact. A
     * matching CC contact overrides either one. All other mails get their sender in finishBuild.
     */
    fun buildSearchMailItem(keyword: String, mail: Mail): SearchMail {
        fun finishBuild(searchMail: SearchMail, info: MailInformation, status: MailStatus, mail: Mail): SearchMail {
            // Only fills the sender when the Sent-folder branch set no nick, for example a
            // non-sent mail or a sent mail whose receiver list is empty.
            if (searchMail.nick.isNullOrEmpty()) {
                searchMail.address = info.from.address
                searchMail.nick = MailSenderUtil.getSenderPair(mail).component2()
            }
            searchMail.date = info.date.time
            // A forward that is marked to show first takes priority over a reply, and then reply
            // over a plain forward. At most one of isForward and isReply is set; both start false
            // on a new SearchMail.
            if (status.isForward && status.isFirstShowForward())
                searchMail.isForward = true
            else if (status.isReply)
                searchMail.isReply = true
            else if (status.isForward)
                searchMail.isForward = true
            searchMail.isStarred = status.isStarred
            searchMail.isUnread = status.isUnread
            searchMail.hasAttach = status.hasAttach()
            // Only SystemTag entries are checked, and a mail can set both isApproval and isIcs.
            val tags = info.sysTagList
            if (tags != null && tags.size > 0) {
                for (tag in tags) {
                    if (tag is SystemTag) {
                        if (tag.tagId == SystemTag.Approval.tagId)
                            searchMail.isApproval = true
                        if (tag.tagId == SystemTag.ICS.tagId)
                            searchMail.isIcs = true
                    }
                }
            }
            searchMail.isConversation = status.isConversation
            searchMail.convCount = info.convCount

            return searchMail
        }

        val status = mail.status
        val information = mail.information
        val searchMail = SearchMail()
        searchMail.id = information.id
        searchMail.remoteId = information.remoteId
        searchMail.subject = information.subject
        // Uses the keywords last stored on MailPluginWeworkMailItemView, which globalSearchMail
        // and startGlobalSearchMail set.
        searchMail.summary = MailSummaryUtil.getSummary(mail, MailPluginWeworkMailItemView.getKeywords())
        if (information.folderId == QMFolderManager.sharedInstance()
            .getSentFolderId(information.accountId)) {
            // Receivers may not be loaded yet, so they are filled on demand; the flag tells
            // fillMailExtra whether this mail came from remote search.
            if (information.receiverList == null || information.receiverList.isEmpty()) {
                QMMailManager.sharedInstance().fillMailExtra(mail,
                    QMMailManager.sharedInstance().isRemoteSearchMail(mail.information.id))
            }
            // Picks the first To contact whose address or name contains the keyword.
            val contact = mail.information.receiverList.find { matchesKeyword(it, keyword) }
            if (contact == null) {
                val receiverFirst = mail.information.receiverList.firstOrNull()
                if (receiverFirst != null) {
                    // Shows the name when it holds the keyword; otherwise it shows the address.
                    // Either way the separator is appended to nick.
                    if (receiverFirst.name != null
                        && receiverFirst.name.lowercase(Locale.getDefault()).contains(keyword)) {
                        searchMail.nick = receiverFirst.name + TextConstants.SEPARATOR
                        searchMail.address = receiverFirst.address
                    } else {
                        searchMail.nick = receiverFirst.address.replace("", "") + TextConstants.SEPARATOR
                        searchMail.address = receiverFirst.address
                    }
                }
            } else {
                if (contact.name != null && contact.name.lowercase(Locale.getDefault())
                        .contains(keyword)) {
                    searchMail.nick = contact.name + TextConstants.SEPARATOR
                    searchMail.address = contact.address
                } else {
                    searchMail.nick = contact.address.replace("", "") + TextConstants.SEPARATOR
                    searchMail.address = contact.address
                }
            }

            // The CC check runs after the To selection and overwrites it when a CC contact
            // matches.
            val ccContact = mail.information.ccReceiverList.find { matchesKeyword(it, keyword) }

            if (ccContact != null) {
                if (ccContact.name != null && ccContact.name.lowercase(Locale.getDefault())
                        .contains(keyword)) {
                    searchMail.nick = ccContact.name + TextConstants.SEPARATOR
                    searchMail.address = ccContact.address
                } else if (ccContact.address != null && ccContact.address.lowercase(Locale.getDefault())
                        .contains(keyword)) {
                    searchMail.nick = ccContact.address.replace("", "") + TextConstants.SEPARATOR
                    searchMail.address = ccContact.address

                }
            }
        }
        return finishBuild(searchMail, information, status, mail)
    }

    /**
     * Fills the three preview rows with local mails first, then remote mails. For example, 2 local
     * and 5 remote mails give 2 local rows plus 1 remote row, and a total of 7, which sets
     * hasMore. The globalSearchResult parameter shadows the property of the same name.
     * globalMailResult must be non-null whenever either list has mails, because of the !! below.
     */
    fun refreshGlobalSearchResult(globalMailResult: SearchMailResult?, globalSearchResult: SearchResult?) {
        val allMailSize = (globalSearchResult?.localMails?.size ?: 0) + (globalSearchResult?.remoteMails?.size ?: 0)
        if (globalMailResult != null) {
            globalMailResult.hasMore = allMailSize > 3
        }
        val searchList = ArrayList<SearchMail>()
        globalSearchResult?.localMails
            ?.filterIndexed{ index, _ -> index < 3 }
            ?.forEach { searchList.add(buildSearchMailItem(globalMailResult!!.keyword, it)) }
        val remainCount = 3 - searchList.size
        globalSearchResult?.remoteMails
            ?.filterIndexed { index, _ -> index < remainCount }
            ?.forEach { searchList.add(buildSearchMailItem(globalMailResult!!.keyword, it)) }
        // Replaces the row list with new SearchMail objects, so rows held from the earlier list
        // are no longer part of the result.
        globalMailResult?.searchMails = searchList
        val loadMore = globalMailResult?.hasMore
        val searchListSize = searchList.size
        QMLog.log(Log.INFO, "SearchManager", "refreshGlobalSearchResult hasMore: $loadMore, size: $searchListSize")
    }

    /**
     * Copies display fields but not id or remoteId, so an existing row takes a rebuilt row's
     * content while keeping its identity and its place in the list.
     */
    fun copySearchMail(searchMail: SearchMail, anotherSearchMail: SearchMail) {
        searchMail.isConversation = anotherSearchMail.isConversation
        searchMail.convCount = anotherSearchMail.convCount
        searchMail.isStarred = anotherSearchMail.isStarred
        searchMail.isUnread = anotherSearchMail.isUnread
        searchMail.isReply = anotherSearchMail.isReply
        searchMail.isIcs = anotherSearchMail.isIcs
        searchMail.isApproval = anotherSearchMail.isApproval
        searchMail.isForward = anotherSearchMail.isForward
        searchMail.hasAttach = anotherSearchMail.hasAttach
        searchMail.subject = anotherSearchMail.subject
        searchMail.address = anotherSearchMail.address
        searchMail.nick = anotherSearchMail.nick
        searchMail.date = anotherSearchMail.date
        searchMail.summary = anotherSearchMail.summary
    }

    /**
     * Rebuilds the row for a conversation parent after its status changes. It returns false when
     * there is no result, when parentMailId is 0, when the parent is not among the rows, or when
     * the parent was found in the local mails. It returns true when the parent was found in the
     * remote mails, or in neither list. The read and star refresh methods stop early when it
     * returns true.
     */
    fun refreshGlobalSearchConvState(parentMailId: Long): Boolean {
        val globalMailResult = globalSearchMailResult ?: return false
        if (parentMailId == 0L)
            return false
        val searchMail = globalMailResult.searchMails?.find { it.id == parentMailId } ?: return false
        if (globalSearchResult?.localMails?.find { it.information.id == searchMail.id }
                ?.let {
                    QMLog.log(Log.INFO, "SearchManager", "refreshGlobalSearchConvState local parentMailId: $parentMailId")
                    QMMailManager.sharedInstance().updateMailStatus(it, false)
                    copySearchMail(searchMail, buildSearchMailItem(globalMailResult.keyword, it))
                    globalSearchEmitter?.onNext(globalMailResult)
                    // find's lambda is inline, so this return leaves the whole function; the
                    // remote branch below runs only when the parent is not in the local mails.
                    return false
                } == null) {
            globalSearchResult?.remoteMails?.find { it.information.id == searchMail.id }?.let {
                QMMailManager.sharedInstance().updateMailStatus(it, true)
                QMLog.log(Log.INFO, "SearchManager", "refreshGlobalSearchConvState remote parentMailId: $parentMailId")
                copySearchMail(searchMail, buildSearchMailItem(globalMailResult.keyword, it))
                globalSearchEmitter?.onNext(globalMailResult)
                return true
            }
        }
        return true
    }

    /**
     * Recomputes the summary of the displayed row with this id, for example after the mail body
     * has loaded, and emits the same result object.
     */
    fun refreshGlobalSearchMailData(parentMailId: Long, id: Long, mail: Mail) {
        val globalMailResult = globalSearchMailResult ?: return
        globalMailResult.searchMails?.find { it.id == id }?.let {
            it.summary = MailSummaryUtil.getSummary(mail, MailPluginWeworkMailItemView.getKeywords())
            globalSearchEmitter?.onNext(globalMailResult)
            QMLog.log(Log.INFO, "SearchManager", "refreshGlobalSearchMailData, id: " + id)
        }
    }

    /**
     * Changes the row and also the underlying local and remote Mail objects, so a later
     * refreshGlobalSearchResult rebuild keeps the new unread flag.
     */
    fun refreshGlobalSearchReadState(parentMailId: Long, id: Long, markAsUnRead: Boolean) {
        QMLog.log(Log.INFO, "SearchManager", "refreshGlobalSearchResultReadState, parentMailId: $parentMailId$id, isUnread: $markAsUnRead")
        val globalMailResult = globalSearchMailResult ?: return
        if (refreshGlobalSearchConvState(parentMailId))
            return
        globalMailResult.searchMails?.find { it.id == id }?.let {
            it.isUnread = markAsUnRead
            globalSearchEmitter?.onNext(globalMailResult)
            QMLog.log(Log.INFO, "SearchManager", "mark local searchMail, id: $id, isUnread: $markAsUnRead")
        }
        globalSearchResult?.localMails?.find { it.information.id == id }?.let {
            it.status.setUnread(markAsUnRead)
            QMLog.log(Log.INFO, "SearchManager", "mark local searchMail, id: $id, isUnread: $markAsUnRead")
        }
        globalSearchResult?.remoteMails?.find { it.information.id == id }?.let {
            it.status.setUnread(markAsUnRead)
            QMLog.log(Log.INFO, "SearchManager", "mark remote searchMail, id: $id, isUnread: $markAsUnRead")
        }
    }

    /**
     * Same flow as the read-state update: conversation handling first, then the row, then the
     * backing Mail objects in both lists.
     */
    fun refreshGlobalSearchStarState(parentMailId: Long, id: Long, markAsStar: Boolean) {
        QMLog.log(Log.INFO, "SearchManager", "refreshGlobalSearchResultStarState, parentMailId: $parentMailId$id, isStar: $markAsStar")
        val globalMailResult = globalSearchMailResult ?: return
        if (refreshGlobalSearchConvState(parentMailId))
            return
        globalMailResult.searchMails?.find { it.id == id }?.let {
            it.isStarred = markAsStar
            globalSearchEmitter?.onNext(globalMailResult)
            QMLog.log(Log.INFO, "SearchManager", "mark local searchMail, id: $id, isStar: $markAsStar")
        }
        globalSearchResult?.localMails?.find { it.information.id == id }?.let {
            it.status.setStarred(markAsStar)
            QMLog.log(Log.INFO, "SearchManager", "mark remote searchMail, id: $id, isStar: $markAsStar")
        }
        globalSearchResult?.remoteMails?.find { it.information.id == id }?.let {
            it.status.setStarred(markAsStar)
        }
    }

    /**
     * Drops mails in excluded folders, keeps the first mail for each id, and sorts newest first.
     * sortedByDescending is stable, so mails with the same date keep their input order.
     */
    fun filterAndSortMails(mails: List<Mail>): MutableList<Mail> {
        val fMails = ArrayList<Mail>()
        mails.forEach {
            if (!FolderUtil.isExcludedFolder(it.information.folderId))
                fMails.add(it)
        }
        // remove duplicated
        val set = HashSet<Any>()
        val fnl = ArrayList<Mail>()
        fMails.forEach {
            // set.add returns false for an id seen before, so later duplicates are skipped.
            if (set.add(it.information.id))
                fnl.add(it)
        }
        return fnl.sortedByDescending { it.information.date }.toMutableList()
    }

    /**
     * Observable.just takes an already computed list, so the query runs when this function is
     * called, which is inside defer in its callers.
     */
    private fun startLocalSearch(searchInfo: SearchInfo): Observable<List<Mail>> {
        QMLog.log(Log.INFO, "SearchManager", "start search local mail " + searchInfo.keyword)
        return Observable.just(searchLocalMails(searchInfo))
    }

    /**
     * Runs the in-memory match right away and wraps the result in Observable.just; the async
     * caller delays it through defer.
     */
    private fun startLocalSearchByList(searchInfo: SearchInfo, mails: List<Mail>): Observable<List<Mail>> {
        QMLog.log(Log.INFO, "SearchManager", "start search local mail by list " + searchInfo.keyword + ", " + mails.size)
        return Observable.just(searchLocalMailList(searchInfo, mails))
    }

    /**
     * With defer, the in-memory scan runs only at subscription, on the futureTask scheduler, and
     * not on the calling thread.
     */
    fun searchLocalMailListAsync(searchInfo: SearchInfo, mails: List<Mail>): Observable<List<Mail>> {
        return Observable.defer {
            startLocalSearchByList(searchInfo, mails)
        }.subscribeOn(SchedulerProvider.futureTask())
    }

    /**
     * Gets the matching ids from the database, loads those mails, removes duplicate conversation
     * members and returns the list filtered and sorted newest first. spendTime uses
     * currentThreadTimeMillis, so it is CPU time of this thread, not wall time.
     */
    fun searchLocalMails(searchInfo: SearchInfo): MutableList<Mail> {
        val startTime = SystemClock.currentThreadTimeMillis()
        val mailIds = QMMailManager.sharedInstance().getSearchMailIds(searchInfo)
        SystemClock.currentThreadTimeMillis()
        val mails = QMMailManager.sharedInstance().getMailFromMailIds(mailIds)
        filterConvMail(mails)
        QMLog.log(Log.INFO, "SearchManager", "search local mail " + searchInfo.keyword
                + ", size: " + mails.size
                + ", spendTime: " + (SystemClock.currentThreadTimeMillis() - startTime))
        return filterAndSortMails(mails)
    }

    /**
     * Same deferral as searchLocalMailListAsync, but for the database-backed search.
     */
    fun searchLocalMailsAsync(searchInfo: SearchInfo): Observable<List<Mail>> {
        return Observable.defer {
            startLocalSearch(searchInfo)
        }.subscribeOn(SchedulerProvider.futureTask())
    }

    /**
     * Matches in memory by searchType bit flags: bit 1 checks the sender and from fields, bit 4
     * the subject, bit 2 the receivers. For example, searchType 5 checks sender and subject.
     * contains here is case-sensitive. The LinkedHashSet keeps the order of the first match.
     */
    private fun searchLocalMailList(searchInfo: SearchInfo, mails: List<Mail>): List<Mail> {
        val matchedResult = LinkedHashSet<Mail>()
        for (mail in mails) {
            if ((searchInfo.searchType and 1) == 1) {
                val sameEnvelopAddr = mail.information.sender?.address?.let {
                    it.contains(searchInfo.keyword)
                }?: false
                val sameEnvelopName = mail.information.sender?.name?.let {
                    it.contains(searchInfo.keyword)
                }?: false
                val sameHeaderAddr = mail.information.from?.address?.let {
                    it.contains(searchInfo.keyword)
                }?: false
                val sameHeaderName = mail.information.from?.name?.let {
                    it.contains(searchInfo.keyword)
                }?: false
                if (sameEnvelopAddr || sameEnvelopName || sameHeaderAddr || sameHeaderName) {
                    matchedResult.add(mail)
                }
            }
            if ((searchInfo.searchType and 4) == 4){
                // subject is used without a null check.
                val match = mail.information.subject.contains(searchInfo.keyword)
                if (match)
                    matchedResult.add(mail)
            }
            // 匹配收件人
            if ((searchInfo.searchType and 2) == 2) {
                // A null receiver list is skipped; a receiver with a null name only fails the name
                // check.
                mail.information.receiverList?.forEach {
                    if (it.address.contains(searchInfo.keyword)
                        || it.name?.contains(searchInfo.keyword) == true)
                        matchedResult.add((mail))
                }
            }

        }
        QMLog.log(Log.INFO, "SearchManager", "searchContentByLocalMailList:" + matchedResult.size)
        return matchedResult.toList()
    }

    /**
     * Cold Observable that starts searchRemoteMail on the io scheduler when subscribed. The
     * RemoteSearchResult is created once per call, so every subscription to the returned
     * Observable shares it.
     */
    fun searchRemoteMailObservable(existsIds: ArrayList<String>, lastMail: Mail?, searchInfo: SearchInfo): Observable<RemoteSearchResult> {
        val remoteSearchResult = RemoteSearchResult()
        return Observable.create<RemoteSearchResult> { emittor ->
            kotlin.run {
                searchRemoteMail(remoteSearchResult, searchInfo, existsIds, lastMail, emittor)
            }
        }.subscribeOn(SchedulerProvider.io())
    }

    /**
     * When parentMailId matches a row, it is treated as a conversation parent. If that mail is
     * local, the whole local search runs again; otherwise the remote result is fetched again from
     * QMMailManager, with conversations filtered and mails sorted. When only mailId matches a row,
     * that mail is removed from the lists. Either path rebuilds the rows and emits.
     */
    fun deleteSearchMail(parentMailId: Long, mailId: Long) {
        val globalMailResult = globalSearchMailResult ?: return
        globalMailResult.searchMails?.find { it.id == parentMailId }?.let {
            QMLog.log(Log.INFO, "SearchManager", "delete global searchMail, convParentId: $parentMailId")
            // This return exits deleteSearchMail, not just the let block, so nothing changes
            // without stored SearchInfo.
            val searchInfo = globalSearchInfo?:return
            val searchResult = globalSearchResult
            searchResult?.localMails?.find { it.information.id == parentMailId }?.let {
                QMLog.log(Log.INFO, "SearchManager", "delete local searchMail, convParentId: $parentMailId")
                searchResult?.localMails = searchLocalMails(searchInfo)
                refreshGlobalSearchResult(globalMailResult, searchResult)
                globalSearchEmitter?.onNext(globalMailResult)
                // Returning here keeps the remote reload below from also running for a local
                // parent.
                return
            }
            QMLog.log(Log.INFO, "SearchManager", "delete remote searchMail, convParentId: $parentMailId")
            val remoteResult = QMMailManager.sharedInstance().getRemoteSearchResult(searchInfo)
            filterConvMail(remoteResult)
            searchResult?.remoteMails = filterAndSortMails(remoteResult)
            refreshGlobalSearchResult(globalMailResult, searchResult)
            globalSearchEmitter?.onNext(globalMailResult)
            return
        }
        globalMailResult.searchMails?.find { it.id == mailId }?.let {
            QMLog.log(Log.INFO, "SearchManager", "delete global searchMail, id: ${it.id}")
            // The casts rely on the lists being mutable; searchLocalMails and filterAndSortMails
            // return MutableList.
            globalSearchResult?.localMails?.find { mail -> mail.information.id == it.id }?.let {
                (globalSearchResult?.localMails as MutableList<Mail>?)?.remove(it)
            }
            globalSearchResult?.remoteMails?.find { mail -> mail.information.id == it.id }?.let {
                (globalSearchResult?.remoteMails as MutableList<Mail>?)?.remove(it)
            }
            globalMailResult.searchMails?.remove(it)
            // Rebuilding after removal moves the next local or remote mail into the freed preview
            // slot.
            refreshGlobalSearchResult(globalMailResult, globalSearchResult)
            globalSearchEmitter?.onNext(globalMailResult)
            return
        }
    }

    /**
     * Runs on Dispatchers.IO in the activity's lifecycleScope, so the work is cancelled when the
     * activity is destroyed. Each source reloads only if its stored time is 0 or more than
     * 3,600,000 ms (one hour) old. Schedules and the file list also require their display settings
     * to be on.
     */
    fun preloadData(activity: QMBaseActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val contactPreloadTime = QMSettingManager.sharedInstance().getSearchAllPreloadTime(SearchItemType.CONTACT.value)
            if (contactPreloadTime == 0L ||
                (System.currentTimeMillis() - contactPreloadTime) > 60 * 60 * 1000
            ) {
                // The timestamp is saved before loading, so a load that fails is not retried until
                // the hour has passed.
                QMSettingManager.sharedInstance().setSearchAllPreloadTime(System.currentTimeMillis(), SearchItemType.CONTACT.value)
                QMContactManager.sharedInstance().loadAllContacts()
            }
            if (QMSettingManager.sharedInstance().calendarDisplay) {
                val schedulePreloadTime = QMSettingManager.sharedInstance().getSearchAllPreloadTime(SearchItemType.SCHEDULE.value)
                if (schedulePreloadTime == 0L ||
                    (System.currentTimeMillis() - schedulePreloadTime) > 60 * 60 * 1000
                ) {
                    QMSettingManager.sharedInstance().setSearchAllPreloadTime(System.currentTimeMillis(), SearchItemType.SCHEDULE.value)
                    QMCalendarManager.sharedInstance().loadAllSchedules()
                }
            }

            if (QMSettingManager.sharedInstance().ftnDisplay) {
                val ftnPreloadTime = QMSettingManager.sharedInstance().getSearchAllPreloadTime(SearchItemType.FTN.value)
                if (ftnPreloadTime == 0L
                    || (System.currentTimeMillis() - ftnPreloadTime) > 60 * 60 * 1000
                ) {
                    QMSettingManager.sharedInstance().setSearchAllPreloadTime(System.currentTimeMillis(), SearchItemType.FTN.value)
                    FtnManager.getInstance()?.preloadFileList()
                }
            }

            QMSettingManager.sharedInstance().defaultNoteAccountID
        }
    }

    fun addSearchHistory(searchTag: String, searchKey: String) {
        // Fire-and-forget: the insert runs on the io scheduler, any error is only logged, and the
        // caller is not told the outcome.
        searchHistoryDb.searchHistoryDao().insertHistory(
            searchTag, searchKey, System.currentTimeMillis()
        ).subscribeOn(SchedulerProvider.io()).subscribe({
            QMLog.log(Log.INFO, "SearchManager", "addSearchHistory success $searchTag, $searchKey")
        }) {
            QMLog.log(Log.ERROR, "SearchManager", "addSearchHistory error $searchTag, $searchKey, $it")
        }
    }
}
