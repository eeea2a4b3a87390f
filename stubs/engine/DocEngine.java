/*
 * Stand-in for the host app's native document engine (not here), under the document service
 * (TcntDocService2Impl). An in-memory store loaded from doc-engine.json beside this file: per list
 * key a local copy ("local") and a server copy ("server") of collect records, the form templates,
 * error codes per operation ("errors"), corp settings ("corp") and a key/value cache. A read
 * answers the local copy serialized as the service's messages; a sync copies the server copy into
 * the local one.
 */
package engine;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.tcntdoc2.proto.WeDocProto;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DocEngine {
    private static DocEngine shared;

    private final JsonObject data;
    private final Map<String, JsonArray> local = new ConcurrentHashMap<>();
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private DocEngine(JsonObject data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : section("local").entrySet()) {
            local.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** The engine over stubs/engine/doc-engine.json, loaded on first use. */
    public static synchronized DocEngine shared() {
        if (shared == null) {
            shared = load(new File("stubs/engine/doc-engine.json"));
        }
        return shared;
    }

    public static DocEngine load(File json) {
        try {
            return new DocEngine(new Gson().fromJson(
                new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException("doc engine data " + json, e);
        }
    }

    private JsonObject section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The error code configured for an operation, 0 when none. */
    public int error(String op) {
        JsonElement e = section("errors").get(op);
        return e == null ? 0 : e.getAsInt();
    }

    /** The local records of a list, each serialized (fill lists as fill-ins); empty when none. */
    public byte[][] read(String key) {
        JsonArray rows = local.get(key);
        List<byte[]> out = new ArrayList<>();
        if (rows != null) {
            for (JsonElement row : rows) {
                JsonObject r = row.getAsJsonObject();
                String docId = r.get("docId").getAsString();
                String title = r.get("title").getAsString();
                long roomId = r.has("roomId") ? r.get("roomId").getAsLong() : 0L;
                if (key.contains("fill")) {
                    WeDocProto.CollectFillInfo info = new WeDocProto.CollectFillInfo();
                    info.docId = docId;
                    info.title = title;
                    info.roomId = roomId;
                    out.add(MessageNano.toByteArray(info));
                } else {
                    WeDocProto.CollectDetailInfo info = new WeDocProto.CollectDetailInfo();
                    info.docId = docId;
                    info.title = title;
                    info.roomId = roomId;
                    out.add(MessageNano.toByteArray(info));
                }
            }
        }
        return out.toArray(new byte[0][]);
    }

    /** Copies the server records of a list into the local copy; answers the sync's error code. */
    public int sync(String key) {
        int code = error("sync." + key);
        if (code == 0) {
            JsonElement rows = section("server").get(key);
            local.put(key, rows != null ? rows.getAsJsonArray() : new JsonArray());
        }
        return code;
    }

    /** The templates of a type with the draft and create-full settings, serialized. */
    public byte[] templates(int type) {
        JsonObject t = section("templates");
        WeDocProto.WWGetDocTplRsp rsp = new WeDocProto.WWGetDocTplRsp();
        List<WeDocProto.TplInfo> list = new ArrayList<>();
        JsonElement all = t.get("list");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("type") && o.get("type").getAsInt() != type) {
                    continue;
                }
                WeDocProto.TplInfo info = new WeDocProto.TplInfo();
                info.docId = o.get("docId").getAsString().getBytes(StandardCharsets.UTF_8);
                info.title = o.get("title").getAsString().getBytes(StandardCharsets.UTF_8);
                info.label = o.get("label").getAsString().getBytes(StandardCharsets.UTF_8);
                info.thumbnail = o.get("thumbnail").getAsString().getBytes(StandardCharsets.UTF_8);
                info.order = o.get("order").getAsInt();
                list.add(info);
            }
        }
        rsp.tplInfoAll = list.toArray(new WeDocProto.TplInfo[0]);
        rsp.formDraftNum = t.has("formDraftNum") ? t.get("formDraftNum").getAsInt() : 0;
        rsp.formDraftUrl = t.has("formDraftUrl") ? t.get("formDraftUrl").getAsString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        rsp.showCreateFull = t.has("showCreateFull") && t.get("showCreateFull").getAsBoolean();
        rsp.createFullType = t.has("createFullType") ? t.get("createFullType").getAsInt() : 0;
        return MessageNano.toByteArray(rsp);
    }

    /** The cached value of a key, null when none. */
    public String getCache(String key) {
        return cache.get(key);
    }

    public void setCache(String key, String value) {
        cache.put(key, value);
    }

    /** A corp setting, null when none. */
    public String corpValue(String key) {
        JsonElement e = section("corp").get(key);
        return e == null ? null : e.getAsString();
    }
}
