package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to, which can't be had: its back end (/xddFront/...),
 * the OAuth host (/oauth-server/...) and the trace service (/antifakeWebApi/...), on one port.
 * Plain JDK HTTP server + Gson. Requests: form bodies, multipart (files kept and served back
 * under /xddFront/upload/...), JSON bodies and query strings. Replies {"result":1,"msg":..,"data":..};
 * a handler that fails gives result 0 with its msg. The paths are added by the route
 * classes named in {@link RouteList}; members, codes and the rest live in {@link #store};
 * catalogue data is every stubs/data/*.json, read into {@link #catalogue}.
 */
public class StubServer {

    /** One path: gets the request's params and its files (part name → URLs of the stored copies). */
    public interface Handler {
        Object handle(Map<String, String> params, Map<String, List<String>> files);
    }

    /** A route class: adds its paths with {@link #on}; listed in {@link RouteList}. */
    public interface Routes {
        void add(StubServer server);
    }

    /** Thrown by a handler: the reply carries result 0 and this msg, which the app shows. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** Returned by a handler whose reply is not the usual envelope (a page, another host's JSON). */
    public static class Raw {
        final Object body;
        final String type;

        public Raw(Object body) {
            this(body, "application/json;charset=UTF-8");
        }

        public Raw(Object body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    public static final String ROOT = "/xddFront/";
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static volatile StubServer running;

    public final Store store = new Store();
    public final JsonObject catalogue = new JsonObject();
    public final Gson gson = new Gson();
    private final Map<String, Handler> paths = new HashMap<>();
    private HttpServer http;
    private Path uploadDir;

    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.readCatalogue(Paths.get("stubs/data"));
        for (Routes r : RouteList.ALL) {
            r.add(s);
        }
        s.uploadDir = Files.createTempDirectory("stubserver");
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        running = s;
        return s;
    }

    /** The server started last. */
    public static StubServer get() {
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ — the OAuth host and the trace service hang under it. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String url() {
        return "http://127.0.0.1:" + port() + ROOT;
    }

    public void stop() {
        http.stop(0);
        if (running == this) {
            running = null;
        }
    }

    /** Adds a path: relative to /xddFront/ (e.g. "rest/member/login.do") unless it starts with "/". */
    public void on(String path, Handler h) {
        String full = path.startsWith("/") ? path : ROOT + path;
        if (paths.put(full, h) != null) {
            throw new IllegalStateException("path added twice: " + full);
        }
    }

    /** A catalogue list by its key (empty when absent). */
    public JsonArray list(String key) {
        JsonElement e = catalogue.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A dictionary list by its typeCode (empty when absent). */
    public JsonArray dictionary(String typeCode) {
        JsonElement e = catalogue.getAsJsonObject("dictionary").get(typeCode);
        return e != null ? e.getAsJsonArray() : new JsonArray();
    }

    /** The shortZh of the dictionary entry with this id; "" when there is none. */
    public String dictionaryName(String typeCode, String id) {
        JsonObject e = find(dictionary(typeCode), id);
        return e == null ? "" : str(e, "shortZh");
    }

    /** The record of a list whose "id" is this one, or null. */
    static JsonObject find(Iterable<? extends JsonElement> list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field as a string; "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Whether the record's field is the value the app sent; a value left out or empty selects every record. */
    static boolean same(JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || o.has(key) && value.equals(o.get(key).getAsString());
    }

    /** The page that params page (from 1) and pageSize (else size) ask for, as {"rows": [...]}. */
    JsonObject page(List<?> rows, Map<String, String> p, int size) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        size = Integer.parseInt(p.getOrDefault("pageSize", String.valueOf(size)));
        JsonObject data = new JsonObject();
        data.add("rows", gson.toJsonTree(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return data;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A page the app shows in a WebView. */
    static Raw html(String title, String body) {
        return new Raw("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + body + "</body></html>", "text/html;charset=UTF-8");
    }

    private void readCatalogue(Path dir) throws IOException {
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
            for (Path p : ds) {
                files.add(p);
            }
        }
        files.sort(null);
        for (Path p : files) {
            try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    catalogue.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(ROOT + "upload/")) {
                Path f = uploadDir.resolve(path.substring(ROOT.length())).normalize();
                if (f.startsWith(uploadDir) && Files.isRegularFile(f)) {
                    String type = URLConnection.guessContentTypeFromName(f.getFileName().toString());
                    send(ex, 200, Files.readAllBytes(f), type != null ? type : "application/octet-stream");
                } else {
                    send(ex, 404, new byte[0], "text/plain");
                }
                return;
            }
            Handler h = paths.get(path);
            if (h == null) {
                System.err.println("stub server: no such path " + ex.getRequestMethod() + " " + path);
                reply(ex, 404, fail("no such path: " + path));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, List<String>> files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            } else if (type.contains("json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            Object out;
            try {
                synchronized (store) {
                    out = h.handle(params, files);
                }
            } catch (Fail f) {
                reply(ex, 200, fail(f.getMessage()));
                return;
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, 200, (raw.body instanceof String ? (String) raw.body : gson.toJson(raw.body))
                        .getBytes(StandardCharsets.UTF_8), raw.type);
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.addProperty("msg", "成功");
            o.add("data", gson.toJsonTree(out));
            reply(ex, 200, o);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply(ex, 500, fail("服务器错误: " + e));
        }
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private void reply(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, o.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void form(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary, Map<String, String> params,
                           Map<String, List<String>> files) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher file = FILENAME.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(keep(file.group(1), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** Keeps an uploaded file and gives the URL that serves it back. */
    private String keep(String filename, byte[] content) throws IOException {
        String name = Paths.get(filename.replace('\\', '/')).getFileName().toString();
        String rel = "upload/" + store.nextId() + "/" + name;
        Path f = uploadDir.resolve(rel);
        Files.createDirectories(f.getParent());
        Files.write(f, content);
        String url = url() + rel.substring(0, rel.lastIndexOf('/') + 1)
                + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        store.uploads.put(url, f);
        return url;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server: " + s.url());
        System.out.println("  oauth.url=" + s.base() + "oauth-server/");
        System.out.println("  trace.url=" + s.base() + "antifakeWebApi/service/gzhWebService/getTraceRecord");
    }
}
