// Stand-in for the host's native conversation engine: keeps conversations, their members, users and
// corps from stubs/engine/conversation-engine.json, removes members when asked and keeps the
// messages sent into each conversation (kind and body, no sender).
package engine;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConversationEngineStore {
    public static final class Conv {
        public long id;
        public boolean external;
        public boolean frozen;
        public final List<Long> members = new ArrayList<>();
    }

    public static final class UserRec {
        public long remoteId;
        public String name;
        public long corpId;
        public boolean internal;
        public String label;
    }

    /** Error code of a revoke in a frozen conversation or of an unknown conversation. */
    public static final int ERR_FROZEN = 10;
    public static final int ERR_NO_CONVERSATION = 11;

    /** The engine's message of an error code ("" for 0). */
    public static String errorMessage(int code) {
        switch (code) {
            case 0: return "";
            case ERR_FROZEN: return "the conversation is frozen";
            case ERR_NO_CONVERSATION: return "no such conversation";
            default: return "error " + code;
        }
    }

    private static ConversationEngineStore instance;

    public final Map<Long, Conv> conversations = new LinkedHashMap<>();
    public final Map<Long, UserRec> users = new HashMap<>();
    public final Map<Long, String> corps = new HashMap<>();

    public static synchronized ConversationEngineStore get() {
        if (instance == null) instance = new ConversationEngineStore();
        return instance;
    }

    /** Reloads the data file, dropping all changes. */
    public static synchronized void reset() { instance = null; }

    private ConversationEngineStore() {
        JsonObject root;
        try (java.io.Reader r = java.nio.file.Files.newBufferedReader(
                java.nio.file.Paths.get("stubs/engine/conversation-engine.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("no stubs/engine/conversation-engine.json", e);
        }
        for (JsonElement e : root.getAsJsonArray("conversations")) {
            JsonObject o = e.getAsJsonObject();
            Conv c = new Conv();
            c.id = o.get("id").getAsLong();
            c.external = o.get("external").getAsBoolean();
            c.frozen = o.get("frozen").getAsBoolean();
            for (JsonElement m : o.getAsJsonArray("members")) c.members.add(m.getAsLong());
            conversations.put(c.id, c);
        }
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            UserRec u = new UserRec();
            u.remoteId = o.get("remoteId").getAsLong();
            u.name = o.get("name").getAsString();
            u.corpId = o.get("corpId").getAsLong();
            u.internal = o.get("internal").getAsBoolean();
            u.label = o.get("label").getAsString();
            users.put(u.remoteId, u);
        }
        for (JsonElement e : root.getAsJsonArray("corps")) {
            JsonObject o = e.getAsJsonObject();
            corps.put(o.get("id").getAsLong(), o.get("name").getAsString());
        }
    }

    /** Removes the members from the conversation; returns 0 or an error code. */
    public synchronized int revokeMembers(long convId, long[] remoteIds) {
        Conv c = conversations.get(convId);
        if (c == null) return ERR_NO_CONVERSATION;
        if (c.frozen) return ERR_FROZEN;
        for (long id : remoteIds) c.members.remove(id);
        return 0;
    }
    // album
    /** Messages sent into each conversation, in order: their kind and body. */
    public static final class Msg {
        public String kind;
        public byte[] body;
    }

    public final Map<Long, List<Msg>> messages = new HashMap<>();

    /** Adds a message to the conversation; returns 0 or an error code. */
    public synchronized int sendMessage(long convId, String kind, byte[] body) {
        Conv c = conversations.get(convId);
        if (c == null) return ERR_NO_CONVERSATION;
        if (c.frozen) return ERR_FROZEN;
        Msg m = new Msg();
        m.kind = kind;
        m.body = body;
        messages.computeIfAbsent(convId, k -> new ArrayList<>()).add(m);
        return 0;
    }
}
