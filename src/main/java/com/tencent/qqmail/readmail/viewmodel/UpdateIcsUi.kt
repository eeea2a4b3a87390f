/*
 * Posts the new MailUI to updateIcsLiveData for its observers.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.qqmail.model.uidomain.MailUI


fun ReadMailViewModel.updateIcsUi( newMailUI: MailUI) {
    updateIcsLiveData.postValue(newMailUI)
}
