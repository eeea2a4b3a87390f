/*
 * Posts the mail data, paired with true, to mailDataLiveData.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.qqmail.model.uidomain.MailUI
import kotlin.Pair


fun ReadMailViewModel.updateMailDataUi(mailData : MailUI) {
    mailDataLiveData.postValue(Pair(mailData, true))
}
