// Stands in for the app's backend server, which can't be had: HTTP plumbing, envelope, auth, paging, uploads.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

/**
 * In-memory backend on 127.0.0.1. State is a set of named JSON tables seeded from seed.json; the
 * handlers (Handlers, ExamHandlers) read and change them. Every reply is
 * {"code":10000,"msg":"ok","data":...}; refusals carry another code and a Chinese msg.
 */
public class BackendServer {

    /** One endpoint: returns the reply's data, or throws Refuse. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: the envelope gets this code and msg. */
    public static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, form, JSON body and multipart fields merged into p. */
    public static class Req {
        final JsonObject p = new JsonObject();
        JsonObject user;
        byte[] file;
        String fileName = "";

        /** The field as text; missing, null and the app's "null" give "". */
        String s(String k) {
            String v = str(p, k);
            return "null".equals(v) ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A comma-separated id list. */
        List<String> ids(String k) {
            return split(s(k));
        }

        String uid() {
            return str(user, "id");
        }

        /** The field, or refuses when it is empty. */
        String need(String k) {
            if (!has(k)) throw new Refuse(10001, "参数" + k + "不能为空");
            return s(k);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Map<String, JsonArray> TABLES = new LinkedHashMap<>();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Map<String, String> TOKENS = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("/auth/login", "/minio/upload",
            "/app/sundry/forgetPassword", "/app/sundry/getAppVersion"));
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private static HttpServer sServer;
    private static int sPort;
    private static int sNextId = 10000;

    /** Starts the stand-in once on 127.0.0.1 and an ephemeral port; later calls return the same port. */
    public static synchronized int start() {
        if (sServer != null) return sPort;
        try {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sPort = sServer.getAddress().getPort();
        load();
        Handlers.register();
        ExamHandlers.register();
        sServer.createContext("/", BackendServer::serve);
        // started from a daemon thread so that the server's threads are daemons too
        Thread t = new Thread(sServer::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sPort;
    }

    /** A copy of a table as the stand-in now holds it (e.g. "risks", "tasks", "users"). */
    public static JsonArray table(String name) {
        synchronized (TABLES) {
            return t(name).deepCopy();
        }
    }

    /** Sets the latest app version offered by /app/sundry/getAppVersion, e.g. ("V9.0.0", "1"). */
    public static void setLatestVersion(String version, String forceUpdate) {
        synchronized (TABLES) {
            JsonObject v = rows("appVersion").get(0);
            set(v, "version", version, "forceUpdate", forceUpdate);
        }
    }

    /** Lets every handed-out token expire: the next request with one gets 10002. */
    public static void expireTokens() {
        synchronized (TABLES) {
            TOKENS.clear();
        }
    }

    static String host() {
        return "http://127.0.0.1:" + sPort;
    }

    // ---------------------------------------------------------------- seed

    private static void load() {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // {host} is this server; {d}, {d-3}, {d+2} are dates relative to today
        text = text.replace("{host}", host());
        Matcher m = Pattern.compile("\\{d([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
            m.appendReplacement(sb, day(days));
        }
        m.appendTail(sb);
        JsonObject seed = JsonParser.parseString(sb.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("seedFiles")) {
                for (JsonElement f : e.getValue().getAsJsonArray()) {
                    String n = f.getAsString();
                    FILES.put(n, n.endsWith(".png") ? PNG : ("stand-in file " + n).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                TABLES.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // the local CAD pages call from another origin
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.getResponseHeaders().set("Access-Control-Allow-Headers", "*");
        if ("OPTIONS".equals(ex.getRequestMethod())) {
            send(ex, 204, "text/plain", new byte[0]);
            return;
        }
        if (path.startsWith("/files/")) {
            byte[] f;
            synchronized (TABLES) {
                f = FILES.get(path.substring(7));
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                    : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            send(ex, f == null ? 404 : 200, type, f == null ? new byte[0] : f);
            return;
        }
        JsonObject env = new JsonObject();
        int status = 200;
        try {
            Object data;
            synchronized (TABLES) {
                Req r = parse(ex);
                Handler h = ROUTES.get(path);
                if (h == null) {
                    status = 404;
                    throw new Refuse(10001, "接口不存在");
                }
                if (!OPEN.contains(path) && r.user == null) throw new Refuse(10002, "登录已过期，请重新登录");
                data = h.handle(r);
            }
            set(env, "code", 10000, "msg", "ok", "data", data);
        } catch (Refuse e) {
            set(env, "code", e.code, "msg", e.getMessage(), "data", null);
        } catch (Exception e) {
            e.printStackTrace();
            set(env, "code", 10001, "msg", "请求数据有误", "data", null);
        }
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase().startsWith("multipart/")) {
            multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                    r.p.add(e.getKey(), e.getValue());
                }
            } else if (!s.isEmpty()) {
                form(s, r.p);
            }
        }
        String token = ex.getRequestHeaders().getFirst("kdla-access-token");
        if (token != null && TOKENS.containsKey(token)) r.user = find("users", "id", TOKENS.get(token));
        return r;
    }

    private static void form(String s, JsonObject into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // keep the raw value: the app sends some values unencoded
            }
            into.addProperty(k, v);
        }
    }

    /** Splits a multipart body at the boundary: file parts go to r.file, others to r.p. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i);
            String content = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.file = bytes;
                r.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            } else {
                r.p.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Logs a user in: a random token mapped to the user's id. */
    static String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, str(user, "id"));
        return token;
    }

    /** Keeps an uploaded file and returns the link that /files/ serves. */
    static String keepFile(byte[] bytes, String fileName) {
        int dot = fileName.lastIndexOf('.');
        String name = "up" + newId() + (dot < 0 ? ".png" : fileName.substring(dot).toLowerCase());
        FILES.put(name, bytes);
        return host() + "/files/" + name;
    }

    static boolean dropFile(String link) {
        int i = link.indexOf("/files/");
        return i >= 0 && FILES.remove(link.substring(i + 7)) != null;
    }

    // ---------------------------------------------------------------- tables

    static JsonArray t(String name) {
        return TABLES.computeIfAbsent(name, k -> new JsonArray());
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) l.add(e.getAsJsonObject());
        return l;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject find(String table, String key, String val) {
        for (JsonObject o : rows(table)) if (str(o, key).equals(val)) return o;
        return null;
    }

    /** The row, or refuses with "数据不存在". */
    static JsonObject need(String table, String key, String val) {
        JsonObject o = val.isEmpty() ? null : find(table, key, val);
        if (o == null) throw new Refuse(10001, "数据不存在");
        return o;
    }

    /** The "name" of the row with this id ("" if none). */
    static String name(String table, String id) {
        return id.isEmpty() ? "" : str(find(table, "id", id), "name");
    }

    /** The table's rows whose fields equal the request's non-empty fields of the same names. */
    static List<JsonObject> where(String table, Req r, String... keys) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonObject o : rows(table)) {
            for (String k : keys) if (r.has(k) && !str(o, k).equals(r.s(k))) continue next;
            l.add(o);
        }
        return l;
    }

    static List<JsonObject> eq(List<JsonObject> in, String field, String val) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : in) if (str(o, field).equals(val)) l.add(o);
        return l;
    }

    static List<JsonObject> in(List<JsonObject> in, String field, Collection<String> vals) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : in) if (vals.contains(str(o, field))) l.add(o);
        return l;
    }

    /** Rows whose time field lies in [from, to]; a bare date as "to" means the whole day. */
    static List<JsonObject> between(List<JsonObject> in, String field, String from, String to) {
        if (to.length() == 10) to += " 23:59:59";
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : in) {
            String v = str(o, field);
            if ((from.isEmpty() || v.compareTo(from) >= 0) && (to.isEmpty() || v.compareTo(to) <= 0)) l.add(o);
        }
        return l;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l, String field) {
        l.sort((a, b) -> str(b, field).compareTo(str(a, field)));
        return l;
    }

    /** The HttpHelper paged object {list, size, total}; without a size the whole list. */
    static JsonObject page(List<? extends JsonElement> l, Req r) {
        int size = r.i("size", 0);
        int from = size <= 0 ? 0 : Math.max(0, r.i("page", 1) - 1) * size;
        int to = size <= 0 ? l.size() : Math.min(l.size(), from + size);
        JsonObject o = new JsonObject();
        o.add("list", arr(from < to ? l.subList(from, to) : new ArrayList<JsonElement>()));
        set(o, "size", String.valueOf(size <= 0 ? l.size() : size), "total", String.valueOf(l.size()));
        return o;
    }

    /** The Retrofit paged object {hasNextPage, list, total}. */
    static JsonObject pageR(List<? extends JsonElement> l, Req r) {
        int size = r.i("size", 0), shown = Math.max(1, r.i("page", 1)) * size;
        return obj("hasNextPage", size > 0 && shown < l.size(), "list", page(l, r).get("list"), "total", l.size());
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static JsonArray arr(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** Builds an object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    /** Sets key, value pairs on a row. */
    static JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (!(v instanceof Collection)) return new JsonPrimitive(String.valueOf(v));
        JsonArray a = new JsonArray();
        for (Object o : (Collection<?>) v) a.add(json(o));
        return a;
    }

    /** The request's fields as a new row (all strings). */
    static JsonObject take(Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.s(k));
        return o;
    }

    /** Appends a row with a fresh id. */
    static JsonObject insert(String table, JsonObject o) {
        o.addProperty("id", newId());
        t(table).add(o);
        return o;
    }

    static String newId() {
        return String.valueOf(++sNextId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
