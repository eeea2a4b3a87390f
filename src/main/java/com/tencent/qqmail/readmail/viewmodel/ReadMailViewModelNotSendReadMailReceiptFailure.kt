package com.tencent.qqmail.readmail.viewmodel

import com.tencent.wework.common.utils.WwUtil

import unnamed.StringRes

/**
 * Publishes false with the localized receipt error text.
 */
internal fun ReadMailViewModel.publishReceiptError() {
    receiptError.p(false to WwUtil.getString(StringRes.readReceiptError))
}
