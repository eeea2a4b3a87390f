/*
 * Wraps the contact-book and account-close network calls for an XMail account, returning each as
 * an Rx Observable. Each method builds or takes a request object, stamps it with the shared base
 * request, and hands it to addrService or loginService. Contact calls convert MailContact to wire
 * items through extension functions and then apply observeLogin. The account-close calls instead
 * send errors through AccountCloseErrorCheck. closeAccountCheckWxCode chains both in order: error
 * mapping, then ticket extraction, then observeLogin.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log

import com.tencent.qqmail.model.qmdomain.MailContact
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddraddReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddraddRsp
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrdelReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrdelRsp
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrlistRsp
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrmodifyReq
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrmodifyRsp
import com.tencent.qqmail.xmail.datasource.net.model.login.CloseReq
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import io.reactivex.Observable
import unnamed.AccountCloseErrorCheck
import unnamed.toAddrAddItem
import unnamed.toAddrModifyItem

/**
 * Every request here overwrites its base field with a fresh NetDataSource.baseReq before
 * sending.
 */
open class XMailNetDataSource(xmailAccount: XMailAccount) : NetDataSource(xmailAccount) {

    /**
     * The caller's request object is changed in place: its base field is replaced before sending.
     */
    fun listContacts(appAddrlistReq: AddrlistReq): Observable<AddrlistRsp> {
        appAddrlistReq.base = NetDataSource.baseReq
        return addrService.listAddr(appAddrlistReq).observeLogin()
    }

    fun addContact(contact: MailContact): Observable<AddraddRsp> {
        val appAddraddReq = AddraddReq()
        appAddraddReq.base = NetDataSource.baseReq
        appAddraddReq.item = contact.toAddrAddItem()
        return addrService.addAddr(appAddraddReq).observeLogin()
    }

    fun modifyContact(contact: MailContact): Observable<AddrmodifyRsp> {
        val appAddrmodifyReq = AddrmodifyReq()
        appAddrmodifyReq.base = NetDataSource.baseReq
        appAddrmodifyReq.item = contact.toAddrModifyItem()
        return addrService.modifyAddr(appAddrmodifyReq).observeLogin()
    }

    /**
     * The list is not checked, so an empty list is passed to delAddr unchanged.
     */
    fun deleteContacts(uids: ArrayList<String>): Observable<AddrdelRsp> {
        val appAddrdelReq = AddrdelReq()
        appAddrdelReq.base = NetDataSource.baseReq
        appAddrdelReq.uids = uids
        return addrService.delAddr(appAddrdelReq).observeLogin()
    }

    fun checkAccountClose(): Observable<LoginRsp> {
        // Deferred, so the log line and the request, including device info, are produced on each
        // subscription rather than when this method is called.
        return Observable.defer {
            QMLog.log(Log.INFO, "XMailNetDataSource", "checkUnregister")
            loginService.accountCheckUnRegister(
                LoginReq().apply {
                    base = NetDataSource.baseReq
                    func = LoginFunc.EM_APPLOGINFUNCTYPE_UIN_GET_ACCT_STATUS.value
                    device_info = NetDataSource.getDeviceInfo()
                }
            )
        }
            .onErrorResumeNext(AccountCloseErrorCheck())
    }

    /**
     * Sends the WeChat code with the current VidAccount.vid as stored and emits only the ticket
     * from the response.
     */
    fun closeAccountCheckWxCode(wxCode: String): Observable<String> {
        return loginService.appClose(
            CloseReq().apply {
                base = NetDataSource.baseReq
                func = CloseReq.CloseReqFunc.EM_CHECK_CODE.value
                vid = VidAccount.vid
                this.code = wxCode
            }
        ).onErrorResumeNext(AccountCloseErrorCheck()).map {
            // A response without a ticket throws NullPointerException inside map, and the
            // subscriber receives it as an error.
            it.ticket!!
        }
            .observeLogin()
    }


    companion object
}
