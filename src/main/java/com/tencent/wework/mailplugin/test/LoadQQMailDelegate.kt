/*
 * Handles the result of loading a full QQ mail. On error it logs and emits false. On success it
 * queues every attachment for download and records each inline image URL found in the body as a
 * download entry for the account. Only then does it emit true and complete. The emitter is
 * signalled after all queueing and inserts are done, so the stream ends once that work has been
 * handed off.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.attachment.model.Attach
import com.tencent.qqmail.model.MailManagerDelegate
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkHelper

import io.reactivex.ObservableEmitter

import unnamed.AttachDownloadManager
import unnamed.DownloadInfo2
import unnamed.DownloadInfoManager
import unnamed.DownloadStatusHelper
import unnamed.MailCidUtil
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.QQMailAccount

class LoadQQMailDelegate(
        val mail: Mail, val emitter: ObservableEmitter<Boolean>, val account: QQMailAccount)
    : MailManagerDelegate() {
    override fun handleError(error: Any?) {
        QMLog.logError(Log.ERROR, XmtlsTest.TAG, "loadMail error, id: ${mail.information.remoteId}", error)
        emitter.onNext(false)
        emitter.onComplete()
    }

    override fun handleSuccess(data: Any?, extra: Any?) {
        // Runs first, before the attachment list and the body are read below.
        QMMailManager.sharedInstance().fillMailExtra(mail, false)
        val attachList = mail.information.attachList
        if (attachList != null && attachList.isNotEmpty()) {
            for (item in mail.information.attachList) {
                // Each item is cast to Attach; an element of another type throws here, before
                // anything is emitted.
                val attach = item as Attach
                QMLog.log(Log.INFO, XmtlsTest.TAG, "start download attach url: ${attach.preview?.downloadUrl}")

                val downloadInfo = DownloadStatusHelper.createDownloadInfo(attach,
                        null, true)
                AttachDownloadManager.sharedInstance().addDownloadTask(downloadInfo)
            }
        }
        // A null body is passed as an empty string instead of being skipped.
        val htmlpicArr = MailCidUtil.findAllCidsAndViewfile(mail.content?.body ?: "")
        for (html in htmlpicArr) {
            // html 图片记录也要记录到 DownloadInfo2 中
            val info2 = DownloadInfo2()
            info2.setAccountId(account.id)
            // The stored URL is the one resolved through QMNetworkHelper, not the raw value found
            // in the body.
            info2.setUrl(QMNetworkHelper.resolveUrl(html))
            info2.setFlag(false)
            val mgr = DownloadInfoManager.sharedInstance()
            mgr.insertDownloadInfo(info2)
        }

        QMLog.log(Log.INFO, XmtlsTest.TAG, "loadMail success, id: ${mail.information.remoteId}")
        emitter.onNext(true)
        emitter.onComplete()
    }

}
