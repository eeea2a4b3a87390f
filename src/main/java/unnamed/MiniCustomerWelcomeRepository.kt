package unnamed

import com.tencent.wework.foundation.model.pb.MiniCustomerService.KfWelcomeMsgList
import com.tencent.weworklocal.foundation.logic.CustomerServiceToolService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The (deprecated) welcome-message editor uses the same repository, saving over its bean's version. */
typealias MiniCustomerWelcomeSettingRepository = MiniCustomerWelcomeRepository

/**
 * The signed-in corp's default customer-service welcome message (kf account 0) through
 * CustomerServiceToolService. A save goes over the version last loaded or saved here unless one is
 * given.
 */
class MiniCustomerWelcomeRepository {
    class WelcomeData(val version: Int, val data: KfWelcomeMsgList)
    class LoadResult(val code: Int, val message: String?, val data: WelcomeData)
    class Result(val code: Int, val message: String?)

    private val service = CustomerServiceToolService.getService()
    private var version = 0

    suspend fun load(): LoadResult = suspendCoroutine { cont ->
        service.GetKfWelcomeMsg(0) { code, msg, bean ->
            if (code == 0) version = bean.version
            cont.resume(LoadResult(code, msg, WelcomeData(bean.version, bean.msgList ?: KfWelcomeMsgList())))
        }
    }

    suspend fun save(msgList: KfWelcomeMsgList, version: Int = this.version): Result = suspendCoroutine { cont ->
        service.SetKfWelcomeMsg(0, msgList, version) { code, msg, newVersion ->
            if (code == 0) this.version = newVersion
            cont.resume(Result(code, msg))
        }
    }

    suspend fun delete(): Result = suspendCoroutine { cont ->
        service.DeleteKfWelcomeMsg(0) { code, msg, _ ->
            if (code == 0) version = 0
            cont.resume(Result(code, msg))
        }
    }
}
