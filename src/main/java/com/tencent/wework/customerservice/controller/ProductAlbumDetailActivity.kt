/*
 * Shows one product picture album: the album and options arrive in a Param from the launching
 * intent, then the top bar, the bottom action buttons and a list of pictures with a description
 * row are built. Startup runs onCreate, then initParamFromIntent, then initViews, and can end with
 * a behavioural-data request whose reply sets mData.behavioralData and runs initViews again. Click
 * and callback handlers live in the companion and take the activity as their first argument,
 * reading its mData and mParam. Editing uses startActivityForResult with CODE_MODIFY, and the
 * returned album replaces mData before the list is rebuilt.
 */
package com.tencent.wework.customerservice.controller

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wework.common.controller.AbsIntentParam
import com.tencent.wework.common.controller.SuperActivity
import com.tencent.wework.common.utils.toStringValue
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.views.ConfigurableTextView
import com.tencent.wework.common.views.PhotoImageView
import com.tencent.wework.common.views.TopBarView
import com.tencent.wework.common.views.dialog.CustomDialog
import com.tencent.wework.customerservice.model.ProductAlbumUtil
import com.tencent.wework.customerservice.views.ProductAlbumDetailDescView
import com.tencent.wework.customerservice.views.ProductAlbumShareDialog
import com.tencent.wework.foundation.logic.ProductAlbumService
import com.tencent.wework.foundation.model.pb.ProductAlbum.AlbumMetaInfo
import com.tencent.wework.foundation.model.pb.ProductAlbum.GetAlbumBehavioralDataRsp
import com.tencent.wework.foundation.model.pb.ProductAlbum.ProductPictureAlbumDetail

import unnamed.DialogUtil
import com.renrirex.baowuandroid.R
import unnamed.ConversationServiceProvider
import unnamed.CorpAdminService
import unnamed.ConversationItem
import unnamed.MsgPanelManager
import unnamed.TextResUtil
import unnamed.TpfEvent
import unnamed.AlbumReportHelper
import unnamed.ParcelHelper
import unnamed.UserInfoProvider
import unnamed.ViewUtil
import unnamed.LogUtil
import unnamed.TpfEventHelper
import unnamed.Toaster

open class ProductAlbumDetailActivity : SuperActivity() {

    /**
     * The album on screen, set in initParamFromIntent and replaced after an edit; it must be
     * assigned before any init method runs because it is lateinit.
     */
    lateinit var mData: ProductPictureAlbumDetail
    /**
     * Launch options: share mode, conversation, scene, whether to hide edit and delete, and
     * whether to fetch behavioural data.
     */
    lateinit var mParam: Param

    /**
     * Built on first use with the mData of that moment, then reused; onActivityResult clears it
     * after an edit so the next dialog gets the new album.
     */
    private var moreShareDialog: ProductAlbumShareDialog? = null

    companion object {
        const val TAG = "ProductAlbumDetailAct"

        /**
         * The same key carries the Param into this screen and carries the edited album back from
         * the edit screen.
         */
        const val EXTRA_KEY_INTENT_DATA_PARAMS = "extra_key_intent_data_params"

        /**
         * Request code for the edit screen; onActivityResult only takes results that carry it.
         */
        const val CODE_MODIFY = 100

        @JvmStatic
        fun createIntent(context: Context, param: Param?): Intent {
            val intent = Intent()
            intent.setClass(context, ProductAlbumDetailActivity::class.java)
            if (param != null) {
                intent.putExtra(EXTRA_KEY_INTENT_DATA_PARAMS, param)
            }
            return intent
        }

        /**
         * The conversation item is looked up once when the menu opens and is passed to whichever
         * of the two options is chosen.
         */
        private fun showSendMenu(activity: ProductAlbumDetailActivity, view: View) {
            val builder = CustomDialog.MenuBuilder()
            val conversationItem =
                ConversationServiceProvider.getService().getConversationItem(activity.mParam.conversationId)
            builder.addItem(WwUtil.getString(R.string.albumSendOption)) {
                sendAlbum(activity, conversationItem)
            }
            builder.addItem(WwUtil.getString(R.string.albumForwardOption)) {
                forwardAlbum(activity, conversationItem)
            }
            DialogUtil.showMenuDialog(activity, null, builder)
        }

        /**
         * Sends the album, then reports with first argument 3; the third argument is 8 for a group
         * conversation and 7 otherwise.
         */
        private fun sendAlbum(activity: ProductAlbumDetailActivity, conversationItem: ConversationItem) {
            ProductAlbumUtil.sendAlbumToConversation(activity, activity.mParam.conversationId, activity.mData, null)

            if (conversationItem.isGroup()) {
                AlbumReportHelper.report(3, 2, 8, activity.mData)
            } else {
                AlbumReportHelper.report(3, 2, 7, activity.mData)
            }
        }

        /**
         * Same pattern as sendAlbum but forwards, and reports with first argument 2.
         */
        private fun forwardAlbum(activity: ProductAlbumDetailActivity, conversationItem: ConversationItem) {
            ProductAlbumUtil.forwardAlbumToConversation(activity, activity.mParam.conversationId, activity.mData, null)

            if (conversationItem.isGroup()) {
                AlbumReportHelper.report(2, 2, 8, activity.mData)
            } else {
                AlbumReportHelper.report(2, 2, 7, activity.mData)
            }
        }

        private fun onShareButtonClick(activity: ProductAlbumDetailActivity, view: View) {
            activity.shareAlbum()
        }

        /**
         * Creates the share dialog only when none is cached, so repeated taps reuse one dialog
         * until an edit clears it.
         */
        private fun showMoreShareDialog(activity: ProductAlbumDetailActivity, view: View) {
            if (activity.moreShareDialog == null) {
                activity.moreShareDialog =
                    ProductAlbumShareDialog(activity, activity.mData)
            }
            val moreShareDialog = activity.moreShareDialog
            moreShareDialog!!.show()
        }

        /**
         * Unlike showSendMenu, this looks up the conversation item at send time; the report uses
         * first argument 1 with 8 for a group and 7 otherwise.
         */
        private fun sendAlbumMessage(activity: ProductAlbumDetailActivity, view: View) {
            ProductAlbumUtil.sendAlbumMessage(activity, activity.mParam.conversationId, activity.mData, null)

            if (ConversationServiceProvider.getService().getConversationItem(activity.mParam.conversationId).isGroup()) {
                AlbumReportHelper.report(1, 2, 8, activity.mData)
            } else {
                AlbumReportHelper.report(1, 2, 7, activity.mData)
            }
        }

        /**
         * The left button goes back through onBackClick; any button id other than the left one and
         * 128 is ignored.
         */
        private fun onTopBarButtonClicked(
            activity: ProductAlbumDetailActivity,
            view: View,
            buttonId: Int,
        ) {
            // Button 128 is the more button, the same id set in initTopBar and the scroll listener.
            when (buttonId) {
                TopBarView.BUTTON_LEFT -> activity.onBackClick()
                128 -> {
                    activity.showMoreActions()
                }
            }
        }

        private fun onDeleteConfirmed(
            activity: ProductAlbumDetailActivity,
            di: DialogInterface,
            which: Int,
        ) {
            // Any button but the positive one leaves the album untouched.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The service gets a one-element list holding the current album, and its reply is
                // routed to onDeleteAlbumResult.
                ProductAlbumService.getService().deleteAlbum(arrayListOf(activity.mData))
                { result, errMsg ->
                    onDeleteAlbumResult(activity, result, errMsg)
                }
            }
        }

        /**
         * A result of 0 closes the screen; any other value shows a toast with the code and message
         * joined with no separator, so result 5 with message "x" shows "deleteAlbum 5x".
         */
        private fun onDeleteAlbumResult(
            activity: ProductAlbumDetailActivity,
            result: Int,
            errMsg: String
        ) {
            if (result != 0) {
                Toaster.show("deleteAlbum $result$errMsg")
            } else {
                activity.finish()
            }
        }

        private fun onEditMenuClick(activity: ProductAlbumDetailActivity) {
            activity.gotoEditAlbum()
        }

        private fun onDeleteMenuClick(activity: ProductAlbumDetailActivity) {
            activity.showDeleteConfirm()
        }

        /**
         * On a nonzero result or a null response nothing changes and the views are not rebuilt.
         */
        private fun onBehavioralDataLoaded(
            activity: ProductAlbumDetailActivity,
            result: Int,
            errMsg: String,
            rsp: GetAlbumBehavioralDataRsp?
        ) {
            if (result == 0 && rsp != null) {
                if (rsp.datas.isNotEmpty()) {
                    // A missing metainfo counts as picId 0L and albumtype 0, so such an entry only
                    // matches an album whose picId and type are both zero; if nothing matches,
                    // behavioralData keeps its old value.
                    val dataBehavioral = rsp.datas.firstOrNull {
                        val metainfo = it.metainfo
                        metainfo?.picId ?: 0L == activity.mData.picId &&
                                metainfo?.albumtype ?: 0 == activity.mData.type
                    }
                    dataBehavioral?.let {
                        activity.mData.behavioralData = it
                    }
                }
                // Runs even when datas is empty or nothing matched, so a successful reply always
                // rebuilds the top bar, the buttons and the list, including a new adapter.
                activity.initViews()
            }
        }
    }

    /**
     * With no files the method returns before setting the adapter, the footer, the scroll listener
     * and the tip text, so all of them stay unset.
     */
    fun initPicList() {
        val files = mData.item?.files
        if (files.isNullOrEmpty()) {
            return
        }
        findViewById<ListView>(R.id.picList).adapter = AlbumPicAdapter(this, mData)

        // An 80dp empty footer adds space at the end of the list.
        val view = View(this)
        view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, WwUtil.dip2px(80.0f))
        // One footer only, though the list is rebuilt after behaviour data and after an edit.
        if (findViewById<ListView>(R.id.picList).footerViewsCount == 0) findViewById<ListView>(R.id.picList).addFooterView(view)
        // Icons change only when the scroll state changes, not on each onScroll call.
        findViewById<ListView>(R.id.picList).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                val firstVisibleViewIndex = view?.firstVisiblePosition ?: 0
                val firstVisibleView = view?.getChildAt(0)

                val topBarHeight = findViewById<TopBarView>(R.id.topBar).height
                // True while row 0 is still the first visible row and its bottom edge lies below
                // the top bar; with a 150px bar, a first row at top -100 and height 300 ends at
                // 200, so the on-picture icons stay, but at top -200 it ends at 100 and the plain
                // icons are used.
                val notNeedBg =
                    (firstVisibleViewIndex == 0
                            && (firstVisibleView?.top ?: 0) + (firstVisibleView?.height
                        ?: 0) > topBarHeight)

                if (!notNeedBg) {
                    findViewById<TopBarView>(R.id.topBar).setButton(
                        TopBarView.BUTTON_LEFT,
                        R.drawable.icon_back,
                        0
                    )
                } else {
                    findViewById<TopBarView>(R.id.topBar).setButton(
                        TopBarView.BUTTON_LEFT,
                        R.drawable.back_icon_on_picture,
                        0
                    )
                }

                // The more icon is only swapped under the same condition that keeps button 128
                // visible in initTopBar.
                if (canEditAlbum() &&
                    mParam.hideEditDeleteBtn == 0
                ) {
                    if (!notNeedBg) {
                        findViewById<TopBarView>(R.id.topBar).setButton(
                            128,
                            R.drawable.more_icon,
                            0
                        )
                    } else {
                        findViewById<TopBarView>(R.id.topBar).setButton(
                            128,
                            R.drawable.more_icon_on_picture,
                            0
                        )
                    }
                }
            }

            // Left empty because the icon choice is made in onScrollStateChanged.
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int,
            ) {

            }
        })

        findViewById<ConfigurableTextView>(R.id.albumTipText).text = TextResUtil.getText(R.string.albumTip)
    }

    /**
     * TYPE_NONE hides the action bar; TYPE_SEND with a positive conversation id wires send and the
     * send menu; every other case, including TYPE_SEND with id 0 and TYPE_SHARE, wires share and
     * the share dialog.
     */
    fun bindActionButtons() {
        if (mParam.shareType == Param.TYPE_NONE) {
            ViewUtil.hideView(findViewById<ConstraintLayout>(R.id.actionBar))
        } else if (mParam.shareType == Param.TYPE_SEND && mParam.conversationId > 0) {
            findViewById<ConstraintLayout>(R.id.sendButton)
                .setOnClickListener { view -> sendAlbumMessage(this, view) }
            findViewById<ConstraintLayout>(R.id.moreButton)
                .setOnClickListener { view -> showSendMenu(this, view) }
        } else {
            findViewById<ConstraintLayout>(R.id.sendButton)
                .setOnClickListener { view -> onShareButtonClick(this, view) }
            findViewById<ConstraintLayout>(R.id.moreButton)
                .setOnClickListener { view -> showMoreShareDialog(this, view) }
        }
    }

    /**
     * The chosen button index is passed to onDeleteConfirmed, which deletes only on the positive
     * button.
     */
    fun showDeleteConfirm() {
        DialogUtil.showConfirmDialog(
            this,
            "",
            getString(R.string.deleteAlbumConfirm),
            getString(R.string.deleteAlbumOk),
            getString(R.string.deleteAlbumCancel)
        ) { di, which ->
            onDeleteConfirmed(this, di, which)
        }
    }

    /**
     * Passes the current album and scene; the edited album comes back through onActivityResult
     * under CODE_MODIFY.
     */
    fun gotoEditAlbum() {
        val editParam = ProductAlbumCreateAndEditActivity.Param()
        editParam.setAlbumDetail(mData)
        editParam.setScene(mParam.scene)
        WwUtil.startActivityForResult(
            this,
            CODE_MODIFY,
            ProductAlbumCreateAndEditActivity.createIntent(this, editParam)
        )
    }

    /**
     * Reached only from button 128, which initTopBar hides unless canEditAlbum is true and
     * hideEditDeleteBtn is 0.
     */
    fun showMoreActions() {
        val builder = CustomDialog.MenuBuilder()
        builder.addItem(WwUtil.getString(R.string.editAlbumOption)) {
            onEditMenuClick(this)
        }
        builder.addItem(WwUtil.getString(R.string.deleteAlbumOption)) {
            onDeleteMenuClick(this)
        }
        DialogUtil.showMenuDialog(this, null, builder)
    }

    /**
     * Asks for one album, keyed by type and picId; onBehavioralDataLoaded matches the reply on the
     * same two fields.
     */
    fun requestBehavioralData() {
        val a1 = com.tencent.wework.customerservice.model.ProductAlbumDataManager.getInstance()

        val info = AlbumMetaInfo()
        info.albumtype = mData.type
        info.picId = mData.picId

        a1.getAlbumBehavioralData(arrayOf(info))
        { result, errMsg, rsp ->
            onBehavioralDataLoaded(this, result, errMsg, rsp)
        }
    }

    /**
     * The layout flags let content draw under the status bar, so the top bar is pushed down by the
     * status bar height to stay below it.
     */
    fun initTopBar() {
        adjustSystemStatusBar(null, 0)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        ViewUtil.setMargins(
            findViewById<TopBarView>(R.id.topBar),
            0,
            WwUtil.getStatusBarHeight(),
            0,
            0
        )

        // The screen starts with the list at its top, picture behind the bar, so the on-picture
        // icons and a transparent background are set first.
        findViewById<TopBarView>(R.id.topBar).setButton(
            TopBarView.BUTTON_LEFT,
            R.drawable.back_icon_on_picture,
            0
        )
        findViewById<TopBarView>(R.id.topBar).setButton(
            128,
            R.drawable.more_icon_on_picture,
            0
        )
        findViewById<TopBarView>(R.id.topBar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<TopBarView>(R.id.topBar).setOnButtonClickedListener { view, buttonId ->
            onTopBarButtonClicked(
                this,
                view,
                buttonId
            )
        }

        // Hides button 128 when the album can't be edited or when the caller asked to hide edit
        // and delete.
        ViewUtil.setGone(
            findViewById<TopBarView>(R.id.topBar).getButton(
                128
            ),
            !canEditAlbum() || mParam.hideEditDeleteBtn != 0
        )
    }

    /**
     * Order matches the layout: top bar, then bottom buttons, then list; called from onCreate and
     * again after behavioural data arrives.
     */
    open fun initViews() {
        initTopBar()
        bindActionButtons()
        initPicList()
    }

    /**
     * Only the request code and the presence of the extra are checked; the returned album replaces
     * mData and mParam.data, and only the list is rebuilt while the top bar and buttons keep their
     * earlier setup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CODE_MODIFY && data != null && data.hasExtra(EXTRA_KEY_INTENT_DATA_PARAMS)) {
            val param = data.getParcelableExtra<Param>(EXTRA_KEY_INTENT_DATA_PARAMS)
            // A null parcelable falls back to an empty album.
            this.mData = param?.data ?: ProductPictureAlbumDetail()
            this.mParam.data = this.mData
            moreShareDialog = null
            initPicList()
        }
    }

    /**
     * The layout must be set before the init methods call findViewById, and initParamFromIntent
     * must come before initViews because both fields are lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_album_detail)

        initParamFromIntent()
        initViews()
        // The fetch starts after the first build, so the screen shows at once and is rebuilt when
        // the reply arrives.
        if (mParam.updateBehavior) {
            requestBehavioralData()
        }
    }

    /**
     * Type 2 is never editable; any other type is editable by a corporate admin, an album-service
     * admin, or the user whose vid created it.
     */
    fun canEditAlbum(): Boolean {
        return mData.type != 2 &&
                (CorpAdminService.getService().isCurrentEnterpriseAdmin
                        || ProductAlbumService.getService().IsAdmin()
                        || mData.createVid == UserInfoProvider.getInstance().vid)
    }

    /**
     * mParam and mData are lateinit and are only assigned here; without a Param from createIntent
     * the defaults of Param() are used.
     */
    fun initParamFromIntent() {
        // Defaults are assigned first so both fields are set even when the extra is missing.
        this.mParam = Param()
        this.mData = this.mParam.data
        if (intent.hasExtra(EXTRA_KEY_INTENT_DATA_PARAMS)) {
            val param = intent.getParcelableExtra<Param>(EXTRA_KEY_INTENT_DATA_PARAMS)
            // An extra that is present but reads back as null still ends with the defaults.
            this.mParam = param ?: Param()
            this.mData = this.mParam.data

            LogUtil.info(TAG, mData.toString())
        }
    }

    /**
     * Events are handed to the shared helper with this activity.
     */
    override fun onTPFEvent(event: TpfEvent) {
        TpfEventHelper.handleEvent(this, event)
    }

    fun shareAlbum() {
        ProductAlbumUtil.shareAlbum(this, mData)
    }

    /**
     * Parcelable carrier for the launch options; the parcel constructor must read fields in the
     * same order writeToParcel writes them: data, shareType, conversationId, scene,
     * hideEditDeleteBtn, updateBehavior.
     */
    class Param : AbsIntentParam {

        var data: ProductPictureAlbumDetail = ProductPictureAlbumDetail()
        /**
         * One of TYPE_NONE, TYPE_SEND or TYPE_SHARE, read by bindActionButtons.
         */
        var shareType: Int = TYPE_NONE
        /**
         * Only a value above 0 enables the send buttons in TYPE_SEND mode.
         */
        var conversationId: Long = 0L
        var scene: Int = 0
        /**
         * Any nonzero value hides the more button and skips its icon updates.
         */
        var hideEditDeleteBtn: Int = 0

        /**
         * When true, onCreate requests behavioural data after the first build.
         */
        var updateBehavior = false

        constructor() : super()

        constructor(parcel: Parcel) : this() {
            this.data = ParcelHelper.createFromParcel(
                parcel,
                ProductPictureAlbumDetail::class.java
            )
            shareType = parcel.readInt()
            conversationId = parcel.readLong()
            scene = parcel.readInt()
            hideEditDeleteBtn = parcel.readInt()
            // The boolean travels as one byte, 1 or 0; any nonzero byte reads back as true.
            updateBehavior = parcel.readByte().toInt() != 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            ParcelHelper.writeToParcel(parcel, data)
            parcel.writeInt(shareType)
            parcel.writeLong(conversationId)
            parcel.writeInt(scene)
            parcel.writeInt(hideEditDeleteBtn)
            parcel.writeByte(if (updateBehavior) 1 else 0)
        }

        /**
         * The CREATOR name is what Parcelable lookup expects; the share-type constants live here
         * as well.
         */
        companion object CREATOR : Parcelable.Creator<Param> {
            const val TYPE_NONE = 0
            const val TYPE_SEND = 1
            const val TYPE_SHARE = 2

            override fun createFromParcel(parcel: Parcel): Param {
                return Param(parcel)
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rows are one more than the number of files because of the description row; with 3 files
     * there are 4 rows: file 0, description, file 1, file 2.
     */
    class AlbumPicAdapter(
        var context: Activity,
        var data: ProductPictureAlbumDetail
    ) : BaseAdapter() {

        // Position 0 shows the first picture, position 1 the description, the rest the remaining pictures.
        companion object {
            const val ITEM_TYPE_PIC = 3
            const val ITEM_TYPE_DESC = 2
            const val ITEM_TYPE_PIC_FIRST = 1
        }

        /**
         * Passed as the request code to the fallback image pager in openImagePager.
         */
        val requestCode = 104

        override fun getCount(): Int {
            return data.item.files.size + 1
        }

        /**
         * Rows read from data directly, so no item object is returned.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> ITEM_TYPE_PIC_FIRST
                1 -> ITEM_TYPE_DESC
                else -> ITEM_TYPE_PIC
            }
        }

        /**
         * position is a file index; when every file has a nonempty wwFileid the pager opens by
         * those ids, otherwise it opens on URLs built from each c2CFileid.
         */
        fun openImagePager(position: Int) {
            val allHaveWwFileId = data.item.files.all { it.wwFileid.isNotEmpty() }

            if (allHaveWwFileId) {
                WwUtil.startActivity(
                    MsgPanelManager.getMsgApi().obtainIntentByImageFileIds(
                        data.item.files.map {
                            it.wwFileid.toStringValue()
                        }.toTypedArray(),
                        position,
                        true
                    )
                )
            } else {
                MsgPanelManager.getMsgApi().startCommonImagePagerActivity(
                    context,
                    requestCode,
                    data.item.files.map {
                        com.tencent.wework.common.imgcache.ImageCacheHelper.buildFileUrl(it.c2CFileid.toStringValue(), 2)
                    }.toTypedArray(),
                    null,
                    position,
                    false, Bundle()
                )
            }
        }

        /**
         * The view-type count is not overridden, so the list can hand back a view of the other
         * kind; the class checks below create a new view in that case.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            LogUtil.debug(TAG, "PicAdapter: getView position: $position")

            if (getItemViewType(position) == ITEM_TYPE_DESC) {
                val view = if (convertView is ProductAlbumDetailDescView) {
                    convertView
                } else {
                    ProductAlbumDetailDescView(context)
                }
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                view.setData(data)

                return view
            }

            val isPicFirst = getItemViewType(position) == ITEM_TYPE_PIC_FIRST

            val view = if (convertView is PhotoImageView) {
                convertView
            } else {
                PhotoImageView(context)
            }

            // Row 0 maps to file 0 and row p from 2 on maps to file p-1, capped at the last index;
            // with 3 files row 3 maps to file 2.
            val realPosition = if (isPicFirst) 0 else (position - 1).coerceAtMost(data.item.files.size - 1)

            val curData = data.item.files[realPosition]
            val width = parent?.width ?: 0
            if (width > 0) {
                // The first picture is square; the others keep their aspect ratio, so width 1080
                // and a 800x600 file give height 1080 / 800 * 600 = 810.
                val bestHeight = if (isPicFirst) width else (width.toFloat() / curData.width * curData.height).toInt()
                view.layoutParams = ViewGroup.LayoutParams(width, bestHeight)
            } else {
                // Before the list has a width, the row falls back to match-parent by wrap-content.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // Only the first picture runs edge to edge; the others get 18dp padding at both sides.
            if (!isPicFirst) {
                view.setPadding(WwUtil.dip2px(18.0f), 0, WwUtil.dip2px(18.0f), 0)
            } else {
                view.setPadding(0, 0, 0, 0)
            }

            view.setMaskType(3)
            view.setAdjustViewBounds(true)
            ProductAlbumUtil.loadAlbumImage(view, curData)

            // realPosition is captured so a tap opens the pager on this picture's file index.
            view.setOnClickListener {
                openImagePager(realPosition)
            }

            return view
        }
    }
}
