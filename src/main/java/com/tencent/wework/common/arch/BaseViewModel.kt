package com.tencent.wework.common.arch

import unnamed.ViewAction

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch as launchIn

/**
 * A view model whose work runs as coroutines on the main thread (ended when the model is cleared)
 * and which tells its screen what to do through [viewAction].
 */
open class BaseViewModel : ViewModel() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val actions = MutableLiveData<ViewAction>()

    val viewAction: LiveData<ViewAction> get() = actions

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launchIn(block = block)

    /** On the main thread at once (so no action replaces another), else posted there. */
    fun postAction(action: ViewAction) {
        if (Looper.myLooper() == Looper.getMainLooper()) actions.value = action else actions.postValue(action)
    }

    override fun onCleared() {
        scope.cancel()
    }
}
