package unnamed

import androidx.room.Room
import com.tencent.wework.common.utils.WwUtil

/** The account-security tables, in the app's "security.db". */
object SecurityRepository {
    @JvmStatic
    val dao: SecurityDao by lazy {
        Room.databaseBuilder(WwUtil.appContext, SecurityDatabase::class.java, "security.db").build().securityDao()
    }
}
