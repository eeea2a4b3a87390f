package unnamed;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tencent.qqmail.subscribe2.model.SubscribeMessage;
import com.tencent.wework.common.utils.WwUtil;

/** The subscription-message database; its DAO is the written SubscribeMessageDaoImpl. */
@Database(entities = {SubscribeMessage.class, SubscribeMessageHtml.class}, version = 1, exportSchema = false)
public abstract class SubscribeMessageDatabase extends RoomDatabase {
    private static volatile SubscribeMessageDatabase instance;
    private volatile SubscribeMessageDao dao;

    public SubscribeMessageDao subscribeMessageDao() {
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new SubscribeMessageDaoImpl(this);
                }
            }
        }
        return dao;
    }

    public static SubscribeMessageDatabase getInstance() {
        if (instance == null) {
            synchronized (SubscribeMessageDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(WwUtil.appContext, SubscribeMessageDatabase.class,
                            "subscribe_message.db").build();
                }
            }
        }
        return instance;
    }
}
