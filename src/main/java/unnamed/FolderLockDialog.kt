package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.tencent.qqmail.model.mail.watcher.QMWatcherCenter
import moai.core.watcher.Watchers

/**
 * The password dialog of a locked folder (the personal folder, while locked). The right password
 * unlocks it and tells the QMUnlockFolderPwdWatchers.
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

    private fun unlock(password: String) {
        val ok = passwords[accountId] == password
        if (ok) unlocked.add(folderId)
        val watcher = Watchers.l(QMWatcherCenter.UnlockFolderPwdListener::class.java)
        if (ok) watcher.onSuccess(accountId, folderId) else watcher.onError(accountId, folderId)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun dismissLoading() {
    }

    fun release() {
        dialog = null
    }

    val isShowing: Boolean get() = dialog?.isShowing == true

    companion object {
        const val PERSONAL_FOLDER_ID = 16
        /** The folder passwords of the accounts. */
        val passwords = HashMap<Int, String>()
        private val unlocked = HashSet<Int>()

        @JvmStatic
        fun isLockFolder(folderId: Int): Boolean = folderId == PERSONAL_FOLDER_ID && folderId !in unlocked
    }
}
