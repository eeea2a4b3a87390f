/*
 * When this is the only activity on ActivityStack, finish first opens MailFragmentActivity: the
 * current account's view if exactly one account exists, otherwise the home view. It then always
 * calls super.finish.
 */
package com.tencent.qqmail.activity

import android.util.Log

import com.tencent.qqmail.QMBaseActivity
import com.tencent.qqmail.fragment.base.MailFragmentActivity
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.Account
import unnamed.AccountManager2
import unnamed.ActivityStack

open class BaseBackHomeActivity : QMBaseActivity() {
    override fun finish() {
        if (ActivityStack.getInstance().activityCount() == 1) {
            QMLog.log(Log.INFO, "BaseBackHomeActivity", "on last activity finish, go home page, account: " + AccountManager2.getInstance().getAccountList().size)
            if (AccountManager2.getInstance().getAccountList().size == 1) {
                // The non-null assertion relies on a single-account list always having a current
                // account.
                val account: Account = AccountManager2.getInstance().getAccountList().current()!!
                startActivity(MailFragmentActivity.intentForAccount(account.getAccountId()))
            } else {
                startActivity(MailFragmentActivity.intentForHome())
            }
        }
        super.finish()
    }
}
