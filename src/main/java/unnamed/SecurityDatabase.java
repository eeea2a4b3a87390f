/*
 * Declares the one Room database that holds the NewDeviceInfo and LoginRecord tables and hands out
 * their DAO.
 */
package unnamed;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tencent.qqmail.activity.setting.security.model.NewDeviceInfo;

/** The account-security database: devices and login records. */
@Database(entities = {NewDeviceInfo.class, LoginRecord.class}, version = 1, exportSchema = false)
public abstract class SecurityDatabase extends RoomDatabase {
    // Room generates the body of this method, which returns the DAO for these tables.
    public abstract SecurityDao securityDao();
}
