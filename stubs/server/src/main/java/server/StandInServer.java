// Stand-in for the app's back end, which can't be had here: a small HTTP server on this machine
// (JDK HttpServer, in-memory data). Each part of the app registers its routes in one file
// (server/*Routes.java, listed in ROUTES). The start command and the tests start it on a free
// localhost port and point the app at it with the system property "multipro.api".
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StandInServer {
    /** One routes file per part; each adds its handlers to the server. */
    static final Consumer<StandInServer>[] ROUTES = routes();

    @SuppressWarnings("unchecked")
    private static Consumer<StandInServer>[] routes() {
        return new Consumer[] {new AdRoutes(), new CommerceRoutes(), new MineRoutes(), new PointsRoutes(), new ServicesRoutes(), new ShellRoutes()};
    }

    /** The routes object of this class, for a part that reads another part's state. */
    @SuppressWarnings("unchecked")
    static <T> T routes(Class<T> c) {
        for (Consumer<StandInServer> r : ROUTES) if (c.isInstance(r)) return (T) r;
        return null;
    }

    /** What a handler sees of a request. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JsonElement json;
        public byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
                JsonElement e = json.getAsJsonObject().get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }
    }

    /** A handler answers a request with an object that is written as JSON (a String is sent as it is, an
     * HTML one as a page, a byte[] as a PNG picture). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }


    // The app's reply envelope {code, msg, data}, for the routes files.
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", 0, "msg", "success", "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return m("code", 1, "msg", msg, "data", null);
    }

    static int num(StandInServer.Request r, String name, int def) {
        String v = r.param(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static final Gson GSON = new Gson();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /** Requests whose login has expired (set by ShellRoutes): they get the app's expiry code 401. */
    java.util.function.Predicate<Request> expired;
    private HttpServer http;

    /** Adds a handler for a path (any method); a path ending in "*" matches every path it starts. */
    public StandInServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** Puts a handler in place of the path's (none: removes it) and returns the one it replaced. */
    public Handler swap(String path, Handler handler) {
        return handler == null ? handlers.remove(path) : handlers.put(path, handler);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        for (Consumer<StandInServer> r : ROUTES) r.accept(server);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        return server;
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Requests being answered now. */
    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();

    /** True while no request is being answered. */
    public boolean idle() {
        return open.get() == 0;
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) return e.getValue();
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            answer(ex);
        } finally {
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String body = new String(req.body, StandardCharsets.UTF_8);
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, req.params);
        } else if (type.startsWith("application/json") && !body.isEmpty()) {
            req.json = JsonParser.parseString(body);
        }
        int status = 200;
        String out;
        byte[] raw = null;
        Handler h = find(req.path);
        if (h != null && expired != null && expired.test(req)) h = r -> m("code", 401, "msg", "登录已过期");
        try {
            if (h == null) {
                status = 404;
                out = "{\"code\":404,\"msg\":\"not found\"}";
            } else {
                Object r = h.handle(req);
                if (r instanceof byte[]) raw = (byte[]) r;
                out = r instanceof String ? (String) r : raw != null ? "" : GSON.toJson(r);
            }
        } catch (Exception e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("msg", String.valueOf(e.getMessage()));
            out = err.toString();
        }
        byte[] bytes = raw != null ? raw : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "image/png" : req.path.endsWith(".mp4") ? "video/mp4"
                : out.startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
