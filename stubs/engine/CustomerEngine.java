/*
 * Stand-in for the host app's native customer-service engine that sits under
 * CustomerServiceToolService (the real one is a native library that isn't here). An in-memory store
 * read from stubs/engine/customer-engine.json, all of the signed-in corp: its admins, its welcome
 * messages per customer-service (kf) account (kf 0 = the corp's default) with their versions, the
 * favourite files and the corp's mini-programs. Answers are posted to the main looper,
 * as the native engine answers from its own thread. A save must name the version it edits (0 for a
 * new message) and bumps it; errors are result codes with a message.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CustomerEngine {
    /** The message was changed (or removed) since the version the caller edits. */
    public static final int ERR_VERSION = 30001;
    /** There is no welcome message to delete. */
    public static final int ERR_NO_WELCOME = 30002;
    /** A welcome message with no text. */
    public static final int ERR_EMPTY = 30003;

    /** A stored welcome message. */
    public static final class Welcome {
        public final int version;
        public final List<String> texts;

        Welcome(int version, List<String> texts) {
            this.version = version;
            this.texts = texts;
        }
    }

    /** A favourite file. */
    public static final class Favorite {
        public final String id;
        public final String name;
        public final long size;

        Favorite(String id, String name, long size) {
            this.id = id;
            this.name = name;
            this.size = size;
        }
    }

    /** The answer of a call: result code, message, value. */
    public interface Result<T> {
        void onResult(int code, String msg, T value);
    }

    private static CustomerEngine instance;

    private final Set<Long> admins = new HashSet<>();
    private final Map<Long, Welcome> welcome = new HashMap<>();
    private final List<Favorite> favorites = new ArrayList<>();
    /** The mini-programs as their data-file records (appid, username, nickname, title, description, path, thumb, type). */
    private final List<JSONObject> weApps = new ArrayList<>();

    private CustomerEngine(File dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONArray a = data.optJSONArray("admins");
        for (int i = 0; a != null && i < a.length(); i++) {
            admins.add(a.getLong(i));
        }
        JSONArray w = data.optJSONArray("welcome");
        for (int i = 0; w != null && i < w.length(); i++) {
            JSONObject o = w.getJSONObject(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < o.getJSONArray("texts").length(); j++) {
                texts.add(o.getJSONArray("texts").getString(j));
            }
            welcome.put(o.getLong("kf"), new Welcome(o.getInt("version"), texts));
        }
        JSONArray f = data.optJSONArray("favorites");
        for (int i = 0; f != null && i < f.length(); i++) {
            JSONObject o = f.getJSONObject(i);
            favorites.add(new Favorite(o.getString("id"), o.getString("name"), o.getLong("size")));
        }
        JSONArray apps = data.optJSONArray("weapps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            weApps.add(apps.getJSONObject(i));
        }
    }

    /** The engine over stubs/engine/customer-engine.json, loaded on first use. */
    public static synchronized CustomerEngine get() {
        if (instance == null) {
            load(new File("stubs/engine/customer-engine.json"));
        }
        return instance;
    }

    /** Replaces the engine with one over the given data file (a test's own, or a fresh copy). */
    public static synchronized CustomerEngine load(File dataFile) {
        try {
            instance = new CustomerEngine(dataFile);
        } catch (Exception e) {
            throw new IllegalStateException("bad customer data file " + dataFile, e);
        }
        return instance;
    }

    private static <T> void answer(Result<T> result, int code, String msg, T value) {
        new Handler(Looper.getMainLooper()).post(() -> result.onResult(code, msg, value));
    }

    public synchronized boolean isAdmin(long vid) {
        return admins.contains(vid);
    }

    /** The signed-in corp's welcome message of the kf account, or null (code 0) when it has none. */
    public synchronized void welcome(long kf, Result<Welcome> result) {
        answer(result, 0, "", welcome.get(kf));
    }

    /** Stores the texts as the kf account's welcome message if version is the stored one; answers the new version. */
    public synchronized void saveWelcome(long kf, List<String> texts, int version, Result<Integer> result) {
        Welcome old = welcome.get(kf);
        int current = old == null ? 0 : old.version;
        if (texts.isEmpty()) {
            answer(result, ERR_EMPTY, "welcome message is empty", current);
        } else if (version != current) {
            answer(result, ERR_VERSION, "welcome message was changed elsewhere (version " + current + ", edited " + version + ")", current);
        } else {
            welcome.put(kf, new Welcome(current + 1, new ArrayList<>(texts)));
            answer(result, 0, "", current + 1);
        }
    }

    /** Removes the kf account's welcome message; answers the removed version. */
    public synchronized void deleteWelcome(long kf, Result<Integer> result) {
        Welcome old = welcome.remove(kf);
        if (old == null) {
            answer(result, ERR_NO_WELCOME, "no welcome message to delete", 0);
        } else {
            answer(result, 0, "", old.version);
        }
    }

    /** The favourite files no bigger than maxSize, in stored order. */
    public synchronized void favorites(long maxSize, Result<List<Favorite>> result) {
        List<Favorite> out = new ArrayList<>();
        for (Favorite f : favorites) {
            if (f.size <= maxSize) {
                out.add(f);
            }
        }
        answer(result, 0, "", out);
    }

    /** The corp's mini-programs. */
    public synchronized void weApps(Result<List<JSONObject>> result) {
        answer(result, 0, "", new ArrayList<>(weApps));
    }
}
