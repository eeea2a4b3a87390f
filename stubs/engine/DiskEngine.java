/*
 * Stand-in for the host app's native cloud-disk engine that sits under QyDiskService (the real one
 * is a native library that isn't here). An in-memory store read from stubs/engine/disk-engine.json:
 * the zones (spaces) and their files (id, name, store id, DFS store id, content). It answers the
 * space list (posted to the main looper, as the native engine answers from its own thread), looks
 * files up for a file-card forward, copies files into forward storage, and saves files into a zone.
 * Errors are result codes: ERR_NO_FILE for an unknown file id, ERR_NO_ZONE for an unknown zone.
 */
package engine;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DiskEngine {
    public static final int ERR_NO_FILE = 20003;
    public static final int ERR_NO_ZONE = 20004;

    /** One stored file. */
    public static final class DiskFile {
        public final long zone;
        public final String id;
        public final String name;
        public final String storeId;
        public final String dfsStoreId;
        public final byte[] content;

        DiskFile(long zone, String id, String name, String storeId, String dfsStoreId, byte[] content) {
            this.zone = zone;
            this.id = id;
            this.name = name;
            this.storeId = storeId;
            this.dfsStoreId = dfsStoreId;
            this.content = content;
        }
    }

    /** The answer of a call: result code, message, and the values (zone ids, files or ids). */
    public interface Result<T> {
        void onResult(int code, String msg, T value);
    }

    private static DiskEngine instance;

    public final boolean useStoreId;
    private final Map<Long, String> zones = new LinkedHashMap<>();
    private final Map<String, DiskFile> files = new LinkedHashMap<>();
    private int counter;

    private DiskEngine(File dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        useStoreId = data.optBoolean("use_store_id", true);
        JSONArray zs = data.getJSONArray("zones");
        for (int i = 0; i < zs.length(); i++) {
            zones.put(zs.getJSONObject(i).getLong("id"), zs.getJSONObject(i).getString("name"));
        }
        JSONArray fs = data.getJSONArray("files");
        for (int i = 0; i < fs.length(); i++) {
            JSONObject f = fs.getJSONObject(i);
            files.put(f.getString("id"), new DiskFile(f.getLong("zone"), f.getString("id"), f.getString("name"),
                    f.getString("store_id"), f.getString("dfs_store_id"), f.getString("text").getBytes(StandardCharsets.UTF_8)));
        }
        loadSecurity(data);
    }

    /** The engine over stubs/engine/disk-engine.json, loaded on first use. */
    public static synchronized DiskEngine get() {
        if (instance == null) {
            load(new File("stubs/engine/disk-engine.json"));
        }
        return instance;
    }

    /** Replaces the engine with one over the given data file (a test's own, or a fresh copy). */
    public static synchronized DiskEngine load(File dataFile) {
        try {
            instance = new DiskEngine(dataFile);
        } catch (Exception e) {
            throw new IllegalStateException("bad disk data file " + dataFile, e);
        }
        return instance;
    }

    /** The zone ids as they are when the answer runs, later on the main looper. */
    public void fetchSpaceList(Result<long[]> result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            long[] ids;
            synchronized (this) {
                ids = new long[zones.size()];
                int i = 0;
                for (long id : zones.keySet()) {
                    ids[i++] = id;
                }
            }
            result.onResult(0, "", ids);
        });
    }

    /** Adds a zone (space). */
    public synchronized void addZone(long id, String name) {
        zones.put(id, name);
    }

    /** The files of the given ids, in order; ERR_NO_FILE and nothing if one is unknown. */
    public synchronized void lookUp(String[] ids, Result<List<DiskFile>> result) {
        List<DiskFile> found = new ArrayList<>();
        for (String id : ids) {
            DiskFile f = files.get(id);
            if (f == null) {
                result.onResult(ERR_NO_FILE, "no such file: " + id, new ArrayList<>());
                return;
            }
            found.add(f);
        }
        result.onResult(0, "", found);
    }

    /**
     * Copies the files into forward storage of the given type and answers the copies' store ids
     * (one per id, in order); ERR_NO_FILE and no ids if one is unknown.
     */
    public void copyForForward(String[] ids, int type, Result<String[]> result) {
        String[] out = new String[ids.length];
        synchronized (this) {
            for (int i = 0; i < ids.length; i++) {
                DiskFile f = files.get(ids[i]);
                if (f == null) {
                    result.onResult(ERR_NO_FILE, "no such file: " + ids[i], new String[0]);
                    return;
                }
                out[i] = "fwd" + type + "-" + (++counter) + "-" + f.storeId;
            }
        }
        result.onResult(0, "", out);
    }

    /** Saves a file into the zone (a new id when id is null); answers the file, or null for an unknown zone (ERR_NO_ZONE). */
    public synchronized DiskFile save(long zone, String id, String name, byte[] content) {
        if (!zones.containsKey(zone)) {
            return null;
        }
        String fileId = id != null ? id : "f-" + (++counter);
        String store = "st-" + fileId;
        files.put(fileId, new DiskFile(zone, fileId, name, store, "dfs-" + fileId, content));
        return files.get(fileId);
    }

    /** The stored file, or null. */
    public synchronized DiskFile file(String id) {
        return files.get(id);
    }

    /** The files of a zone, in the order saved. */
    public synchronized List<DiskFile> filesOf(long zone) {
        List<DiskFile> out = new ArrayList<>();
        for (DiskFile f : files.values()) {
            if (f.zone == zone) {
                out.add(f);
            }
        }
        return out;
    }

    // unb: the corp's file-security policy ("file_security" in the data file: enable, disable_share,
    // disable_download, the security folder's zone and the base of its links), uploads into transfer
    // (FTN) storage, saves into the security folder and share links.
    public static final int ERR_NO_LOCAL_FILE = 20005;
    public static final int ERR_SHARE_DISABLED = 20006;

    private final Map<String, DiskFile> ftnFiles = new LinkedHashMap<>();
    private boolean[] securityPolicy = new boolean[3];
    private long securityZone;
    private String linkBase = "";

    private void loadSecurity(JSONObject data) {
        JSONObject s = data.optJSONObject("file_security");
        if (s != null) {
            securityPolicy = new boolean[]{s.optBoolean("enable"), s.optBoolean("disable_share"), s.optBoolean("disable_download")};
            securityZone = s.optLong("zone");
            linkBase = s.optString("link_base");
        }
    }

    /** {enabled, sharing disabled, downloading disabled}. */
    public synchronized boolean[] securityPolicy() {
        return securityPolicy.clone();
    }

    /** Uploads the local file into transfer storage; answers its id, or ERR_NO_LOCAL_FILE. */
    public void ftnUpload(String localPath, Result<String> result) {
        byte[] content;
        try {
            content = Files.readAllBytes(new File(localPath).toPath());
        } catch (Exception e) {
            result.onResult(ERR_NO_LOCAL_FILE, "no local file: " + localPath, null);
            return;
        }
        String id;
        synchronized (this) {
            id = "ftn-" + (++counter);
            ftnFiles.put(id, new DiskFile(0, id, new File(localPath).getName(), "st-" + id, "dfs-" + id, content));
        }
        result.onResult(0, "", id);
    }

    /**
     * Saves the transfer-storage or disk files ({id, name} each) into the security folder; answers
     * the saved files, in order; ERR_NO_FILE / ERR_NO_ZONE and none if one fails.
     */
    public void saveToSecurity(List<String[]> idNames, Result<List<DiskFile>> result) {
        List<DiskFile> saved = new ArrayList<>();
        synchronized (this) {
            for (String[] idName : idNames) {
                DiskFile f = ftnFiles.containsKey(idName[0]) ? ftnFiles.get(idName[0]) : files.get(idName[0]);
                DiskFile copy = f == null ? null : save(securityZone, "sec-" + (++counter), idName[1], f.content);
                if (copy == null) {
                    result.onResult(f == null ? ERR_NO_FILE : ERR_NO_ZONE, "cannot save " + idName[0], new ArrayList<>());
                    return;
                }
                saved.add(copy);
            }
        }
        result.onResult(0, "", saved);
    }

    /** The link of a stored file. */
    public synchronized String link(String fileId) {
        return linkBase + fileId;
    }

    /** The share link of the file; ERR_NO_FILE when unknown, ERR_SHARE_DISABLED when the policy forbids sharing. */
    public void shareUrl(String fileId, Result<String> result) {
        boolean known;
        boolean blocked;
        synchronized (this) {
            known = files.containsKey(fileId);
            blocked = securityPolicy[0] && securityPolicy[1];
        }
        if (!known) {
            result.onResult(ERR_NO_FILE, "no such file: " + fileId, "");
        } else if (blocked) {
            result.onResult(ERR_SHARE_DISABLED, "sharing is disabled", "");
        } else {
            result.onResult(0, "", link(fileId));
        }
    }
}
