/*
 * Stores search keywords per tag in Room and reads them back newest first. (tag, key) is the
 * primary key and insert replaces on conflict, so searching a keyword again rewrites its row with
 * the new time instead of adding a second row.
 */
package com.tencent.qqmail.search.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Completable;

/** The search history: a keyword searched again moves to the time of the new search. */
@Dao
public abstract class SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(SearchHistory history);

    @Query("SELECT * FROM search_history WHERE tag = :tag ORDER BY time DESC")
    public abstract List<SearchHistory> getHistory(String tag);

    /**
     * Nothing is written until the Completable is subscribed; the insert then runs on the
     * subscribing thread, which Room refuses by default when that is the main thread.
     */
    public Completable insertHistory(String tag, String key, long time) {
        return Completable.fromAction(() -> {
            SearchHistory history = new SearchHistory();
            history.tag = tag;
            history.key = key;
            history.time = time;
            insert(history);
        });
    }
}
