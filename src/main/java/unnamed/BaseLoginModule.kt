package unnamed

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.tencent.qqmail.account.fragment.AgentProtocolGuideFragment
import com.tencent.qqmail.account.fragment.QQLoginHelper
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * What the login modules of the add-mailbox screen share: the start and the end of a sign-in, the
 * errors every flow treats alike, and the requests that are disposed with the screen.
 */
open class BaseLoginModule(
    private val loginFragment: AgentProtocolGuideFragment,
    private val loginViewModel: AgentProtocolViewModel
) {
    private val disposeTasks = CompositeDisposable()

    init {
        loginFragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposeTasks.clear()
            }
        })
    }

    fun addToDisposeTasks(disposable: Disposable) {
        disposeTasks.add(disposable)
    }

    @JvmName("addSelfToDisposeTasks")
    fun Disposable.addToDisposeTasks() {
        addToDisposeTasks(this)
    }

    /**
     * The errors that need no dialog of the flow: the user left the sign-in (or it was cancelled),
     * or the partner login named the account's state. True when the error was handled here.
     */
    open fun consumeCommonError(
        context: Context,
        tips: AgentProtocolGuideFragment.Tips,
        loginParam: LoginParam,
        throwable: Throwable
    ): Boolean {
        return when (throwable) {
            is QQLoginHelper.QQLoginExitException, is QMCancelError -> {
                QMLog.log(Log.INFO, "BaseLoginModule", "login left from ${loginParam.from}")
                tips.hide()
                true
            }
            is QQLoginHelper.QQSSOLoginException -> {
                tips.hide()
                DialogHelper.showConfirmDialog(context, "", throwable.msg, WwUtil.getString(R.string.confirm), null)
                true
            }
            else -> false
        }
    }

    open fun onLoginStart(activity: FragmentActivity, loginParam: LoginParam) {
        QMLog.log(Log.INFO, "BaseLoginModule", "login start from ${loginParam.from}")
        activity.currentFocus?.let { KeyboardUtil.hide(it) }
    }

    open fun onLoginSuccess(activity: FragmentActivity, loginParam: LoginParam) {
        loginViewModel.doSomethingAfterLoginSucc(activity, loginParam)
    }

    /** Ends a sign-in the view model has done: the success tip, then what follows a login. */
    open fun login(activity: FragmentActivity, loginParam: LoginParam) {
        loginFragment.tips.showSuccess(R.string.loginSuccess)
        onLoginSuccess(activity, loginParam)
    }
}
