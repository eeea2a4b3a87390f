/*
 * Wraps the security settings data for an account: authorization codes, new-device entries and
 * login records. Each network fetch is paired with a local database write through
 * SecurityRepository.dao, clearing the account's rows and then inserting the fresh ones. The
 * object also holds fixed URLs, request paths and default headers.
 */
package com.tencent.qqmail.activity.setting.security

import android.annotation.SuppressLint
import android.util.Log
import com.tencent.qqmail.activity.setting.security.model.NewDeviceInfo
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.model.NewdeviceInfo
import com.tencent.qqmail.xmail.datasource.net.model.WeworkAuthCodeInfo
import com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm.LoginData
import io.reactivex.Observable
import unnamed.AccountManager
import unnamed.BaseAccount
import unnamed.LoginRecord
import unnamed.QMSchedulersRx2
import unnamed.SecurityRepository

/**
 * Needed because several subscribe() results here, such as the two in deleteDeviceInfo, are
 * dropped without disposing them.
 */
@SuppressLint("CheckResult")
object SecurityManager
{
    @JvmStatic
    fun deleteDeviceInfo(accountId: Int)
    {
        // Each delete runs as its own fire-and-forget subscription, so the two deletes are not
        // ordered against each other and a failure only gets logged.
        SecurityRepository.dao.deleteAllNewDeviceInfo(accountId).subscribe(
            { QMLog.log(Log.INFO, "SecurityManager", "delete all NewDeviceInfo, accountId: $accountId") },
            { e -> QMLog.log(Log.ERROR, "SecurityManager", "delete all NewDeviceInfo error $e, accountId: $accountId") }
        )
        SecurityRepository.dao.deleteLoginRecordsByAccountId(accountId).subscribe(
            { QMLog.log(Log.INFO, "SecurityManager", "deleteLoginRecordsByAccountId, accountId: $accountId") },
            { e -> QMLog.log(Log.ERROR, "SecurityManager", "deleteLoginRecordsByAccountId error $e, accountId: $accountId") }
        )
    }

    fun getAuthCodeInfos(accountId: Int): Observable<List<WeworkAuthCodeInfo>>
    {
        val account = AccountManager.sharedInstance().getAccountList().getAccountById(accountId)
        // A null account is neither a BaseAccount nor restricted, so it still goes to the network
        // request.
        return if (account is BaseAccount || account?.isRestricted() == true)
        {
            Observable.just(ArrayList())
        }
        else
        {
            QMMailManager.sharedInstance().getAuthCodeInfo(accountId)
        }
    }

    fun getLoginRecordFromNet(
        accountId: Int,
        minLoginTime: String,
    ): Observable<Triple<List<LoginRecord>, String, Boolean>>
    {
        return QMMailManager.sharedInstance().getLoginRecord(accountId, minLoginTime)
            .map { result ->
                val recordList: ArrayList<LoginRecord> = ArrayList<LoginRecord>()
                // Serves as the running record id and also the count that gets logged. It keeps
                // rising across days. For example, days with 2 and 1 entries give ids 0, 1, 2 with
                // labels date1, null, date2.
                var count = 0
                for (loginInfo in result.first.list.orEmpty())
                {
                    // A day with a null or empty list is skipped and uses up no ids.
                    if (loginInfo.login_datas.isNullOrEmpty()) continue
                    // Only the first record of each day carries the date label
                    var localDate: String? = loginInfo.date
                    for (loginData in loginInfo.login_datas.orEmpty())
                    {
                        recordList.add(toLoginRecord(loginData, count++, accountId, localDate))
                        localDate = null
                    }
                }
                QMLog.log(Log.INFO, "SecurityManager", "getLoginRecordFromNet size $count")
                Triple(recordList, result.second, result.third)
            }
            .flatMap { result ->
                // Clear existing data first
                SecurityRepository.dao.deleteLoginRecordsByAccountId(accountId).blockingGet()

                // Sync new data
                val syncError = SecurityRepository.dao.insertLoginRecords(*result.first.toTypedArray())
                    .subscribeOn(QMSchedulersRx2.io)
                    .blockingGet()
                // A failed insert only gets logged, and the parsed result is still emitted. Local
                // rows may then be gone even though the caller still gets the list.
                if (syncError != null)
                {
                    QMLog.logThrowable(Log.ERROR, "SecurityManager", "getLoginRecordFromNet error", syncError)
                }
                Observable.just(result)
            }
    }

    fun fetchLoginRecords(
        accountId: Int,
        minLoginTime: String,
    ): Observable<Triple<List<LoginRecord>, String, Boolean>>
    {
        return getLoginRecordFromNet(accountId, minLoginTime)
    }

    fun logoutDevice(deviceInfo: NewDeviceInfo): Observable<Boolean>
    {
        return QMMailManager.sharedInstance().logoutDevice(deviceInfo.accountId, deviceInfo)
            .doOnNext { success ->
                if (success)
                {
                    // This blocks on the thread that emitted the server reply. The local row is
                    // removed only when the server reports success, so a failed logout leaves the
                    // cached device in place.
                    val localDeleteError = SecurityRepository.dao.deleteNewDeviceInfo(deviceInfo).blockingGet()
                    QMLog.log(Log.INFO, "SecurityManager", "delete local deviceInfo $deviceInfo $localDeleteError")
                }
            }
    }

    fun stopAuthCode(
        accountId: Int,
        authCodeInfo: WeworkAuthCodeInfo?,
    ): Observable<Boolean>
    {
        return when
        {
            // A null authCodeInfo or a BaseAccount returns false at once, with no network call.
            authCodeInfo == null              -> Observable.just(false)
            AccountManager.sharedInstance().getAccountList().getAccountById(accountId) is BaseAccount -> Observable.just(false)
            else                              -> QMMailManager.sharedInstance().stopAuthCode(accountId, authCodeInfo.id)
        }
    }

    fun stopAuthCodeForDevice(
        authCodeInfo: NewDeviceInfo?,
    ): Observable<Boolean>
    {
        return when
        {
            authCodeInfo == null -> Observable.just(false)
            else                 -> Observable.just(false)
        }
    }

    fun toNewDeviceInfo(
        info: NewdeviceInfo,
        accountId: Int,
    ): NewDeviceInfo
    {
        // Missing server fields get fixed defaults. A missing device_id becomes an empty string,
        // last_time becomes Long.MIN_VALUE, type becomes -1 and the boolean flags become false.
        return NewDeviceInfo(
            accountId,
            info.device_id.orEmpty(),
            info.device_name,
            info.client,
            info.client_version,
            info.client_city,
            info.client_ip,
            info.last_time ?: Long.MIN_VALUE,
            info.os,
            info.os_version,
            info.is_checkout ?: false,
            info.type ?: -1,
            info.entrance,
            info.enable_checkout ?: false,
            info.is_native ?: false,
            info.from_wework,
            info.app_name
        )
    }

    // The id comes from the caller. In getLoginRecordFromNet it is the running count, and label is
    // non-null only for a day's first entry. A missing entrance becomes -1.
    fun toLoginRecord(
        data: LoginData,
        id: Int,
        accountId: Int,
        label: String?,
    ): LoginRecord
    {
        return LoginRecord(
            id,
            accountId,
            label,
            data.time,
            data.city,
            data.entrance ?: -1,
            data.entranceName,
            data.device
        )
    }

    fun getAllNewDeviceInfoFromLocal(
        accountId: Int,
    ): Observable<List<NewDeviceInfo>>
    {
        return SecurityRepository.dao.getAllNewDeviceInfoByAccountId(accountId)
            .toObservable()
            .subscribeOn(QMSchedulersRx2.io)
    }

    fun getAllNewDeviceInfoFromNet(
        accountId: Int,
    ): Observable<List<NewDeviceInfo>>
    {
        // Delete, insert and re-read all block inside flatMap on the io scheduler. The emitted
        // list is what the database holds after the sync, not the raw server list.
        return QMMailManager.sharedInstance().getAllNewDeviceInfo(accountId)
            .subscribeOn(QMSchedulersRx2.io)
            .map { deviceList -> deviceList.mapTo(ArrayList()) { toNewDeviceInfo(it, accountId) } }
            .flatMap { newDeviceInfoList ->
                // Clear existing data first
                SecurityRepository.dao.deleteAllNewDeviceInfo(accountId).blockingGet()

                // Sync new data
                val syncError = SecurityRepository.dao.insertNewDeviceInfos(*newDeviceInfoList.toTypedArray())
                    .subscribeOn(QMSchedulersRx2.io)
                    .blockingGet()
                // If the insert fails, the error gets logged and the re-read below can emit an
                // empty or partial list, since the old rows were already deleted.
                if (syncError != null)
                {
                    QMLog.logThrowable(Log.ERROR, "SecurityManager", "sync all NewDeviceInfo error", syncError)
                }
                getAllNewDeviceInfoFromLocal(accountId)
            }
    }

    fun getAllNewDeviceInfo(
        accountId: Int,
    ): Observable<List<NewDeviceInfo>>
    {
        // concat emits the cached local list first. It subscribes to the network sync only after
        // the local stream completes, so a caller may get two lists, cached and then refreshed.
        return Observable.concat(
            getAllNewDeviceInfoFromLocal(accountId),
            getAllNewDeviceInfoFromNet(accountId)
        )
            .doOnNext { QMLog.log(Log.INFO, "SecurityManager", "getAllNewDeviceInfo List: $it") }
    }

    val privacyPolicyUrl: String = "https://privacy.example/"

    val appPolicyUrl: String = "https://app.webmail.example/list/readtemplate?name=app_policy.html"

    val mailClauseUrl: String = "https://webmail.example/cgi-bin/readtemplate?check=false&t=mail_clause";

    val systemPermissionFaqUrl: String = "https://cdn.webmail.example/webmail/images/faq/xitongquanxianAndroid4.0.html"

    val smsQueryPath: String = "/cn2/unionverify/pc/pc_uv_sms_query"

    val verifyPath: String = "/cn2/unionverify/pc/pc_uv_verify"

    // The #refer# and #domain# tokens stay literal in this string.
    val captchaUrl: String = "https://captcha.webmail.example/dfpReg?appid=YOUR_APP_ID&fph=&fpv=0.0.15&ptcz=&refer=#refer#&domain=#domain#"

    // This is a single shared mutable HashMap, so any change a caller makes to it is seen by every
    // later user.
    val defaultHeaders: HashMap<String, String> = hashMapOf(
        "sec-fetch-dest" to "empty",
        "content-type" to "text/plain;charset=UTF-8",
        "accept" to "*/*",
        "sec-fetch-site" to "same-origin",
        "sec-fetch-mode" to "cors",
        "accept-language" to "cors",
        "referer" to "referer"
    )
}
