/*
 * Publishes a translation paired with a null error; a null result is published instead as a
 * RuntimeException with no result.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.qqmail.utilities.translate.model.MailTranslate

internal fun ReadMailViewModel.publishTranslateResult(
    result: MailTranslate?
) {
    if (result != null) {
        translateResult.p(result to null)
    } else {
        translateResult.p(null to RuntimeException("translateMailData empty"))
    }
}
