/*
 * Stand-in for the mobile app-store service that UserService, AppstoreService and MJsonRequest
 * call (the real one is a company server that can't be had). It listens on 127.0.0.1 on a free
 * port and answers from its input, a small user table (stubs/appstore/users.json) and an app
 * table (apps.json beside it): S_BE_TM_92 login, S_BE_TM_93 token refresh, S_BE_TM_13 user
 * detail, S_BE_TM_95 token check, S_BE_TM_81 app by code, S_BE_TM_91 file preview address,
 * S_BE_TM_94 the user's one-time-password key. Tokens live in memory for EXPIRE_SECONDS. Under
 * /files/ it serves the files of a directory, for downloads, and under /preview a page naming a
 * previewed file. The app is pointed at it through HttpManager.init or
 * AppstoreENV.setServeAddress(server.address()). App addresses starting with "/" are taken on
 * this server.
 */
package appstore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppstoreServer {

    public static final long EXPIRE_SECONDS = 2 * 60 * 60;

    private static final int LOGIN_PWD_ERROR = 50002;
    private static final int LOGIN_NO_USER = 50014;
    private static final int TOKEN_INVALID = 60004;

    private final HttpServer server;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> apps = new ConcurrentHashMap<>();
    /** token -> userId */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> expiry = new ConcurrentHashMap<>();
    private final File fileRoot;

    private AppstoreServer(File userTable, File fileRoot) throws IOException {
        this.fileRoot = fileRoot;
        JsonArray table = new Gson().fromJson(new String(Files.readAllBytes(userTable.toPath()), StandardCharsets.UTF_8), JsonArray.class);
        for (JsonElement user : table) {
            users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject());
        }
        File appTable = new File(userTable.getParentFile(), "apps.json");
        if (appTable.isFile()) {
            for (JsonElement app : new Gson().fromJson(new String(Files.readAllBytes(appTable.toPath()), StandardCharsets.UTF_8), JsonArray.class)) {
                apps.put(app.getAsJsonObject().get("appCode").getAsString(), app.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server over the user table; files under fileRoot are served at /files/.
     */
    public static AppstoreServer start(File userTable, File fileRoot) throws IOException {
        return new AppstoreServer(userTable, fileRoot);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/preview")) {
                String query = exchange.getRequestURI().getQuery();
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>文件预览</h1><p>" + query + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            int at = path.lastIndexOf("/service/");
            if (at < 0 || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = readJson(exchange.getRequestBody());
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token == null) token = text(body, "token");
            JsonObject reply = answer(path.substring(at + "/service/".length()), body, token);
            if (reply == null) {
                send(exchange, 404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The reply of one service, null for an unknown one.
     */
    private JsonObject answer(String service, JsonObject body, String token) {
        switch (service) {
            case "S_BE_TM_92":
                return login(body);
            case "S_BE_TM_93": {
                String userId = userOf(token);
                if (userId == null) return code(TOKEN_INVALID, "登录已失效，请重新登录");
                tokens.remove(token);
                return issueToken(userId);
            }
            case "S_BE_TM_13": {
                String userId = userOf(token);
                if (userId == null) return code(TOKEN_INVALID, "登录已失效，请重新登录");
                JsonObject detail = users.get(userId).deepCopy();
                detail.remove("password");
                detail.remove("otpKey");
                JsonObject reply = code(1, "成功");
                reply.add("userDetailInfo", detail);
                return reply;
            }
            case "S_BE_TM_95":
                return userOf(token) == null ? code(TOKEN_INVALID, "登录已失效，请重新登录") : code(1, "成功");
            case "S_BE_TM_81": {
                JsonObject app = apps.get(text(body, "appCode"));
                if (app == null) return sys(-1, "应用不存在");
                JsonObject info = app.deepCopy();
                if (info.get("appAddress").getAsString().startsWith("/")) {
                    info.addProperty("appAddress", address() + info.get("appAddress").getAsString());
                }
                JsonObject reply = sys(1, "成功");
                reply.addProperty("appInfo", info.toString());
                return reply;
            }
            case "S_BE_TM_91": {
                if (text(body, "fileUrl").isEmpty()) return code(0, "缺少文件地址");
                JsonObject reply = code(1, "成功");
                reply.addProperty("url", address() + "/preview?name=" + encode(text(body, "fileName"))
                        + "&src=" + encode(text(body, "fileUrl")));
                return reply;
            }
            case "S_BE_TM_94": {
                String userId = userOf(token);
                if (userId == null) return sys(-1, "登录已失效，请重新登录");
                JsonObject reply = sys(1, "成功");
                reply.addProperty("extraKey", users.get(userId).get("otpKey").getAsString());
                return reply;
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject body) {
        String userId = text(body, "userId");
        JsonObject user = users.get(userId);
        if (user == null) return code(LOGIN_NO_USER, "用户不存在");
        String password = text(body, "password");
        if (!user.get("password").getAsString().equals(password)) return code(LOGIN_PWD_ERROR, "用户名或密码错误");
        return issueToken(userId);
    }

    private JsonObject issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expTime = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;
        tokens.put(token, userId);
        expiry.put(token, expTime);
        JsonObject reply = code(1, "成功");
        reply.addProperty("userId", userId);
        reply.addProperty("userName", users.get(userId).get("userName").getAsString());
        reply.addProperty("token", token);
        reply.addProperty("expTime", expTime);
        return reply;
    }

    /** The user a live token belongs to, else null. */
    private String userOf(String token) {
        if (token == null || !tokens.containsKey(token)) return null;
        if (expiry.get(token) < System.currentTimeMillis() / 1000) {
            tokens.remove(token);
            return null;
        }
        return tokens.get(token);
    }

    private static JsonObject code(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /** The platform's reply envelope: "__sys__": {"status", "msg"}, a negative status failing. */
    private static JsonObject sys(int status, String msg) {
        JsonObject sys = new JsonObject();
        sys.addProperty("status", status);
        sys.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("__sys__", sys);
        return reply;
    }

    /** A string member of a request, "" when it is missing or null. */
    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(fileRoot, name);
        if (fileRoot == null || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = text.isEmpty() ? null : new Gson().fromJson(text, JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
