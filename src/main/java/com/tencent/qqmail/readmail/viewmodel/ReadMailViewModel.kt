/*
 * Holds the read screen's ids and a coroutine scope that lives as long as the view model, and
 * launches each load or action on the IO dispatcher. Results go to the screen through LiveData
 * fields posted from those background threads. loadMail reads the stored mail and, when it is
 * found, also passes a MailUI built from its information to updateMailDataUi.
 * loadMailInfoByEmlCard wraps a coroutine in an Observable that emits where a mail card should
 * open. Failures of the spam and unspam steps are caught and logged instead of reaching the
 * coroutine's uncaught-exception handling.
 */
package com.tencent.qqmail.readmail.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.model.uidomain.MailUI
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.translate.model.MailTranslate
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp
import com.tencent.wework.common.model.DownloadFileToPathParam
import com.tencent.wework.foundation.model.pb.WwRichmessage
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Posts the value from any thread. */
internal fun <T> MutableLiveData<T>.p(value: T) = postValue(value)

/**
 * The read screen's mail and the results of what is done with it (translation, receipts, spam).
 */
class ReadMailViewModel(val accountId: Int, val folderId: Int, val mailId: Long) : ViewModel() {

    /** The mail a card opens: an account's mail by its server id, or else the card's mail file. */
    data class MailTarget(val accountId: Int, val mailId: String, val emlPath: String?)

    /** Scope of the step functions, cancelled with the view model (the ktx scope is not on the classpath). */
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Cancelling the scope stops any coroutine this view model still has running once the screen
    // is gone for good; until then the SupervisorJob keeps one child's failure from cancelling the
    // others.
    override fun onCleared() {
        viewModelScope.cancel()
    }

    // Posted with null when the id matches no stored mail; ReadMailActivity skips that value.
    val mailLiveData = MutableLiveData<Mail?>()
    val translateResult = MutableLiveData<Pair<MailTranslate?, Throwable?>>()
    val receiptError = MutableLiveData<Pair<Boolean, String>>()
    val receiptSent = MutableLiveData<Boolean>()
    val spamMailLiveData = MutableLiveData<Boolean>()
    val translateTextLiveData = MutableLiveData<Triple<TranslationRsp?, Throwable?, String>>()
    val updateIcsLiveData = MutableLiveData<MailUI>()
    val mailDataLiveData = MutableLiveData<Pair<MailUI, Boolean>>()

    fun loadMail() {
        // postValue is needed because this runs off the main thread; if several posts come
        // quickly, the main thread sees only the last one.
        viewModelScope.launch(Dispatchers.IO) {
            val mail = QMMailManager.sharedInstance().getMail(mailId)
            mailLiveData.postValue(mail)
            if (mail != null) {
                updateMailDataUi(MailUI(mail.information))
            }
        }
    }

    // Each subscription launches a new coroutine and passes it the emitter, so the step running
    // there decides when to emit and complete. The coroutine belongs to the view model's scope,
    // not to the subscription, so disposing the subscription does not stop it.
    fun loadMailInfoByEmlCard(
        mailCardExtension: WwRichmessage.MailCardExtension?,
        cardFileParam: DownloadFileToPathParam
    ): Observable<MailTarget> = Observable.create { emitter ->
        viewModelScope.launch(Dispatchers.IO) {
            loadMailInfoByEmlCardInternal(mailCardExtension, emitter, cardFileParam)
        }
    }

    /** The card's own mail file is opened when no stored mail matches. */
    fun loadMailFromCardFile(emitter: ObservableEmitter<MailTarget>, cardFileParam: DownloadFileToPathParam) {
        QMLog.log(Log.INFO, "ReadMailViewModel", "loadMailCard go card file ${cardFileParam.path}")
        // Example: a card file at path P gives MailTarget(this view model's accountId, "", P); the
        // empty server id with a non-null path selects the card's own mail file.
        emitter.onNext(MailTarget(accountId, "", cardFileParam.path))
        // Completing right after the single target means subscribers get exactly one item from
        // this path.
        emitter.onComplete()
    }

    fun loadTranslateMail(content: String, subject: String, translateLanguage: String, hasMailAttach: Boolean, scale: Float) {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes this view model's account and mail ids along with the caller's text,
            // language, attachment flag and scale.
            loadTranslateMailInternal(content, subject, accountId, mailId, translateLanguage, hasMailAttach, scale)
        }
    }

    fun translateText(selectText: String, mailData: MailUI) {
        viewModelScope.launch(Dispatchers.IO) { translateTextCoroutine(selectText, mailData) }
    }

    fun spamMail(needReportToAdmin: Boolean, addBlackList: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Anything the step throws is logged with its message and otherwise dropped; no
            // LiveData reports the failure from here.
            try {
                spamMailCoroutine(folderId, mailId, needReportToAdmin, addBlackList)
            } catch (e: Throwable) {
                QMLog.log(Log.ERROR, "ReadMailViewModel", "spamMail error ${e.message}")
            }
        }
    }

    fun unspamMail(mail: Mail) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                unspamMailCoroutine(folderId, mailId, mail)
            } catch (e: Throwable) {
                QMLog.log(Log.ERROR, "ReadMailViewModel", "unspamMail error ${e.message}")
            }
        }
    }

    /** The outcome of sending the read receipt the sender asked for. */
    fun onReadReceiptResult(sent: Boolean) {
        // Exactly one of the two publishers runs for each call, chosen by the flag.
        if (sent) publishReceiptSent() else publishReceiptError()
    }

    fun updateIcs(newMailUI: MailUI) = updateIcsUi(newMailUI)
}
