// Stand-in for the app's back end (business API, pipeline, upload and media hosts, IM socket), on loopback.
package cn.talvador.playercommunity.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int HTTP_PORT = 18080;
    public static final int IM_PORT = 18081;
    private static final String HOLDER = "talvador.backend.stop";

    /** A business call: the request JSON in, the reply's fields out; throws ApiError for an error code. */
    public interface Endpoint {
        JSONObject handle(JSONObject req) throws Exception;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static BackendServer instance;

    public final Store store;
    public final ImServer im;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Files by path: what the upload host stored, and what the media hosts serve. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;

    private BackendServer() {
        store = new Store();
        im = new ImServer(store);
        Endpoints.registerAll(this);
        SnsEndpoints.registerAll(this);
        PersonalEndpoints.registerAll(this);
        DotaEndpoints.registerAll(this);
        CoachEndpoints.registerAll(this);
        ChatEndpoints.registerAll(this);
        WebEndpoints.registerAll(this);
        GameLobbyEndpoints.registerAll(this);
        ContactEndpoints.registerAll(this);
        GroupEndpoints.registerAll(this);
    }

    /** Starts the server once per JVM; a copy left by another class loader is stopped first. */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        Object old = System.getProperties().get(HOLDER);
        if (old instanceof Runnable) ((Runnable) old).run();
        BackendServer server = new BackendServer();
        try {
            server.listen();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.getProperties().put(HOLDER, (Runnable) server::stop);
        instance = server;
        return server;
    }

    public static synchronized BackendServer get() {
        return start();
    }

    private void listen() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        im.listen(loopback, IM_PORT);
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        im.close();
        http = null;
    }

    /** Sets the answer to a call; returns the one it replaces. */
    public Endpoint on(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(method)) {
                files.put(path, body);
                reply(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                int bang = path.indexOf('!');
                byte[] data = files.get(bang < 0 ? path : path.substring(0, bang));
                if (data == null) data = WebEndpoints.page(store, path, "http://" + ex.getRequestHeaders().getFirst("Host"));
                if (data == null) reply(ex, 404, "text/plain", new byte[0]);
                else reply(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", data);
            } else {
                JSONObject req = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONObject out = "/whmp/pipeline".equals(path) ? pipeline(req) : call(path, req);
                reply(ex, 200, "application/octet-stream", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One call with its RESULT block, as the app's client expects it (a test's own call plays another user's app). */
    public JSONObject call(String path, JSONObject req) throws Exception {
        Endpoint endpoint = endpoints.get(path);
        JSONObject out;
        int code = 0;
        String msg = "";
        if (endpoint == null) {
            out = new JSONObject();
            code = 404;
            msg = "unknown api " + path;
        } else {
            try {
                out = endpoint.handle(req);
                if (out == null) out = new JSONObject();
            } catch (ApiError e) {
                out = new JSONObject();
                code = e.code;
                msg = e.getMessage();
            }
        }
        out.put("RESULT", new JSONObject().put("err_code", code).put("err_msg", msg));
        return out;
    }

    private JSONObject pipeline(JSONObject req) throws Exception {
        JSONObject calls = req.optJSONObject("req");
        JSONObject resp = new JSONObject();
        if (calls != null) {
            for (Iterator<String> it = calls.keys(); it.hasNext(); ) {
                String path = it.next();
                JSONObject one = call(path, new JSONObject(calls.getString(path)));
                JSONObject result = (JSONObject) one.remove("RESULT");
                resp.put(path, new JSONObject().put("result", result).put("resp_data", one.toString()));
            }
        }
        return new JSONObject().put("RESULT", new JSONObject().put("err_code", 0).put("err_msg", "")).put("resp", resp);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }
}
