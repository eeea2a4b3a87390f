/*
 * RxJava data-access contract for subscribed messages, their HTML bodies and account info. Single
 * reads return Maybe, and observeByEmail returns an Observable that can emit successive lists.
 * Deletes, read-state marks and updates return Single<Int>, while inserts and save return
 * Completable. The vararg id parameters let one call cover several messages.
 */
package unnamed

import com.tencent.qqmail.subscribe2.model.SubscribeMessage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface SubscribeMessageDao {

    fun getMessagesByGroupAndType(accountId: Int, listType: Int, groupEmail: String, msgType: Int): Maybe<List<SubscribeMessage>>

    fun deleteBefore(endSeconds: Long): Single<Int>

    fun getMessagesByIds(vararg ids: Long): Maybe<List<SubscribeMessage>>

    fun markRead(vararg ids: Long): Single<Int>

    fun observeByEmail(xmailUin: Long, listType: Int, email: String): Observable<List<SubscribeMessage>>

    fun getHtml(id: Long): Maybe<String>

    fun getById(id: Long): Maybe<SubscribeMessage>

    fun deleteMessagesByIds(vararg ids: Long): Single<Int>

    fun insertMessages(vararg subscribeMessage: SubscribeMessage): Completable

    fun getAccount(xmailUin: Long): Maybe<AccountInfo?>

    fun deleteByAccount(accountId: Int): Single<Int>

    fun deleteHtmlByAccount(accountId: Int): Single<Int>

    fun updateUserId(id: Long, userId: Long): Single<Int>

    /**
     * Unlike the other queries, both the result and its list elements are nullable here.
     */
    fun getAll(): Maybe<List<SubscribeMessage?>?>?

    fun save(subscribeMessageHtml: SubscribeMessageHtml): Completable?

    fun getByMsgId(xmailUin: Long, msgId: Long, userId: Long): Maybe<SubscribeMessage>

    fun markUnread(vararg ids: Long): Single<Int>

    fun getMessagesByGroups(accountId: Int, listType: Int, vararg groupEmails: String): Maybe<List<SubscribeMessage>>
}
