/*
 * Wraps the backend RPC services for a VID-based XMailAccount: it builds request objects, stamps
 * each with the shared baseReq, and sends them through the appconfig, appinfo, webmgr and login
 * services. Most calls build their request eagerly at call time; the black/white-list calls
 * instead defer building until subscription. Most response streams pass through observeLogin, and
 * several are collapsed to a plain true. buildAddAcctReq converts a mail account's profile into
 * receive and send protocol blocks, and registration building reuses it. Direct login and password
 * refresh are refused with an error Observable.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log

import com.tencent.qqmail.account.model.AccountType
import com.tencent.qqmail.activity.namelist.NameListContact
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.utilities.encryptionalgorithm.Aes
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackWhiteListOpSrc
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistFunc
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonConfigType
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonconfigReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.CommonconfigRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.GetsysbooklistRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushConfigHandle
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushconfighandleReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.PushconfighandleRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.QueryemailtypeRsp
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.SetsysbookstatusRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.CheckLangRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.EmailNicknameSyncRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.PhotoRecognitionRsp
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.RejectAdmailReportReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationReq
import com.tencent.qqmail.xmail.datasource.net.model.appinfo.TranslationRsp
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import com.tencent.qqmail.xmail.datasource.net.model.setting.AddAcctReq
import com.tencent.qqmail.xmail.datasource.net.model.webmgr.SpamreportReq
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmEmailType
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmailProtocolInfo
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmailProtocolType
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmailSecurityType
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.PasswordType
import com.tencent.qqmail.xmail.datasource.net.service.AppinfoService
import com.tencent.qqmail.xmail.datasource.net.service.ProfileService
import com.tencent.qqmail.xmail.datasource.net.service.SettingService
import com.tencent.qqmail.xmail.datasource.net.service.WebmgrService

import io.reactivex.Observable

import java.util.Locale

import unnamed.Account
import unnamed.ByteCodec
import unnamed.QQAuthUtil
import unnamed.QQLoginChecker
import unnamed.QQMailAccount

/**
 * The four services below are built on the client this class gets from NetDataSource.
 * appconfigService, loginService and baseReq are not declared here and come from that parent
 * scope.
 */
class VidNetDataSource(xmailAccount: XMailAccount) : NetDataSource(xmailAccount) {

    val appinfoService = AppinfoService(client)
    val settingService2 = SettingService(client)
    val profileService = ProfileService(client)
    val webMgrService = WebmgrService(client)

    /**
     * Sends one AccountInfo per map entry, mapping uin to last message time, so {1001 to 5000}
     * yields a single entry with uin 1001 and last_msg_time 5000. An empty map sends an empty
     * account_infos list, and the map's iteration order sets the list order.
     */
    fun getSysBookList(xmailUinAndLastTimeMap: Map<Long, Long>): Observable<GetsysbooklistRsp> {
        // run makes the service the receiver, so the trailing getSysBookList(req) calls the
        // service method rather than this one.
        return appconfigService.run {
            val req = GetsysbooklistReq().apply {
                setBase(baseReq)
                val tmpList = ArrayList<GetsysbooklistReq.AccountInfo>()
                xmailUinAndLastTimeMap.forEach { (uin, lastSyncTime) ->
                    tmpList.add(GetsysbooklistReq.AccountInfo().apply {
                        setUin(uin)
                        setLast_msg_time(lastSyncTime)
                    })
                }
                setAccount_infos(tmpList)
            }
            getSysBookList(req)
        }.observeLogin()
    }

    /**
     * The Int method and flag are widened to Long. md5 goes out as the request id and imageContent
     * as the image, both unchanged; the request is built as soon as this is called.
     */
    fun recognizePhoto(method: Int, md5: String, imageContent: String, flag: Int): Observable<PhotoRecognitionRsp> {
        return appinfoService.run {
            val req = PhotoRecognitionReq().apply {
                setBase(baseReq)
                setMethod(method.toLong())
                setImage(imageContent)
                setId(md5)
                setFlag(flag.toLong())
            }
            recognizePhoto(req)
        }.observeLogin()
    }

    /**
     * Wraps the single handle in a one-element handle_list. The log line below is written at call
     * time, before anyone subscribes to the returned stream.
     */
    fun pushConfigHandle(pushConfigHandle: PushConfigHandle): Observable<PushconfighandleRsp> {
        val req = PushconfighandleReq().apply {
            setBase(baseReq)
            val handleList = ArrayList<PushConfigHandle>()
            handleList.add(pushConfigHandle)
            setHandle_list(handleList)
        }
        QMLog.log(
            Log.INFO, TAG,
            "send upgrade download.id=" + pushConfigHandle.id + ",hash=" + pushConfigHandle.hash +
                    ",state=" + pushConfigHandle.state + ",content=" + pushConfigHandle.content
        )
        return appconfigService.pushConfigHandle(req).observeLogin()
    }

    /**
     * baseReq is written into the caller's own request object before sending, so the passed req is
     * modified.
     */
    fun setSysBookStatus(req: SetsysbookstatusReq): Observable<SetsysbookstatusRsp> {
        return appconfigService.run {
            req.setBase(baseReq)
            setSysBookStatus(req)
        }.observeLogin()
    }

    /**
     * Builds a translation request at call time; the service response is returned without mapping.
     */
    fun translate(
        mailcontent: String,
        subject: String,
        from: String,
        to: String,
        xmailUin: Long
    ): Observable<TranslationRsp> {
        return appinfoService.run {
            val req = TranslationReq().apply {
                setBase(baseReq)
                // Content and subject are turned into bytes with Kotlin's default UTF-8
                // toByteArray and passed through ByteCodec.encodeBytes over their full length, and
                // isbase64 marks these fields as encoded. from and to are sent as plain strings.
                setMailcontent(
                    ByteCodec.encodeBytes(
                        mailcontent.toByteArray(),
                        mailcontent.toByteArray().size
                    )
                )
                setSubject(ByteCodec.encodeBytes(subject.toByteArray(), subject.toByteArray().size))
                setFrom(from)
                setTo(to)
                setIsbase64(true)
                // A xmailUin of 0 leaves xmuin unset rather than sending 0.
                if (xmailUin != 0L) {
                    setXmuin(xmailUin)
                }
            }
            translate(req)
        }.observeLogin()
    }

    /**
     * Only a type equal to the WHITE ordinal adds to the white list; any other int, including
     * unknown values, adds to the black list. defer rebuilds the request on every subscription,
     * and whatever response arrives is replaced by true.
     */
    fun addBlackWhiteList(account: Account, type: Int, emails: ArrayList<String>, isFromMailOp: Boolean): Observable<Boolean> {
        return Observable.defer {
            val req = BlackwhitelistReq().apply {
                setBase(baseReq)
                if (type == NameListContact.NameListContactType.WHITE.ordinal) {
                    setFunc(BlackwhitelistFunc.KADDBWLISTWHITE.value)
                } else {
                    setFunc(BlackwhitelistFunc.KADDBWLISTBLACK.value)
                }
                // force is always set, and op_src is written only for mail-originated operations;
                // otherwise it stays at the request's default.
                setForce(true)
                setAddrs(emails)
                if (isFromMailOp) setOp_src(BlackWhiteListOpSrc.KBLACKWHITELISTOPSRCMAIL.value)
            }
            // XMail accounts are addressed by uin inside autoRefreshPwd; other accounts by email.
            if (account is XMailAccount) {
                account.autoRefreshPwd {
                    req.setUin(account.xmailUin)
                    appconfigService.blackWhitelist(req)
                }
            } else {
                req.setEmail(account.email)
                appconfigService.blackWhitelist(req)
            }
        }.map {
            true
        }.observeLogin()
    }

    /**
     * Mirrors addBlackWhiteList with the delete funcs. The address list sent is a new list made by
     * toMutableList rather than the caller's list, and a successful response again becomes true.
     */
    fun deleteBlackWhiteList(account: Account, type: Int, emails: ArrayList<String>, isFromMailOp: Boolean): Observable<Boolean> {
        return Observable.defer {
            val req = BlackwhitelistReq().apply {
                setBase(baseReq)
                if (type == NameListContact.NameListContactType.WHITE.ordinal) {
                    setFunc(BlackwhitelistFunc.KDELBWLISTWHITE.value)
                } else {
                    setFunc(BlackwhitelistFunc.KDELBWLISTBLACK.value)
                }
                setForce(true)
                setAddrs(emails.toMutableList() as ArrayList<String>)
                if (isFromMailOp) setOp_src(BlackWhiteListOpSrc.KBLACKWHITELISTOPSRCMAIL.value)
            }
            // The account routing matches addBlackWhiteList: uin inside autoRefreshPwd for
            // XMailAccount, and email for every other account.
            if (account is XMailAccount) {
                account.autoRefreshPwd {
                    req.setUin(account.xmailUin)
                    appconfigService.blackWhitelist(req)
                }
            } else {
                req.setEmail(account.email)
                appconfigService.blackWhitelist(req)
            }
        }.map {
            true
        }.observeLogin()
    }

    /**
     * Sends the whole email list in one request, and the response passes through without mapping.
     */
    fun syncEmailNickname(emails: ArrayList<String>): Observable<EmailNicknameSyncRsp> {
        return appinfoService.run {
            val req = EmailNicknameSyncReq().apply {
                setBase(baseReq)
                setEmail(emails)
            }
            syncEmailNickname(req)
        }.observeLogin()
    }

    /**
     * Sends every EmailInfo in one query and emits only the response's info list.
     */
    fun queryEmailType(emailInfos: ArrayList<QueryemailtypeReq.EmailInfo>): Observable<ArrayList<QueryemailtypeRsp.EmailTypeInfo>> {
        return appconfigService.run {
            val req = QueryemailtypeReq().apply {
                setBase(baseReq)
                setInfo(emailInfos)
            }
            queryEmailType(req)
        }.map {
            // A null info list becomes an empty list, so subscribers get an empty result instead
            // of null.
            it.info ?: arrayListOf()
        }.observeLogin()
    }

    /**
     * Sends content as a plain string, without the ByteCodec encoding that translate applies.
     */
    fun checkLang(content: String): Observable<CheckLangRsp> {
        return appinfoService.run {
            val req = CheckLangReq().apply {
                setBase(baseReq)
                setContent(content)
            }
            checkLang(req)
        }.observeLogin()
    }

    /**
     * baseReq is written into the caller's request before sending, and any successful response is
     * collapsed to true.
     */
    fun spamReport(spamreportReq: SpamreportReq): Observable<Boolean> {
        return webMgrService.run {
            spamreportReq.setBase(baseReq)
            spamreport(spamreportReq)
        }.map {
            true
        }.observeLogin()
    }

    /**
     * type and svrId are widened to Long, uin is passed as given, and the response is replaced by
     * true.
     */
    fun reportDeleteOrUnLike(uin: Long, type: Int, svrId: Int): Observable<Boolean> {
        return appinfoService.run {
            val req = RejectAdmailReportReq().apply {
                setBase(baseReq)
                setUin(uin)
                setType(type.toLong())
                setSvrid(svrId.toLong())
            }
            reportRejectAdmail(req)
        }.map {
            true
        }.observeLogin()
    }

    /**
     * Asks for two config types in one request, each with an empty current version. Unlike the
     * other calls, the stream is returned without observeLogin.
     */
    fun getCommonConfig(): Observable<CommonconfigRsp> {
        return appconfigService.run {
            val req = CommonconfigReq().apply {
                setBase(baseReq)
                val configList = arrayOf(
                    CommonconfigReq.RequestField().apply {
                        setConfig_type(CommonConfigType.KCOMMONCONFIGGMAILPROXY.value)
                        setCur_config_version("")
                    },
                    CommonconfigReq.RequestField().apply {
                        setConfig_type(CommonConfigType.KCOMMONCONFIGSWITCHQQLOGIN2XMAIL.value)
                        setCur_config_version("")
                    }
                )
                setRequest_list(arrayListOf(*configList))
            }
            commonConfig(req)
        }
    }

    /**
     * Always fails: it logs the call and returns an error Observable without contacting the
     * server.
     */
    fun refreshPwd(): Observable<LoginRsp> {
        QMLog.log(Log.INFO, "VidNetDataSource", "refreshPwd")
        return Observable.error(Exception("不允许vid调用"))
    }

    /**
     * Always returns an error Observable, with no log line and no network call.
     */
    fun login(): Observable<LoginRsp> {
        return Observable.error(Exception("不允许vid调用"))
    }

    /**
     * Builds an AddAcctReq for any account in four stages: email_type from the account flags, recv
     * and send blocks from the profile's protocolType, password blanking, and finally uin and
     * ticket for an XMailAccount or email for any other account. RegisterRequestBuilder also calls
     * this and reads its recv and send blocks.
     */
    fun buildAddAcctReq(account: Account): AddAcctReq {
        val addAcctReq = AddAcctReq()
        addAcctReq.setBase(baseReq)
        addAcctReq.setAcct_id(account.acctId.toLong())
        // The flags are checked in order, so the first true flag decides the type, and an account
        // with none of them becomes foreign.
        if (account.isQQ) {
            addAcctReq.setEmail_type(EmEmailType.EMAILTYPE_QQ.value)
        } else if (account.isBizMail) {
            addAcctReq.setEmail_type(EmEmailType.EMAILTYPE_BIZMAIL.value)
        } else if (account.isXMail) {
            addAcctReq.setEmail_type(EmEmailType.EMAILTYPE_XMAIL.value)
        } else {
            addAcctReq.setEmail_type(EmEmailType.EMAILTYPE_FOREIGN.value)
        }

        val recvInfo = EmailProtocolInfo()
        val sendInfo = EmailProtocolInfo()
        addAcctReq.setRecv(recvInfo)
        addAcctReq.setSend(sendInfo)

        // Splitting on @ and dropping trailing empties turns x@y into y. With two @ signs the
        // middle part is taken, and an email ending in @ leaves one element, so domain[1] throws.
        // A null email throws at the !!.
        val domain = account.email!!.split("@").dropLastWhile { it.isEmpty() }.toTypedArray()
        recvInfo.setDomain(domain[1])

        // With a null profile, no protocol type, host, port or password is filled and the blanking
        // below is skipped.
        val p = account.profile
        if (p != null) {
            val protocolType = p.protocolType
            // protocolType picks the fill below. Values other than 0, 1, 3, 4 and 100 fill
            // nothing, leaving both blocks typed only if the XMailAccount branch sets them.
            if (protocolType == 0) {
                recvInfo.setType(EmailProtocolType.EMLPROTO_POP3.value)
                recvInfo.setHost(p.pop3Server)
                recvInfo.setPort(p.pop3Port.toLong())
                recvInfo.setPsw(p.pop3Password)
                recvInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                // The port written above is replaced here, so pop3UsingSSL true sends pop3SSLPort
                // and false sends pop3Port; SMTP follows the same pattern.
                if (p.pop3UsingSSL) {
                    recvInfo.setPort(p.pop3SSLPort.toLong())
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                } else {
                    recvInfo.setPort(p.pop3Port.toLong())
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                }

                sendInfo.setType(EmailProtocolType.EMLPROTO_SMTP.value)
                sendInfo.setHost(p.smtpServer)
                sendInfo.setPort(p.smtpPort.toLong())
                sendInfo.setPsw(p.smtpPassword)
                sendInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                if (p.smtpUsingSSL) {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    sendInfo.setPort(p.smtpSSLPort.toLong())
                } else {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                    sendInfo.setPort(p.smtpPort.toLong())
                }
            } else if (protocolType == 1) {
                // IMAP receive and SMTP send pick their SSL or plain ports the same way as POP3.
                // Their passwords are filled afterwards, depending on isOauth.
                recvInfo.setType(EmailProtocolType.EMLPROTO_IMAP4.value)
                recvInfo.setHost(p.imapServer)
                recvInfo.setPort(p.imapPort.toLong())
                if (p.imapUsingSSL) {
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    recvInfo.setPort(p.imapSSLPort.toLong())
                } else {
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                    recvInfo.setPort(p.imapPort.toLong())
                }
                sendInfo.setType(EmailProtocolType.EMLPROTO_SMTP.value)
                sendInfo.setHost(p.smtpServer)
                sendInfo.setPort(p.smtpPort.toLong())
                if (p.smtpUsingSSL) {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    sendInfo.setPort(p.smtpSSLPort.toLong())
                } else {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                    sendInfo.setPort(p.smtpPort.toLong())
                }

                // Non-OAuth profiles send the stored IMAP and SMTP passwords as plain text.
                if (!p.isOauth) {
                    recvInfo.setPsw(p.imapPassword)
                    recvInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                    sendInfo.setPsw(p.smtpPassword)
                    sendInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                } else {
                    // OAuth profiles send accessToken prefixed with 1 on both sides, so a token
                    // abc becomes 1abc, typed as an OAuth v2 refresh token.
                    val oauthPsw = "1" + account.accessToken
                    recvInfo.setPsw(oauthPsw)
                    recvInfo.setPsw_type(PasswordType.PSWTYPE_OAUTHV2REFRESHTOKEN.value)
                    sendInfo.setPsw(oauthPsw)
                    sendInfo.setPsw_type(PasswordType.PSWTYPE_OAUTHV2REFRESHTOKEN.value)
                }
            } else if (protocolType == 3) {
                // Exchange uses one server and password for both sides. Port 443 is set only with
                // SSL; without SSL, no port is written at all.
                recvInfo.setType(EmailProtocolType.EMLPROTO_EXCHANGE.value)
                recvInfo.setHost(p.exchangeServer)
                recvInfo.setPsw(p.exchangePassword)
                recvInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                if (p.exchangeUsingSSL) {
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    recvInfo.setPort(443)
                } else {
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                }
                sendInfo.setType(EmailProtocolType.EMLPROTO_EXCHANGE.value)
                sendInfo.setHost(p.exchangeServer)
                sendInfo.setPsw(p.exchangePassword)
                sendInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                if (p.exchangeUsingSSL) {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    sendInfo.setPort(443)
                } else {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                }
            } else if (protocolType == 4) {
                // ActiveSync uses port 443 with SSL and port 80 without, on both the receive and
                // send sides.
                recvInfo.setType(EmailProtocolType.EMLPROTO_ACTIVESYNC.value)
                recvInfo.setHost(p.activeSyncServer)
                recvInfo.setPsw(p.activeSyncPassword)
                recvInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                if (p.activeSyncUsingSSL) {
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    recvInfo.setPort(443)
                } else {
                    recvInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                    recvInfo.setPort(80)
                }
                sendInfo.setType(EmailProtocolType.EMLPROTO_ACTIVESYNC.value)
                sendInfo.setHost(p.activeSyncServer)
                sendInfo.setPsw(p.activeSyncPassword)
                sendInfo.setPsw_type(PasswordType.PSWTYPE_PLAIN_TEXT.value)
                if (p.activeSyncUsingSSL) {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_SSL.value)
                    sendInfo.setPort(443)
                } else {
                    sendInfo.setSecurity(EmailSecurityType.EMLSEC_PLAIN_TEXT.value)
                    sendInfo.setPort(80)
                }
            } else if (protocolType == 100) {
                recvInfo.setType(EmailProtocolType.EMLPROTO_QQMAIL.value)
                sendInfo.setType(EmailProtocolType.EMLPROTO_QQMAIL.value)
                // psw_type is RIAMAIL when QQLoginChecker.isQQLoginEnabled() is false or
                // account.isBizMail is true, and WTLOGINA2 otherwise.
                if (!QQLoginChecker.isQQLoginEnabled() || account.isBizMail) {
                    recvInfo.setPsw_type(PasswordType.PSWTYPE_RIAMAIL.value)
                    sendInfo.setPsw_type(PasswordType.PSWTYPE_RIAMAIL.value)
                } else {
                    recvInfo.setPsw_type(PasswordType.PSWTYPE_WTLOGINA2.value)
                    sendInfo.setPsw_type(PasswordType.PSWTYPE_WTLOGINA2.value)
                }
                // Only a QQMailAccount gets QQPassword recomputed, and the result is stored back
                // on the profile. Any other account sends the profile's existing QQPassword as is.
                if (account is QQMailAccount) {
                    // With login disabled or an exmail domain, the account password goes through
                    // Aes.encode with the server key and then ByteCodec.encode. Otherwise, the
                    // qqUin auth key, a tab and the nickname (empty if null) are passed to
                    // Aes.encode alone.
                    if (!QQLoginChecker.isQQLoginEnabled() || AccountType.domainOf(account.email) === AccountType.exmail) {
                        p.QQPassword = ByteCodec.encode(Aes.encode(account.password, Aes.getServerKey()))
                    } else {
                        p.QQPassword = Aes.encode(QQAuthUtil.getInstance().getAuthKey(account.qqUin) + "\t" + (account.nickname ?: ""), Aes.getServerKey())
                    }
                }
                sendInfo.setPsw(p.QQPassword)
                recvInfo.setPsw(p.QQPassword)
            }

            // This has to run after the protocol fill because it overwrites passwords. Accounts in
            // the checked domain always send empty passwords, with the email lowercased in the
            // default locale first. Other profiles that are neither type 100 nor OAuth are blanked
            // unless isOutDomainPwdReport() is true.
            if (account.email!!.lowercase(Locale.getDefault()).endsWith("@company.example")) {
                recvInfo.setPsw("")
                sendInfo.setPsw("")
            } else if (p.protocolType != 100 && !p.isOauth) {
                if (!QMSettingManager.sharedInstance().isOutDomainPwdReport()) {
                    recvInfo.setPsw("")
                    sendInfo.setPsw("")
                }
            }
        }
        // An XMailAccount is identified by uin and ticket instead of email, and both protocol
        // types are forced to QQMAIL here, overriding whatever the profile fill chose.
        if (account is XMailAccount) {
            QMLog.log(Log.INFO, TAG, "addAccount uin: " + account.xmailUin)
            addAcctReq.setUin(account.xmailUin)
            val ticket = account.ticket
            // A null or empty ticket is sent as null, so an empty string never reaches the
            // request.
            addAcctReq.setTicket(if (ticket != null && ticket.isNotEmpty()) ticket else null)
            recvInfo.setType(EmailProtocolType.EMLPROTO_QQMAIL.value)
            sendInfo.setType(EmailProtocolType.EMLPROTO_QQMAIL.value)
        } else {
            // Every other account is identified by its email address instead of a uin.
            QMLog.log(Log.INFO, TAG, "addAccount email: " + account.email)
            addAcctReq.setEmail(account.email)
        }
        return addAcctReq
    }

    companion object {
        /**
         * Log tag used by this class's QMLog calls.
         */
        private const val TAG = "VidNetDataSource"
    }

}
