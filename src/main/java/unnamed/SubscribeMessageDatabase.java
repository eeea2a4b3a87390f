/*
 * Declares the Room database of subscription messages and their HTML bodies. It builds its DAO
 * lazily, once per database instance.
 */
package unnamed;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tencent.qqmail.subscribe2.model.SubscribeMessage;

/** The subscription-message database; its DAO is SubscribeMessageDaoImpl. */
@Database(entities = {SubscribeMessage.class, SubscribeMessageHtml.class}, version = 1, exportSchema = false)
public abstract class SubscribeMessageDatabase extends RoomDatabase {
    // The field is volatile, so a thread that sees it as non-null also sees a fully built DAO.
    private volatile SubscribeMessageDao dao;

    public SubscribeMessageDao subscribeMessageDao() {
        // This is double-checked locking: the unsynchronized check skips the lock once the DAO
        // exists. The second check inside the lock stops two threads from each creating one.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new SubscribeMessageDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
