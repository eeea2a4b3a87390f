/*
 * Publishes a receipt failure as false paired with the localized readReceiptError string.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.wework.common.utils.WwUtil

import unnamed.R

internal fun ReadMailViewModel.publishReceiptError() {
    receiptError.p(false to WwUtil.getString(R.string.readReceiptError))
}
