/*
 * Keeps the devices and the login records of each account, keyed by accountId. The abstract
 * methods are Room's synchronous queries. The public Completable and Single methods run those
 * queries later, when they are subscribed, so a caller picks the thread with its scheduler. Only
 * the login records have a synchronous public read and no Rx form of it.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tencent.qqmail.activity.setting.security.model.NewDeviceInfo;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The security tables: the devices and the login records of each account. Room's RxJava2 artifact
 * is not served, so the Rx forms wrap the plain calls.
 */
@Dao
public abstract class SecurityDao {
    /**
     * This removes every device row of the account. With no match, it deletes nothing and does not
     * fail.
     */
    @Query("DELETE FROM new_device_info WHERE accountId = :accountId")
    abstract void deleteAllNewDeviceInfoNow(int accountId);

    @Query("DELETE FROM login_record WHERE accountId = :accountId")
    abstract void deleteLoginRecordsNow(int accountId);

    /**
     * REPLACE lets a record whose primary key is already stored overwrite that row. An empty array
     * inserts nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertLoginRecordsNow(LoginRecord... records);

    /**
     * Room matches the row to delete by the entity's primary key, not by its other fields.
     */
    @Delete
    abstract void deleteNewDeviceInfoNow(NewDeviceInfo info);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertNewDeviceInfosNow(NewDeviceInfo... infos);

    /**
     * The newest device comes first, by lastTime. With no rows, Room returns an empty list.
     */
    @Query("SELECT * FROM new_device_info WHERE accountId = :accountId ORDER BY lastTime DESC")
    public abstract List<NewDeviceInfo> getAllNewDeviceInfoNow(int accountId);

    /**
     * This runs at once on the caller's thread and returns the records in id order.
     */
    @Query("SELECT * FROM login_record WHERE accountId = :accountId ORDER BY id")
    public abstract List<LoginRecord> getLoginRecords(int accountId);

    public Completable deleteAllNewDeviceInfo(int accountId) {
        // Nothing is deleted until the Completable is subscribed. Each subscription runs the
        // delete again.
        return Completable.fromAction(() -> deleteAllNewDeviceInfoNow(accountId));
    }

    public Completable deleteLoginRecordsByAccountId(int accountId) {
        return Completable.fromAction(() -> deleteLoginRecordsNow(accountId));
    }

    public Completable insertLoginRecords(LoginRecord... records) {
        // The varargs array is captured and read at subscribe time, not when this method is
        // called.
        return Completable.fromAction(() -> insertLoginRecordsNow(records));
    }

    public Completable deleteNewDeviceInfo(NewDeviceInfo info) {
        return Completable.fromAction(() -> deleteNewDeviceInfoNow(info));
    }

    public Completable insertNewDeviceInfos(NewDeviceInfo... infos) {
        return Completable.fromAction(() -> insertNewDeviceInfosNow(infos));
    }

    public Single<List<NewDeviceInfo>> getAllNewDeviceInfoByAccountId(int accountId) {
        // The Single emits the list on success and passes any query error to onError.
        return Single.fromCallable(() -> getAllNewDeviceInfoNow(accountId));
    }
}
