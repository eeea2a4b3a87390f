/*
 * Prompts for a folder's password and checks it with the mail server's mail/app_unlock_folder
 * request. A reply whose head.ret is 0 marks the folder unlocked in a process-wide set and calls
 * the UnlockFolderPwdListener's onSuccess. Any other ret, or a network error, calls onError, and
 * Cancel calls onCancel.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.google.gson.JsonParser
import com.tencent.qqmail.model.mail.watcher.QMWatcherCenter
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender
import java.net.URLEncoder
import moai.core.watcher.Watchers

/**
 * The password dialog of a locked folder (the personal folder, while locked). The mail server checks
 * the password; the right one unlocks the folder and tells the QMUnlockFolderPwdWatchers.
 */
class FolderLockDialog(private val activity: Activity?, private val folderId: Int, private val accountId: Int, private val extra: Any?) {
    private var mode = 0
    private var dialog: AlertDialog? = null

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun show() {
        val input = EditText(activity)
        dialog = AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> unlock(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                Watchers.l(QMWatcherCenter.UnlockFolderPwdListener::class.java).onCancel(accountId, folderId)
            }
            .show()
    }

    /** Asks the mail server (mail/app_unlock_folder) whether the password is the folder's. */
    private fun unlock(password: String) {
        // An unknown account id sends an empty email.
        val email = AccountManager2.shared().accountList.getAccountById(accountId)?.email ?: ""
        val watcher = Watchers.l(QMWatcherCenter.UnlockFolderPwdListener::class.java)
        val cb = QMNetworkCallback()
        cb.setOnSuccess { _, rsp ->
            val ok = JsonParser.parseString(rsp.rawBody).asJsonObject.getAsJsonObject("head").get("ret").asInt == 0
            // The unlock is remembered only in memory, for the life of the process.
            if (ok) unlocked.add(folderId)
            if (ok) watcher.onSuccess(accountId, folderId) else watcher.onError(accountId, folderId)
        }
        cb.setOnError { _, _, _ -> watcher.onError(accountId, folderId) }
        // Both values are URL-encoded as UTF-8, so an & or = in the password cannot break the form
        // body.
        QMNetworkSender.sendCgi(0, "mail/app_unlock_folder", "email=" + URLEncoder.encode(email, "UTF-8")
                + "&pwd=" + URLEncoder.encode(password, "UTF-8"), cb)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun dismissLoading() {
    }

    fun release() {
        dialog = null
    }

    /**
     * This is false before show() and after release().
     */
    val isShowing: Boolean get() = dialog?.isShowing == true

    companion object {
        const val PERSONAL_FOLDER_ID = 16
        private val unlocked = HashSet<Int>()

        /**
         * For example, isLockFolder(16) stays true until a password for folder 16 succeeds; every
         * other id gives false.
         */
        @JvmStatic
        fun isLockFolder(folderId: Int): Boolean = folderId == PERSONAL_FOLDER_ID && folderId !in unlocked
    }
}
