/*
 * Publishes true to receiptSent; it takes no arguments and has no failure branch.
 */
package com.tencent.qqmail.readmail.viewmodel

internal fun ReadMailViewModel.publishReceiptSent() {
    receiptSent.p(true)
}
