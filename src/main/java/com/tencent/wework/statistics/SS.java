package com.tencent.wework.statistics;

import java.util.HashMap;
import java.util.Map;

/** Counters of user actions, kept per id and key until they are reported. */
public final class SS {
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private SS() {}

    public static synchronized void reportCount(int id, String key, int count) {
        COUNTS.merge(id + ":" + key, count, Integer::sum);
    }

    public static synchronized int getCount(int id, String key) {
        Integer c = COUNTS.get(id + ":" + key);
        return c == null ? 0 : c;
    }

    // kf
    public static void report(int id, String key, int count) { reportCount(id, key, count); }
}
