/*
 * Stand-in for the interpreting service's backend (its real server is not to be had here).
 * A small HTTP server on loopback (the JDK's com.sun.net.httpserver) that answers every path the
 * app calls with {"result":..,"msg":..,"data":..}, computed from state seeded from
 * stubs/backend-seed.json. Each area registers its own paths (see register() calls in start()).
 * Started in-process by the tests and by the README's start command.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The port of com.brarilin.te.constant.APIConfig.API_URL: 18080 or the system property backend.port. */
    public static final int PORT = Integer.parseInt(System.getProperty("backend.port", "18080"));
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    public static final Gson GSON = new Gson();
    /** Prefix of every app API path (see APIConfig.API_URL). */
    public static final String API = "iol8/";

    /** One request: its path (no leading slash), its form/query parameters and raw body. */
    public static class Req {
        public String method;
        public String path;
        public Map<String, String> params = new HashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";
        /** Files of a multipart body, by field name. */
        public Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    /** What a handler answers: a body, its content type and the HTTP status. */
    public static class Resp {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body;
        /** Extra response headers. */
        public Map<String, String> headers = new HashMap<>();

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Handler {
        /** Returns a Resp, or any other object that is sent as JSON. */
        Object handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;
    public static JsonObject seed;

    /** Serves a path with the handler; returns the handler it replaces, if any. */
    public static Handler route(String path, Handler handler) {
        return ROUTES.put(path, handler);
    }

    /** The app's answer shape: {"result":"1","msg":msg,"data":data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "1");
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "0");
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    public static Resp html(String page) {
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server with fresh state from the seed file; a server left running on the port is stopped first. */
    public static synchronized void start() throws IOException {
        stop();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "__stop").openConnection();
            c.setConnectTimeout(500);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException nobodyThere) {
            // port is free
        }
        seed = GSON.fromJson(new InputStreamReader(Files.newInputStream(Paths.get(seedPath())),
                StandardCharsets.UTF_8), JsonObject.class);
        ROUTES.clear();
        route("__stop", req -> {
            new Thread(BackendServer::stop).start();
            return ok(null);
        });
        // each area of the stand-in registers its paths here
        Api.register();
        ImRelay.register();
        for (int tries = 0; ; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
                break;
            } catch (IOException busy) {
                if (tries > 50) throw busy;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static String seedPath() {
        String p = System.getProperty("backend.seed");
        if (p != null) return p;
        return Files.exists(Paths.get("stubs/backend-seed.json")) ? "stubs/backend-seed.json" : "../stubs/backend-seed.json";
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        req.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (req.contentType.startsWith("multipart/form-data")) {
            Multipart.parse(req);
        }
        Resp resp;
        Handler h = ROUTES.get(req.path);
        try {
            if (h == null) {
                resp = new Resp(404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object out = h.handle(req);
                resp = out instanceof Resp ? (Resp) out
                        : new Resp(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        // each test restarts the stand-in; a kept-alive connection would go stale across that
        ex.getResponseHeaders().set("Connection", "close");
        resp.headers.forEach((k, v) -> setHeaderAsIs(ex.getResponseHeaders(), k, v));
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }

    /**
     * Sets a response header keeping the case of its name: the JDK's Headers would send "X-Reqid"
     * as "X-reqid", and qiniu's SDK looks for the name as written.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void setHeaderAsIs(com.sun.net.httpserver.Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            Map map = (Map) unsafe.getObject(headers, unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map")));
            map.put(name, java.util.Collections.singletonList(value));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.set(name, value);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (IllegalArgumentException | IOException bad) {
                // skip a malformed pair
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on " + BASE);
        Thread.currentThread().join();
    }
}
