package com.tencent.qqmail.account.fragment

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.R
import unnamed.WebServiceProvider

/**
 * The corp's mail-domain setup on the web: opens the config and state pages, and while registered
 * hands the domain state read back from the server (send step 3: set up) to the page's callback.
 */
class WeworkMailConfigHelper {

    private var registered = false
    private var callback: DomainStateCallback? = null
    private var refreshing: Disposable? = null

    fun register() {
        registered = true
    }

    fun unregister() {
        registered = false
        callback = null
        refreshing?.dispose()
    }

    /** Reads the domain state again and hands it to the callback of the page opened last. */
    fun refreshDomainState() {
        val target = callback ?: return
        refreshing?.dispose()
        refreshing = VidCgiManager.getManageCorpInfo()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val info = it?.second?.corp_info ?: return@subscribe
                if (registered) {
                    target.onDomainStateChanged(
                        DomainStateInfo(info.send_step ?: 0, info.verify_domain ?: "", info.step?.toString() ?: "", info.verifying_domain_status ?: "0")
                    )
                }
            }, { QMLog.log(Log.WARN, TAG, "refresh domain state failed $it") })
    }

    fun openStateUrl(activity: Activity, url: String, callback: DomainStateCallback) {
        this.callback = callback
        WebServiceProvider.get().startWebActivityForCommonWithAlwaysHold(activity, "", url, true, false, REQUEST_DOMAIN_CONFIG)
    }

    fun openDomainConfig(activity: Activity, callback: DomainStateCallback) {
        openStateUrl(activity, getStateUrl(0, "", "0", "", "0"), callback)
    }

    interface DomainStateCallback {
        fun onDomainStateChanged(domainStateInfo: DomainStateInfo)
    }

    class DomainStateInfo(val state: Int, val domain: String, val step: String, val verifyingStatus: String)

    companion object {
        private const val TAG = "WeworkMailConfigHelper"
        const val REQUEST_DOMAIN_CONFIG = 726
        private const val CONFIG_PAGE = "https://work.mail.example/domain/config"

        /** The state's text: 0 to set up, 1 verifying, 2 failed, 3 done. */
        @JvmStatic
        fun getStateDesc(state: Int): String = WwUtil.getString(
            when (state) {
                0 -> R.string.domain_state_unset
                1 -> R.string.domain_state_verifying
                2 -> R.string.domain_state_failed
                else -> R.string.domain_state_done
            }
        )

        /** The web page that goes on from the state given. */
        @JvmStatic
        fun getStateUrl(state: Int, domain: String, step: String, verifyingDomain: String, verifyingStatus: String): String =
            Uri.parse(CONFIG_PAGE).buildUpon()
                .appendQueryParameter("state", state.toString())
                .appendQueryParameter("domain", domain)
                .appendQueryParameter("step", step)
                .appendQueryParameter("verifying_domain", verifyingDomain)
                .appendQueryParameter("verifying_status", verifyingStatus)
                .build().toString()
    }
}
