/*
 * Shows a floating list of invited members who are still in a conversation and lets the user
 * revoke each one after a confirmation. initData reads the member ids, conversation id and message
 * id from the launching intent. initView attaches an adapter and calls refreshView, which rebuilds
 * every row by checking vids against the conversation's current members. Each row loads its
 * contact asynchronously and then wires its revoke button to a dialog that calls
 * RevokeMemberAndMessages. On success the member is removed from vids, and the screen either
 * refreshes or finishes once vids is empty.
 */
package com.tencent.wework.msg.controller

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wework.common.controller.CommonFloatActivity
import com.tencent.wework.common.controller.SuperActivity
import com.tencent.wework.common.model.UserSceneType
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.views.ContactListItemView
import com.tencent.wework.msg.api.ConversationID
import com.tencent.wework.msg.model.ConversationEngine
import com.tencent.wework.msg.model.KTConversationEngine
import com.tencent.wework.statistics.SS
import com.tencent.weworklocal.foundation.logic.ConversationService

import unnamed.ContactService
import unnamed.CorpAdminService
import unnamed.DialogUtil
import unnamed.IdItem
import unnamed.ItemListAdapter
import unnamed.ItemViewHolder
import unnamed.ItemListAdapter.ListItem
import unnamed.LogUtil
import com.renrirex.baowuandroid.R
import unnamed.Toaster
import unnamed.TpfEvent
import unnamed.TpfEventHelper
import unnamed.ViewUtil

class AddMemberRevokeListActivity: CommonFloatActivity() {
    companion object {
        const val TAG = "AddMemberRevokeListActivity"
        /**
         * Intent extra keys that initData reads; each extra is optional.
         */
        const val INVITED_MEMBER_IDS = "invited_member_ids"
        const val CURRENT_ROOM_ID = "current_room_id"
        const val CURRENT_MSG_ID = "current_msg_id"

        /**
         * Row payload holding only a member id, so rows can be built straight from vids.
         */
        class MemberItem : IdItem()
    }

    private var listView: RecyclerView? = null
    private var mAdapter: ItemListAdapter? = null
    /**
     * Source list for every rebuild: refreshView reads it and the revoke callback removes from it,
     * while other classes can only read it.
     */
    var vids = mutableListOf<Long>()
        private set
    /**
     * Stays ConversationID(0) when the extra is absent; any id whose conversation lookup returns
     * null is filtered out, giving an empty list.
     */
    var convID: ConversationID = ConversationID(0)
        private set
    /**
     * Stays 0 when the extra is missing; values above 0 pick the "member and messages" confirm
     * text and statistics keys, and it is passed unchanged to RevokeMemberAndMessages.
     */
    var msgId = 0L
        private set

    override fun initData(context: Context?, attrs: AttributeSet?) {
        super.initData(context, attrs)
        intent?.getLongArrayExtra(INVITED_MEMBER_IDS)?.let {
            LogUtil.log(TAG, "vid size", it.size)
            // addAll appends, so an id repeated in the extra array produces a repeated row.
            vids.addAll(it.toList())
        }
        intent?.getParcelableExtra<ConversationID>(CURRENT_ROOM_ID)?.let {
            convID = it
        }
        intent?.let {
            msgId = it.getLongExtra(CURRENT_MSG_ID, 0)
        }
        LogUtil.log(TAG, "vid size", vids.size, "convID", convID, "msgId", msgId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_member_revoke_list
    }

    /**
     * Title bar height is 44dp converted to pixels.
     */
    override fun getTitleBarHeight(): Int {
        return WwUtil.dp2px(44f)
    }

    override fun bindView() {
        super.bindView()
        listView = findViewById(R.id.listView)
    }

    override fun onTPFEvent(tpfEvent: TpfEvent?) {
        TpfEventHelper.dispatch(this, tpfEvent)
    }

    override fun initView() {
        super.initView()
        findViewById<View?>(R.id.contentLayout)?.setBackgroundResource(R.color.floatBackground)
        mAdapter = ItemListAdapter()
        listView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listView?.adapter = mAdapter
        // The close button only finishes the activity; no result is set.
        initTitleBar(1, WwUtil.getString(R.string.revokeListTitle), R.drawable.title_bar_close, {
            finish()
        })

        findViewById<View?>(R.id.listContainer)?.setBackgroundResource(R.color.floatBackground)
        // The adapter is attached first, so the first bindData call has a list to fill.
        refreshView()
    }

    /**
     * Rebuilds the whole list as filter, then MemberItem, then ListItem. For example, vids [5, 7,
     * 9] with 5 and 9 still in the conversation gives two rows. The conversation item is looked up
     * again for every id.
     */
    override fun refreshView() {
        super.refreshView()
        mAdapter?.bindData(vids.filter {
            ConversationEngine.getInstance().getConversationItem(convID)?.containsMember(it) ?: false
        }.map {
            MemberItem().apply {
                bindId(it)
            }
        }.map {
            // Each row is an anonymous ListItem that builds its own view and binds it; all rows
            // share view type 0.
            object : ListItem<IdItem>(it) {
                override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ItemViewHolder {
                    val item = ContactListItemView(parent?.context)
                    ViewUtil.setSize(item.photoImageView, WwUtil.dp2px(44.0F), WwUtil.dp2px(44.0F))
                    item.photoImageView.setRoundedCornerMode(true, WwUtil.dp2px(3.0F))
                    item.itemBodyView?.minimumHeight = WwUtil.dp2px(60.0F)
                    item.mainTv?.leftTextView?.textSize = 17f
                    item.detailTv?.textSize = 13f

                    // The revoke action is the right-hand text view, styled below as a padded
                    // button with no margins.
                    item.setRightDesc2(WwUtil.getString(R.string.revoke), WwUtil.dp2px(200F))
                    item.rightTextDesc2?.apply {
                        setBackgroundResource(R.drawable.revoke_button_background)
                        setTextColor(WwUtil.getColor(R.color.revokeButtonText))
                        setPadding(
                            WwUtil.dp2px(12F),
                            WwUtil.dp2px(5F),
                            WwUtil.dp2px(12F),
                            WwUtil.dp2px(5F)
                        )
                        ViewUtil.setMargins(this, 0, 0, 0, 0)
                        textSize = 14F
                    }

                    item.setRightIndicatorIcon(0)
                    return ItemViewHolder(item, 0)
                }

                override fun onBindViewHolder(
                    viewHolder: ItemViewHolder?,
                    prev: ListItem<*>?,
                    curr: ListItem<*>?,
                    next: ListItem<*>?
                ) {
                    // A null or non-IdItem payload leaves member null, and the id then falls back
                    // to 0L below.
                    val member = curr?.data as? IdItem
                    (viewHolder?.itemView as? ContactListItemView)?.apply {
                        val _this = this
                        // The tag stores the bound id so that the async callback reads whichever
                        // id the view holds when loading finishes, not the one captured at bind
                        // time.
                        setTag(member?.id)
                        // errCode and users are ignored; the callback reads the contact back from
                        // the engine by the tag's id and does nothing if it is not found.
                        ConversationEngine.getInstance().loadContactUsers(listOf(member?.id ?: 0L), UserSceneType(1, convID.id)) {
                            errCode, users ->
                            ConversationEngine.getInstance().getContactUser(getTag() as? Long ?: 0L)?.let { contact ->
                                val name = contact.getDisplayName(convID, false)
                                setPhotoImage(contact.photoUrl, R.drawable.default_avatar)
                                val item = ContactService.get().initContactItem(1, contact.user, false)
                                // The composed position label is shown only for internal contacts;
                                // other contacts get an empty subtitle.
                                val position = item?.getComposedLabel(item.isDisabled, false)?.let {
                                    if (contact.isInternal()) it else null
                                } ?: ""
                                // The corp name is used only for non-internal contacts; internal
                                // ones get an empty string.
                                val company = CorpAdminService.get().getCorpName(contact.corpId)?.let {
                                    if (contact.isInternal()) null else it
                                } ?: ""
                                // A non-blank company becomes the prefix string followed by the
                                // company name; otherwise the title is empty, which covers every
                                // internal contact.
                                var title = if (!company.isNullOrBlank()) company else null
                                if (title != null) {
                                    title = WwUtil.getString(R.string.corpNamePrefix) + title
                                } else {
                                    title = ""
                                }
                                // The name color depends on isHighlighted.
                                _this.setTitle(name, title, if (contact.isHighlighted()) R.color.titleHighlight else R.color.titleNormal)
                                _this.setSubTitle(position)
                                // The listener is set again on each load, replacing the one from
                                // an earlier bind of this view.
                                rightTextDesc2?.setOnClickListener { view ->
                                    if (ConversationEngine.getInstance().getConversationItem(convID)?.containsMember(contact.getVid()) != false) {
                                        var isExternalGroup = ConversationEngine.getInstance().getConversationItem(convID)?.isExternal() ?: false
                                        // msgId above 0 selects the text that also mentions
                                        // revoking messages; name is formatted into it.
                                        var title2ID = if (msgId > 0) {
                                            R.string.revokeMemberAndMessagesConfirm
                                        } else {
                                            R.string.revokeMemberConfirm
                                        }
                                        // For external groups only the msgId < 1 case is counted;
                                        // for internal groups the key depends on whether msgId is
                                        // above 0.
                                        if (isExternalGroup) {
                                            if (msgId < 1) {
                                                SS.reportCount(78502974, "revoke_member_ex_confirm_cli", 1)
                                            }
                                        } else {
                                            if (msgId > 0) {
                                                SS.reportCount(78502974, "revoke_member_chat_in_confirm_cli", 1)
                                            } else {
                                                SS.reportCount(78502974, "revoke_member_in_confirm_cli", 1)
                                            }
                                        }
                                        DialogUtil.showConfirmDialog(
                                            view.context,
                                            null,
                                            WwUtil.formatString(title2ID, name),
                                            WwUtil.getString(R.string.confirm),
                                            WwUtil.getString(R.string.cancel)
                                        ) { _, which ->
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // Runs only when the conversation item and its
                                                // conversation exist; otherwise nothing happens and
                                                // no progress is shown.
                                                ConversationEngine.getInstance().getConversationItem(convID)?.takeIf { it.conversation != null }?.also {
                                                    SuperActivity.showProgress(this@AddMemberRevokeListActivity, null)
                                                    // Progress is dismissed and the returned
                                                    // conversation is stored whatever errCode is.
                                                    ConversationService.getService().RevokeMemberAndMessages(it.conversation, arrayOf(contact.user), msgId) { errCode, newConversation, errMsg ->
                                                        SuperActivity.dismissProgress(this@AddMemberRevokeListActivity)
                                                        KTConversationEngine.instance.updateConversation(newConversation, null)
                                                        // The success counters follow the same external and
                                                        // msgId split as the confirm counters.
                                                        if (errCode == 0) {
                                                            if (isExternalGroup) {
                                                                if (msgId < 1) {
                                                                    SS.reportCount(78502974, "revoke_member_ex_suc", 1)
                                                                }
                                                            } else {
                                                                if (msgId > 0) {
                                                                    SS.reportCount(78502974, "revoke_member_chat_in_suc", 1)
                                                                } else {
                                                                    SS.reportCount(78502974, "revoke_member_in_suc", 1)
                                                                }
                                                            }
                                                            // Removes the contact user's remoteId, or 0L if the
                                                            // user is null, from vids before the list is
                                                            // rebuilt.
                                                            vids.remove(contact.user?.remoteId ?: 0L)
                                                            // Finishes once no ids remain; otherwise refreshView
                                                            // filters the remaining ids against the updated
                                                            // membership.
                                                            if (vids.size < 1) {
                                                                finish()
                                                            } else {
                                                                refreshView()
                                                            }
                                                            Toaster.showSuccess(WwUtil.getString(R.string.revokeSuccess))
                                                        } else {
                                                            // The server's message is shown unless it is null or
                                                            // blank, in which case the generic failure string is
                                                            // used.
                                                            Toaster.showError(errMsg.let {
                                                                if (it.isNullOrBlank()) {
                                                                    WwUtil.getString(R.string.revokeFailed)
                                                                } else it
                                                            })
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Shown when the conversation reports that this member has
                                        // already left.
                                        DialogUtil.showAlert(
                                            _this.context,
                                            null,
                                            WwUtil.getString(R.string.memberNotInGroup),
                                            WwUtil.getString(R.string.confirm),
                                            null
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                override fun getItemViewType(): Int {
                    return 0
                }
            }
        })
        // bindData replaces all rows, so the whole list is redrawn.
        mAdapter?.notifyDataSetChanged()
    }
}
