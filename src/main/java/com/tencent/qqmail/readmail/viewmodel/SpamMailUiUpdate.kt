/*
 * Posts true to spamMailLiveData for a mail that has been marked as spam.
 */
package com.tencent.qqmail.readmail.viewmodel


fun ReadMailViewModel.spamMailUiUpdate() {
    spamMailLiveData.postValue(true)
}
