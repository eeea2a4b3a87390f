/*
 * Keeps the mute state of one contact address as LiveData for a screen to observe.
 * checkContactIsMute reads the current state into muteState. starMute looks up the account's mute
 * folder and asks QMMailManager to mute or unmute the address. A successful change updates
 * muteUpdateStatus and muteState, then refreshes the mute entrance. No thread is chosen for the
 * results, so every update uses postValue. Errors are only logged, and muteState keeps its last
 * value.
 */
package com.tencent.qqmail.activity.contacts.fragment.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tencent.qqmail.folderlist.QMFolderManager
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.utilities.log.QMLog

class ContactDetailViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        const val TAG = "ContactDetailViewModel"
    }

    /**
     * This stays empty until a check or a successful starMute posts a value.
     */
    val muteState = MutableLiveData<Boolean>()

    /**
     * This holds true or false for the outcome of the latest starMute call.
     */
    val muteUpdateStatus = MutableLiveData<Boolean>()

    fun checkContactIsMute(accountId: Int, address: String) {
        QMLog.log(Log.INFO, TAG, "checkContactIsMute $address")
        QMMailManager
            .sharedInstance()
            .checkIsMuteAddress(accountId, address)
            .subscribe({
                muteState.postValue(it)
            }, {
                QMLog.log(Log.ERROR, TAG, "checkContactIsMute error $address")
            })
    }

    fun starMute(accountId: Int, address: String, mute: Boolean) {

        QMLog.log(Log.INFO, TAG, "starMute $address mute=$mute")

        // The mute folder is looked up per account on each call, before the mail request starts.
        val folderId: Int = QMFolderManager.sharedInstance().getMuteFolderId(accountId)
        QMMailManager
            .sharedInstance()
            .starMuteAddress(accountId, address, folderId, mute)
            .subscribe({
                muteUpdateStatus.postValue(true)
                muteState.postValue(mute)
                // The entrance is refreshed only after the change has succeeded.
                QMMailManager.sharedInstance().updateMuteEntrance(accountId)
            }, {
                muteUpdateStatus.postValue(false)
                QMLog.log(Log.WARN, TAG, "starMute error $address $it")
            })

    }

}
