/*
 * Posts false to spamMailLiveData, marking the mail as no longer spam.
 */
package com.tencent.qqmail.readmail.viewmodel


fun ReadMailViewModel.unspamMailUiUpdate() {
    spamMailLiveData.postValue(false)

}
