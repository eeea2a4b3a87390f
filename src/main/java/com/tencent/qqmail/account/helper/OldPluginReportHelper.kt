package com.tencent.qqmail.account.helper

import android.util.Log
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.foundation.model.pb.MailConfig

/**
 * Reports the old plug-in's silent sign-ins (started, succeeded, failed, and their summaries) as
 * lines in the app's log. The address is written, the password not; servers without passwords.
 */
object OldPluginReportHelper {
    private const val TAG = "OldPluginReportHelper"

    fun reportSuccess(info: MailConfig.MailConfigInfo) {
        QMLog.log(Log.INFO, TAG, "success ${info.emailAddress} type ${info.type}")
    }

    fun reportSuccessSummary(info: MailConfig.MailConfigInfo) {
        QMLog.log(Log.INFO, TAG, "success summary ${info.emailAddress}")
    }

    fun reportFailed(info: MailConfig.MailConfigInfo, hostInfo: HostInfo?, taskId: String) {
        QMLog.log(Log.INFO, TAG, "failed ${info.emailAddress} type ${info.type} server ${hostInfo?.toSafeString()} task $taskId")
    }

    fun reportFailedSummary(info: MailConfig.MailConfigInfo) {
        QMLog.log(Log.INFO, TAG, "failed summary ${info.emailAddress}")
    }

    fun reportSilentLogin(info: MailConfig.MailConfigInfo, hostInfo: HostInfo?, taskId: String) {
        QMLog.log(Log.INFO, TAG, "silent login ${info.emailAddress} type ${info.type} server ${hostInfo?.toSafeString()} task $taskId")
    }

    fun reportAutoLoginMail(info: MailConfig.MailConfigInfo) {
        QMLog.log(Log.INFO, TAG, "auto login ${info.emailAddress}")
    }
}
