/*
 * Shows an account's specialized password records in a list and lets the user rename or delete
 * each one. onCreate builds a full-size page container holding a RecyclerView. onResume calls
 * refreshData, which loads the records and shows them in reverse order, or shows a text hint when
 * there are none. Each row's more-actions button opens a bottom sheet: the delete item leads to a
 * confirm dialog and the rename item to a text-input dialog. A successful delete or rename calls
 * refreshData again. Every subscription is passed to addDisposableTask.
 */
package com.tencent.qqmail.activity.setting.specializedPwd.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmail.QMBaseActivity
import com.tencent.qqmail.card2.SpeedLinearLayoutManager
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.qmui.dialog.QMUIDialog
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.ui.QMBottomDialog
import com.tencent.qqmail.view.QMTopBar
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.DialogUtil
import unnamed.KeyboardUtil
import unnamed.PasswordItem
import unnamed.RecordAdapter
import unnamed.R
import unnamed.StringUtil3
import unnamed.OnMoreClickListener

class SpecializedPasswordRecordActivity : QMBaseActivity() {
    override fun onDragBack(event: MotionEvent): Boolean {
        return true
    }

    fun initTopBar() {
        topBar.setButton(QMTopBar.TITLE, -1, R.string.sp_pwd_record_title)
    }

    /**
     * Read from the intent in onCreate; stays 0 when the extra is missing.
     */
    private var accountId: Int = 0
    /**
     * Holds either recordView or the empty hint, never both; refreshData and showEmptyView swap
     * its single child.
     */
    private lateinit var pageContainer: FrameLayout
    private lateinit var recordView: RecyclerView
    private lateinit var adapter: RecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val baseContainer: FrameLayout = initBaseView(getActivity())
        // Reads the extra under the same key that createIntent writes.
        accountId = intent.getIntExtra(ARG_ACCOUNT_ID, 0)
        baseContainer.setBackgroundColor(WwUtil.getColor(R.color.page_background))
        pageContainer = FrameLayout(this).also { container ->
            val pageLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val topMargin = container.resources.getDimensionPixelSize(R.dimen.page_top_margin)
            // Only the top edge is offset, by page_top_margin; the other sides stay flush.
            pageLayoutParams.setMargins(0, topMargin, 0, 0)
            container.layoutParams = pageLayoutParams
            container.setBackgroundColor(WwUtil.getColor(R.color.page_background))
            baseContainer.addView(container)
        }
        // The list is attached at once; showEmptyView may later detach it, and refreshData
        // attaches it again.
        recordView = RecyclerView(getActivity()).also {
            pageContainer.addView(it)
        }
        initTopBar()
        // Must run after recordView is assigned above, because setupRecordView reads the lateinit
        // field.
        setupRecordView()
    }

    // The remark counts as default when it is the formatted key followed by the default suffix.
    private fun isDefaultRemark(password: PasswordItem) = StringUtil3.toMd5(password.key) + WwUtil.getString(
        R.string.sp_pwd_default_remark_suffix
    ) == password.remark

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not just the first, so the list is fetched again whenever the
        // page returns to the foreground.
        refreshData()
    }

    private fun setupRecordView() {
        val recordView = recordView
        recordView.setBackgroundColor(WwUtil.getColor(R.color.page_background))
        recordView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP)
        // The adapter is created here in onCreate, before the first onResume, so it is ready when
        // refreshData calls setData.
        adapter = RecordAdapter().apply {
            setOnMoreClickListener(object : OnMoreClickListener {
                override fun onMoreClick(pos: Int, item: PasswordItem) {
                    QMLog.i(TAG, "more-actions button clicked at $pos for id ${item.id}")
                    onMoreActionsClicked(this@SpecializedPasswordRecordActivity, pos, item)
                }
            })
        }
        recordView.adapter = adapter
        recordView.layoutManager = SpeedLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false).setScrollSpeed(50f)
    }

    fun refreshData() {
        QMLog.i(TAG, "refresh data")
        // Results are moved to the main thread because both callbacks change views.
        QMMailManager.sharedInstance().getSpecializedPasswordRecords(accountId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ records ->
                when {
                    records.size > 0 -> {
                        // The list is shown in reverse of the order it arrives in; records [A, B,
                        // C] appear as C, B, A.
                        adapter.setData(records.reversed())
                        // The list is attached again only when showEmptyView has detached it.
                        // removeAllViews drops the hint first, and skipping this when the list is
                        // already attached avoids adding a view that already has a parent.
                        if (recordView.parent == null) pageContainer.apply { removeAllViews(); addView(recordView) }
                    }
                    else -> showEmptyView()
                }
            }, { error -> QMLog.i(TAG, "refresh data failed: ${error.message}") })
            .also {
                // The same registration is used for every load, delete and rename subscription in
                // this class.
                addDisposableTask(it)
            }
    }

    private fun showEmptyView() {
        // A new hint view is built on each call and replaces whatever the container held,
        // including recordView. That is why recordView.parent becomes null here.
        val emptyView = TextView(this)
        emptyView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyView.resources.getDimensionPixelSize(R.dimen.empty_hint_text_size).toFloat())
        emptyView.setTextColor(WwUtil.getColor(R.color.empty_hint_text))
        emptyView.text = WwUtil.getString(R.string.sp_pwd_empty_records)
        pageContainer.removeAllViews()
        pageContainer.addView(emptyView)
    }

    private fun onMoreActionsClicked(activity: SpecializedPasswordRecordActivity, pos: Int, item: PasswordItem) {
        activity.showMoreActions(pos, item)
    }

    private fun getPurposeText(item: PasswordItem): String {
        // A record whose remark is still the default gets the add-purpose title; any other remark
        // gets the modify-purpose title.
        return if (isDefaultRemark(item)) {
            WwUtil.getString(R.string.mailplugin_add_sp_pwd_purpose)
        } else {
            WwUtil.getString(R.string.mailplugin_modify_sp_pwd_purpose)
        }
    }
    private fun showMoreActions(pos: Int, password: PasswordItem) {
        // The sheet is titled with the record's current remark.
        val itemClickText = password.remark

        val renameTitle = getPurposeText(password)
        QMBottomDialog.Builder(getActivity()).apply {
            setTitle(itemClickText, false)
            addItem(renameTitle)
            addColoredItem(WwUtil.getString(R.string.sp_pwd_delete), R.color.delete_action)
            // The tag is compared with the same strings used to add the items. A tap matching
            // neither does nothing after the sheet is dismissed.
            setOnSheetItemClickListener { dialog, view, _, tag ->
                dialog?.dismiss()
                if (tag == WwUtil.getString(R.string.sp_pwd_delete)) {
                    showDeleteConfirmDialog(password.id)
                } else if (tag == renameTitle) {
                    showInputDialog(password)
                }
            }
        }.build().show()
    }

    private fun showDeleteConfirmDialog(id: Long) {
        // The positive button goes to onDeleteConfirmed with the record id; the cancel path only
        // dismisses the dialog.
        DialogUtil.showConfirmDialog(
            this, WwUtil.getString(
                R.string.sp_pwd_delete_dialog_title
            ), null, WwUtil.getString(
                R.string.sp_pwd_delete_dialog_confirm
            ), WwUtil.getString(
                R.string.cancel
            ),
            { dialog, which -> onDeleteConfirmed(this@SpecializedPasswordRecordActivity, id, dialog, which) },
            { dialog -> dialog.dismiss() })
    }

    private fun onDeleteConfirmed(activity: SpecializedPasswordRecordActivity, id: Long, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The dialog is dismissed for every button, but only the positive button sends the delete
        // request.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            QMMailManager.sharedInstance().deleteSpecializedPassword(activity.accountId, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    QMLog.i(TAG, "delete password which id is $id")
                    // Reloads after the delete, so removing the last record switches the page to
                    // the empty hint.
                    activity.refreshData()
                }, { error -> QMLog.i(TAG, "delete password failed: ${error.message}") })
                .also {
                    activity.addDisposableTask(it)
                }
        }
    }

    private fun showInputDialog(password: PasswordItem) {
        // The dialog title is the same text as the sheet item that opened it, chosen by
        // getPurposeText.
        val purpose = getPurposeText(password)

        val builder = QMUIDialog.EditTextDialogBuilder(this)
        val input: EditText = builder.editText
        input.hint = WwUtil.getString(
            R.string.sp_pwd_rename_hint
        )
        builder
            .setTitle(purpose)
            .addAction(R.string.cancel)
            { dialog, _ -> dialog.dismiss() }
            .addTextAction(WwUtil.getString(
                R.string.confirm
            ))
            { dialog, index ->
                onRenameConfirmed(input, this@SpecializedPasswordRecordActivity, password, dialog, index)
            }
            .create().show()
        // Opens the keyboard on the input field after a 300 ms delay, once the dialog has been
        // shown.
        KeyboardUtil.showDelayed(input, 300L)
    }

    private fun onRenameConfirmed(input: EditText, activity: SpecializedPasswordRecordActivity, password: PasswordItem, dialog: QMUIDialog, which: Int) {
        dialog.dismiss()
        // The text is sent as typed, untrimmed; only the blank check below looks at whitespace.
        val remark = input.text.toString()
        // Empty or whitespace-only input sends no request, and the dialog is already closed.
        if (remark.isNotBlank()) {
            QMMailManager.sharedInstance().renameSpecializedPassword(activity.accountId, password.id, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    QMLog.i(TAG, "rename password which id is ${password.id}")
                    // A successful rename reloads the records so the new remark appears in the
                    // list.
                    activity.refreshData()
                }, { error -> QMLog.i(TAG, "rename password failed: ${error.message}") })
                .also {
                    activity.addDisposableTask(it)
                }
        }
    }

    companion object {
        /**
         * One key is shared by createIntent and onCreate, so both sides of the extra stay in step.
         */
        private const val ARG_ACCOUNT_ID = "ARG_ACCOUNT_ID"
        private const val TAG = "SpecializedPasswordRecordActivity"

        /**
         * Builds the intent that starts this screen with the account whose records are listed.
         */
        fun createIntent(context: Context, accountId: Int) =
            Intent(context, SpecializedPasswordRecordActivity::class.java).apply {
                putExtra(ARG_ACCOUNT_ID, accountId)
            }
    }
}
