/*
 * Runs an automated end-to-end pass over the mail client: login, wrong-password login, sync, list
 * fetch, mail loading, load more, mail check, cursor refreshes, search, marking and sending. Each
 * operation is wrapped in a cold Observable<Boolean>. Its create block starts the operation, and a
 * callback emits one result and completes. Most operations use the first account in
 * AccountManager2's account list, and those check the list first and signal onError when it is
 * empty. runAllTests chains them with flatMap, puts random timer pauses between them, and repeats
 * the chain without end.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.alibaba.fastjson.JSON
import com.tencent.qqmail.folderlist.QMFolderManager
import com.tencent.qqmail.model.MailManagerDelegate
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.qmdomain.AttachInfo
import com.tencent.qqmail.model.qmdomain.MailContact
import com.tencent.qqmail.model.qmdomain.MailContent
import com.tencent.qqmail.model.qmdomain.MailInformation
import com.tencent.qqmail.model.uidomain.ComposeMailUI
import com.tencent.qqmail.model.uidomain.MailOperate
import com.tencent.qqmail.search.SearchManager
import com.tencent.qqmail.search.viewholder.SearchMailTag
import com.tencent.qqmail.utilities.QQMailPathManager
import com.tencent.wework.mailplugin.MailPluginManager

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.random.Random
import kotlin.text.Charsets

import unnamed.AssetCopier
import unnamed.AccountManager2
import unnamed.FileUtil
import unnamed.LoginEventResult
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.QQMailAccount
import unnamed.ResourceHelper
import unnamed.SearchInfoBuilder
import unnamed.StreamUtil

/**
 * Xmtls 测试类
 */
object XmtlsTest {

    /**
     * Tag argument passed to every QMLog call in this object.
     */
    val TAG = ""
    val mailOperate = MailOperate()

    /**
     * Stays as initialized until loadUserInfo reads it. login and loginWithError send whatever is
     * stored here when they are subscribed.
     */
    private var email: String = ""
    /**
     * Default credential, used until loadUserInfo replaces it with the file's value or the same
     * fallback.
     */
    private var password: String = "Test5678"
    /**
     * loadUserInfo rebuilds this from password with a prefix, so after that call it never equals
     * password.
     */
    private var errorPassword: String = "testTest5678"

    /**
     * 从 sdcard 读取测试账号信息
     */
    fun loadUserInfo() {
        // A null read returns at once, so all three credential fields keep their current values.
        val content = FileUtil.readFileToString("sdcard/xmtls_user_info") ?: return
        val jsonObject = JSON.parseObject(content)
        // The nullable cast accepts a missing key as null but throws ClassCastException when the
        // JSON value is not a string, for example a number.
        val emailValue = jsonObject.get("email") as String?
        email = emailValue ?: ""
        // A missing password falls back to the same default as the field initializer.
        val passwordValue = jsonObject.get("password") as String? ?: "Test5678"
        password = passwordValue
        // Prefixing the real password guarantees a mismatch, so loginWithError is expected to be
        // rejected; for example password abc gives error_abc.
        errorPassword = "error_$passwordValue"
        QMLog.log(Log.INFO, TAG, "testEmail: $email")
    }

    /**
     * 定时自动登录
     */
    @JvmStatic
    fun scheduleAutoLogin() {
        // The account is resolved once, now, and captured by the task. The cast throws if the
        // current account is null or is not a QQMailAccount.
        val account = AccountManager2.getInstance().accountList.currentAccount as QQMailAccount
        val loginTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own background thread, not on the caller's thread.
                account.autoLogin(AutoLoginLogCallback())
            }
        }
        // A daemon timer does not keep the process alive. The task fires once after 7000 ms and is
        // not rescheduled.
        val loginTimer = Timer(true)
        loginTimer.schedule(loginTimerTask, 7000)
    }

    /**
     * 随机长睡眠 - 15-60s
     */
    internal fun randomLongSleepTime(): Long {
        // The upper bound of nextLong is exclusive, so the result lies in [15000, 60000) ms.
        // Seeding with the current millisecond means two calls in the same millisecond return the
        // same value.
        val sleepTime = Random(System.currentTimeMillis()).nextLong(15000, 60000)
        QMLog.log(Log.INFO, TAG, "sleepTime: $sleepTime")
        return sleepTime
    }

    /**
     * 随机短睡眠 - 3-5s
     */
    internal fun randomShortSleepTime(): Long {
        // Same scheme with the range [3000, 5000) ms, used for the short pauses between steps in
        // runAllTests.
        val sleepTime = Random(System.currentTimeMillis()).nextLong(3000, 5000)
        QMLog.log(Log.INFO, TAG, "sleepTime: $sleepTime")
        return sleepTime
    }

    //region loginTest
    private fun runLogin(emitter: ObservableEmitter<Boolean>) {
        QMLog.log(Log.INFO, TAG, "testLogin")
        // Reads the email and password fields when subscribed, so loadUserInfo must run first for
        // the file's account to be used. Unlike most steps, this one does not check the account
        // list.
        MailPluginManager.login(email, password) { result ->
            onLoginResult(emitter, result)
        }
    }

    /**
     * A failed login is reported as onNext(false), not onError, so a chained run goes on past it.
     */
    private fun onLoginResult(emitter: ObservableEmitter<Boolean>, result: LoginEventResult) {
        val ret = result.code
        if (ret == 0) {
            QMLog.log(Log.INFO, TAG, "login success")
        } else {
            QMLog.log(Log.INFO, TAG, "login error. ret: $ret, msg: ${result.message}")
        }
        emitter.onNext(result.code == 0)
        emitter.onComplete()
    }

    /**
     * Cold: each subscription sends a new login request. doOnError only sees errors raised inside
     * the create block, because both login outcomes arrive as onNext.
     */
    fun login(): Observable<Boolean> {
        return Observable.create { runLogin(it) }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:login")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:login")
            }
    }


    //endregion

    //region loginErrorTest

    private fun runLoginWithError(emitter: ObservableEmitter<Boolean>) {
        // After loadUserInfo, errorPassword is the real password with a prefix, so this request is
        // expected to be rejected.
        MailPluginManager.login(email, errorPassword) { result ->
            onLoginErrorResult(emitter, result)
        }
    }

    /**
     * Logging is inverted from onLoginResult: an accepted wrong password is logged at ERROR, and
     * the expected rejection at INFO. The emitted value still means "server accepted", so the
     * expected value here is false.
     */
    private fun onLoginErrorResult(emitter: ObservableEmitter<Boolean>, result: LoginEventResult) {
        val ret = result.code
        if (ret == 0) {
            QMLog.log(Log.ERROR, TAG, "testLoginError success")
        } else {
            QMLog.log(Log.INFO, TAG, "testLoginError error $ret")
        }
        emitter.onNext(result.code == 0)
        emitter.onComplete()
    }

    fun loginWithError(): Observable<Boolean> {
        return Observable.create<Boolean> {
            runLoginWithError(it)
        }.doOnNext {
            QMLog.log(Log.INFO, TAG, "doOnNext:loginWithError")
        }.doOnError {
            QMLog.log(Log.ERROR, TAG, "doOnError:loginWithError")
        }
    }

    //endregion

    //region mobileSync
    private fun runMobileSync(emitter: ObservableEmitter<Boolean>) {
        // An empty account list ends this Observable with onError. Inside runAllTests that stops
        // the whole chain and prevents any further round.
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("testMobileSync has no account"))
            return
        }
        QMLog.log(Log.INFO, TAG, "start testMobileSync")
        // Always the first account in the list, which can differ from the current account that
        // scheduleAutoLogin uses.
        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        // The completion callback reports true whatever the sync outcome. It does not inspect any
        // result.
        QMMailManager.sharedInstance().cgiMgr.sync(account.accountId) {
            onSyncComplete(emitter)
        }
    }

    private fun onSyncComplete(emitter: ObservableEmitter<Boolean>) {
        QMLog.log(Log.INFO, TAG, "mobileSync complete")
        emitter.onNext(true)
        emitter.onComplete()
    }

    fun syncMobile(): Observable<Boolean> {
        return Observable.create<Boolean> { runMobileSync(it) }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:syncMobile")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:syncMobile")
            }
    }

    //endregion

    //region mailList
    private fun runMailList(emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("testMailList has no account"))
            return
        }
        QMLog.log(Log.INFO, TAG, "start testMobileSync")
        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        // Default folder of the first account. From here on, TestMailListCallback holds the
        // emitter and decides what to emit.
        val folder = QMFolderManager.sharedInstance().getDefaultFolder(account.accountId)
        QMMailManager.sharedInstance().cgiMgr.updateList(folder, false, TestMailListCallback(emitter))
    }

    fun fetchMailList(): Observable<Boolean> {
        return Observable.create<Boolean> { runMailList(it) }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:fetchMailList")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:fetchMailList")
            }
    }
    //endregion

    //region read mail
    fun loadMail(): Observable<Boolean> {
        return Observable.create<Boolean> { runLoadMail(it) }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:loadMail")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:loadMail")
            }
    }

    private fun runLoadMail(emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("testReadMail has no account"))
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val folder = QMFolderManager.sharedInstance().getDefaultFolder(account.accountId)
        // getMailListCursor can yield null. In that case the step emits false and completes
        // instead of raising an error.
        val cursor =
            QMMailManager.sharedInstance()
                .getMailListCursor(account.accountId, folder.id)
        if (cursor != null) {
            // The callback gets the cursor, the account and the emitter, so the result is emitted
            // only after the refresh calls back.
            cursor.refresh(RefreshLoadMailCallback(cursor, account, emitter))
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

    //endregion

    //region loadMore
    fun loadMore(): Observable<Boolean> {
        return Observable.create<Boolean> {
            runLoadMore(it)
        }.doOnNext {
            QMLog.log(Log.INFO, TAG, "doOnNext:loadMore")
        }.doOnError {
            QMLog.log(Log.ERROR, TAG, "doOnError:loadMore")
        }
    }

    private fun runLoadMore(emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("testLoadMore has no account"))
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val folder = QMFolderManager.sharedInstance().getDefaultFolder(account.accountId)
        // Works on the folder directly rather than on a cursor. MailListLoadMoreCallback owns the
        // emitter from this point.
        QMMailManager.sharedInstance().cgiMgr.loadMore(folder, MailListLoadMoreCallback(emitter))
    }

    //endregion

    //region checkMail2
    fun checkMail2(): Observable<Boolean> {
        // Unlike the other wrappers, this one adds no doOnNext or doOnError logging.
        return Observable.create<Boolean> { checkNewMail(it) }
    }

    private fun checkNewMail(emitter: ObservableEmitter<Boolean>) {
        // RxJava's create emitter ignores onComplete after onError, so the empty-list case ends
        // with the error alone.
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        // CheckMailEmitterCallback is the only place where this Observable's result is produced.
        QMMailManager.sharedInstance().checkMail(account.accountId, true, CheckMailEmitterCallback(emitter))
    }

    //endregion

    //region loadDeletedMail
    fun loadDeletedMail(): Observable<Boolean> {
        return Observable.create<Boolean> {
            loadQQMail2(it)
        }.doOnNext {
            QMLog.log(Log.INFO, TAG, "doOnNext:loadDeletedMail")
        }.doOnError {
            QMLog.log(Log.ERROR, TAG, "doOnError:loadDeletedMail")
        }
    }

    /**
     * Passes loadQQMail a mail id that the log line labels as an error id. LoadMailDelegate
     * receives the same id together with the emitter.
     */
    private fun loadQQMail2(emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("testReadMail has no account"))
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val id = ""
        QMLog.log(Log.INFO, TAG, "loadMail, error id: $id")
        QMMailManager.sharedInstance().loadQQMail(account.accountId, "", null, LoadMailDelegate(id, emitter))
    }

    /**
     * Overwrites the sid of the first account and does nothing when there is no account. It emits
     * nothing, and runAllTests does not call it.
     */
    fun setErrorSid() {
        if (AccountManager2.getInstance().accountList.size == 0) {
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        account.setSid("")
        QMLog.log(Log.INFO, TAG, "setErrorSid")
    }

    //endregion

    //region refreshCursor
    fun refreshCursor(): Observable<Boolean> {
        return Observable.create<Boolean> {
            refreshCursorForAccount(it)
        }
    }

    /**
     * Same cursor lookup as runLoadMail, but CalendarReplyCallback handles the refresh result. A
     * null cursor yields false.
     */
    private fun refreshCursorForAccount(emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val folder = QMFolderManager.sharedInstance().getDefaultFolder(account.accountId)
        val cursor = QMMailManager.sharedInstance().getMailListCursor(account.accountId, folder.id)
        if (cursor != null) {
            cursor.refresh(CalendarReplyCallback(cursor, account, emitter))
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

    //endregion

    //region approval
    fun loadApproval(): Observable<Boolean> {
        return Observable.create<Boolean> { refreshMailCursor(it) }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:loadApproval")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:loadApproval")
            }
    }


    /**
     * Refreshes the default folder's cursor and lets RefreshApprovelCallback emit the result. A
     * null cursor yields false and completes.
     */
    private fun refreshMailCursor(emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val folderMgr = QMFolderManager.sharedInstance()
        val rootFolder = folderMgr.getDefaultFolder(account.accountId)
        val cursor =
            QMMailManager.sharedInstance().getMailListCursor(account.accountId, rootFolder.id)
        if (cursor != null) {
            cursor.refresh(RefreshApprovelCallback(cursor, emitter))
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

    //endregion

    //region autoLogin
    private fun runAutoLogin(emitter: ObservableEmitter<Boolean>) {

        // Auto-login needs an account that already exists, so this step checks the list, which
        // login() does not do.
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("testAutoLogin has no account"))
            return
        }

        QMLog.log(Log.INFO, TAG, "start testAutoLogin")
        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        // LoginCallback receives the emitter and is responsible for emitting and completing.
        account.autoLogin(LoginCallback(emitter))
    }

    fun testAutoLogin(): Observable<Boolean> {

        return Observable.create<Boolean> { emitter ->
            runAutoLogin(emitter)
        }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:testAutoLogin")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:testAutoLogin")
            }
    }

    //endregion

    //region markMail
    fun markMailInformation(isInformation: Boolean): Observable<Boolean> {
        return Observable.create<Boolean> {
            markInformationCursor(isInformation, it)
        }.doOnNext {
            QMLog.log(Log.INFO, TAG, "doOnNext:markMailInformation")
        }.doOnError {
            QMLog.log(Log.ERROR, TAG, "doOnError:markMailInformation")
        }
    }


    /**
     * isInformation is handed to MarkMailInformationCallback with the refreshed cursor, so marking
     * happens only after the refresh calls back.
     */
    private fun markInformationCursor(isInformation: Boolean, emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val folderMgr = QMFolderManager.sharedInstance()
        val rootFolder = folderMgr.getDefaultFolder(account.accountId)
        val cursor =
            QMMailManager.sharedInstance()
                .getMailListCursor(account.accountId, rootFolder.id)
        if (cursor != null) {
            cursor.refresh(
                MarkMailInformationCallback(
                    cursor,
                    isInformation,
                    emitter
                )
            )
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

    fun markMailRead(isUnread: Boolean): Observable<Boolean> {
        return Observable.create<Boolean> {
            markReadCursor(isUnread, it)
        }.doOnNext {
            QMLog.log(Log.INFO, TAG, "doOnNext:markMailRead $isUnread")
        }.doOnError {
            QMLog.log(Log.ERROR, TAG, "doOnError:markMailRead $isUnread")
        }
    }

    /**
     * isUnread is forwarded unchanged to UnreadMailCallback. runAllTests calls this with true and
     * then with false.
     */
    private fun markReadCursor(isUnread: Boolean, emitter: ObservableEmitter<Boolean>) {
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        val folderMgr = QMFolderManager.sharedInstance()
        val rootFolder = folderMgr.getDefaultFolder(account.accountId)
        val cursor =
            QMMailManager.sharedInstance().getMailListCursor(account.accountId, rootFolder.id)
        if (cursor != null) {
            cursor.refresh(UnreadMailCallback(cursor, isUnread, emitter))
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

    //endregion

    //region searchMail
    private fun runSearch(emitter: ObservableEmitter<Boolean>) {
        // The list is checked even though the search below does not take an account.
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val searchKey = "测试"
        val searchInfo = SearchInfoBuilder.build(searchKey, "", SearchMailTag.ALL)
        QMLog.log(Log.INFO, TAG, "searchMail, keyworkd: $searchKey")
        // The emitter signals only when the search emits an item (true) or fails (false). A search
        // error becomes onNext(false), not onError, so runAllTests continues.
        SearchManager.searchRemoteMailObservable(
            ArrayList(), null, searchInfo
        ).subscribe(
            {
                // Once completed, the emitter drops any further items from the search, so a
                // multi-item search still yields one true.
                emitter.onNext(true)
                emitter.onComplete()
            }, {
                emitter.onNext(false)
                emitter.onComplete()
            }
        )
    }

    /**
     * searchMail
     * 关键字固定为”测试“
     * @return Observable<Boolean>
     */
    fun searchMail(): Observable<Boolean> {
        return Observable.create<Boolean> {
            runSearch(it)
        }.doOnNext {
            QMLog.log(Log.INFO, TAG, "doOnNext:searchMail")
        }.doOnError {
            QMLog.log(Log.ERROR, TAG, "doOnError:searchMail")
        }

    }
    //endregion

    //region composeMail
    /**
     * 发送测试邮件
     *
     * @param hasAttach 是否带附件
     */
    fun sendTestMail(hasAttach: Boolean, emitter: ObservableEmitter<Boolean>) {
        // An empty account list raises the error before any file is written.
        if (AccountManager2.getInstance().accountList.size == 0) {
            emitter.onError(Exception("has no account"))
            emitter.onComplete()
            return
        }

        val account = AccountManager2.getInstance().accountList[0] as QQMailAccount
        QMLog.log(Log.INFO, TAG, "testComposeMail, create new mail")
        val mail = ComposeMailUI()
        mail.type = ComposeMailUI.QMComposeMailType.COMPOSE_TYPE_COMPOSE
        val information: MailInformation = mail.information
        information.messageId = ComposeMailUI.genMessageId()
        val toList = ArrayList<MailContact>()
        // One contact serves as both recipient and sender, so the test mail goes to the account's
        // own address.
        val contact = MailContact(
            account.nickName,
            account.email
        )
        // The millisecond timestamp makes the attachment name, and through it the subject, differ
        // from run to run.
        val attachName = "attach_${System.currentTimeMillis()}.txt"
        toList.add(contact)
        information.toList = toList
        information.subject = "自动发邮件测试 $attachName"
        var mailContent = "<div>自动发邮件测试 正文</div>"
        information.sendContact = contact

        if (hasAttach) {
            //region 处理附件
            val qqMailPathManager = QQMailPathManager.getInstance()
            // attachDirPath is concatenated directly with file names below, so it must end with a
            // path separator for the files to land inside the directory.
            FileUtil.createDirectory(File(qqMailPathManager.attachDirPath))
            val attachPath: String = qqMailPathManager.attachDirPath + attachName
            val imagePath: String = qqMailPathManager.attachDirPath + "a.jpg"
            // A failure to open or write the file throws out of the create block, and
            // Observable.create turns that into onError.
            val os = FileOutputStream(attachPath)

            // The text attachment's content is its own file name, encoded in UTF-8.
            val bytes = attachName.toByteArray(Charsets.UTF_8)
            StreamUtil.write(os, bytes)
            os.close()

            val attachInfo = AttachInfo()
            attachInfo.attachName = attachName
            attachInfo.attachPath = attachPath
            // All three path fields point at the same local file.
            attachInfo.uploadDataPath = attachPath
            attachInfo.absAttachPath = attachPath

            val attachList = ArrayList<AttachInfo>()
            attachList.add(attachInfo)

            //添加一张图片
            val file = File(imagePath)
            // The image is copied from assets only when it is missing, so later runs reuse the
            // existing a.jpg.
            if (!file.exists()) {
                AssetCopier.copy(
                    ResourceHelper.get("AAA", 1),
                    qqMailPathManager.attachDirPath,
                    "a.jpg"
                )
            }
            val imgInfo = AttachInfo()
            // Flagged as an in-body image to match the img tag added to the body below.
            imgInfo.isInBodyImage = true
            imgInfo.attachName = "a.jpg"
            imgInfo.attachPath = imagePath
            imgInfo.uploadDataPath = imagePath
            imgInfo.absAttachPath = imagePath
            mailContent = "$mailContent<div><img src=\"file://localhost$imagePath\" /></div>"
            attachList.add(imgInfo)

            // One list instance serves as both the added and the total attachment list. It holds
            // the text file first, then the image.
            mail.addAttachInfoList = attachList
            mail.totalAttachInfoList = attachList
            //endregion
        }

        val mailContentObj = MailContent()
        mailContentObj.body = mailContent
        mail.content = mailContentObj
        mail.information.accountId = account.accountId
        val delegate = MailManagerDelegate()
        // Both delegate outcomes end with onNext and onComplete. A failed send emits false, not
        // onError, so a chained run continues.
        delegate.setOnSuccess { o1: Any?, o2: Any? ->
            onComposeSuccess(
                emitter, o1, o2
            )
        }
        delegate.setOnError { o: Any? -> onComposeError(emitter, o) }
        QMMailManager.sharedInstance().sendMail(
            account, mail,
            false, null, delegate
        )
    }

    private fun onComposeSuccess(emitter: ObservableEmitter<Boolean>, o1: Any?, o2: Any?) {
        QMLog.log(Log.INFO, TAG, "testComposeMail success")
        emitter.onNext(true)
        emitter.onComplete()
    }

    private fun onComposeError(emitter: ObservableEmitter<Boolean>, o: Any?) {
        QMLog.log(Log.ERROR, TAG, "testComposeMail error")
        emitter.onNext(false)
        emitter.onComplete()
    }

    /**
     * 自动化发邮件测试
     *
     * @param hasAttach 是否携带附件
     * @return Observable<Boolean> 发邮件的结果
     */
    fun composeMail(hasAttach: Boolean): Observable<Boolean> {
        return Observable.create<Boolean> { sendTestMail(hasAttach, it) }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:composeMail")
            }.doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:composeMail")
            }
    }
    //endregion

    //region all test
    fun runAllTests(): Observable<Boolean> {

        //test count
        var count = 0

        // 取出随机时间1
        val timer1 = Observable.timer(randomLongSleepTime(), TimeUnit.MILLISECONDS)
            .flatMap {
                // The first long delay was computed once when runAllTests built the chain, so
                // every round waits the same time before logging in. Delays inside the flatMap
                // lambdas are drawn afresh each time.
                login()
            }
            .flatMap {
                // Each flatMap ignores its input and subscribes to the next step, once per value
                // the previous step emits. A false result does not stop the chain; only onError
                // does.
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                syncMobile()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                fetchMailList()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                loadMail()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                loadMore()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                loginWithError()
            }
            .flatMap {
                // A long pause follows the wrong-password login before the remaining steps.
                Observable.timer(randomLongSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                loadDeletedMail()
            }
            .flatMap {
                // Runs straight after loadDeletedMail with no pause in between.
                checkMail2()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                refreshCursor()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                searchMail()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                loadApproval()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                testAutoLogin()
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                // The two calls of each marking kind run back to back, true first, with no pause
                // between them.
                markMailInformation(true)
            }
            .flatMap {
                markMailInformation(false)
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                markMailRead(true)
            }
            .flatMap {
                markMailRead(false)
            }
            .flatMap {
                Observable.timer(randomShortSleepTime(), TimeUnit.MILLISECONDS)
            }
            .flatMap {
                composeMail(false)
            }
            .flatMap {
                // The mail with attachments is sent last, and its result is the value this chain
                // emits for the round.
                composeMail(true)
            }
            .doOnNext {
                QMLog.log(Log.INFO, TAG, "doOnNext:runAllTests")
            }
            .doOnError {
                QMLog.log(Log.ERROR, TAG, "doOnError:runAllTests")
            }
            .repeatUntil {
                // Runs after each completed round. Returning false always makes repeatUntil
                // resubscribe from the first timer without end, while count, captured from
                // runAllTests, numbers the rounds 0, 1, 2. After onError there is no repeat.
                QMLog.log(Log.INFO, TAG, "repeatUntil time: ${count++}")
                false
            }
        // Nothing runs until the caller subscribes. Observable.timer uses RxJava's computation
        // scheduler by default, so the steps start on its threads.
        return timer1
    }
    //endregion
}
