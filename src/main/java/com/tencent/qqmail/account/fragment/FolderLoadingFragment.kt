/*
 * Shows an account's recent inbox in two passes: first the mails the local store already holds,
 * then the same query again after a sync with the server has finished. Both reads run one after
 * the other on the io scheduler, and each result replaces the whole list on the main thread. The
 * account id travels in the fragment arguments, so a fragment the system re-creates through the
 * no-argument constructor still finds it. The subscription is held in a composite disposable that
 * is cleared when the view goes away.
 */
package com.tencent.qqmail.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.qmdomain.Mail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.R
import unnamed.SchedulerProvider

/**
 * The inbox of a newly added mailbox: the mails already stored show at once, then the inbox is
 * fetched from the mail server and the list shows what the store holds after it. Each row gives
 * the subject and the sender.
 */
class FolderLoadingFragment() : Fragment() {
    private val disposables = CompositeDisposable()

    /**
     * Arguments are kept and restored by the fragment manager, so the id survives re-creation
     * where a plain field would be lost.
     */
    constructor(accountId: Int) : this() {
        arguments = Bundle().apply { putInt(ARG_ACCOUNT_ID, accountId) }
    }

    private val accountId: Int
        get() = requireArguments().getInt(ARG_ACCOUNT_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_folder_loading, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view.findViewById<ListView>(R.id.folder_loading_list)!!
        val loading = view.findViewById<View>(R.id.folder_loading_progress)!!
        val empty = view.findViewById<TextView>(R.id.folder_loading_empty)!!
        // The base class would write the item's toString into text1; getView overwrites both text
        // lines afterwards.
        val adapter = object : ArrayAdapter<Mail>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val information = getItem(position)!!.information
                row.findViewById<TextView>(android.R.id.text1)!!.text = information.subject
                val from = information.from
                row.findViewById<TextView>(android.R.id.text2)!!.text =
                    if (from == null) "" else if (from.name.isNullOrEmpty()) from.address else from.name
                return row
            }
        }
        listView.adapter = adapter
        val manager = QMMailManager.sharedInstance()
        val stored = Observable.fromCallable { manager.getRecentInboxNormalMailList(accountId, MAIL_COUNT, 0L) }
        val synced = Observable.fromCallable {
            // get() blocks the io thread until the sync ends; if the sync fails, the stream ends
            // with onError, and the stored list stays on screen under the error text.
            manager.sync(accountId).get()
            manager.getRecentInboxNormalMailList(accountId, MAIL_COUNT, 0L)
        }
        // concatWith subscribes to the synced read only after the stored one completes, so local
        // data shows first; doFinally hides the spinner on completion, on error or on disposal.
        disposables.add(
            stored.concatWith(synced)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading.visibility = View.GONE }
                .subscribe({ mails ->
                    adapter.clear()
                    // Clearing before adding replaces the rows, so the second pass does not
                    // duplicate the first pass's mails.
                    adapter.addAll(mails)
                }, { error ->
                    empty.text = error.message ?: getString(R.string.folder_loading_failed)
                    empty.visibility = View.VISIBLE
                }, {
                    // Runs only after both passes complete; the empty text shows when the synced
                    // list left no rows.
                    empty.visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
                })
        )
    }

    override fun onDestroyView() {
        // clear disposes the running chain, so no callback touches the destroyed views, and it
        // leaves the container usable when a new view is created.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ACCOUNT_ID = "account_id"

        /** How many of the newest inbox mails the list shows. */
        private const val MAIL_COUNT = 50
    }
}
