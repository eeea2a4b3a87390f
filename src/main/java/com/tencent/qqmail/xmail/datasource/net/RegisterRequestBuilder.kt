/*
 * Builds the app registration request from the data source's VID account and a mail account,
 * producing the RegisterReq type that RegisterRequestSender takes as input. Identity fields come
 * from the VID account, the protocol blocks from buildAddAcctReq, and the email type from the
 * account flags. The Boolean argument chooses whether the current umaVid is sent as update_uma_vid
 * or as skip_uma_vid.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterReq
import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmEmailType

import unnamed.Account
import unnamed.UmaVidManager

private class RegisterRequestBuilder(
    val source: VidNetDataSource,
    val account: Account
) : (Boolean) -> RegisterReq {
    /**
     * source.account must be a VidAccount, or the cast throws ClassCastException. device_id
     * carries the refresh token and the email field carries vidPassword.
     */
    override fun invoke(isUpdateUmaVid: Boolean): RegisterReq {
        return RegisterReq().apply {
            setBase(NetDataSource.baseReq)
            setDevice_id((source.account as VidAccount).refreshToken)
            setEmail(source.account.vidPassword)
            val vid = source.account.vid
            // A vid of 0 or Long.MIN_VALUE counts as unset and sends a null uin. For example, vid
            // 0 gives null, while vid 42 gives 42.
            setUin(if (vid == 0L || vid == Long.MIN_VALUE) null else vid)
            setTicket(source.account.vidSid)
            setAcct_id(account.acctId.toLong())
            // Only the recv and send blocks of the built AddAcctReq are used here, so all of
            // buildAddAcctReq's profile and password rules apply to registration too.
            val addAcctReq = source.buildAddAcctReq(account)
            setRecv(addAcctReq.recv)
            setSend(addAcctReq.send)
            setDevice_info(NetDataSource.getDeviceInfo())

            // The flags are tested in order, so the first one that is true wins, and an account
            // with none of them set is sent as foreign.
            if (account.isQQ) {
                setEmail_type(EmEmailType.EMAILTYPE_QQ.value)
            } else if (account.isBizMail) {
                setEmail_type(EmEmailType.EMAILTYPE_BIZMAIL.value)
            } else if (account.isXMail) {
                setEmail_type(EmEmailType.EMAILTYPE_XMAIL.value)
            } else {
                setEmail_type(EmEmailType.EMAILTYPE_FOREIGN.value)
            }
            // Exactly one of the two umaVid fields is set per request, and an umaVid of 0 is sent
            // as null.
            if (isUpdateUmaVid) {
                UmaVidManager.getInstance().umaVid.apply {
                    setUpdate_uma_vid(if (this == 0L) null else this)
                }
            }else{
                UmaVidManager.getInstance().umaVid.apply {
                    setSkip_uma_vid(if (this == 0L) null else this)
                }
            }
        }
    }
}
