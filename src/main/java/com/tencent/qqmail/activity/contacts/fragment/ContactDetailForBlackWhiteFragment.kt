/*
 * Shows one address from a black or white name list, with a long-press copy menu for the address
 * and a button that removes it from the list. createContentView appends the
 * contact_detail_black_white layout to the base view, so the view lookups in initUI's steps can
 * find it. The remove button shows a loading tip and calls NameListManager. The result is observed
 * on the main thread. On success the fragment returns the removed address to its activity and pops
 * itself; on failure it shows an error and stays.
 */
package com.tencent.qqmail.activity.contacts.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tencent.mailplugin.qmui.alpha.QMUIAlphaButton
import com.tencent.qqmail.activity.namelist.NameListContact
import com.tencent.qqmail.fragment.base.QMBaseFragment
import com.tencent.qqmail.location.ConfigurableTextView
import com.tencent.qqmail.view.QMBaseView

import io.reactivex.android.schedulers.AndroidSchedulers

import unnamed.ContactDetailInfoProvider
import unnamed.DialogUtil
import unnamed.DrawableResourceIds
import unnamed.LogEventReporter
import unnamed.NameListManager
import unnamed.R

/**
 * nameListType is compared with the ordinals of NameListContact.NameListContactType, not with the
 * enum itself.
 */
class ContactDetailForBlackWhiteFragment(private val accountId: Int, val email: String, private val nick: String, private val nameListType: Int) : ContactsBaseFragment(false) {

    private fun initTopBar() {
        topBar.setButton(1, DrawableResourceIds.drawableIdLowerD7, null)
        topBar.getButton(1).setOnClickListener { onTopBarBackClick(it) }
    }

    private fun onTopBarBackClick(view: View) {
        onBackPressed()
    }


    override fun createContentView(viewHolder: QMBaseFragment.ViewHolder?): ViewGroup {
        // The base view must be a QMBaseView for this cast to succeed; the inflated layout has no
        // parent until it is added here.
        val view = super.createContentView(viewHolder)
        (view as QMBaseView).addView(View.inflate(context, R.layout.contact_detail_black_white, null))
        return view
    }

    override fun initUI(baseView: View?, savedInstanceState: Bundle?) {
        // The steps below look views up in baseLayout, so they run only after the base class has
        // set up the UI.
        super.initUI(baseView, savedInstanceState)
        initTopBar()
        initBriefInfo()
        initRemoveButton()
    }

    private fun initBriefInfo() {
        // A null brief-info view leaves the container as it is; a non-null one replaces its
        // contents instead of stacking on them.
        ContactDetailInfoProvider.getInstance().obtainContactDetailBriefInfoViewByMailAddress(context, email, nick)?.let {
            baseLayout.findViewById<LinearLayout>(R.id.briefInfoContainer)!!.removeAllViews()
            baseLayout.findViewById<LinearLayout>(R.id.briefInfoContainer)!!.addView(it)
        }
        baseLayout.findViewById<ConfigurableTextView>(R.id.addressText)!!.text = email
        // Returning true consumes the long press, so no click follows it.
        baseLayout.findViewById<ConfigurableTextView>(R.id.addressText)!!.setOnLongClickListener { view ->
            val menuItems = arrayListOf<String>()
            menuItems.add(getString(R.string.copy))
            DialogUtil.showListDialog(
                    context,
                    "",
                    menuItems
            ) { _, which -> onCopyMenuClick(which) }
            true
        }

    }

    private fun onCopyMenuClick(position: Int) {
        // The menu holds only the copy entry, so index 0 is copy and any other index does nothing.
        if (position == 0) {
            copyAddress(email)
        }
    }

    private fun copyAddress(address: String) {
        // This throws if the fragment is no longer attached to a context.
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(address, address)
        clipboard.setPrimaryClip(clip)
    }


    private fun initRemoveButton() {

        // A type that matches neither ordinal keeps the button text from the layout.
        if (nameListType == NameListContact.NameListContactType.BLACK.ordinal){
            baseLayout.findViewById<QMUIAlphaButton>(R.id.removeButton)!!.setText(R.string.removeFromBlacklist)
        } else if (nameListType == NameListContact.NameListContactType.WHITE.ordinal) {
            baseLayout.findViewById<QMUIAlphaButton>(R.id.removeButton)!!.setText(R.string.removeFromWhitelist)
        }
        baseLayout.findViewById<QMUIAlphaButton>(R.id.removeButton)!!.setOnClickListener { v ->
            getTips().showLoading("")
            LogEventReporter.report("remove_blacklist")
            onRemoveClick(v)
        }
    }

    private fun onRemoveClick(view: View?) {
        // The single address is wrapped in an array, so the same call can remove several
        // addresses.
        NameListManager.sharedInstance().removeNameList(accountId, nameListType, arrayOf(email))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getTips().showSuccess(R.string.removeSuccess)
                val intent = Intent()
                // The caller reads the removed address under "arg_detail_address" to update its
                // own list.
                intent.putExtra("arg_detail_address", email)
                // If the activity is already gone, no result is set, but the fragment still pops.
                activity?.setResult(Activity.RESULT_OK, intent)
                popBackStack()
            }, {
                getTips().showError(R.string.removeFailed)
            })
    }



}
