/*
 * Shows a business-mail admin's weekly report page: a time range, up to five user-statistic tiles,
 * the state of the organization's mail domain, and an "all-staff notification" switch with its
 * banner. `refreshData` fetches a `CorpManageInfo` in the background and, on the main thread, fans
 * it out to the `render*` methods. It then reports exposure events that read the view visibilities
 * those renderers just set. The notice-domain list lives in `domains` and is shared by the bottom
 * dialog and `switchNotice`. Domain-state updates pushed through `WeworkMailConfigHelper`
 * callbacks suppress server-driven re-rendering of the domain area for three minutes via
 * `webSyncTimeStamp`.
 */
package com.tencent.qqmail.activity.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.tencent.mailplugin.qmui.alpha.QMUIAlphaButton
import com.tencent.qqmail.BaseActivityEx
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.fragment.WeworkMailConfigHelper
import com.tencent.qqmail.account.model.CorpManageInfo
import com.tencent.qqmail.account.model.DomainConfigInfo
import com.tencent.qqmail.account.model.NoticeDomain
import com.tencent.qqmail.account.model.UserStatisticDetailInfo
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.ui.QMBottomDialog
import com.tencent.qqmail.view.QMBaseView
import com.tencent.qqmail.view.QMTopBar
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.views.CommonListCheckBox
import com.tencent.wework.common.views.CommonSwitchView
import com.tencent.wework.common.views.ConfigurableTextView
import com.tencent.wework.mailplugin.MailPluginManageMailConversationHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.Account
import unnamed.AccountManager
import unnamed.ConfigServiceProvider
import unnamed.LanguageUtil
import unnamed.LogEventReporter
import unnamed.SchedulerProvider
import unnamed.R
import unnamed.WebServiceProvider
import java.util.ArrayList

class ManagerWeekReportActivity : BaseActivityEx() {

    private lateinit var mSettingView: QMBaseView
    private var accountId = 0
    private var account: Account? = null
    private var noticeSwitch: CommonSwitchView? = null
    private var withRedPoint = false
    /**
     * Last list fetched by `loadDomains`, replaced wholesale on each success. When notifications
     * are turned off, `switchNotice` sends every entry's domain; the dialog draws one row per
     * entry.
     */
    private val domains: MutableList<NoticeDomain> = ArrayList()
    /**
     * Subset of `domains` ticked in the dialog. It is cleared and reseeded with the first domain
     * each time the dialog content is rebuilt, and cleared again after an open request is sent.
     */
    private val domainsToNotify: MutableList<NoticeDomain> = ArrayList()
    /**
     * Built once on first use and reused, like `reportView`, so later calls only refresh its
     * content instead of creating a new dialog.
     */
    private var noticeDomainDialog: QMBottomDialog? = null
    private var reportView: LinearLayout? = null
    private var weworkMailConfigHelper = WeworkMailConfigHelper()
    /**
     * Time in milliseconds of the last domain state pushed by a helper callback. A value of -1
     * means none, so `renderDomainState` is never suppressed; a recent value blocks server data
     * from overwriting that state for 180000 ms.
     */
    private var webSyncTimeStamp = -1L

    @SuppressLint("CheckResult")
    override fun initDataSource() {
        // Missing extras fall back to account id 0 and no red-point highlight.
        accountId = intent.getIntExtra(ARG_ACCOUNT_ID, 0)
        account = AccountManager.shareInstance().accountList.getAccountById(accountId)
        withRedPoint = intent.getBooleanExtra(ARG_WITH_RED_POINT, false)

        QMLog.log(Log.INFO, "MailListFragment", " PromoteRedPoint change clear tab red point for enter week report")
        // Entering the page clears the tab red point and marks the weekly report read on the
        // server. The server result is only logged, so a failure does not affect the page.
        MailPluginManageMailConversationHelper.clearTabRedPoint()
        VidCgiManager.setReadWeekly()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                QMLog.log(Log.INFO, TAG, " set weekly read succeed")
            }, {
                QMLog.log(Log.INFO, TAG, " set weekly read failed $it")
            })
            .also { addToDisposeTasks(it) }
    }

    override fun initUI() {
        mSettingView = initScrollView(this)
        // The `!!` operators are redundant on a lateinit property. Zero padding lets the inflated
        // report layout fill the scroll body edge to edge.
        mSettingView!!.getScrollBodyView().setPadding(0, 0, 0, 0)
        mSettingView!!.setBackgroundColor(WwUtil.getColor(R.color.page_background))

        this.topBar.setButton(QMTopBar.TITLE, 0, WwUtil.getString(R.string.manager_week_report_title))

        val v: View = layoutInflater.inflate(R.layout.activity_manager_week_report, null)
        mSettingView!!.addContentView(v)
        val btnChangedTojump = v.findViewById<LinearLayout>(R.id.more_function_layout)!!
        btnChangedTojump.setOnClickListener { v1: View? ->
            LogEventReporter.report("MailTab_ManageBizmailPage_MoreFunction_click")
            startActivity(ManagerMoreAbilityActivity.createIntent())
        }
        val button = v.findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button)!!
        button.setOnClickListener { v1: View? ->
            LogEventReporter.report("MailTab_AllNotification_banner_click")
            // `loadDomains(true)` subscribes right away and returns its `Disposable`. The dialog
            // therefore opens at once with whatever `domains` already holds, and is redrawn by
            // `loadDomains` when the fetch finishes. Dismissing it disposes a fetch that is still
            // running.
            showNoticeDomainDialog(loadDomains(true))
        }

        val noticeSwitch = v.findViewById<CommonSwitchView>(R.id.notice_all_switch)
        this.noticeSwitch = noticeSwitch
        noticeSwitch?.setOnClickListener { v12: View ->
            LogEventReporter.report("MailTab_AllNotification_click")

            // A checked switch means notifications are on, so a tap sends the close request
            // directly. Turning them on goes through the dialog so the user can pick domains
            // first. Either way the switch is later set from the server result in `switchNotice`.
            if ((v12 as CommonSwitchView).isChecked()) {
                switchNotice(false)
            } else {
                showNoticeDomainDialog(loadDomains(true))
            }
        }
    }

    override fun refreshData() {
        QMLog.log(Log.INFO, TAG, " refresh data ")
        super.refreshData()
        // The emitted value is a pair whose first item is logged as the cache flag and whose
        // second item is the `CorpManageInfo`. A null info still reaches every renderer, and each
        // one handles null on its own.
        VidCgiManager.getManageCorpInfo()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val corpManageInfo = it?.second
                    QMLog.log(Log.INFO, TAG, " get manage corp info $corpManageInfo isCache ${it?.first}")
                    // Order matters: `trackPageExposure` runs last because it decides which "show"
                    // events to report by reading visibilities that `renderDomainState` and
                    // `renderNoticeAll` have just set.
                    renderTimeRange(corpManageInfo)
                    renderUserStatistic(corpManageInfo)
                    renderDomainState(corpManageInfo)
                    renderNoticeAll(corpManageInfo)
                    trackPageExposure(corpManageInfo)
                }, {
                    QMLog.log(Log.INFO, TAG, " get manage corp info failed $it")
                })
            .also { addToDisposeTasks(it) }
    }

    /**
     * Reports three kinds of events on every successful refresh: a domain-type event, a
     * highlight-or-normal event split again by domain type, and one "show" event per visible
     * entry. A self domain is recognised only by the exact string "true"; anything else, including
     * null, counts as a WeCom domain. A cached result followed by a network result reports
     * everything twice.
     */
    private fun trackPageExposure(corpManageInfo : CorpManageInfo?) {
        /**
         * 自有域名：区分已付费与未付费
         */
        if (corpManageInfo?.corp_info?.b_has_self_domain == "true") {
            if ( corpManageInfo?.corp_info?.is_vip_corp == "true"){
                LogEventReporter.report("MailTab_ManageBizmailPage_OwnDomain_Paid")
            } else {
                LogEventReporter.report("MailTab_ManageBizmailPage_OwnDomain_Free")
            }
        } else {
            LogEventReporter.report("MailTab_ManageBizmailPage_wecom")
        }

        // `withRedPoint` comes from the launching intent. Entering with the red point reports the
        // data_highlight events; otherwise the data_normal ones.
        if (withRedPoint) {
            LogEventReporter.report("MailTab_ManageBizmailPage_data_highlight")
            if (corpManageInfo?.corp_info?.b_has_self_domain == "true") {
                LogEventReporter.report("MailTab_ManageBizmailPage_data_highlight_OwnDomain")
            } else {
                LogEventReporter.report("MailTab_ManageBizmailPage_data_highlight_wecom")
            }
        } else {
            LogEventReporter.report("MailTab_ManageBizmailPage_data_normal")
            if (corpManageInfo?.corp_info?.b_has_self_domain == "true") {
                LogEventReporter.report("MailTab_ManageBizmailPage_data_normal_OwnDomain")
            } else {
                LogEventReporter.report("MailTab_ManageBizmailPage_data_normal_wecom")
            }
        }


        LogEventReporter.report("MailTab_ManageBizmailPage_all")

        /**
         * 如果显示全员通知横幅
         */
        if (findViewById<View>(R.id.notice_all_banner).visibility == View.VISIBLE){
            LogEventReporter.report("MailTab_AllNotification_banner_show")
        }

        /**
         * 如果显示【开通全员接收通知】的按钮
         */
        if (findViewById<View>(R.id.notice_all_layout).visibility == View.VISIBLE){
            LogEventReporter.report("MailTab_AllNotification_show")
        }

        /**
         * 如果显示【设置域名】的按钮
         */
        if (findViewById<View>(R.id.config_domain_layout).visibility == View.VISIBLE){
            LogEventReporter.report("MailTab_ManageBizmailPage_SetDomain_show")
        }

        /**
         * 如果显示【管理高级功能】的按钮
         */
        if (findViewById<View>(R.id.manage_vip_layout).visibility == View.VISIBLE){
            LogEventReporter.report("MailTab_ManageBizmailPage_Managevip_show")
        }

        /**
         * 如果显示【开通高级功能】的按钮
         */
        if (findViewById<View>(R.id.upgrade_vip_layout).visibility == View.VISIBLE){
            LogEventReporter.report("MailTab_ManageBizmailPage_Upgradevip_show")
        }

        /**
         * 如果显示【更多管理能力】
         */
        if (findViewById<View>(R.id.more_function_layout).visibility == View.VISIBLE){
            LogEventReporter.report("MailTab_ManageBizmailPage_MoreManage_show")
            LogEventReporter.report("MailTab_ManageBizmailPage_MoreFunction_show")
        }

    }

    private fun loadDomains(shouldOpenBottomDialog: Boolean): Disposable {
         return VidCgiManager.getNoticeDomains()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { dismissTips() }
            .subscribe({
                QMLog.log(Log.INFO, TAG, " get domain list $it")
                domains.clear()
                domains.addAll(it)
                if (shouldOpenBottomDialog) {
                    showNoticeDomainDialog(null)
                }
            }, {
                QMLog.log(Log.INFO, TAG, " get domain list failed $it")
            })
            .also { addToDisposeTasks(it) }
    }

    private fun dismissTips() {
        tips.hide()
    }

    private fun renderTimeRange(configInfo: CorpManageInfo?) {
        // With no time range in the response, neither layout is touched and both keep their XML or
        // previous visibility.
        val timeRange = configInfo?.user_statistic?.time_range ?: return
        if (withRedPoint) {
            findViewById<LinearLayout>(R.id.highlight_time_range_layout).visibility = View.VISIBLE
            findViewById<ConfigurableTextView>(R.id.highlight_time_range_text).text = timeRange
            findViewById<LinearLayout>(R.id.normal_time_range_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.highlight_time_range_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.normal_time_range_layout).visibility = View.VISIBLE
            findViewById<ConfigurableTextView>(R.id.normal_time_range_text).text = timeRange
        }
    }

    /**
     * 按统计类型 1~5 展示对应的数量与名称
     */
    private fun renderUserStatistic(configInfo: CorpManageInfo?) {
        // All five tiles are hidden first, so a statistic type that disappears from a newer
        // response does not stay on screen with stale numbers.
        findViewById<LinearLayout>(R.id.statistic_layout_1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.statistic_layout_2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.statistic_layout_3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.statistic_layout_4).visibility = View.GONE
        findViewById<LinearLayout>(R.id.statistic_layout_5).visibility = View.GONE
        val detailInfo = configInfo?.user_statistic?.detail_info ?: return
        for (info: UserStatisticDetailInfo in detailInfo) {
            // Each `info.type` picks one tile, count view and name view. A type outside 1 to 5
            // yields three nulls, and the entry is skipped by the safe calls. If a type appears
            // twice, the later entry's text wins.
            val layout: LinearLayout? = when (info.type) {
                1 -> findViewById(R.id.statistic_layout_1)
                2 -> findViewById(R.id.statistic_layout_2)
                3 -> findViewById(R.id.statistic_layout_3)
                4 -> findViewById(R.id.statistic_layout_4)
                5 -> findViewById(R.id.statistic_layout_5)
                else -> null
            }
            val countView: ConfigurableTextView? = when (info.type) {
                1 -> findViewById(R.id.statistic_count_1)
                2 -> findViewById(R.id.statistic_count_2)
                3 -> findViewById(R.id.statistic_count_3)
                4 -> findViewById(R.id.statistic_count_4)
                5 -> findViewById(R.id.statistic_count_5)
                else -> null
            }
            val nameView: ConfigurableTextView? = when (info.type) {
                1 -> findViewById(R.id.statistic_name_1)
                2 -> findViewById(R.id.statistic_name_2)
                3 -> findViewById(R.id.statistic_name_3)
                4 -> findViewById(R.id.statistic_name_4)
                5 -> findViewById(R.id.statistic_name_5)
                else -> null
            }
            layout?.visibility = View.VISIBLE
            countView?.setText(info.cnt)
            // The UI language picks the label: zh_HK uses the zh_TW text and en uses the English
            // text. "zh" and every other language fall back to zh_CN. A null label is shown as an
            // empty string.
            val name = when (LanguageUtil.getCurrentLanguage()) {
                "zh_HK" -> info.zh_TW
                "en" -> info.en
                "zh" -> info.zh_CN
                else -> info.zh_CN
            }
            nameView?.text = name ?: ""
        }
    }

    private fun renderNoticeAll(configInfo: CorpManageInfo?) {
        // The banner is hidden only when `history_open_notice_all` is exactly "1". A missing value
        // or a null `configInfo` leaves it visible.
        findViewById<FrameLayout>(R.id.notice_all_banner).visibility =
            if (configInfo?.history_open_notice_all == "1") View.GONE else View.VISIBLE
        /**
         * 是否开启全员通知
         */
        configInfo?.notice_all_switch?.let {
            // Runs only when the response carries `notice_all_switch`; otherwise the switch and
            // banner button keep their earlier state. "1" means on, and the banner button then
            // becomes a disabled "opened" label.
            findViewById<CommonSwitchView>(R.id.notice_all_switch).setChecked(
                it == "1",
                false
            )

            if (it == "1"){
                findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).text = WwUtil.getString(R.string.notice_all_opened)
                findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).isEnabled = false
            } else {
                findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).text = WwUtil.getString(R.string.notice_all_open)
                findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).isEnabled = true
            }
        }
    }

    private fun renderDomainState(configInfo: CorpManageInfo?) {
        /**
         * 在一段时间内如果已经刷新过域名配置状态，则不返回刷新
         */
        if (System.currentTimeMillis() - webSyncTimeStamp < 180000L) {
            QMLog.log(Log.INFO, TAG, " do not render state view")
            return
        }

        // Without `corp_info` the domain area is left as previously rendered.
        val corpInfo = configInfo?.corp_info ?: return
        QMLog.log(Log.INFO, TAG, " domain config info $corpInfo ")
        if (corpInfo.b_has_self_domain == "true") {
            // 自有域名
            renderSelfDomain(corpInfo)
        } else {
            // 服务商域名
            renderConfigDomainEntrance(corpInfo)
        }
    }

    /**
     * 待配置服务商域名的情况
     *
     * @param it
     */
    private fun renderConfigDomainEntrance(it: DomainConfigInfo) {
        findViewById<LinearLayout>(R.id.notice_all_layout).visibility = View.VISIBLE
        /** 是否有验证过的域名 */
        if (it.b_has_verify_domain == "true") {
            // Only a verified domain gets an entry. `send_step` 0 shows the "configure domain"
            // button; any other value, including null (which is not equal to 0), shows the state
            // row. A null `send_step` is then passed as state 1.
            when {
                /** send_step 为 0 */
                it.send_step == 0 -> {
                    QMLog.log(Log.INFO, TAG, " show config domain entrance for send step == 0")
                    findViewById<LinearLayout>(R.id.domain_state_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.config_domain_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.config_domain_layout).setOnClickListener { v: View ->
                        LogEventReporter.report("MailTab_ManageBizmailPage_SetDomain_click")
                        weworkMailConfigHelper.openDomainConfig(this, DomainStateUpdateCallback())
                    }
                }
                /** send_step 不为 0 */
                else -> {
                    QMLog.log(Log.INFO, TAG, " show config domain state ${it.send_step}")
                    // Null strings become "" and a null verifying status becomes "0", so
                    // `getStateUrl` always gets non-null arguments.
                    renderDomainStateView(
                        it.send_step ?: 1,
                        it.verify_domain ?: "",
                        it.step.toString(),
                        it.verifying_domain ?: "",
                        it.verifying_domain_status ?: "0"
                    )
                }
            }
        } else {
            // 不显示
            QMLog.log(Log.INFO, TAG, " hide config domain entrance ")
            // No verified domain: both the configure button and the state row are hidden, while
            // the notice-all layout set visible above still shows.
            findViewById<LinearLayout>(R.id.domain_state_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.config_domain_layout).visibility = View.GONE
        }
    }

    /**
     * 自有域名的展示逻辑
     * 如何判定高级功能的免费与收费：
     * is_vip_corp 字段，值为 true：已付费状态 其他值：未开通状态
     *
     * @param it
     */
    private fun renderSelfDomain(it: DomainConfigInfo) {
        // A self domain hides the notice-all entry and the configure button, and reuses the state
        // row only as a plain label for the domain name.
        findViewById<LinearLayout>(R.id.notice_all_layout).visibility = View.GONE
        QMLog.log(Log.INFO, TAG, " show domain ")
        findViewById<LinearLayout>(R.id.config_domain_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.domain_state_layout).visibility = View.VISIBLE
        // The arrow is hidden and no click listener is set here. A listener installed earlier by
        // `renderDomainStateView` on the same row stays attached.
        findViewById<LinearLayout>(R.id.domain_state_layout).findViewById<ImageView>(R.id.domain_state_arrow)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.domain_state_layout).findViewById<ConfigurableTextView>(R.id.domain_state_text)!!.text =
            it.self_domain ?: ""

        /** 域名下方可跳转到高级功能的按钮 */
        if (!ConfigServiceProvider.get().getConfigOptionBooleanValue("show_advanced_func")) {
            QMLog.log(Log.INFO, TAG, " show_advanced_func is no ")
            findViewById<LinearLayout>(R.id.upgrade_vip_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.manage_vip_layout).visibility = View.GONE
        } else if (it.is_vip_corp == "true") {
            // 已开通高级功能
            QMLog.log(Log.INFO, TAG, " show vip ability ")
            findViewById<LinearLayout>(R.id.upgrade_vip_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.manage_vip_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.manage_vip_layout).setOnClickListener { v: View ->
                LogEventReporter.report("MailTab_ManageBizmailPage_Managevip_click")
                // The link is read from the `DomainConfigInfo` captured at render time, so a click
                // uses the data from the render that installed this listener.
                val url = it.manage_func_link
                QMLog.log(Log.INFO, TAG, "open manage pro url $url")
                WebServiceProvider.get().startWebActivityForCommonWithAlwaysHold(
                    this,
                    "",
                    url,
                    true,
                    false,
                    -1
                )
            }
        } else {
            // 未开通
            QMLog.log(Log.INFO, TAG, " show upgrade vip ability ")
            findViewById<LinearLayout>(R.id.upgrade_vip_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.manage_vip_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.upgrade_vip_layout).setOnClickListener { v: View ->
                LogEventReporter.report("MailTab_ManageBizmailPage_Upgradevip_click")
                val url = it.more_func_link
                QMLog.log(Log.INFO, TAG, "open use pro url $url")
                WebServiceProvider.get().startWebActivityForCommonWithAlwaysHold(
                    this,
                    "",
                    url,
                    true,
                    false,
                    -1
                )
            }
        }
    }

    /**
     * 有待配置和已配置中状态所需要调用的
     *
     * @param state
     */
    private fun renderDomainStateView(
        state: Int,
        domain: String,
        step: String,
        verifyingDomain: String,
        verifyingStatus: String
    ) {
        QMLog.log(
            Log.INFO,
            TAG, " render state view with state $state domain $domain step $step verifyingDomain $verifyingDomain verifyingStatus $verifyingStatus"
        )
        // Hides the configure button and shows the state row, with the description text chosen
        // from `state` by the helper.
        findViewById<LinearLayout>(R.id.config_domain_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.domain_state_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.domain_state_layout).findViewById<ConfigurableTextView>(R.id.domain_state_text)!!.text =
            WeworkMailConfigHelper.getStateDesc(state)
        // The URL is computed once per render and captured by the click listener. A later state
        // change only takes effect on the row after the next call here.
        val url = WeworkMailConfigHelper.getStateUrl(state, domain, step, verifyingDomain, verifyingStatus)
        findViewById<LinearLayout>(R.id.domain_state_layout).setOnClickListener { v: View ->
            openDomainStateUrl(url)
        }
    }

    private fun openDomainStateUrl(url: String) {
        QMLog.log(Log.INFO, TAG, "open domain state url $url")
        // Passes `DomainStateRefreshCallback`, so a state change reported after the page opens
        // comes back through `updateStateView`.
        weworkMailConfigHelper.openStateUrl(this, url, DomainStateRefreshCallback())
    }

    /**
     * 打开通知域名弹窗
     *
     * @param loadNoticeDomainsDisposable
     */
    private fun showNoticeDomainDialog(loadNoticeDomainsDisposable: Disposable?) {
        // First call only: builds the dialog and wires the confirm button. Every call, including
        // redraws triggered by `loadDomains`, refreshes the text, the list and the height below.
        if (noticeDomainDialog == null) {
            // 弹窗初始化
            val bottomDialogBuilder: QMBottomDialog.Builder = QMBottomDialog.Builder(activity)
            // `reportView` is inflated once and becomes the dialog's content view; later calls
            // reuse it to find the list and tips views.
            if (reportView == null) {
                reportView = layoutInflater.inflate(R.layout.dialog_notice_domain, null) as LinearLayout
                bottomDialogBuilder.setContentView(reportView)
            }
            val again: Button? = reportView?.findViewById<QMUIAlphaButton>(R.id.notice_dialog_confirm_button)
            if (again != null) {
                // Confirm reports whether any domains were listed, sends the open request with the
                // current `domainsToNotify`, then dismisses. With an empty list the request
                // carries no domain ids.
                again.setOnClickListener { v: View ->
                    if (domains.isEmpty()) {
                        LogEventReporter.report("MailTab_AllNotification_again_notx_click")
                    } else {
                        LogEventReporter.report("MailTab_AllNotification_again_withtx_click")
                    }
                    switchNotice(true)
                    noticeDomainDialog?.dismiss()
                }
            }
            noticeDomainDialog = bottomDialogBuilder.build()
        }
        // The dismiss listener is replaced each time a new fetch is passed in, so only the latest
        // fetch is disposed. A `null` argument (the redraw after loading) keeps the existing
        // listener.
        if (loadNoticeDomainsDisposable != null) {
            noticeDomainDialog?.setOnDismissListener { loadNoticeDomainsDisposable.dispose() }
        }
        // 内容更新
        val tipsView: TextView? =
            reportView?.findViewById<ConfigurableTextView>(R.id.notice_dialog_tips)
        // The tip text depends on whether `domains` is empty; the same check picks the "show"
        // event reported below.
        tipsView?.text = if (domains.isEmpty()) {
            WwUtil.getString(R.string.notice_domain_tips_empty)
        } else {
            WwUtil.getString(R.string.notice_domain_tips)
        }
        val scroll: ScrollView? = reportView?.findViewById(R.id.notice_dialog_scroll)
        val listView: LinearLayout? = reportView?.findViewById(R.id.notice_dialog_domain_list)
        if (domains.isEmpty()){
            LogEventReporter.report("MailTab_AllNotification_again_notx_show")
        } else {
            LogEventReporter.report("MailTab_AllNotification_again_withtx_show")
        }
        // The rows are rebuilt from scratch and the selection is reset. This keeps the list and
        // `domainsToNotify` in step with the latest `domains`.
        listView?.removeAllViews()
        domainsToNotify.clear()
        domains.forEachIndexed { i: Int, domain: NoticeDomain ->
            val domainView =
                layoutInflater.inflate(R.layout.item_notice_domain, null)
            val companyText: ConfigurableTextView = domainView.findViewById(R.id.notice_domain_corp_name)!!
            companyText.setText(domain.corpname ?: "")
            val domainText: ConfigurableTextView = domainView.findViewById(R.id.notice_domain_name)!!
            domainText.setText(domain.domain ?: "")
            val checkBox: CommonListCheckBox = domainView.findViewById(R.id.notice_domain_check_box)!!
            // The first domain starts ticked, so a non-empty list always begins with one selected
            // domain.
            if (i == 0) {
                checkBox.isChecked = true
                if (domain !in domainsToNotify) domainsToNotify.add(domain)
            }
            domainView.tag = i
            checkBox.setOnClickListener { v: View ->
                if (checkBox.isChecked() && domainsToNotify.size < 2) {
                    return@setOnClickListener
                }
                (v as CommonListCheckBox).isChecked = !checkBox.isChecked()
                if (v.isChecked()) {
                    domainsToNotify.add(domain)
                } else {
                    domainsToNotify.remove(domain)
                }
            }
            listView?.addView(domainView)
            // A 20dp spacer goes between rows but not after the last one, matching the (n - 1)
            // spacer term in the height below.
            if (i < domains.size - 1) {
                val divider = View(this)
                listView?.addView(
                    divider, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        WwUtil.dip2px(WwUtil.context, 20)
                    )
                )
            }
        }
        // 设置高度
        val rawSize =
            domains.size * WwUtil.dip2px(WwUtil.context, 75) + (domains.size - 1) * WwUtil.dip2px(WwUtil.context, 20)
        // Height is n rows of 75dp plus (n - 1) spacers of 20dp, capped at 300dp. For example, 2
        // domains give 170dp, while 4 give 360dp and are capped at 300dp with the rest scrolled.
        // With 0 domains the sum is -20dp, which is raised to 0.
        val dialogHeight = Math.max(0, Math.min(rawSize, WwUtil.dip2px(WwUtil.context, 300)))
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight)
        scroll?.layoutParams = layoutParams
        // Shows the dialog only when it is not already visible, so the redraw after loading
        // updates an open dialog in place.
        if (noticeDomainDialog?.isShowing == false || noticeDomainDialog == null) {
            noticeDomainDialog?.show()
        }
    }

    private fun switchNotice(toOpen: Boolean) {
        val domainIds: MutableList<String> = ArrayList()
        // Opening sends only the domains ticked in the dialog and then clears that selection.
        // Closing sends every loaded domain. Entries with a null domain are skipped in both cases.
        if (toOpen) {
            for (domain in domainsToNotify) {
                domain.domain?.let { domainIds.add(it) }
            }
            domainsToNotify.clear()
        } else {
            for (domain in domains) {
                domain.domain?.let { domainIds.add(it) }
            }
        }
        if (toOpen) {
            tips.showLoading(WwUtil.getString(R.string.notice_opening))
        } else {
            tips.showLoading(WwUtil.getString(R.string.notice_closing))
        }
        // On success the switch is set to the requested state. On failure only an error tip is
        // shown, so the switch keeps its previous checked state.
        VidCgiManager.openNoticeSync(toOpen, domainIds)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                QMLog.log(Log.INFO, TAG, " open notice succeed")
                tips.hide()
                if (toOpen) {
                    tips.showSuccess(WwUtil.getString(R.string.notice_open_success))
                } else {
                    tips.showSuccess(WwUtil.getString(R.string.notice_close_success))
                }
                // The second argument matches the one `renderNoticeAll` passes when it sets the
                // switch from server data.
                noticeSwitch?.setChecked( toOpen,  false)
                // The banner button mirrors the new state only while the banner is shown; a hidden
                // banner is left as it is.
                if(findViewById<FrameLayout>(R.id.notice_all_banner).visibility == View.VISIBLE){
                    if (toOpen) {
                        findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).text = WwUtil.getString(R.string.notice_all_opened)
                        findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).isEnabled = false
                    } else {
                        findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).text = WwUtil.getString(R.string.notice_all_open)
                        findViewById<QMUIAlphaButton>(R.id.notice_all_banner_button).isEnabled = true
                    }
                }
            }, {
                tips.hide()
                QMLog.log(Log.INFO, TAG, " open notice failed $it")
                tips.showError(WwUtil.getString(R.string.notice_switch_failed))
            }).also(::addToDisposeTasks)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QMLog.log(
            Log.INFO,
            TAG, " onActivityResult requestCode: $requestCode, resultCode $resultCode"
        )
        when (requestCode) {
            // Request code 726 asks the helper to refresh the domain state; any other request code
            // is ignored here.
            726 -> weworkMailConfigHelper.refreshDomainState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is registered for the activity's lifetime. Domains are prefetched without
        // opening the dialog, so `domains` may already be filled when the banner or switch is
        // first tapped.
        weworkMailConfigHelper.register()
        loadDomains(false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the `register()` call made in `onCreate`.
        weworkMailConfigHelper.unregister()
    }

    override fun render() {}

    override fun onDragBack(ev: MotionEvent): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Every return to the page asks the helper for fresh domain state, which can arrive
        // through `updateStateView`.
        weworkMailConfigHelper.refreshDomainState()
    }

    override fun onRelease() {}

    /**
     * Handed to `openDomainConfig` from the "configure domain" button; it forwards every state
     * change to `updateStateView`.
     */
    inner class DomainStateUpdateCallback : WeworkMailConfigHelper.DomainStateCallback {
        override fun onDomainStateChanged(domainStateInfo: WeworkMailConfigHelper.DomainStateInfo) {
            updateStateView(domainStateInfo)
        }

    }

    /**
     * Handed to `openStateUrl` from the domain state row; it behaves the same as
     * `DomainStateUpdateCallback`.
     */
    inner class DomainStateRefreshCallback : WeworkMailConfigHelper.DomainStateCallback {
        override fun onDomainStateChanged(domainStateInfo: WeworkMailConfigHelper.DomainStateInfo) {
            updateStateView(domainStateInfo)
        }

    }

    /**
     * Applies a domain state pushed by the helper. State 3 reloads the whole page from the server.
     * Any other state is drawn directly and starts the three-minute window that keeps
     * `renderDomainState` from overwriting it.
     */
    private fun updateStateView(domainStateInfo: WeworkMailConfigHelper.DomainStateInfo) {

        QMLog.log(
            Log.INFO,
            TAG, "updateStateView state ${domainStateInfo.state} domain ${domainStateInfo.domain} step ${domainStateInfo.step}"
        )

        /**
         * 状态为3时直接刷新页面
         */
        if (domainStateInfo.state == 3) {
            /**
             * 重置时间戳
             */
            webSyncTimeStamp = -1L
            // Clears the super-admin manage config for the first account found by
            // `getFirstWxAccountId` before reloading. The timestamp reset above lets the coming
            // `renderDomainState` run.
            val accountId = AccountManager.shareInstance().getFirstWxAccountId(0)
            QMSettingManager.sharedInstance().setSuperAdminManageConfig("", accountId)
            refreshData()
        } else {
            // The pushed domain is passed both as the domain and as the verifying domain, since
            // `DomainStateInfo` supplies a single domain field here.
            renderDomainStateView(
                domainStateInfo.state,
                domainStateInfo.domain,
                domainStateInfo.step,
                domainStateInfo.domain,
                domainStateInfo.verifyingStatus
            )

            // Starts the suppression window only after the view is drawn.
            webSyncTimeStamp = System.currentTimeMillis()
        }
    }

    companion object {
        const val FAKE_ATTRACT_MANAGE = "open_manage_setting"
        private const val ARG_ACCOUNT_ID = "arg_settingaccount_accountId"
        private const val ARG_WITH_RED_POINT = "arg_with_red_point"
        const val TAG = "ManagerWeekReportActivity"

        /**
         * Builds the explicit intent that `initDataSource` reads back: the account id and whether
         * the page was entered from the red-point highlight.
         */
        @JvmStatic
        fun createIntent(accountId: Int, withRedPoint: Boolean): Intent {
            return Intent(WwUtil.context, ManagerWeekReportActivity::class.java)
                .putExtra(ARG_ACCOUNT_ID, accountId)
                .putExtra(ARG_WITH_RED_POINT, withRedPoint)

        }
    }
}
