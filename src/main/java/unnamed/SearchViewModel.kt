/*
 * Backs the search screen. The keyword is posted to keywordLiveData. Local hits are cached in
 * localResultMap by keyword as they arrive. remoteSearch returns an Observable for the caller to
 * subscribe to, while searchRemoteWithIds subscribes here and posts the hits and state on the main
 * thread. Subscriptions made here are kept in disposables and cleared in onCleared.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.model.qmdomain.SearchInfo
import com.tencent.qqmail.search.SearchManager
import com.tencent.qqmail.search.viewholder.SearchItemType
import com.tencent.qqmail.search.viewholder.SearchState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The keyword and the local and remote hits of the search screen, keyed by keyword. */
class SearchViewModel(application: Application, val searchType: SearchItemType) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()
    val keywordLiveData: MutableLiveData<String> = MutableLiveData()
    val localResultLiveData: MutableLiveData<Map<String, List<Mail>>> = MutableLiveData()
    val remoteResultLiveData: MutableLiveData<Map<String, List<Mail>>> = MutableLiveData()
    val lockTipsLiveData: MutableLiveData<String> = MutableLiveData()
    val remoteStateLiveData: MutableLiveData<SearchState> = MutableLiveData()
    /**
     * Written on each local emission, so the last list per keyword wins; nothing here removes
     * entries.
     */
    val localResultMap: MutableMap<String, List<Mail>> = HashMap()

    fun requestKeyword(keyword: String) {
        // Setting LiveData.value must happen on the main thread, so callers must call this from
        // there.
        keywordLiveData.value = keyword
    }

    fun localSearch(info: SearchInfo): Observable<List<Mail>> =
        SearchManager.searchLocalMailsAsync(info).doOnNext { localResultMap[info.keyword] = it }

    /**
     * No ids are excluded and there is no last mail, so this starts the server search from the
     * beginning; null mails become an empty list.
     */
    fun remoteSearch(info: SearchInfo): Observable<List<Mail>> =
        SearchManager.searchRemoteMailObservable(ArrayList(), null, info).map { it.mails ?: emptyList() }

    /** Searches the server leaving out the ids shown; the hits go to remoteResultLiveData. */
    fun searchRemoteWithIds(existsIds: ArrayList<String>, mailAt: (Int) -> Mail?, info: SearchInfo) {
        // The anchor is the mail behind the last shown id: with 20 ids, mailAt(19). With none
        // shown it is null.
        val lastMail = if (existsIds.isEmpty()) null else mailAt(existsIds.size - 1)
        disposables.add(SearchManager.searchRemoteMailObservable(existsIds, lastMail, info)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                remoteStateLiveData.value = it.searchState
                // Each answer replaces the previous value with a one-entry map for this keyword.
                remoteResultLiveData.value = mapOf(info.keyword to (it.mails ?: emptyList()))
            }, { remoteStateLiveData.value = SearchState.LOAD_ERROR }))
    }

    override fun onCleared() {
        // Disposing pending searches stops their callbacks from posting to LiveData after the
        // model is gone.
        disposables.clear()
    }

    class Factory(private val application: Application, private val searchType: SearchItemType) : ViewModelProvider.Factory {
        /**
         * The factory builds a SearchViewModel whatever class is asked for, so the cast holds only
         * when that is the class requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchViewModel(application, searchType) as T
    }
}

