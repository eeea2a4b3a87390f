/*
 * Turns a WeChat code into the close-account check request on the given WXAccount's net data
 * source. Its invoke shape lets it be passed as a flatMap-style function.
 */
package com.tencent.qqmail.activity.setting.security

import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.WXAccount
import io.reactivex.ObservableSource
import kotlin.jvm.functions.Function1

private class UnRegisterCheckCode(
    private val verifyAccount: WXAccount,
) : Function1<String, ObservableSource<out String>>
{
    override fun invoke(wxCode: String): ObservableSource<out String>
    {
        QMLog.log(Log.INFO, "SecurityManager", "doWxVerifyLogin, getCode success")
        return verifyAccount.getNetDataSource().closeAccountCheckWxCode(wxCode)
    }
}
