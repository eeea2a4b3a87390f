package com.tencent.qqmail.search.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** One searched keyword under its search tag, with the time (ms) it was last searched. */
@Entity(tableName = "search_history", primaryKeys = {"tag", "key"})
public class SearchHistory {
    @NonNull
    public String tag = "";
    @NonNull
    public String key = "";
    public long time;
}
