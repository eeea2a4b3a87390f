/*
 * Wraps the file-security checks and three callback-based disk operations as RxJava Observables.
 * Each create method sends its request only on subscription. It hands the emitter to a private
 * callback class, which emits one value and completes, or signals an error. The upload path has
 * two stages: FtnUploadCallback starts a security-folder save when the upload succeeds, and
 * ForwardInfoSaveCallback emits the saved file's forward info. The two check methods read flags
 * from the FileSecurityManager singleton and also require the account to support file security.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import android.util.Pair

import com.tencent.qqmail.activity.compose.exception.FileSecuritySaveToWeDriveException
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.common.utils.FileUtil
import com.tencent.wework.common.utils.StringUtil
import com.tencent.wework.foundation.api.callback.ICommonThreeStringCallback
import com.tencent.wework.foundation.api.callback.ICommonTypedResultCallback
import com.tencent.wework.qydisk.proto.QyDiskProto
import com.tencent.wework.qydisk.proto.QyDiskProto.QyFileForwardInfo

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object FileSecurityHelper {
    /**
     * True only when the manager reports sharing disabled and the account supports file security.
     * Unlike isFileSecurityEnabled, it does not check the feature switch first.
     */
    @JvmStatic
    fun shouldDisableShare(account: Account): Boolean {
        QMLog.log(Log.INFO, "FileSecurityHelper", "IsFileSecurityEnable = ${FileSecurityManager.getInstance().IsFileSecurityEnable()}" +
                " IsFileSecurityDisableShare = ${FileSecurityManager.getInstance().IsFileSecurityDisableShare()}" +
                "  IsFileSecurityDisableDownload = ${FileSecurityManager.getInstance().IsFileSecurityDisableDownload()}")

        // Short-circuits, so account support is queried only when the share flag is set.
        return FileSecurityManager.getInstance().IsFileSecurityDisableShare() && account.isFileSecuritySupported()
    }

    /**
     * The feature switch is checked first, so when it is off nothing is logged and neither the
     * manager nor the account is queried.
     */
    @JvmStatic
    fun isFileSecurityEnabled(account: Account): Boolean {
        if (!FeatureSwitch.isFileSecurityOn()) {
            return false
        }

        QMLog.log(Log.INFO, "FileSecurityHelper", "IsFileSecurityEnable = ${FileSecurityManager.getInstance().IsFileSecurityEnable()}" +
                " IsFileSecurityDisableShare = ${FileSecurityManager.getInstance().IsFileSecurityDisableShare()}" +
                "  IsFileSecurityDisableDownload = ${FileSecurityManager.getInstance().IsFileSecurityDisableDownload()}")

        return FileSecurityManager.getInstance().IsFileSecurityEnable() && account.isFileSecuritySupported()
    }

    /**
     * The URL arrives asynchronously in ShareUrlCallback, which is responsible for ending the
     * emitter.
     */
    private fun fetchShareUrl(fileId: String, emitter: ObservableEmitter<String>) {
        FileSecurityManager.getInstance().GetFilePackageShareUrl(fileId, "", ShareUrlCallback(emitter))
    }

    /**
     * FtnUploadCallback keeps localPath so that it can name the saved file once the upload
     * finishes.
     */
    private fun startUpload(localPath: String, emitter: ObservableEmitter<QyFileForwardInfo>) {
        FtnUploadManager.getInstance().startFtnFileUpload("", 101, localPath, FtnUploadCallback(emitter, localPath))
    }

    /**
     * Saves a single (fileId, fileName) pair with both flags false. SecurityFolderSaveCallback
     * reduces the first returned forward info to its link URL.
     */
    private fun saveToSecurityFolder(fileId: String, fileName: String, emitter: ObservableEmitter<String>) {
        val pairList = listOf(Pair(fileId, fileName))
        FtnFileManager.getInstance().saveFtnFileToSecurityFolder(pairList, 402, false, false, SecurityFolderSaveCallback(emitter))
    }

    /**
     * Observable.create runs the lambda once per subscriber, so each subscription sends a fresh
     * share-URL request. It emits at most one URL.
     */
    @JvmStatic
    fun createShareUrlObservable(fileId: String): Observable<String> {
        return Observable.create { emitter ->
            fetchShareUrl(fileId, emitter)
        }
    }

    /**
     * Emits one QyFileForwardInfo after two sequential asynchronous steps: the upload, then the
     * save to the security folder. A failure in either step errors the stream.
     */
    @JvmStatic
    fun createUploadObservable(localPath: String): Observable<QyFileForwardInfo> {
        return Observable.create { emitter ->
            startUpload(localPath, emitter)
        }
    }

    /**
     * Emits the saved file's link URL, which is empty when the link carries none.
     */
    @JvmStatic
    fun createSaveToSecurityObservable(fileId: String, fileName: String): Observable<String> {
        return Observable.create { emitter ->
            saveToSecurityFolder(fileId, fileName, emitter)
        }
    }

    /**
     * Receives the upload result for createUploadObservable. A nonzero errorCode ends the stream
     * with an error. A zero code chains a save of the returned file id.
     */
    private class FtnUploadCallback(
        private val emitter: ObservableEmitter<QyFileForwardInfo>,
        private val localPath: String
    ) : FtnUploadListener {
        override fun onUploadCompleted(fileKey: String?, errorCode: Int, fileid: String?, aeskey: ByteArray?, md5: String?) {
            QMLog.log(Log.INFO, "FileSecurityHelper", "saveFileToWeDriveSecurityFolder onUploadCompleted fileid= $fileid errorCode = $errorCode")

            if (errorCode != 0) {
                emitter.onError(Exception("startFtnFileUpload error!"))
                emitter.onComplete()
                return
            }

            // The saved entry is named after the local file, not after anything the upload
            // returned.
            val fileName = FileUtil.getFileName(localPath)

            // 保存上传的文件
            val pairList = listOf(Pair(fileid, fileName))
            FtnFileManager.getInstance().saveFtnFileToSecurityFolder(pairList, 402, false, false, ForwardInfoSaveCallback(emitter))
        }

        /**
         * Progress is ignored, so subscribers see only the final result.
         */
        override fun onProgressChanged(fileKey: String?, finished: Int, total: Int) {

        }

        /**
         * Second stage of the upload chain. It passes the saved copy's forward info downstream.
         */
        private class ForwardInfoSaveCallback(
            private val emitter: ObservableEmitter<QyFileForwardInfo>
        ) : ICommonTypedResultCallback<Array<QyDiskProto.QyFileForwardInfo>> {
            override fun onResult(
                errorCode: Int,
                errMsg: String?,
                infos: Array<QyDiskProto.QyFileForwardInfo>
            ) {
                QMLog.log(Log.INFO, "FileSecurityHelper", "saveFileToWeDriveSecurityFolder saveFtnFileToSecurityFolder errCode = $errorCode errMsg = $errMsg")

                // Success is judged by a non-empty result array, not by errorCode. An empty array
                // errors with the server message, and entries after the first are ignored.
                val forwardInfo = infos.firstOrNull()
                if (forwardInfo == null) {
                    emitter.onError(FileSecuritySaveToWeDriveException(errMsg))
                    emitter.onComplete()
                    return
                }

                emitter.onNext(forwardInfo)
                emitter.onComplete()
            }
        }
    }

    /**
     * Judges the save result the same way as ForwardInfoSaveCallback, but emits only the link URL
     * of the first entry.
     */
    private class SecurityFolderSaveCallback(
        private val emitter: ObservableEmitter<String>
    ) : ICommonTypedResultCallback<Array<QyFileForwardInfo>> {
        override fun onResult(
            errCode: Int,
            errMsg: String?,
            infos: Array<QyFileForwardInfo>
        ) {
            QMLog.log(Log.INFO, "FileSecurityHelper", "saveFtnFileToSecurityFolder errCode = $errCode errMsg = $errMsg")

            val forwardInfo = infos.firstOrNull()
            if (forwardInfo == null) {
                emitter.onError(FileSecuritySaveToWeDriveException(errMsg))
                emitter.onComplete()
                return
            }

            // nullToEmpty keeps a missing URL from reaching onNext as null, which RxJava rejects.
            emitter.onNext(StringUtil.nullToEmpty(forwardInfo.linkInfo.url))
            emitter.onComplete()
        }
    }

    /**
     * Success needs both err == 0 and a non-empty url. For example, err 0 with an empty url still
     * takes the error branch.
     */
    private class ShareUrlCallback(
        private val emitter: ObservableEmitter<String>
    ) : ICommonThreeStringCallback {
        override fun onResult(err: Int, errorMsg: String?, url: String?, extra: String?) {
            if (err == 0 && !TextUtils.isEmpty(url)) {
                // The elvis fallback only satisfies the nullable type, since isEmpty has already
                // excluded null.
                emitter.onNext(url ?: "")
                emitter.onComplete()
            } else {
                emitter.onError(Exception("getShareFileUrlByFileId url is empty! $errorMsg"))
                emitter.onComplete()
            }
        }
    }
}
