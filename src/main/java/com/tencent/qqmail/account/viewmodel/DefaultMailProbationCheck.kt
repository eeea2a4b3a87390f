/*
 * Int-to-observable step for probational mail addresses: it turns on the WeCom setting for the
 * account id returned for 0 and switches to VidCgiManager.useWeworkMail(). Other addresses pass
 * the incoming Int through unchanged.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.protocol.MailUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import unnamed.AccountManager2

private class DefaultMailProbationCheck(
    private val mail: String
) : (Int) -> ObservableSource<out Int> {
    override fun invoke(it: Int): ObservableSource<out Int> {
        if (MailUtil.isProbationalMail(mail)) {
            QMSettingManager.sharedInstance()
                .setUseWeCom(AccountManager2.shared().getAccountId(0), true)
            return VidCgiManager
                .useWeworkMail()
        }
        return Observable.just(it)
    }
}
