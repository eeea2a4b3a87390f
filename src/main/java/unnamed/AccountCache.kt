package unnamed

import android.content.Context
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.wework.common.utils.WwUtil

/**
 * Where the device's vid account keeps its credentials (it has no row in the accounts table):
 * vid, address, password, session and when the session was saved.
 */
class AccountCache(private val account: VidAccount) {
    private val prefs
        get() = WwUtil.appContext.getSharedPreferences("vid_account", Context.MODE_PRIVATE)

    fun load() {
        val p = prefs
        account.vid = p.getLong("vid", 0L)
        account.xmailUin = account.vid
        account.email = p.getString("email", null)
        account.xmailPwd = p.getString("pwd", null)
        account.xmailSid = p.getString("sid", null)
        account.xmailSidHash = p.getString("sidHash", null)
        account.sidSaveTime = p.getLong("sidSaveTime", 0L)
    }

    fun savePwd() {
        prefs.edit().putLong("vid", account.vid).putString("email", account.email)
            .putString("pwd", account.xmailPwd).apply()
    }

    fun saveSid() {
        prefs.edit().putString("sid", account.xmailSid).putString("sidHash", account.xmailSidHash)
            .putLong("sidSaveTime", account.sidSaveTime).apply()
    }

    fun release() {
        prefs.edit().clear().apply()
    }
}
