/*
 * Publishes a failed translation as a null result paired with the throwable.
 */
package com.tencent.qqmail.readmail.viewmodel

internal fun ReadMailViewModel.publishTranslateError(
    throwable: Throwable
) {
    translateResult.p(null to throwable)
}
