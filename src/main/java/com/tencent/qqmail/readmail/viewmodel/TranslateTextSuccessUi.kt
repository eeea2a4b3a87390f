/*
 * Posts a translation as Triple(response, null, text). A null response, which comes from a source
 * that completed without emitting, is posted with a RuntimeException in the error slot instead.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp
import kotlin.Triple

fun ReadMailViewModel.translateTextSuccessUi(
    translationRsp: TranslationRsp?,
    selectText: String
) {
    if (translationRsp != null) {
        translateTextLiveData.postValue(Triple(translationRsp, null, selectText))
    } else {
        val e = RuntimeException("translateText translationRsp == null")
        translateTextLiveData.postValue(Triple(null, e, selectText))
    }
}
