/*
 * ViewModel for creating or editing one welcome message, which starts from an optional existing
 * bean. The bean's message list becomes the baseline text, and the UI edits the current text in
 * curMsgTxt. Delete and save each take two steps: the request method posts a confirm action, and
 * the UI then calls the matching onXConfirmed. That call runs the repository in a coroutine,
 * reports the outcome, shows a toast and on success posts a finish action carrying the result.
 */
package com.tencent.wework.customerservice.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.tencent.wework.common.arch.BaseViewModel
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.model.pb.MiniCustomerService
import com.tencent.wework.statistics.SS
import unnamed.ErrorTextUtil
import unnamed.MiniCustomerWelcomeSettingRepository
import com.renrirex.baowuandroid.R
import unnamed.Toaster
import unnamed.ViewAction
import unnamed.WelcomeMsgConverter

/**
 * 新建/编辑 欢迎语
 */
@Deprecated("需求变更，新的客服欢迎语页面 - MiniCustomerWelcomeFragment")
class MiniCustomerWelcomeSettingViewModel(private val welcomeMsg: KfWelcomeMsgBean?) : BaseViewModel() {
    companion object

    private val repository = MiniCustomerWelcomeSettingRepository()
    val oriMsgTxt = WelcomeMsgConverter.toText(welcomeMsg?.msgList)

    val hasOriginalMsg = oriMsgTxt.isNotEmpty()

    val curMsgTxt = MutableLiveData(oriMsgTxt)
    /**
     * An emptied field never counts as a change: with original "Hi", the text "" maps to false,
     * and only a non-empty text that differs from the original maps to true.
     */
    val hasChanged: LiveData<Boolean> = Transformations.map(curMsgTxt) {
        it.isNotEmpty() && it != oriMsgTxt
    }

    private fun buildMsgList(): MiniCustomerService.KfWelcomeMsgList {
        // A null LiveData value is converted as an empty string.
        return WelcomeMsgConverter.toMsgList(curMsgTxt.value ?: "")
    }

    fun requestDelete() {
        postAction(ViewAction.create("action_delete_confirm"))
    }

    fun onDeleteConfirmed() {
        launch {
            val result = repository.delete()
            if (result.code == 0) {
                SS.report(79506013, "kf_wel_delete", 1)
                Toaster.show(WwUtil.getString(R.string.common_delete_success))
                postAction(ViewAction.createWithParam("action_set_result_and_finish", null))
            } else {
                Toaster.showError(ErrorTextUtil.getErrorText(result.message) ?: WwUtil.getString(R.string.common_delete_failed))
            }
        }
    }

    fun requestSave() {
        postAction(ViewAction.create("action_save_confirm"))
    }

    fun onSaveConfirmed() {
        launch {
            val info = buildMsgList()
            // With no existing message the save is sent with version 0.
            val version = welcomeMsg?.version ?: 0
            val bean = KfWelcomeMsgBean(info, version)
            val result = repository.save(bean.msgList!!, bean.version)
            if (result.code == 0) {
                // Whether the original text was empty decides if the save is reported as a new
                // message or as an edit.
                if (oriMsgTxt.isEmpty()) {
                    SS.report(79506013, "kf_wel_new", 1)
                } else {
                    SS.report(79506013, "kf_wel_edit", 1)
                }
                Toaster.showSuccess(WwUtil.getString(R.string.common_save_success))
                // The finish action carries the saved bean, so the caller receives the new list
                // and version, whereas delete passes null.
                postAction(ViewAction.createWithParam("action_set_result_and_finish", bean))
            } else {
                Toaster.showError(ErrorTextUtil.getErrorText(result.message) ?: WwUtil.getString(R.string.common_save_failed))
            }
        }
    }
}
