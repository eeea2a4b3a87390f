/*
 * Runs a keyword search screen over mails and other item types. It reads its settings from the
 * launching intent, builds the search bar and result list, and debounces typing into
 * performSearch, which resets the shared SearchResult and hands the keyword to SearchViewModel.
 * The view model's keyword live data calls back into searchByKeyword, and local results come back
 * on localResultLiveData. For the ALL mail tag, fewer than three local mails start a remote search
 * whose pages merge into remoteMails. Mail watchers and a view-type notification re-run the
 * searches through refreshMailData, and a folder-unlock watcher clears lock tips and retries the
 * remote search.
 */
package com.tencent.qqmail.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmail.QMBaseActivity
import com.tencent.qqmail.attachment.model.LockInfo
import com.tencent.qqmail.maillist.view.MailPluginWeworkMailItemView
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.mail.SearchMailQueueHandler
import com.tencent.qqmail.model.mail.watcher.MailDeleteWatcher
import com.tencent.qqmail.model.mail.watcher.MailMoveWatcher
import com.tencent.qqmail.model.mail.watcher.MailStartWatcher
import com.tencent.qqmail.model.mail.watcher.MailUnReadWatcher
import com.tencent.qqmail.model.mail.watcher.QMUnlockFolderPwdWatcher
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.readmail.ReadMailActivity
import com.tencent.qqmail.search.fragment.UnlockFolderActivity
import com.tencent.qqmail.search.viewholder.SearchItemType
import com.tencent.qqmail.search.viewholder.SearchMailTag
import com.tencent.qqmail.search.viewholder.SearchState
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.observer.QMNotification
import com.tencent.qqmail.utilities.osslog.WWSearchOssDefine
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.utilities.ui.QMLockTipsView
import com.tencent.qqmail.utilities.ui.QMSearchBar
import com.tencent.qqmail.view.QMContentLoadingView
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import moai.core.watcher.Watchers
import unnamed.ChineseUtil
import unnamed.FolderLockDialog
import unnamed.KeyboardUtil
import unnamed.LogEventReporter
import unnamed.SearchAdapter
import unnamed.SearchItemListener
import unnamed.SearchResult
import unnamed.SearchStateEvent
import unnamed.SearchViewModel
import unnamed.R
import unnamed.ThemeUtil
import unnamed.ToggleObserver

/**
 * Subclasses customise behaviour through the open hooks onSearchCleared, onSearchItemClick,
 * onSearchItemSwitch and onSearchReset; initSearchBar also checks for SearchActivity to decide
 * whether pressing the IME action saves history.
 */
abstract class SearchBaseActivity : QMBaseActivity() {

    /**
     * The ARG_ keys are the intent extras read once in onCreate, and REQUEST_READMAIL is the
     * request code that onActivityResult matches after the mail reader returns.
     */
    companion object {
        const val ARG_SEARCH_TYPE = "arg_search_type"
        const val ARG_KEYWORD = "arg_keyword"
        const val ARG_FOLDER_ID = "arg_folderid"
        const val ARG_IS_INBOX = "arg_is_inbox"
        const val ARG_ACCOUNTID = "arg_accountid"
        const val ARG_SEARCH_MAIL_TAG = "arg_search_mail_tag"
        const val REQUEST_READMAIL = 1
        private const val TAG = "SearchBaseActivity"
    }

    /**
     * Set in onCreate before initView, because initRecyclerView passes it to the adapter; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var searchType: SearchItemType

    /**
     * Only onCreate sets this, from the intent, so it stays fixed for the activity's life; any
     * value other than ALL skips the remote-result and lock-tip observers and makes initData
     * request the keyword at once.
     */
    var searchMailTag: SearchMailTag = SearchMailTag.ALL
        private set

    /**
     * Holds the trimmed input text; onTextChanged writes it straight away, before the debounced
     * search runs.
     */
    var searchKey: String = ""

    /**
     * performSearch copies searchKey here just before replacing it; onTextChanged has already
     * stored the new text, so this usually ends up equal to the keyword that was just searched,
     * which is what the duplicate check and isSearchContentChanged compare against.
     */
    var lastSearchKey: String = ""
        private set

    var isSearchHistory: Boolean = false

    private var accountId: Int = 0
    private var folderId: Int = 0
    private var isInbox = false


    /**
     * Carries the debounced keywordChangeTask; finish removes any pending post so no search runs
     * after the screen closes.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by account id: the unlock watcher deletes by accountId, and showUnlockDialog picks a
     * dialog or a list screen based on how many entries remain.
     */
    val lockInforMap: SparseArray<LockInfo> = SparseArray<LockInfo>()
    /**
     * Passed into every buildSearchInfo call, the item view's tag filter and the saved search
     * history.
     */
    var searchTag: String = SearchManager.instance.allSearchTag

    /**
     * Makes the two input-report events fire once per activity instance, on the first text change
     * only.
     */
    private var isReportInput = false

    private var needCleanRemoteSearchMails = false   // 是否要清理远程搜索邮件列表
    var isSearchTypeChanged = false  // 是否切换了搜索类型
    /**
     * Set on each text change when the text differs from lastSearchKey, and cleared together with
     * isSearchTypeChanged in saveSearchIfChanged.
     */
    private var isSearchContentChanged = false    // 是否改变了搜索内容

    lateinit var searchViewModel: SearchViewModel

    /**
     * At most one lock dialog is shown: showFolderLockDialog dismisses the previous one before
     * replacing it.
     */
    var lockDialog: FolderLockDialog? = null
        private set
    /**
     * showUnlockDialog sets unlockFolder and clears unlockNote; isUnlockNote then sends a
     * successful unlock down the mail branch of folderLockWatcher.
     */
    private var unlockNote = false
    private var unlockFolder = false

    /**
     * Each of these mail watchers re-runs refreshMailData on success; progress and error callbacks
     * are deliberately empty.
     */
    private val starWatcher: MailStartWatcher = object : MailStartWatcher() {
        override fun onSuccess(mailIds: LongArray) {
            refreshMailData()
        }

        override fun onProcess(mailIds: LongArray) {}

        override fun onError(mailIds: LongArray, error: QMNetworkError) {}
    }

    private val readWatcher: MailUnReadWatcher = object : MailUnReadWatcher() {
        override fun onSuccess(mailIds: LongArray) {
            refreshMailData()
        }

        override fun onProcess(mailIds: LongArray) {}
        override fun onError(mailIds: LongArray, error: QMNetworkError) {}
    }

    /**
     * Registered and unregistered under "TOGGLE_VIEW_TYPE" in onBindEvent, and refreshes the
     * results whenever that notification fires.
     */
    private val tagObserver = ToggleObserver { sender ->
        refreshMailData()
    }

    private val purgeDeleteWatcher: MailDeleteWatcher = object : MailDeleteWatcher() {
        override fun onSuccess(mailIds: LongArray) {
            refreshMailData()
        }

        override fun onProcess(mailIds: LongArray) {}
        override fun onError(mailIds: LongArray, error: QMNetworkError) {}
    }

    private val moveWatcher: MailMoveWatcher = object : MailMoveWatcher() {
        override fun onError(mailIds: LongArray, error: QMNetworkError) {}

        override fun onProcess(mailIds: LongArray) {}

        override fun onSuccess(mailIds: LongArray) {
            refreshMailData()
        }
    }

    lateinit var layoutManager: LinearLayoutManager
    lateinit var searchAdapter: SearchAdapter
    /**
     * Replaced by performSearch for each new keyword; the observers compare incoming results
     * against its keyword and drop any that belong to an older query.
     */
    lateinit var searchResult: SearchResult

    /**
     * Reads the raw text from the view rather than searchKey, so the keyword passed on is not
     * trimmed.
     */
    private val keywordChangeTask = Runnable {
        val keyword = findViewById<QMSearchBar>(R.id.search_bar).searchInput.text.toString()
        scrollToTop()
        performSearch(keyword)
    }
    /**
     * Shows the clear button only while the trimmed key is non-empty; for example, input of "  "
     * trims to "" and hides it.
     */
    open fun updateClearButton() {
        if (searchKey.length > 0) {
            findViewById<QMSearchBar>(R.id.search_bar).clearButton.visibility = View.VISIBLE
        } else {
            findViewById<QMSearchBar>(R.id.search_bar).clearButton.visibility = View.GONE
        }
    }

    /**
     * Skips the search when the keyword equals the last searched one unless forceSearch is true.
     * Otherwise it clears the shared mail queues, hides the lock tips, installs a fresh
     * SearchResult and either signals a cleared search or asks the view model for results.
     * Example: after "ab" has been searched, another call with "ab" returns at once, while
     * performSearch("ab", true) runs again.
     */
    open fun performSearch(keyword: String, forceSearch: Boolean = false) {
        if (lastSearchKey == keyword && !forceSearch) {
            return
        }
        // Mail searches share static keyword and tag state on the item view and global
        // remote-search queues, so these are reset before the new query to stop earlier results
        // from mixing in.
        if (searchType == SearchItemType.MAIL || searchType == SearchItemType.ALL) {
            MailPluginWeworkMailItemView.setKeywords(arrayOf(keyword))
            MailPluginWeworkMailItemView.setTagFilter(SearchResult.tagFilter(searchTag))
            SearchMailQueueHandler.shareInstance().clearSearchMailQueue()
            QMMailManager.sharedInstance().clearRemoteSearchMails()
        }
        findViewById<QMLockTipsView>(R.id.lock_tips).visibility = View.GONE
        scrollToTop()
        // The order matters: the old searchKey must move into lastSearchKey before it is
        // overwritten with the new keyword.
        lastSearchKey = searchKey
        searchKey = keyword
        searchResult = SearchResult(keyword, searchType)
        searchAdapter.updateResults(searchKey, searchResult.filterBy(searchMailTag))
        setEmptyState(false)
        // A blank keyword with the ALL tag sends no request; for example, "  " with ALL calls
        // onSearchCleared, while "  " with another tag still asks the view model so the tag filter
        // alone can produce results.
        if (keyword.isBlank() && searchMailTag == SearchMailTag.ALL) {
            onSearchCleared()
        } else {
            searchViewModel.requestKeyword(keyword)
        }
    }

    open fun onSearchCleared() {
    }

    /**
     * Only MAIL-type screens register observers. initData calls this once, and the observers are
     * tied to this activity's lifecycle, so calling it again would add duplicate observers.
     */
    open fun observeSearchResults() {
        if (searchType == SearchItemType.MAIL) {
            searchViewModel.localResultLiveData.observe(this) { searchRet ->
                val keyword = searchResult.keyword
                // Results are looked up under the current query's keyword, so a map that only
                // holds another keyword is ignored.
                val mails = searchRet[keyword] ?: return@observe
                searchResult.localMails = SearchManager.instance.filterAndSortMails(mails)
                QMLog.log(Log.INFO, TAG, "observe local " + searchKey + " mailSize " + searchResult.localMails?.size.toString())
                if (searchMailTag == SearchMailTag.ALL) {
                    // 只有在全部邮件状态下才加载
                    // 本地结果少于 3 条时进行远程搜索
                    if ((searchResult.localMails?.size ?: 0) < 3) {
                        searchResult.localState = SearchState.LOADING
                        searchRemoteMail(keyword)
                    } else {
                        searchResult.localState = SearchState.LOAD_MORE
                    }
                } else {
                    // Tag-filtered searches show local results only, so no load state is attached.
                    searchResult.localState = null
                }
                updateKeywords(keyword)
                searchAdapter.updateResults(keyword, searchResult.filterBy(searchMailTag))
            }
            // 远程搜索结果观察
            if (searchMailTag == SearchMailTag.ALL) {
                searchViewModel.remoteResultLiveData.observe(this) { mails ->
                    val keyword = searchResult.keyword
                    val list = mails[keyword] ?: return@observe
                    // New remote mails go first, then the ones already held, and the combined list
                    // is filtered and sorted; for example, 3 new mails plus 5 held ones produce an
                    // 8-mail input, so pages build up across requests.
                    val temp = ArrayList<Mail>()
                    temp.addAll(list)
                    searchResult.remoteMails?.let {
                        temp.addAll(it)
                    }
                    searchResult.remoteMails = SearchManager.instance.filterAndSortMails(temp)
                    updateKeywords(keyword)
                    QMLog.log(Log.INFO, TAG, "search remote mail " + searchKey + " total size " + searchResult.remoteMails?.size.toString())
                    searchAdapter.updateResults(keyword, searchResult.filterBy(searchMailTag))
                    // The empty state is shown only when no item at all sits at index 0 once the
                    // remote results are in.
                    if (searchResult.getMail(0) == null) setEmptyState(true)
                }
                // 锁定文件夹提示
                searchViewModel.lockTipsLiveData.observe(this) { tips ->
                    if (tips.length > 0) {
                        findViewById<QMLockTipsView>(R.id.lock_tips).setTips(tips)
                        findViewById<QMLockTipsView>(R.id.lock_tips).visibility = View.VISIBLE
                    } else {
                        findViewById<QMLockTipsView>(R.id.lock_tips).visibility = View.GONE
                    }
                }
            }

        }
    }

    /**
     * Toggles the shared loading view between the "no results" tip and hidden; it shows no
     * spinner.
     */
    fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            findViewById<QMContentLoadingView>(R.id.loading_view).showTips(R.string.search_empty)
            findViewById<QMContentLoadingView>(R.id.loading_view).visibility = View.VISIBLE
        } else {
            findViewById<QMContentLoadingView>(R.id.loading_view).visibility = View.GONE
        }
    }

    /**
     * Re-runs only the halves that currently hold mails: local results go back through
     * localResultLiveData so the local observer reapplies state, and remote results replace
     * remoteMails outright instead of merging. Errors from both streams are ignored.
     */
    private fun refreshMailData() {
        val keyword = searchKey
        searchResult.localMails?.takeIf { it.isNotEmpty() }?.let {
            QMLog.log(Log.INFO, TAG, "refreshMailData local mail")
            searchViewModel
                .localSearch(SearchResult.buildSearchInfo(keyword, searchTag, searchMailTag, folderId, accountId))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    refreshMailData2@{ searchRet ->
                        QMLog.log(Log.INFO, TAG, "search local mail keyword: " + keyword + ", size " + searchRet.size)
                        // Writing to the live data triggers the local observer, which may start
                        // another remote search if the refreshed list has fewer than three mails.
                        searchViewModel.localResultLiveData.value = searchViewModel.localResultMap.replaceKeywordResult(keyword, searchRet)

                    }, refreshMailData3@{ err -> })
                .also { addToDisposeTasks(it) }
        }
        searchResult.remoteMails?.takeIf { it.isNotEmpty() && searchMailTag == SearchMailTag.ALL }?.let {
            QMLog.log(Log.INFO, TAG, "refreshMailData remote mail")
            searchViewModel
                .remoteSearch(SearchResult.buildSearchInfo(searchKey, searchTag, searchMailTag, folderId, accountId))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    refreshMailData4@{ mails ->
                        if (keyword != this.searchResult.keyword) return@refreshMailData4
                        searchResult.remoteMails = SearchManager.instance.filterAndSortMails(mails)
                        QMLog.log(Log.INFO, TAG, "search remote mail " + searchKey + " total size " + searchResult.remoteMails?.size.toString())
                        searchAdapter.updateResults(keyword, searchResult.filterBy(searchMailTag))
                    },
                    refreshMailData5@{ err ->
                    })
                .also { result ->
                    addToDisposeTasks(result)
                }
        }
    }


    /**
     * Resets both the position and the pixel offset to zero, so the list is exactly at the first
     * row.
     */
    fun scrollToTop() {
        layoutManager.scrollToPositionWithOffset(0, 0)
    }

    open fun onSearchItemClick(itemType: SearchItemType) {}
    open fun onSearchItemSwitch(itemType: SearchItemType) {}
    open fun onSearchReset() {}

    /**
     * Delegates to the current SearchResult; searchRemoteMail passes it to the view model as a
     * lookup by position.
     */
    fun getMailAt(index: Int): Mail? {
        return searchResult.getMail(index)
    }

    /**
     * Called from keywordLiveData. When a tag filter is active and a cached list is present in
     * localResultMap, the filter runs over that list in memory; otherwise a fresh local search
     * runs.
     */
    fun searchByKeyword(keyword: String) {
        val searchInfo = SearchResult.buildSearchInfo(keyword, searchTag, searchMailTag, folderId, accountId)
        // 分类搜索时，从内存中已缓存的结果里搜索
        if (searchMailTag != SearchMailTag.ALL && searchViewModel.localResultMap.get("") != null) {
            QMLog.log(Log.INFO, TAG, "search from memory")
            SearchManager.instance
                .searchLocalMailListAsync(searchInfo, searchViewModel.localResultMap.get("")!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observeSearchKeyChange4@{ mails ->
                    QMLog.log(Log.INFO, TAG, "search from memory mail keyword: " + keyword + ", size " + mails.size)
                    // A new single-entry map is posted without touching localResultMap, so the
                    // cached list stays available for later tag searches.
                    val ret = mutableMapOf<String, List<Mail>>(Pair(keyword, mails))
                    searchViewModel.localResultLiveData.value = ret
                }, observeSearchKeyChange5@{ err ->

                }).also { addToDisposeTasks(it) }
        } else {
            searchViewModel.localSearch(searchInfo)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observeSearchKeyChange2@{ result ->
                    QMLog.log(Log.INFO, TAG, "search local mail keyword: " + keyword + ", size " + result.size)
                    val resultMap = searchViewModel.localResultMap
                    // Here the shared map is cleared and refilled, so only the latest keyword's
                    // local result stays cached.
                    searchViewModel.localResultLiveData.value = resultMap.replaceKeywordResult(keyword, result)
                }, observeSearchKeyChange3@{ err ->

                }).also { addToDisposeTasks(it) }
        }
    }

    /**
     * Mutates and returns the same map, so it can be assigned straight to live data. Example:
     * {"a": [m1]} replaced with keyword "ab" and [m2] becomes {"ab": [m2]}.
     */
    fun <T> MutableMap<String, List<T>>.replaceKeywordResult(keyword: String, list: List<T>): Map<String, List<T>> {
        this.clear()
        put(keyword, list)
        return this
    }

    /**
     * Marks the local section as LOADING and tells the adapter through a state event before the
     * request starts, so the row updates at once. It passes the remote ids of every mail already
     * loaded, together with a position lookup.
     */
    private fun searchRemoteMail(keyword: String) {
        QMLog.log(Log.INFO, TAG, "start search remote mail")
        val state = SearchState.LOADING
        searchResult.localState = state
        searchAdapter.dispatchEvent(SearchStateEvent(searchType, state))
        val searchInfo = SearchResult.buildSearchInfo(keyword, searchTag, searchMailTag, folderId, accountId)
        searchViewModel.searchRemoteWithIds(collectMailIds(), fun(index: Int): Mail? {
            return getMailAt(index)
        }, searchInfo)
    }

    /**
     * The state argument is not read; any state action from a MAIL-type list triggers another
     * remote search for the current key.
     */
    private fun onSearchStateChanged(state: SearchState) {
        if (searchType == SearchItemType.MAIL) {
            searchRemoteMail(searchKey)
        }
    }

    /**
     * Lists local ids first and then remote ids, keeping duplicates; a missing list counts as
     * empty.
     */
    fun collectMailIds(): ArrayList<String> {
        val localMails = searchResult.localMails
                ?: ArrayList<Mail>()
        val remoteMails = searchResult.remoteMails
                ?: ArrayList<Mail>()
        val ids = ArrayList<String>()
        for (localMail in localMails) {
            ids.add(localMail.information.remoteId)
        }
        for (remoteMail in remoteMails) {
            ids.add(remoteMail.information.remoteId)
        }
        return ids
    }

    /**
     * Flags are reset even for non-ALL types, but history is only saved when the search type is
     * ALL.
     */
    fun saveSearchIfChanged() {
        if (isSearchContentChanged || isSearchTypeChanged) {
            isSearchContentChanged = false
            isSearchTypeChanged = false
            if (searchType == SearchItemType.ALL) {
                SearchManager.instance.addSearchHistory(searchTag, searchKey)
            }
        }
    }

    /**
     * Subclasses that override this must keep initRecyclerView, because initData uses
     * searchAdapter.
     */
    open fun initView() {
        setContentView(R.layout.activity_search)
        initSearchBar()
        initRecyclerView()
        findViewById<LinearLayout>(R.id.hide_keyboard_layout).setOnClickListener {
            KeyboardUtil.hide(findViewById<QMSearchBar>(R.id.search_bar).searchInput)
        }
        findViewById<QMLockTipsView>(R.id.lock_tips).setOnClickListener { showUnlockDialog() }
    }

    fun initSearchBar() {
        val searchBar = findViewById<QMSearchBar>(R.id.search_bar)
        searchBar.setStateSearch()
        searchBar.setBtnRight(getString(R.string.cancel))
        // The text is set before the TextWatcher is attached, so restoring the initial keyword
        // does not trigger a search.
        searchBar.searchInput.setText(searchKey)
        searchBar.searchInput.setSelection(searchKey.length)
        searchBar.btnRight.visibility = View.VISIBLE
        searchBar.btnRight.contentDescription = getString(R.string.cancel_search_desc)
        searchBar.btnRight.setOnClickListener { v: View? ->
            KeyboardUtil.hide(searchBar.searchInput)
            finish()
        }
        // Returns false so the default editor action still runs after the keyboard is hidden;
        // IME_NULL covers the Enter key on a hardware keyboard.
        searchBar.searchInput.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtil.hide(searchBar.searchInput)
                if (this is SearchActivity) {
                    saveSearchIfChanged()
                }
            }
            false
        }
        searchBar.searchInput.requestFocus()
        searchBar.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                searchKey = charSequence.toString().trim()
                if (!isReportInput) {
                    LogEventReporter.reportEvent("Mail_frontpage_searchbar_enter")
                    LogEventReporter.reportEvent("AppMail_Search_click_show")
                    isReportInput = true
                }
                // Compared against the last searched key, so retyping the same text does not count
                // as a change.
                isSearchContentChanged = searchKey != lastSearchKey
                // 点击搜索历史时立即搜索，手动输入时延迟搜索
                val delay = if (isSearchHistory) 0 else 300
                isSearchHistory = false
                // Removing the pending task before posting debounces typing: three characters
                // typed within 300 ms lead to a single search with the final text.
                mainHandler.removeCallbacks(keywordChangeTask)
                mainHandler.postDelayed(keywordChangeTask, delay.toLong())
                needCleanRemoteSearchMails = lastSearchKey != searchKey
                updateClearButton()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // The keyboard is only raised when the screen opens without a keyword, so it does not
        // cover results that already exist.
        if (searchKey.length == 0) {
            KeyboardUtil.showDelayed(searchBar.searchInput, 300)
        }
    }

    /**
     * searchResult gets a placeholder first because the observers read its keyword. Watchers are
     * bound before the observers are set up, and a pending result from SearchActivity, when there
     * is one, is shown before any new request is made.
     */
    open fun initData() {
        SearchManager.instance.preloadData(this)
        searchResult = SearchResult("", searchType)
        searchViewModel = ViewModelProvider(this, SearchViewModel.Factory(application, searchType)).get(SearchViewModel::class.java)
        onBindEvent(true)
        searchViewModel.keywordLiveData.observe(this) { searchByKeyword(it) }
        observeSearchResults()
        val preResult = SearchActivity.pendingResult()?.copy() ?: SearchResult(searchKey, searchType)
        // updateType aligns a carried-over result with this screen's search type before it reaches
        // the adapter.
        searchResult = preResult.apply { updateType(searchType) }
        searchAdapter.updateResults(searchKey, searchResult.filterBy(searchMailTag))
        // 只有在搜索部分邮件的情况下，才需要为初始结果触发 从 viewmodel 到 adapter的回调
        if (searchMailTag != SearchMailTag.ALL) {
            searchViewModel.requestKeyword(searchKey)
        }
    }

    /**
     * The adapter also supplies the divider colour, size and visibility, and a fling, which is the
     * SETTLING state, hides the keyboard.
     */
    fun initRecyclerView() {
        searchAdapter = SearchAdapter(this, searchType)
        layoutManager = LinearLayoutManager(activity)
        val recyclerView = findViewById<RecyclerView>(R.id.search_list)
        recyclerView.setAdapter(searchAdapter)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(activity).colorProvider(searchAdapter).sizeProvider(searchAdapter).visibilityProvider(searchAdapter).build())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    hideKeyBoard()
                }
            }
        })
        searchAdapter.setActionListener(actionListener)
    }

    public override fun onDragBack(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Redraws every row after the reader returns, so changes made while reading show up;
            // other request codes are ignored.
            REQUEST_READMAIL -> searchAdapter.notifyDataSetChanged()
            else -> {
            }
        }
    }

    /**
     * Calls with true and false must come in pairs: initData binds and onDestroy unbinds. Mail
     * watchers and the view-type notification only apply to MAIL and ALL searches, while the
     * folder-lock watcher is handled for every type.
     */
    open fun onBindEvent(bind: Boolean) {
        if (searchType == SearchItemType.MAIL || searchType == SearchItemType.ALL) {
            Watchers.c(readWatcher, bind)
            Watchers.c(starWatcher, bind)
            Watchers.c(purgeDeleteWatcher, bind)
            Watchers.c(moveWatcher, bind)
            if (bind) {
                QMNotification.register("TOGGLE_VIEW_TYPE", tagObserver)
            } else {
                QMNotification.unregister("TOGGLE_VIEW_TYPE", tagObserver)
            }
        }
        // folderLockWatcher is declared below but is set up when the object is built, before
        // onCreate reaches this call.
        Watchers.c(folderLockWatcher, bind)
    }


    val isUnlockNote: Boolean
        get() = unlockNote

    private val folderLockWatcher: QMUnlockFolderPwdWatcher = object : QMUnlockFolderPwdWatcher() {
        // After unlocking mail, the account's entry is removed from lockInforMap, the lock tips go
        // and the remote search is retried after 100 ms with a cleared queue.
        override fun onSuccess(accountId: Int, folderId: Int) {
            runOnMainThread {
                lockDialog?.dismissLoading()
                lockDialog?.dismiss()
                // When the unlock was for notes, the screen switches to the NOTE item type instead
                // of retrying the mail search.
                if (isUnlockNote) {
                    onSearchItemSwitch(SearchItemType.NOTE)
                } else {
                    lockInforMap.delete(accountId)
                    searchViewModel.lockTipsLiveData.value = ""
                    onSearchReset()
                    SearchMailQueueHandler.shareInstance().clearSearchMailQueue()
                    // This nested post runs the retry 100 ms after the reset hooks on the main
                    // thread.
                    runOnMainThread({ searchRemoteMail(searchKey) }, 100)
                }
            }
        }

        // On failure the dialog is dismissed and released; lock tips and lockInforMap stay as they
        // were.
        override fun onError(accountId: Int, folderId: Int) {
            runOnMainThread {
                lockDialog?.dismissLoading()
                lockDialog?.dismiss()
                lockDialog?.release()
            }
        }

        override fun onCancel(accountId: Int, folderId: Int) {}
        override fun onDismiss(accountId: Int, folderId: Int) {}
    }

    /**
     * The intent fields must be read before initView and initData, which use searchKey and
     * searchType. lastSearchKey is set equal to the starting key so that it is not seen as
     * changed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.search_enter, R.anim.stay)
        searchType = intent.getSerializableExtra(ARG_SEARCH_TYPE) as SearchItemType? ?: SearchItemType.ALL
        searchMailTag = intent.getSerializableExtra(ARG_SEARCH_MAIL_TAG) as SearchMailTag? ?: SearchMailTag.ALL
        folderId = intent.getIntExtra(ARG_FOLDER_ID, 0)
        isInbox = intent.getBooleanExtra(ARG_IS_INBOX, false)
        searchKey = intent.getStringExtra(ARG_KEYWORD) ?: ""
        accountId = intent.getIntExtra(ARG_ACCOUNTID, 0)
        lastSearchKey = searchKey
        initView()
        initData()
    }

    /**
     * Sends adapter actions by payload type: a SearchState starts a remote search and a Mail opens
     * it; other payloads are ignored.
     */
    private val actionListener = object : SearchItemListener {
        override fun onItemClick(itemType: SearchItemType) {
            onSearchItemClick(itemType)
        }

        override fun onItemAction(itemType: SearchItemType, obj: Any) {
            when (obj) {
                is SearchState -> {
                    onSearchStateChanged(obj)
                }
                is Mail -> {
                    openMail(obj)
                }
            }
        }
    }
    /**
     * Builds the reader's id list from local then remote mails and records the clicked mail's
     * position in it. Example: local ids [10, 11] and remote [20], clicking 20 gives offset 2,
     * reported as 3. If the mail is not found, offset stays 0.
     */
    fun openReadMail(mail: Mail) {
        val localMails: List<Mail> = searchResult.localMails ?: ArrayList()
        val remoteMails: List<Mail> = searchResult.remoteMails ?: ArrayList()
        val mailIds = LongArray(localMails.size + remoteMails.size)
        var index = 0
        var offset = 0
        for (localMail in localMails) {
            if (mail.information.id == localMail.information.id) {
                offset = index
            }
            mailIds[index++] = localMail.information.id
        }
        for (remoteMail in remoteMails) {
            if (mail.information.id == remoteMail.information.id) {
                offset = index
            }
            mailIds[index++] = remoteMail.information.id
        }
        if (SearchManager.instance.globalSearchInfo != null) {
            LogEventReporter.reportEventWithValue(WWSearchOssDefine::class.java, "global_search_clicktab_mail_x", offset + 1)
        } else {
            LogEventReporter.reportEvent("AppMail_Search_click_read")
        }
        ReadMailActivity.openReadMailActivity(this, mail.information.accountId, mail.information.folderId, mail.information.id, mailIds).apply {
            startActivityForResult(this, SearchBaseActivity.REQUEST_READMAIL)
        }
    }

    fun openMail(mail: Mail) {
        val information = mail.information
        // Mails in locked folders open the lock dialog instead of the reader, and the keyboard is
        // hidden so it does not cover the dialog.
        if (FolderLockDialog.isLockFolder(information.folderId)) {
            showFolderLockDialog(information.accountId, information.folderId)
            hideKeyBoard()
        } else {
            openReadMail(mail)
        }
    }
    /**
     * Does nothing if getActivity() returns null, but any earlier dialog is still dismissed first.
     */
    fun showFolderLockDialog(accountId: Int, folderid: Int) {
        if (null != lockDialog) lockDialog!!.dismiss()
        if (null != getActivity()) {
            lockDialog = FolderLockDialog(getActivity(), folderid, accountId, null)
            lockDialog!!.setMode(1)
            lockDialog?.show()
        }
    }

    /**
     * The lock dialog is dismissed before the base teardown, and the watchers are unbound last.
     */
    override fun onDestroy() {
        lockDialog?.dismiss()
        super.onDestroy()
        onBindEvent(false)
    }


    override fun getTopBarBackgroundColor(): Int {
        return WwUtil.getColor(R.color.top_bar_bg)   // 顶部栏背景
    }

    override fun isStatusBarLightColor(): Boolean {
        return !ThemeUtil.isDarkMode(resources)
    }

    /**
     * Two or more locked accounts open the list screen, exactly one opens the dialog for it, and
     * none does nothing.
     */
    fun showUnlockDialog() {
        unlockFolder = true
        unlockNote = false
        if (lockInforMap.size() > 1) {
            val lockInfors = ArrayList<LockInfo>()
            for (i in 0 until lockInforMap.size()) {
                lockInfors.add(lockInforMap.valueAt(i))
            }
            startActivity(UnlockFolderActivity.createIntent(lockInfors))
            activity!!.overridePendingTransition(R.anim.unlock_enter, R.anim.stay)
        } else if (lockInforMap.size() == 1) {
            val info = lockInforMap.valueAt(0)
            showFolderLockDialog(info.accountId, info.folderId)
        }
    }

    /**
     * Replaces the item view's static highlight keywords with the list that ChineseUtil.convert
     * returns for the key.
     */
    fun updateKeywords(key: String) {
        val namesArray = ChineseUtil.convert(key)
        MailPluginWeworkMailItemView.setKeywords(namesArray.toTypedArray())
    }

    /**
     * The pending debounced search is removed first so it cannot run on a finishing activity, and
     * the shared mail-search state is then reset so other screens do not inherit this query's
     * keywords or queued remote mails.
     */
    override fun finish() {
        mainHandler.removeCallbacks(keywordChangeTask)
        super.finish()
        if (searchType == SearchItemType.MAIL || searchType == SearchItemType.ALL) {
            QMMailManager.sharedInstance().clearRemoteSearchMails()
            SearchMailQueueHandler.shareInstance().clearSearchMailQueue()
            MailPluginWeworkMailItemView.setKeywords(arrayOf(""))  // 清空
            MailPluginWeworkMailItemView.setTagFilter(SearchResult.tagFilter(searchTag))

        }
        overridePendingTransition(R.anim.stay, R.anim.search_exit)
    }
}
