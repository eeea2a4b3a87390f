package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which sync work (a tag) runs for an account of a host user, so that it is not started twice.
 */
public final class SyncStateManager {
    private static final Set<String> syncing = ConcurrentHashMap.newKeySet();

    private SyncStateManager() {
    }

    private static String key(int accountId, long vid, String tag) {
        return accountId + "_" + vid + "_" + tag;
    }

    public static void markSyncing(int accountId, long vid, String tag) {
        syncing.add(key(accountId, vid, tag));
    }

    public static boolean isSyncing(int accountId, long vid, String tag) {
        return syncing.contains(key(accountId, vid, tag));
    }

    public static void clearSyncing(int accountId, long vid, String tag) {
        syncing.remove(key(accountId, vid, tag));
    }

    /** Forgets every sync work of the account. */
    public static void resetSyncState(int accountId) {
        syncing.removeIf(key -> key.startsWith(accountId + "_"));
    }
}
