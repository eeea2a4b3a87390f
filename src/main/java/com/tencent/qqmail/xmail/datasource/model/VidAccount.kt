/*
 * Holds the single vid account: it loads cached credentials at startup, persists the password and
 * sid through an AccountCache, and exposes shared RxJava refresh streams built on
 * VidNetDataSource. Password and sid refreshes write their results back into this object. Token
 * refresh always fails, because it reuses registerApp's error stream.
 */
package com.tencent.qqmail.xmail.datasource.model

import com.tencent.qqmail.xmail.datasource.net.VidNetDataSource
import io.reactivex.Observable
import unnamed.Account
import unnamed.AccountCache

object VidAccount : XMailAccount() {
    @JvmField
    val vidNetDataSource = VidNetDataSource(this)

    val netDataSource get() = vidNetDataSource

    private val vidCache = AccountCache(this)

    var lastRefreshTime: Long = Long.MIN_VALUE

    override fun init() {
        vidCache.load()
        expireDays = 18
        // Derived from sidSaveTime, and recomputed after each password save.
        encryptedSidTime = Account.encrypt(sidSaveTime.toString())
    }

    override fun savePwd() {
        vidCache.savePwd()
        encryptedSidTime = Account.encrypt(sidSaveTime.toString())
    }

    override fun saveSid() {
        // Stamped before saving, so the cache and isTokenExpired's zero check see the new time.
        sidSaveTime = System.currentTimeMillis()
        vidCache.saveSid()
        onRefreshComplete()
    }

    fun releaseCache() {
        vidCache.release()
    }

    var vidSid: String? = null

    var vidPassword: String? = null

    fun onRefreshComplete() {
    }

    /**
     * This runs after vidNetDataSource and vidCache are assigned, because object properties
     * initialise in declaration order.
     */
    init {
        init()
    }

    private val registerObservable: Observable<XMailAccount> = registerApp()
        .replay().refCount()

    private val refreshPwdObservable2: Observable<XMailAccount> = vidNetDataSource.refreshPwd()
        .map<XMailAccount> { VidAccount }
        .doOnNext { savePwd() }
        .replay()
        .refCount()

    @Suppress("UNCHECKED_CAST")
    private val refreshSidObservable2: Observable<XMailAccount> = vidNetDataSource.refreshSid()
        .map { VidAccount.apply { xmailSid = it.sid; xmailSidHash = it.ticket_tag } }
        .replay()
        .refCount() as Observable<XMailAccount>

    // Registering is not allowed for vid accounts
    fun registerApp(): Observable<XMailAccount> {
        return Observable.error(Exception("不允许vid调用"))
    }

    override fun requestRefreshPwd(): Observable<XMailAccount> = refreshPwdObservable2

    override fun requestRefreshSid(): Observable<XMailAccount> = refreshSidObservable2

    override fun requestRefreshToken(): Observable<XMailAccount> = registerObservable

    override fun isTokenExpired(): Boolean = sidSaveTime == 0L || sid.isNullOrEmpty()
}
