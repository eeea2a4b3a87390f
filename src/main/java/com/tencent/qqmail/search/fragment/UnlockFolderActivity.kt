/*
 * Lists the accounts passed in as LockInfo extras and, on a tap, opens a FolderLockDialog in mode
 * 1 for that account's folder. Only one dialog is kept at a time; it is dismissed when another row
 * is tapped or when the screen is destroyed.
 */
package com.tencent.qqmail.search.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmail.attachment.model.LockInfo
import com.tencent.wework.common.utils.WwUtil
import unnamed.AccountManager2
import unnamed.FolderLockDialog

/** The accounts whose locked folder holds search hits; a tap asks for that folder's password. */
class UnlockFolderActivity : AppCompatActivity() {

    companion object {
        const val ARG_LOCK_INFOS = "arg_lock_infos"

        /**
         * The intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK lets it be
         * started from outside an activity.
         */
        @JvmStatic
        fun createIntent(lockInfos: ArrayList<LockInfo>): Intent =
            Intent(WwUtil.appContext, UnlockFolderActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ARG_LOCK_INFOS, lockInfos)

    }

    private var dialog: FolderLockDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the screen shows no rows instead of failing.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val infos = intent.getSerializableExtra(ARG_LOCK_INFOS) as ArrayList<LockInfo>? ?: ArrayList()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            infos.map { AccountManager2.shared().getAccountList().getAccountById(it.accountId)?.email ?: it.accountId.toString() })
        list.setOnItemClickListener { _, _, pos, _ ->
            dialog?.dismiss()
            // Row positions match positions in infos because the adapter's list is mapped from
            // infos in order.
            dialog = FolderLockDialog(this, infos[pos].folderId, infos[pos].accountId, null).apply { setMode(1); show() }
        }
        setContentView(list)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }
}
