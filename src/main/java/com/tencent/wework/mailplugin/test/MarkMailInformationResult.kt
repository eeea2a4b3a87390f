package com.tencent.wework.mailplugin.test

import unnamed.Logger

/**
 * Success handler for markMailInformation; it only logs the result, which may be null.
 */
internal object MarkMailInformationResult : (Boolean?) -> Unit {

    override fun invoke(ret: Boolean?) {
        Logger.log(4, XmtlsTest.instance.tag, "markMailInformation ret: $ret")
    }
}
