/*
 * Opens search_history.db once per process through double-checked locking. The volatile field lets
 * a thread that finds it set use the instance without locking. The second null check inside the
 * lock stops two threads that both saw null from building two databases.
 */
package com.tencent.qqmail.search.dao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tencent.wework.common.utils.WwUtil;

/** The database of the search history. */
@Database(entities = {SearchHistory.class}, version = 1, exportSchema = false)
public abstract class SearchHistoryRoomDataBase extends RoomDatabase {
    private static volatile SearchHistoryRoomDataBase instance;

    public abstract SearchHistoryDao searchHistoryDao();

    public static SearchHistoryRoomDataBase getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryRoomDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(WwUtil.appContext, SearchHistoryRoomDataBase.class,
                            "search_history.db").build();
                }
            }
        }
        return instance;
    }
}
