/*
 * Posts a failed translation as Triple(null, error, selected text).
 */
package com.tencent.qqmail.readmail.viewmodel

import kotlin.Triple

fun ReadMailViewModel.translateTextErrorUi(throwable: Throwable, selectText: String) {
    translateTextLiveData.postValue(Triple(null, throwable, selectText))
}
