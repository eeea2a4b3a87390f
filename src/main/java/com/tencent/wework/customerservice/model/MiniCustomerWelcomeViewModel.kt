/*
 * ViewModel for the default welcome message. loadData fetches the server list, records its text as
 * the oriMsgTxt baseline and then publishes the list, and msgText turns the published list into
 * display text. The UI writes edits into curMsgTxt, and hasChanged compares those edits with the
 * baseline. Saving posts a confirm action first, and onSaveConfirmed then either saves the text or
 * deletes the message when the text is empty. oriMsgTxt is a plain var, so hasChanged only
 * recomputes when curMsgTxt emits.
 */
package com.tencent.wework.customerservice.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.tencent.wework.common.arch.BaseViewModel
import com.tencent.wework.common.utils.StringUtil
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.model.pb.MiniCustomerService
import com.tencent.wework.statistics.SS
import unnamed.ErrorTextUtil
import unnamed.LogUtil
import unnamed.MiniCustomerWelcomeRepository
import com.renrirex.baowuandroid.R
import unnamed.Toaster
import unnamed.UserInfoProvider
import unnamed.ViewAction
import unnamed.WelcomeMsgConverter

/**
 * 默认欢迎语
 */
class MiniCustomerWelcomeViewModel : BaseViewModel() {
    companion object

    private val repository = MiniCustomerWelcomeRepository()

    /**
     *  [!!]注意 这个welcomeMsg 只是服务器返回的数据 客户端修改不会触发这个数据刷新
     */
    private val welcomeMsg = MutableLiveData<MiniCustomerService.KfWelcomeMsgList>()
    /**
     * The lambda reads welcomeMsg.value rather than its parameter, and inside the map callback
     * both are the value just emitted.
     */
    val msgText = Transformations.map(welcomeMsg) {
        WelcomeMsgConverter.toText(welcomeMsg.value)
    }

    val isEnterpriseAdmin = MutableLiveData(UserInfoProvider.getInstance().isCurrentUserEnterpriseAdmin)

    var oriMsgTxt: CharSequence = ""
    val curMsgTxt = MutableLiveData<CharSequence>("")
    /**
     * Both sides are compared as strings, because equality between different CharSequence types
     * (for example a Spanned and a String) does not compare content.
     */
    val hasChanged: LiveData<Boolean> = Transformations.map(curMsgTxt) {
        it.toString() != oriMsgTxt.toString()
    }

    private fun buildMsgList(): MiniCustomerService.KfWelcomeMsgList {
        return WelcomeMsgConverter.toMsgList(curMsgTxt.value ?: "")
    }

    private fun updateMsgList(t: MiniCustomerService.KfWelcomeMsgList) {
        welcomeMsg.value = t
    }

    fun loadData() {
        launch {
            val result = repository.load()
            if (result.code == 0) {
                LogUtil.info("MiniCustomerWelcome", "getWelcomeMsg version:${result.data.version}")
                // The baseline is set before the list is published, so any curMsgTxt update made
                // by msgText observers is already compared against the loaded text.
                oriMsgTxt = WelcomeMsgConverter.toText(result.data.data)
                updateMsgList(result.data.data)
            } else {
                Toaster.show(ErrorTextUtil.getErrorText(result.message) ?:  WwUtil.getString(R.string.common_load_failed))
            }
        }
    }

    fun requestSave() {
        postAction(ViewAction.create("action_save_confirm"))
    }

    fun onSaveConfirmed() {
        launch {
            // Clearing the text turns the save into a delete of the default message.
            val result = if (!StringUtil.isEmpty(curMsgTxt.value)) {
                repository.save(buildMsgList())
            } else {
                repository.delete()
            }
            if (result.code == 0) {
                // An empty baseline, for example when nothing was loaded, counts as creating a new
                // message.
                if (oriMsgTxt.isEmpty()) {
                    SS.report(79506013, "kf_wel_new", 1)
                } else {
                    SS.report(79506013, "kf_wel_edit", 1)
                }
                Toaster.showSuccess(WwUtil.getString(R.string.common_save_success))
                postAction(ViewAction.create("action_finish"))
            } else {
                // A failure shows a dialog instead of finishing, so the page stays open with the
                // user's text.
                postAction(ViewAction.createWithParam("action_show_i_know_dialog", ErrorTextUtil.getErrorText(result.message) ?: WwUtil.getString(R.string.common_save_failed)))
            }
        }
    }
}
