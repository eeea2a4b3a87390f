/*
 * Stand-in for the host app's native engine under CustomerServiceToolService, CorpAdminService,
 * UserService2 and the settings page's red points (the real one is a native library that isn't
 * here). An in-memory store read from stubs/engine/customer-tool-engine.json: the group sends
 * awaiting confirmation (paged by a cursor, page_size a page), the corp's super admin, the customer
 * hand-overs of resigned members (by hand-over key: customer vid and status), the users by vid,
 * the red points and the count of pending to-do notices. Errors are result codes: ERR_BAD_CURSOR
 * for a cursor it did not hand out, ERR_NO_HANDOVER for an unknown hand-over key.
 */
package engine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CustomerToolEngine {
    public static final int ERR_BAD_CURSOR = 30001;
    public static final int ERR_NO_HANDOVER = 30002;

    /** The answer of a call: result code, message, value. */
    public interface Result<T> {
        void onResult(int code, String msg, T value);
    }

    /** One page of group sends: {id, content} pairs and the cursor of the next page ("" at the end). */
    public static final class Page {
        public final List<String[]> items = new ArrayList<>();
        public String next = "";
    }

    private static CustomerToolEngine instance;

    private final int pageSize;
    private final List<String[]> groupSends = new ArrayList<>();
    private final long adminVid;
    private final String adminName;
    private final Map<String, List<long[]>> handovers = new LinkedHashMap<>();
    private final Map<Long, String> users = new LinkedHashMap<>();
    private final Set<String> redPoints = new HashSet<>();
    private final int todoNotices;

    private CustomerToolEngine(File dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        pageSize = data.getInt("page_size");
        JSONArray gs = data.getJSONArray("group_sends");
        for (int i = 0; i < gs.length(); i++) {
            groupSends.add(new String[]{gs.getJSONObject(i).getString("id"), gs.getJSONObject(i).getString("content")});
        }
        adminVid = data.getJSONObject("super_admin").getLong("vid");
        adminName = data.getJSONObject("super_admin").getString("name");
        JSONObject hs = data.getJSONObject("handovers");
        for (String key : hs.keySet()) {
            List<long[]> stats = new ArrayList<>();
            JSONArray a = hs.getJSONArray(key);
            for (int i = 0; i < a.length(); i++) {
                stats.add(new long[]{a.getJSONObject(i).getLong("customer_vid"), a.getJSONObject(i).getInt("status")});
            }
            handovers.put(key, stats);
        }
        JSONArray us = data.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            users.put(us.getJSONObject(i).getLong("vid"), us.getJSONObject(i).getString("name"));
        }
        JSONArray rp = data.getJSONArray("red_points");
        for (int i = 0; i < rp.length(); i++) {
            redPoints.add(rp.getString(i));
        }
        todoNotices = data.getInt("todo_notices");
    }

    /** The engine over stubs/engine/customer-tool-engine.json, loaded on first use. */
    public static synchronized CustomerToolEngine get() {
        if (instance == null) {
            load(new File("stubs/engine/customer-tool-engine.json"));
        }
        return instance;
    }

    /** Replaces the engine with one over the given data file. */
    public static synchronized CustomerToolEngine load(File dataFile) {
        try {
            instance = new CustomerToolEngine(dataFile);
        } catch (Exception e) {
            throw new IllegalStateException("bad customer tool data file " + dataFile, e);
        }
        return instance;
    }

    /** The page of group sends that starts at the cursor ("" = the first page). */
    public synchronized void groupSendPage(String cursor, Result<Page> result) {
        int from;
        try {
            from = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            from = -1;
        }
        if (from < 0 || from > groupSends.size()) {
            result.onResult(ERR_BAD_CURSOR, "bad cursor: " + cursor, null);
            return;
        }
        Page page = new Page();
        int to = Math.min(groupSends.size(), from + pageSize);
        page.items.addAll(groupSends.subList(from, to));
        page.next = to < groupSends.size() ? String.valueOf(to) : "";
        result.onResult(0, "", page);
    }

    /** The super admin: vid and name. */
    public synchronized void superAdmin(Result<Object[]> result) {
        result.onResult(0, "", new Object[]{adminVid, adminName});
    }

    /**
     * The handed-over customers of the key as {customer vid, status}, only those of vids when vids
     * is not empty; ERR_NO_HANDOVER for an unknown key.
     */
    public synchronized void handover(String key, Set<Long> vids, Result<List<long[]>> result) {
        List<long[]> stats = handovers.get(key);
        if (stats == null) {
            result.onResult(ERR_NO_HANDOVER, "no hand-over: " + key, null);
            return;
        }
        List<long[]> out = new ArrayList<>();
        for (long[] s : stats) {
            if (vids.isEmpty() || vids.contains(s[0])) {
                out.add(s);
            }
        }
        result.onResult(0, "", out);
    }

    /** The user's name, or null for an unknown vid. */
    public synchronized String userName(long vid) {
        return users.get(vid);
    }

    public synchronized boolean hasRedPoint(String key) {
        return redPoints.contains(key);
    }

    public synchronized int todoNotices() {
        return todoNotices;
    }
}
