/*
 * Runs each attachment download as a task tied to its DownloadInfo: addDownloadTask builds it with
 * createTask, stores it on the info and starts it unless the login check holds it back. Starting
 * marks the info downloading and queues download on the shared pool, which reads the whole answer
 * into memory, then writes the file or reports an error. The listener from createTask sets the
 * info's final status.
 */
package unnamed

import com.tencent.moai.downloader.exception.DownloadTaskError
import com.tencent.qqmail.download.BaseDownloadManager
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Downloads mail attachments with the account's session into each info's save path. An answer
 * that is a CGI error is parsed by [parseDownloadError]; an expired session signs in once again
 * and the download starts over.
 */
class AttachDownloadManager : BaseDownloadManager() {
    /**
     * A cached pool makes threads as needed, so started downloads run side by side without a fixed
     * limit.
     */
    private val executor = Executors.newCachedThreadPool()

    fun addDownloadTask(info: DownloadInfo) {
        val task = createTask(info)
        info.setTask(task)
        // A session known to be expired is renewed first; the renewal starts a new task.
        if (checkLoginForDownload(info)) {
            task.start()
        }
    }

    override fun createTask(info: DownloadInfo): DownloadTask {
        val listener = object : DownloadTask.Listener {
            override fun onSuccess(taskId: Int, url: String, file: File) {
                info.setStatus(DownloadInfo.STATUS_SUCCESS)
            }

            override fun onFail(taskId: Int, url: String, error: DownloadTaskError) {
                // The error is stored before the fail status, so the info already holds it once
                // its status turns to fail.
                info.setError(error)
                info.setStatus(DownloadInfo.STATUS_FAIL)
            }
        }
        return object : DownloadTask(info.getId(), info.getUrl(), listener) {
            override fun start() {
                info.setStatus(DownloadInfo.STATUS_DOWNLOADING)
                executor.execute { download(info, this) }
            }
        }
    }

    private fun download(info: DownloadInfo, task: DownloadTask) {
        val account = AccountManager.shared().getAccountList().getAccountById(info.getAccountId())
        // Only an XMailAccount gets a client built for it; another or missing account gets a plain
        // OkHttpClient.
        val client = if (account is XMailAccount) AccountNetworkClient(account).okHttpClient else OkHttpClient()
        val request = Request.Builder().url(info.getUrl()).header("cookie-type", "app-sid").build()
        try {
            client.newCall(request).execute().use { response ->
                val body = response.body()?.bytes() ?: ByteArray(0)
                // A JSON type means an error answer, not the file; it matches by prefix, so
                // "application/json; charset=utf-8" counts.
                val json = response.header("Content-Type").orEmpty().startsWith("application/json")
                val error = when {
                    !response.isSuccessful -> DownloadTaskError(response.code(), "", response.message())
                    json -> parseDownloadError(info, String(body, Charsets.UTF_8))
                    else -> null
                }
                when {
                    error == null -> {
                        val file = File(info.getSavePath())
                        // Missing folders are made first; a missing body still writes an empty
                        // file.
                        file.parentFile?.mkdirs()
                        file.writeBytes(body)
                        task.getListener().onSuccess(task.getTaskId(), task.getUrl(), file)
                    }
                    // The session ran out on the server: one sign-in per download, which restarts it.
                    error.getCode() == -1002 && autoLoginForDownload(info) -> Unit
                    else -> task.getListener().onFail(task.getTaskId(), task.getUrl(), error)
                }
            }
        } catch (e: IOException) {
            // Network and file write failures end as a fail with code -1 and the exception text.
            task.getListener().onFail(task.getTaskId(), task.getUrl(), DownloadTaskError(-1, "", e.toString()))
        }
    }

    companion object {
        private val instance = AttachDownloadManager()

        @JvmStatic
        fun sharedInstance(): AttachDownloadManager = instance
    }
}
