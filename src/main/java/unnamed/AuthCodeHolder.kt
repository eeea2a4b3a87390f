package unnamed

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmail.account.authcode.LoginAuthCodeConfig
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable

/**
 * A sign-in by auth code: opens the config's login page and waits until the page goes to the
 * success address, which carries the code in its "code" parameter.
 */
class AuthCodeHolder(val config: LoginAuthCodeConfig) {

    /** The address the login page went to once the user signed in. */
    fun awaitRedirect(activity: FragmentActivity): Observable<Uri> {
        return Observable.create { emitter ->
            val watcher = object : WebSchemeInterface {
                override fun handleUrl(url: String?): Boolean {
                    if (url == null || config.successRedirectUrl.isEmpty() || !url.startsWith(config.successRedirectUrl)) {
                        return false
                    }
                    WebManager.getInstance().removeWebSchemeInterface(this)
                    val top = WwUtil.getTopActivity()
                    if (WebManager.getInstance().jsWebActivityClass.isInstance(top)) {
                        top.finish()
                    }
                    emitter.onNext(Uri.parse(url))
                    emitter.onComplete()
                    return true
                }
            }
            emitter.setCancellable { WebManager.getInstance().removeWebSchemeInterface(watcher) }
            WebManager.getInstance().addWebSchemeInterface(watcher)
            WebManager.getInstance().startWebActivityForCommon(activity, "", config.loginUrl, -99)
        }
    }

    /** The auth code, which stands for the password of config.email. */
    fun requestAuthCode(activity: FragmentActivity): Observable<String> {
        return awaitRedirect(activity).map { uri ->
            uri.getQueryParameter("code")?.takeIf { it.isNotEmpty() } ?: throw QMCancelError(false)
        }
    }
}
