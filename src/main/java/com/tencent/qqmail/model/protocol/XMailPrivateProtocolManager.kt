/*
 * Fronts the network data source for nickname sync, translation, OCR, config, push settings and
 * blacklist calls, and runs avatar download with an on-disk cache. Avatar requests from
 * loadEmailIcon are queued in shared lists guarded by the emailList lock, then drained by
 * startLoadEmailIcon after a 500 ms delay, or at once through loadEmailIconDirectly. Each drained
 * address goes through syncEmailIconByRedirect, which gets a redirect URL from getEmailPhotoUrl
 * and compares it with the URL stored in a per-address file. Only when the URL changed does
 * syncEmailPhoto do a conditional HTTP GET, store Last-Modified and the URL, and emit the decoded
 * bitmap to PhotoStore and the callbacks. It also encrypts strings with an RSA key that is built
 * lazily and cached.
 */
package com.tencent.qqmail.model.protocol

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.tencent.qqmail.activity.namelist.NameListContact
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.model.mail.watcher.QMWatcherCenter
import com.tencent.qqmail.model.mail.watcher.SyncPhotoWatcher
import com.tencent.qqmail.protocol.Profile
import com.tencent.qqmail.utilities.encryptionalgorithm.RsaEncryption
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.OKHttpClientFactory
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkUtils
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.AddAdEmailMapper
import com.tencent.qqmail.xmail.datasource.net.DeleteAdEmailMapper
import com.tencent.qqmail.xmail.datasource.net.NetDataSource
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackWhiteListOpSrc
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistFunc
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonConfigType
import com.tencent.qqmail.xmail.datasource.net.exception.XMailNetworkException
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.ConfigType
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushConfigHandle
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushconfighandleRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoSyncContentReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoSyncContentRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp
import com.tencent.wework.foundation.api.callback.ICommonTypedResultCallback
import io.reactivex.Observable
import moai.core.watcher.Watchers
import okhttp3.Request
import unnamed.AccountManager2
import unnamed.AvatarPathHelper
import unnamed.BitmapCache
import unnamed.ImageUtils
import unnamed.JsonUtil
import unnamed.MainThreadHelper
import unnamed.PhotoStore
import unnamed.SchedulerProvider
import unnamed.SpManager
import com.tencent.wework.common.utils.StringUtil
import unnamed.TicketService
import unnamed.UmaKeyFactory
import unnamed.UmaLog
import unnamed.UmaTracker
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * Singleton, so the pending-address queue, the callback queue and the cached key are shared by
 * every caller in the process.
 */
object XMailPrivateProtocolManager {
    private val TAG = "XMailPrivateProtocolManager"

    /**
     * Prefix for keys in the "user_info" store, followed by a ConfigType value;
     * clearPopularizeAndMiscConfigVersion removes two keys built this way.
     */
    private val CONFIG_TYPE_PREFIX = "xmail_configtype_"
    private val CONFIG_ACCOUNTINFO_TYPE_PREFIX = "xmail_config_account_info_"
    private val CONFIG_USERSETTING_TYPE = "xmail_config_usersetting"
    private val CONFIG_TYPE_LAST_TIME_PREFIX = "configtype_last_time_"

    private val CONFIG_EMAIL_ACCOUNT_STATE = "config_email_account_state"
    private val CONFIG_EMAIL_ACCOUNT_STATE_TIME = "config_email_account_state_time"

    /**
     * onLoadError has an empty default body, so implementers only have to handle success.
     */
    interface LoadEmailIconCallback {
        fun onLoadSuccess(emailLists: ArrayList<String>)
        fun onLoadError() {}
    }

  /**
   * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
   */
  private const val SYNC_PHOTO_INTERVAL = 24 * 60 * 60 * 1000L
    /**
     * Despite its name, this file holds the last redirect URL that was downloaded or confirmed for
     * an address, written by savePhotoShaFile.
     */
    private const val AVATAR_SHA_FILENAME = "sha"
    /**
     * Holds the server's Last-Modified header, which is sent back as If-Modified-Since on the next
     * download.
     */
    private const val AVATAR_MODIFY_FILENAME = "lastModify"

    /**
     * Pending addresses for the next batch; this list is also the lock for
     * loadEmailIconCallbackList, so both lists must only be touched inside
     * synchronized(emailList).
     */
    private val emailList = ArrayList<String>()
    private val loadEmailIconCallbackList = ArrayList<LoadEmailIconCallback>()

    /**
     * Posted with a delay by loadEmailIcon, so addresses requested within 500 ms of the first one
     * go out as one batch.
     */
    private val loadEmailTask: Runnable = Runnable {
        startLoadEmailIcon()
    }

    /**
     * Filled on first use by getPublicKey and reused after that.
     */
    private var publicKey: PublicKey? = null

    /**
     * 移除推广以及杂项配置相关的version
     */
    @JvmStatic
    fun clearPopularizeAndMiscConfigVersion() {
        QMLog.log(Log.INFO, TAG, "clearPopularizeAndMiscConfigVersion")
        // Only the misc and popularize entries are removed; stored values for other config types
        // stay.
        SpManager.edit("user_info")
            .remove(CONFIG_TYPE_PREFIX + ConfigType.KCONFIGTYPEMISCCONFIG.value)
            .remove(CONFIG_TYPE_PREFIX + ConfigType.KCONFIGTYPEPOPULARIZECONFIG.value)
            .apply()
    }

    @JvmStatic
    fun syncEmailNickname(
        emails: ArrayList<String>,
    ): Observable<EmailNicknameSyncRsp> {
        return VidAccount.netDataSource.syncEmailNickname(emails)
    }

    @JvmStatic
    fun syncEmailIconByRedirect(
        emails: ArrayList<String>,
        callback: QMNetworkCallback?,
        loadEmailIconCallback: LoadEmailIconCallback? = null
    ) {
        // Tracks addresses already handled, so a repeated address in emails triggers only one
        // request.
        val set = HashSet<String>()
        val iconDir: String? = AvatarPathHelper.getAvatarRootDir()
        // With no avatar root, the method returns without calling either callback, so callers
        // waiting on them get no answer.
        if (iconDir == null) {
            QMLog.log(Log.WARN, TAG, "syncPhoto icon dir null")
            return
        }
        for (email in emails) {
            if (set.contains(email)) continue
            set.add(email)
            // The per-address directory is named by the address's hashCode, unlike the raw-address
            // directory that saveAvatarLastModify and syncEmailPhoto's not-found branch use.
            val shaEmailDir = iconDir + File.separator + email.hashCode()
            var fd = File(shaEmailDir)
            if (!fd.exists() || !fd.isDirectory) {
                fd.mkdirs()
            }
            val shaPath = shaEmailDir + File.separator + AVATAR_SHA_FILENAME
            val shaFile = File(shaPath)
            val now = System.currentTimeMillis()
            val size = PhotoSyncContentReq.EMailPhotoSizeType.EMAILPHOTOSIZETYPE_ULTRAHIGH
            // Each address gets its own subscription, so for a list of N addresses the callbacks
            // can fire up to N times, each time with the whole emails list.
            getEmailPhotoUrl(email, size)
                .observeOn(SchedulerProvider.io())
                .flatMap { rsp: PhotoSyncContentRsp ->
                    val photoUrl = rsp.redirect_url
                    // If the stored URL equals the new redirect URL, throwing skips the download
                    // and sends the chain to the error handler, so an unchanged avatar is reported
                    // through onLoadError/handleError.
                    if (shaFile.exists()) {
                        val sha = AvatarPathHelper.readFileText(shaPath)
                        if (TextUtils.equals(photoUrl, sha)) {
                            QMLog.log(
                                Log.INFO, TAG,
                                "email: " + email + ", now " + now + ", lastModify: " + shaFile.lastModified()
                            )
                            throw Exception("头像不需要更新：$email")
                        } else {
                            QMLog.log(Log.INFO, TAG, "头像url发生变化 $email")
                        }
                    }
                    // A changed URL, or no stored URL yet, leads to the actual download; a
                    // not-found or empty-URL response becomes an error inside syncEmailPhoto.
                    syncEmailPhoto(
                        rsp, email, shaFile, shaEmailDir,
                        PhotoSyncContentReq.EMailPhotoSizeType.EMAILPHOTOSIZETYPE_ULTRAHIGH
                    )
                }
                .subscribe({
                    if (it == null) {
                        loadEmailIconCallback?.onLoadError()
                        callback?.handleError(null, null, null)
                    } else {
                        QMLog.log(Log.INFO, TAG, "$email sync photo success")
                        // The bitmap is stored under the address first; ImageUtils.save is then
                        // posted to the main thread.
                        PhotoStore.savePhoto(it, email)
                        MainThreadHelper.runOnMainThread { ImageUtils.save(it, null) }
                        loadEmailIconCallback?.onLoadSuccess(emails)
                        callback?.handleSuccess(null, null)
                    }
                }, {
                    // This path also covers the unchanged-URL case above, not-found avatars, empty
                    // URLs and non-2xx HTTP codes.
                    loadEmailIconCallback?.onLoadError()
                    callback?.handleError(null, null, null)
                    QMLog.log(Log.ERROR, TAG, "syncEmailPhoto $email error $it")
                })
        }
    }

    private fun startLoadEmailIcon() {
        // When offline, the queues are not drained, so pending addresses and callbacks wait for
        // the next call.
        if (!QMNetworkUtils.isNetworkConnected()) {
            QMLog.log(Log.WARN, TAG, "startLoadEmailIcon. network not valid.")
            return
        }
        var list: ArrayList<String> = ArrayList()
        var callbackList = ArrayList<LoadEmailIconCallback>()
        // Copies are taken under the lock and the shared lists cleared, so addresses queued during
        // the network work start a new batch instead of joining this one.
        synchronized(emailList) {
            emailList.forEach {
                list.add(it.lowercase())
            }
            emailList.clear()
            loadEmailIconCallbackList.forEach { it ->
                callbackList.add(it)
            }
            loadEmailIconCallbackList.clear()
        }
        val newList = ArrayList<String>()
        newList.addAll(list.distinct())
        QMLog.log(Log.INFO, TAG, "startLoadEmailIcon $newList")
        // Callbacks drained with an empty batch are discarded without being notified.
        if (newList.isEmpty()) {
           return
        }
        // syncEmailIconByRedirect invokes this handler once per address, so the watcher and every
        // drained callback can hear several outcomes for one batch.
        val handler = QMNetworkCallback().apply {
            setOnSuccess { request, response ->
                Watchers.l(SyncPhotoWatcher::class.java).onSuccess(newList)
                callbackList.forEach {
                    it.onLoadSuccess(newList)
                }
            }

            setOnError { request, response, error ->
                Watchers.l(SyncPhotoWatcher::class.java).onError(error)
                callbackList.forEach {
                    it.onLoadError()
                }
            }
        }
        // No LoadEmailIconCallback is passed, so queued callbacks are reached only through the
        // handler above.
        syncEmailIconByRedirect(newList, handler)
    }

    @JvmStatic
    fun checkLanguage(content: String): Observable<CheckLangRsp> {
        return VidAccount.netDataSource.checkLang(content)
    }

    @JvmStatic
    fun translate(
        body: String,
        subject: String,
        from: String,
        to: String,
        xmailUin: Long
    ): Observable<TranslationRsp> {
        return VidAccount.netDataSource
            .translate(body, subject, from, to, xmailUin)
    }

    @JvmStatic
    fun ocr(
        method: Int,
        md5: String,
        imageContent: String,
        flag: Int
    ): Observable<PhotoRecognitionRsp> {
        return VidAccount.netDataSource.recognizePhoto(method, md5, imageContent, flag)
    }

    fun getEmailPhotoUrl(
        email: String,
        type: PhotoSyncContentReq.EMailPhotoSizeType
    ): Observable<PhotoSyncContentRsp> {
        // Wraps the callback-based avatar URL lookup in an Observable; the lookup is started on
        // the main thread, and the Observable emits exactly one response and completes, with no
        // error path.
        return Observable.create<PhotoSyncContentRsp> { emitter ->
            MainThreadHelper.runOnMainThread {
                TicketService.instance().getAvatarUrl(
                    email, type.value,
                    object : ICommonTypedResultCallback<String> {
                        override fun onResult(errorCode: Int, errMsg: String?, url: String) {
                            QMLog.log(
                                Log.INFO, TAG,
                                "getAvatarUrl email: " + email + ", errorCode: " + errorCode
                                        + ", url: " + url
                            )
                            // errorCode 0 with a non-empty url sets redirect_url; errorCode 0 with
                            // an empty url sets not_found; any other errorCode leaves both unset,
                            // which syncEmailPhoto treats as an empty URL.
                            val rsp = PhotoSyncContentRsp()
                            if (errorCode == 0 && !StringUtil.isEmpty(url)) {
                                rsp.redirect_url = url
                            } else if (errorCode == 0 && url.isEmpty()) {
                                rsp.not_found = true
                            }
                            emitter.onNext(rsp)
                            emitter.onComplete()
                        }
                    }
                )
            }
        }
    }

    /**
     * An empty URL removes the stored file; otherwise the file is made to exist, its modified time
     * refreshed, and its content replaced with the URL bytes. All failures here are swallowed.
     */
    private fun savePhotoShaFile(shaFile: File, url: String) {
        if (url.isEmpty()) {
            if (shaFile.exists()) {
                shaFile.delete()
            }
        } else {
            // If touching the modified time fails, the file is deleted and recreated so its
            // timestamp becomes current.
            if (!shaFile.exists()) {
                try {
                    shaFile.createNewFile()
                } catch (e: Exception) {
                }
            } else if (!shaFile.setLastModified(System.currentTimeMillis())) {
                if (shaFile.delete()) {
                    try {
                        shaFile.createNewFile()
                    } catch (e: Exception) {
                    }
                }
            }
            // Opening a FileOutputStream without append truncates the file, so it ends up holding
            // exactly the URL bytes.
            val os = FileOutputStream(shaFile)
            try {
                os.write(url.toByteArray())
                os.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null header means the server sent no Last-Modified; the earlier stored value, if any, is
     * left in place.
     */
    private fun saveAvatarLastModify(email: String, modify: String?) {
        if (modify == null) {
            QMLog.log(Log.WARN, TAG, "saveAvatarLastModify. modify null")
            return
        }
        // Unlike the sha file, this path uses the raw address as the directory name.
        val lastModifyDir: String = AvatarPathHelper.getAvatarRootDir() + File.separator + email
        val do_not_delete = File(lastModifyDir)
        // 判断头像目录是否存在
        if (!do_not_delete.exists() || !do_not_delete.isDirectory()) {
            do_not_delete.mkdirs()
        }
        val fn = lastModifyDir + File.separator + AVATAR_MODIFY_FILENAME
        var write: FileOutputStream? = null
        try {
            write = FileOutputStream(fn)
            val buf = modify.toByteArray()
            val bufLen = modify.toByteArray().size
            write.write(buf, 0, bufLen)
        } catch (e: Exception) {
            QMLog.log(Log.ERROR, TAG, Log.getStackTraceString(e))
        } finally {
            if (write != null) {
                try {
                    write.close()
                } catch (e: Exception) {
                    QMLog.log(Log.ERROR, TAG, Log.getStackTraceString(e))
                }
            }
        }
    }

    /**
     * Returns the stored Last-Modified text, or "" when the file is missing, empty or unreadable.
     */
    private fun getAvatarLastModify(email: String): String {
        var read: FileReader? = null
        var res = ""
        val fn: String = AvatarPathHelper.getAvatarRootDir() + email + File.separator + AVATAR_MODIFY_FILENAME
        val f = File(fn)
        val buffer = CharArray(128)
        if (f.exists()) {
            try {
                read = FileReader(f)
                // A single read of at most 128 chars, enough for a 29-char HTTP date such as a
                // standard RFC 1123 value; longer content would be cut at 128.
                val readCnt = read.read(buffer)
                if (readCnt > 0) {
                    res = String(buffer, 0, readCnt)
                }
            } catch (e: Exception) {
                QMLog.log(Log.ERROR, TAG, Log.getStackTraceString(e))
            } finally {
                if (read != null) {
                    try {
                        read.close()
                    } catch (e: Exception) {
                        QMLog.log(Log.ERROR, TAG, Log.getStackTraceString(e))
                    }
                }
            }
        }
        return res
    }

    @JvmStatic
    fun syncEmailPhoto(
        photoSyncContentRsp: PhotoSyncContentRsp,
        email: String,
        shaFile: File,
        shaEmailDir: String,
        type: PhotoSyncContentReq.EMailPhotoSizeType
    ): Observable<Bitmap> {
        // execute() blocks the subscribing thread; when called from syncEmailIconByRedirect, that
        // is the io scheduler set by observeOn before flatMap.
        return Observable.create { emitter ->
            val photoUlr = photoSyncContentRsp.redirect_url
            // When the server reports no avatar, the hashed directory (with its sha file) and the
            // stored photo are removed, so a later avatar is downloaded fresh; the subscriber
            // still gets an error.
            if (photoSyncContentRsp.not_found == true) {
                val iconDir: String = (AvatarPathHelper.getAvatarRootDir()
                        + File.separator + email)
                val dir = File(iconDir)
                if (!dir.exists() || !dir.isDirectory) {
                    dir.mkdirs()
                }
                AvatarPathHelper.deleteDir(shaEmailDir)
                PhotoStore.deletePhoto(email)
                QMLog.log(Log.INFO, TAG, "sync $email photo not found")
                emitter.onError(Exception("sync $email photo not found"))
                emitter.onComplete()
                return@create
            }

            // Also reached when getEmailPhotoUrl got a non-zero errorCode and set neither field.
            if (photoUlr.isNullOrEmpty()) {
                emitter.onError(Exception("sync $email photo url empty"))
                emitter.onComplete()
                return@create
            }

            // This is "" when nothing is stored yet; that value is still sent as the header.
            val lastModify = getAvatarLastModify(email)
            val req: Request = Request.Builder()
                .url(photoUlr)
                .header("If-Modified-Since", lastModify)
                .build()
            val response = OKHttpClientFactory.sharedClient.getOkHttpClient()
                .newCall(req).execute()
            val errCode = response.code()
            // Only 2xx responses store the new Last-Modified and URL and emit a bitmap.
            if (errCode in 200..299) {
                QMLog.log(
                    Log.INFO, TAG,
                    "getAvatarUrl email: " + email + ", code: " + errCode + ", photoUrl: " + photoUlr
                )
                val netData = response.body()?.bytes()
                val lastModifyStr = response.header("Last-Modified")
                saveAvatarLastModify(email, lastModifyStr)
                savePhotoShaFile(shaFile, photoUlr)
                emitter.onNext(PhotoStore.decodeBitmap(netData))
            }else {
                // For 304 and 404 the URL is still recorded, so the next sync sees an unchanged
                // URL and skips the request; the subscriber still receives an
                // XMailNetworkException, for example with code 304.
                if (errCode == 304 || errCode == 404) {
                    QMLog.log(Log.INFO, TAG, "$email photo is not found or not modify errCode: $errCode")
                    savePhotoShaFile(shaFile, photoUlr)
                }
                QMLog.log(
                    Log.ERROR, TAG,
                    "getAvatarUrl error email: " + email + ", code: " + errCode + ", photoUrl: " + photoUlr
                )
                val except = XMailNetworkException(errCode, "get $photoUlr ret: " + response.code(), null, null)
                response.close()
                emitter.onError(except)
            }
            // After onError, this onComplete has no effect, since RxJava's create emitter ignores
            // terminal events once terminated.
            emitter.onComplete()
        }
    }

    @JvmStatic
    fun queryCommonProxy() {
        val datasrc = VidAccount.netDataSource
        val observe = datasrc.getCommonConfig()
        observe.subscribe(
            { rsp ->
                QMLog.log(Log.INFO, TAG, "queryCommonProxy success")
                // Entries are dispatched by config_type and unknown types are ignored; a
                // login-range value that does not parse as an Int is skipped.
                rsp.response_list?.forEach {
                    when (it.config_type) {
                        CommonConfigType.KCOMMONCONFIGGMAILPROXY.value -> handleGmailProxy(it.config_content.orEmpty())
                        CommonConfigType.KCOMMONCONFIGSWITCHQQLOGIN2XMAIL.value -> it.config_content?.toIntOrNull()?.let(::handleQQXMailLoginRangeConfig)
                    }
                }
            },
            { error -> QMLog.log(Log.ERROR, TAG, "queryCommonProxy error: $error") })
    }

    /**
     * Stores the proxy config unless webproxy.isopen is 0, the top-level closetype is 1, and a sys
     * config is already stored. For example, {"webproxy":{"isopen":0},"closetype":1} keeps the old
     * value if one exists and is saved otherwise. A parse or cast failure, such as a missing
     * webproxy object, is logged and the raw string is still saved.
     */
    internal fun handleGmailProxy(sysConfig: String) {
        var shouldSave = true
        try {
            val jsonObject = JsonUtil.parse(sysConfig) as JSONObject
            val web_proxy = jsonObject.get("webproxy") as JSONObject
            if (web_proxy.containsKey("isopen") && web_proxy.getIntValue("isopen") == 0) {
                val closeType = jsonObject.getIntValue("closetype")
                if (closeType == 1 && !StringUtil.isEmpty(
                        QMSettingManager.sharedInstance()
                            .getSysConfig()
                    )
                ) {
                    shouldSave = false
                }
            }
        } catch (e: Exception) {
            QMLog.logThrowable(Log.WARN, TAG, "set_sys_config_error", e)
        }

        if (shouldSave) {
            QMSettingManager.sharedInstance().setSysConfig(sysConfig)
            QMLog.log(Log.INFO, TAG, "sys_config:$sysConfig")
        } else {
            QMLog.log(Log.INFO, TAG, "sys_config: no")
        }
    }

    /**
     * Passes the range unchanged to the settings manager.
     */
    internal fun handleQQXMailLoginRangeConfig(range: Int) {
        QMSettingManager.sharedInstance().setQQLoginToXMailConfigRange(range)
    }

    @JvmStatic
    fun queryEmailType(emailInfos: ArrayList<QueryemailtypeReq.EmailInfo>): Observable<ArrayList<QueryemailtypeRsp.EmailTypeInfo>> {
        return VidAccount.netDataSource.queryEmailType(emailInfos)
    }

    @JvmStatic
    fun pushconfighandle(pushConfigHandle: PushConfigHandle): Observable<PushconfighandleRsp> {
        return VidAccount.netDataSource.pushConfigHandle(pushConfigHandle)
    }

    @JvmStatic
    fun reportDeleteOrUnLike(
        uin: Long,
        type: Int,
        svrId: Int
    ): Observable<Boolean> {
        return VidAccount.netDataSource.reportDeleteOrUnLike(uin, type, svrId)
    }

    @JvmStatic
    fun addAdEmail(accountId: Int, remoteId: String, email: String) {
        // An unknown id, or an account that is not an XMailAccount, returns silently; the
        // subscription only logs the result, keyed by remoteId.
        val account = AccountManager2.shared().getAccountList().getAccountById(accountId) as? XMailAccount ?: return
        account.autoRefreshPwd(AddAdEmailMapper(adEmailReq(BlackwhitelistFunc.KADDBWLISTBLACK, email), account, VidAccount.netDataSource))
            .subscribe({ QMLog.log(Log.INFO, TAG, "addAdEmail $remoteId") }, { QMLog.log(Log.ERROR, TAG, "addAdEmail error: $it") })
    }

    @JvmStatic
    fun deleteAdEmail(accountId: Int, remoteId: String, email: String) {
        val account = AccountManager2.shared().getAccountList().getAccountById(accountId) as? XMailAccount ?: return
        account.autoRefreshPwd(DeleteAdEmailMapper(adEmailReq(BlackwhitelistFunc.KDELBWLISTBLACK, email), account, VidAccount.netDataSource))
            .subscribe({ QMLog.log(Log.INFO, TAG, "deleteAdEmail $remoteId") }, { QMLog.log(Log.ERROR, TAG, "deleteAdEmail error: $it") })
    }

    /**
     * Builds a forced blacklist request for one address with the mail operation source; func
     * selects add or delete.
     */
    private fun adEmailReq(func: BlackwhitelistFunc, email: String) = BlackwhitelistReq().apply {
        setBase(NetDataSource.baseReq)
        setFunc(func.value)
        setForce(true)
        setAddrs(arrayListOf(email))
        setOp_src(BlackWhiteListOpSrc.KBLACKWHITELISTOPSRCMAIL.value)
    }

    @JvmStatic
    fun addAccount(
        profile: Profile,
        domain: String,
        email: String,
        psw: String?,
        accountId: Int,
        nick: String?,
        bitmap: Bitmap?,
        isUpgrade: Boolean,
        isBiz: Boolean
    ) {
        // When offline, nothing is tracked and no avatar load is queued.
        if (!QMNetworkUtils.isNetworkConnected()) {
            QMLog.log(
                Log.WARN, TAG,
                "addAccount network is disconnected: ${QMNetworkUtils.getNetworkState()}")
            return
        }

        // The success path runs only when the account id is already registered.
        if (AccountManager2.shared().accountList().getAccountById(accountId) != null) {
            successAddAccount(profile, psw, email, accountId, nick, bitmap, isUpgrade, isBiz)
        }
    }

    private fun successAddAccount(
        profile: Profile,
        psw: String?,
        email: String,
        accountId: Int,
        nick: String?,
        bitmap: Bitmap?,
        isUpgrade: Boolean,
        isBiz: Boolean
    ) {
        // Both tracking keys include the account id, so each account is tracked separately.
        val monitorKey = UmaKeyFactory.buildKey("addAccount$accountId")
        UmaTracker.track(monitorKey)
        val loginucKey = UmaKeyFactory.buildKey("addAccountUmaLogin$accountId")
        UmaTracker.track(loginucKey)
        // No avatar supplied, so one is fetched right away instead of waiting for the batching
        // delay.
        if (bitmap == null) {
            loadEmailIconDirectly(email)
        }
        val informMsg = (email + "####" + accountId + "####"
                + if (isUpgrade) "1" else "0")
        UmaLog.log("UMA", "addUmaAccountSuccess:$informMsg")
    }

    @JvmStatic
    fun getPhotoBitmapByEmail(
        email: String?,
        type: Int
    ): Bitmap? {
        // A null address returns null; otherwise the bitmap is looked up by the avatar-root path
        // plus address and type.
        email ?: return null
        val filepath = AvatarPathHelper.getAvatarRootDir() + email + File.separator + type
        return BitmapCache.getInstance().getBitmap(filepath,true)
    }

    @JvmStatic
    fun getPhotoBitmapByEmailFromCache(email: String?, type: Int): Bitmap? {
        email ?: return null
        // Same path as getPhotoBitmapByEmail, but only the cache is consulted.
        val filepath = AvatarPathHelper.getAvatarRootDir() + email + File.separator + type
        return BitmapCache.getInstance().getBitmapFromCache(filepath)
    }

    @JvmStatic
    fun syncEmailNickname(accountId: Int, email: String?) {
        // When offline, the method returns before either watcher is triggered.
        if (!QMNetworkUtils.isNetworkConnected()) {
            QMLog.log(
                Log.WARN, TAG,
                "syncAccountNick network is disconnected: ${QMNetworkUtils.getNetworkState()}")
            return
        }
        email ?: return
        XMailPrivateProtocolManager
            .syncEmailNickname(arrayListOf(email))
            .subscribe({ rsp: EmailNicknameSyncRsp ->
                val nickname = rsp.info?.get(0)?.nickname
                if (nickname != null) {
                    // net work success.
                    QMWatcherCenter.triggerSyncNickSuccess(accountId, nickname)
                }
            },{ err: Throwable? ->
                QMLog.log(Log.ERROR, TAG, "syncEmailNickname failed, error: $err")
                QMWatcherCenter.triggerSyncNickError(accountId, email)
            })
    }

    @JvmStatic
    fun loadEmailIconDirectly(email: String?) {
        // Queues the address and drains right away, which also takes along any addresses and
        // callbacks already waiting from loadEmailIcon.
        email ?: return
        if (email.isEmpty()) return
        synchronized(emailList) {
            if (!StringUtil.isEmpty(email)) {
                emailList.add(email)
            }
        }
        startLoadEmailIcon()
    }

    @JvmStatic
    @JvmOverloads
    fun loadEmailIcon(email: String?, callBack: LoadEmailIconCallback? = null) {
        email ?: return
        if (email.isEmpty()) return
        synchronized(emailList) {
            // A non-empty queue means a delayed drain is already pending, so the address joins it
            // without scheduling another. The callback is queued even when the address is already
            // in the list.
            if (emailList.size > 0) {
                if (!emailList.contains(email)) {
                    emailList.add(email)
                }
                if (callBack != null) {
                    loadEmailIconCallbackList.add(callBack)
                }
            } else {
                // The first address of a new batch schedules loadEmailTask, which drains the queue
                // 500 ms later.
                emailList.add(email)
                callBack?.run {
                    loadEmailIconCallbackList.add(callBack)
                }
                QMLog.log(Log.INFO, TAG, "go to load email icon $email")
                if (emailList.size >= 10) {
                    //达到最大数量
                    startLoadEmailIcon()
                } else {
                    //延迟处理
                    MainThreadHelper.runOnMainThreadDelayed(loadEmailTask, 500)
                }
            }
        }
    }

    /**
     * 设置用户是否允许该地址
     */
    @JvmStatic
    fun addBlackWhiteList(
        accountId: Int,
        type: Int,
        emails: java.util.ArrayList<String>,
        isFromMailOp: Boolean = false
    ): Observable<Boolean> {
        // An unknown account yields false without any network call.
        val info = AccountManager2.shared().accountList().getAccountById(accountId) ?: return Observable.just(false)
        return VidAccount.netDataSource.addBlackWhiteList(info,type, emails, isFromMailOp)
    }

    /**
     * 删除 用户 reject/accept对该地址
     */
    @JvmStatic
    fun deleteBlackWhiteList(
        accountId: Int,
        type: Int,
        emails: ArrayList<String>,
        isFromMailOp: Boolean = false
    ): Observable<Boolean> {
        // An unknown account yields false without any network call, as in addBlackWhiteList.
        val info = AccountManager2.shared().accountList().getAccountById(accountId) ?: return Observable.just(false)
        return VidAccount.netDataSource.deleteBlackWhiteList(info,type, emails, isFromMailOp)
    }
    /**
     * 将邮箱拒绝状态同步到服务端
     */
    @JvmStatic
    fun syncRejectAddress(
        accountId: Int,
        address: Array<String?>,
        addRule: Boolean
    ) {
        // Both branches use the BLACK list type and mark the request as coming from a mail
        // operation.
        val emails: java.util.ArrayList<String> = ArrayList(address.asList() as List<String>)
        if (addRule) {
            addBlackWhiteList(
                accountId,
                NameListContact.NameListContactType.BLACK.ordinal,
                emails,
                true
            )
        } else {
            deleteBlackWhiteList(
                accountId,
                NameListContact.NameListContactType.BLACK.ordinal,
                emails,
                true
            )
        }
    }

    @JvmStatic
    fun encodeStringWithPublickKey(decodeString: String): String? {
        var result: ByteArray? = null
        try {
            // The string is encoded as UTF-8 before encryption; failures, including key
            // construction errors from getPublicKey, are logged here.
            result = RsaEncryption.encrypt(decodeString.toByteArray(), getPublicKey())
        } catch (e: Exception) {
            QMLog.log(Log.ERROR, TAG, e.toString())
        }
        // Null when encryption throws or returns nothing; otherwise the cipher bytes encoded by
        // StringUtil.encode.
        return if (result == null) null else StringUtil.encode(result, result.size)
    }

    /**
     * Built on first call by decoding the embedded Base64 constant as an X.509 key spec and
     * generating an RSA key with the "BC" provider; exceptions reach the caller's catch, and the
     * result is cached in publicKey.
     */
    private fun getPublicKey(): PublicKey? {
        if (publicKey == null) {
            val publicKeyBytes = Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDS3WDXxg9heCSD9kvCFPN+0lVeNvrfnSf7CDLOGGthxx+o1p6qvyAeAhUFw+hMKtZhWGQ2ntuxrqEmam98V7qnLqf280r6JkcBQWa5y6sjTknbkrZtQhY1uqtYKERvcgmsavQ891q4nfNVh3Vrebcj5is15Y26kdKzAbK4ft/+PQIDAQAB",
                Base64.DEFAULT
            )
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA", "BC")
            publicKey = keyFactory.generatePublic(keySpec)
        }
        return publicKey
    }
}
