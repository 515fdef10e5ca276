/*
 * Stand-in for the app's own HTTP API: the server behind api/LiveApi on the hosts
 * apis.host.example and api.host.example. The app's api/network rewrites those hosts to this
 * server and keeps the path (e.g. /live/checkcanlive.php), so this server answers by path only.
 *
 * It binds to 127.0.0.1, keeps all its state in memory (State) and answers every LiveApi path
 * (Handlers) from that state. Every answer is HTTP 200 with {"code":0,"msg":"...","data":...};
 * a code other than 0 is a failure whose msg is shown to the user. Requests are form-encoded POST
 * or GET with a query string (both are read and merged).
 *
 * Session rule: the sso login calls set the cookie LIVESESSION=<token>; Path=/. A later call is
 * made by the user of a valid LIVESESSION cookie; only when the cookie is absent or unknown does
 * the visituid parameter name the user. The cookie wins over visituid.
 *
 * Beyond LiveApi's paths it serves:
 * - PUT or POST /oss/<objectKey>: stores the body (the OSS stand-in uploads avatars here);
 *   GET /oss/<objectKey> serves the stored bytes, else 404. A trailing /<digits> size suffix
 *   (e.g. /oss/avatar/12/130) falls back to the key without it, so sized avatar URLs work.
 *   The catalogue's pictures (gift/<picname>, banner/..., richlevel/<n>) are placeholder PNGs
 *   beside this file, under oss/, served when nothing was uploaded under their key.
 * - GET /sns/...: WeChat's OAuth web API (WechatOAuth), for the app's WeChat sign-in.
 * - POST /pay/webhook: the billing stand-in reports a charge paid (the app itself never tells the
 *   server); form order_no or id, or a Ping++-style JSON event
 *   {"type":"charge.succeeded","data":{"object":{"id":...,"order_no":...}}}. Only then do the
 *   order's coins reach the user.
 * - POST /im/livechatstatus: the IM stand-in asks the caller's livechatstatus (0 muted, else 1) in
 *   the live whose chat group is the form's groupid, before it sends to that group.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** A failure answered as {"code":code,"msg":msg,"data":null}; msg is shown to the user. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: merged query and form parameters, the session cookie, the Host header. */
    static final class Req {
        final Map<String, String> p;
        final String token;
        final String host;
        final String body;
        String msg = "ok";
        String setCookie;

        Req(Map<String, String> p, String token, String host, String body) {
            this.p = p;
            this.token = token;
            this.host = host;
            this.body = body;
        }

        /** The parameter trimmed, or "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The parameter, failing with "Please enter <what>." when it is empty. */
        String need(String k, String what) {
            String v = s(k);
            if (v.isEmpty()) throw new Fail(1, "Please enter " + what + ".");
            return v;
        }

        /** The parameter as a whole number; def when empty; a readable failure when malformed. */
        int i(String k, int def) {
            String v = s(k);
            if (v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail(1, "The value \"" + v + "\" of " + k + " is not a whole number.");
            }
        }

        /** The calling user: the cookie's session if valid, else visituid; null if neither. */
        Integer viewer(State s) {
            Integer uid = token == null ? null : s.sessions.get(token);
            if (uid == null && !s("visituid").isEmpty()) {
                try {
                    uid = Integer.valueOf(s("visituid"));
                } catch (NumberFormatException e) {
                    uid = null;
                }
            }
            return uid != null && s.users.containsKey(uid) ? uid : null;
        }

        /** The calling user, failing with code 2 when nobody is logged in. */
        State.User me(State s) {
            Integer uid = viewer(s);
            if (uid == null) throw new Fail(2, "Please log in first.");
            return s.users.get(uid);
        }
    }

    interface Handler {
        JsonElement run(State s, Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final State state;
    private final Map<String, Handler> routes;
    private final WechatOAuth wechat = new WechatOAuth();

    private ApiServer(int port) throws IOException {
        state = new State();
        routes = Handlers.routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to this phone number, as the phone would show it; null if none. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCodes.get(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server listening on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/sns/")) {
                Map<String, String> query = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), query);
                send(ex, 200, "application/json; charset=utf-8", wechat.answer(path, query));
                return;
            }
            if (path.startsWith("/oss/")) {
                oss(ex, URLDecoder.decode(path.substring(5), StandardCharsets.UTF_8), body);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String text = new String(body, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("json")) parseForm(text, params);
            Req r = new Req(params, cookie(ex.getRequestHeaders().getFirst("Cookie")),
                    ex.getRequestHeaders().getFirst("Host") == null ? "127.0.0.1:" + port()
                            : ex.getRequestHeaders().getFirst("Host"), text);
            JsonObject answer = new JsonObject();
            try {
                JsonElement data;
                synchronized (state) {
                    data = h.run(state, r);
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", r.msg);
                answer.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (Fail f) {
                answer.addProperty("code", f.code);
                answer.addProperty("msg", f.getMessage());
                answer.add("data", JsonNull.INSTANCE);
            }
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The OSS-style file store: PUT/POST stores the body under the key, GET serves it or 404. */
    private void oss(HttpExchange ex, String key, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        synchronized (state) {
            if ("PUT".equals(method) || "POST".equals(method)) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                state.files.put(key, body);
                state.fileTypes.put(key, type == null ? "application/octet-stream" : type);
                // The upload answers with a JSON body carrying objectkey and size, unlike the OSS
                // PutObject call, which answers 200 with an empty body and gives the object's ETag
                // in a header.
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", State.obj("objectkey", key, "size", body.length));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String found = state.files.containsKey(key) ? key
                    : key.matches(".+/\\d+") && state.files.containsKey(key.substring(0, key.lastIndexOf('/')))
                    ? key.substring(0, key.lastIndexOf('/')) : null;
            InputStream art = found == null ? ApiServer.class.getResourceAsStream("oss/" + key) : null;
            if (art != null) {
                try (InputStream in = art) {
                    send(ex, 200, "image/png", in.readAllBytes());
                }
            } else if (found == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("No such object: " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, state.fileTypes.get(found), state.files.get(found));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The LIVESESSION value from a Cookie header, or null. */
    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String t = part.trim();
            if (t.startsWith("LIVESESSION=")) return t.substring("LIVESESSION=".length());
        }
        return null;
    }
}
