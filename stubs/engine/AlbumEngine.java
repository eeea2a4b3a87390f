/*
 * Stand-in for the host app's native product-album engine that sits under ProductAlbumService (the
 * real one is a native library that isn't here). An in-memory store read from
 * stubs/engine/album-engine.json: the albums (picId, type, creator's vid, view and send counts) and
 * the vids of the album admins. It deletes albums (the creator, an album admin or an admin of the
 * corp only) and answers the behaviour counts of the albums asked for. Errors are result codes.
 */
package engine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AlbumEngine {
    public static final int ERR_NO_ALBUM = 30001;
    public static final int ERR_NOT_ALLOWED = 30002;

    /** One stored album. */
    public static final class Album {
        public long picId;
        public int type;
        public long createVid;
        public int views;
        public int sends;
    }

    private static AlbumEngine instance;

    public final Map<Long, Album> albums = new LinkedHashMap<>();
    private final Set<Long> admins = new HashSet<>();

    private AlbumEngine(File dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONArray as = data.getJSONArray("albums");
        for (int i = 0; i < as.length(); i++) {
            JSONObject o = as.getJSONObject(i);
            Album a = new Album();
            a.picId = o.getLong("pic_id");
            a.type = o.getInt("type");
            a.createVid = o.getLong("create_vid");
            a.views = o.getInt("views");
            a.sends = o.getInt("sends");
            albums.put(a.picId, a);
        }
        JSONArray ad = data.getJSONArray("admins");
        for (int i = 0; i < ad.length(); i++) admins.add(ad.getLong(i));
    }

    /** The engine over stubs/engine/album-engine.json, loaded on first use. */
    public static synchronized AlbumEngine get() {
        if (instance == null) {
            try {
                instance = new AlbumEngine(new File("stubs/engine/album-engine.json"));
            } catch (Exception e) {
                throw new IllegalStateException("bad stubs/engine/album-engine.json", e);
            }
        }
        return instance;
    }

    /** Reloads the data file, dropping all changes. */
    public static synchronized void reset() { instance = null; }

    public synchronized boolean isAdmin(long vid) { return admins.contains(vid); }

    /** Deletes the albums for the user, corpAdmin if an admin of the corp; 0, or an error code and nothing deleted. */
    public synchronized int delete(long[] picIds, long vid, boolean corpAdmin) {
        for (long id : picIds) {
            Album a = albums.get(id);
            if (a == null) return ERR_NO_ALBUM;
            if (!corpAdmin && a.createVid != vid && !admins.contains(vid)) return ERR_NOT_ALLOWED;
        }
        for (long id : picIds) albums.remove(id);
        return 0;
    }

    /** The stored album of that type and id, or null. */
    public synchronized Album find(int type, long picId) {
        Album a = albums.get(picId);
        return a != null && a.type == type ? a : null;
    }
}
