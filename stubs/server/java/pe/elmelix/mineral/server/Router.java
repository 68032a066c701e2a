/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. This dispatches its requests to the handlers the area classes register.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One handler for "/". Routes are a method and a path pattern; a pattern segment "{name}" matches
 * any one segment and is handed to the handler as a path parameter. Unknown routes get 404. Every
 * route needs a valid "Authorization: Bearer <token>" unless registered with open(); without one
 * the reply is 401 with an empty body, which makes the app refresh its token and retry.
 */
public final class Router implements HttpHandler {

    /** Base of the app's WS.url and WS.url_mine actions. */
    public static final String MINE = "/MineralesApi/api/";
    /** Base of the app's WS.url_login actions (user/..., token/refresh). */
    public static final String IT = "/ITServicesV2/api/";

    /** What a route does with a request. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** One request, already read. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Values of the {name} segments of the pattern. */
        public final Map<String, String> params = new HashMap<>();
        /** The query string, decoded; a name without "=" maps to "". */
        public final Map<String, String> query;
        /** The body as UTF-8 text ("" when none). */
        public final String body;
        /** The bearer token sent, or null. */
        public final String token;
        /** The user ID of the token, or null on open routes without a valid token. */
        public String user;
        public final HttpExchange exchange;

        Request(HttpExchange ex, String body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = body;
            String h = ex.getRequestHeaders().getFirst("Authorization");
            this.token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        }

        /** A query value, "" when missing. */
        public String q(String name) {
            return query.getOrDefault(name, "");
        }

        /** A path parameter. */
        public String p(String name) {
            return params.get(name);
        }

        /** The body parsed as JSON (JsonNull when empty). */
        public JsonElement jsonBody() {
            return body.trim().isEmpty() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(body);
        }

        /** The body parsed as a JSON object (empty object when the body is empty). */
        public JsonObject json() {
            JsonElement e = jsonBody();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** A reply: status, content type and bytes. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** HTTP 200 with this JSON. */
        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json;charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** An empty reply with this status. */
        public static Reply status(int status) {
            return new Reply(status, null, new byte[0]);
        }

        /** {"status":0,"data":data} */
        public static Reply ok(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.add("data", data);
            return json(o);
        }

        /** {"status":-1,"msg":msg} */
        public static Reply fail(String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("status", -1);
            o.addProperty("msg", msg);
            return json(o);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.open = open;
            this.handler = handler;
        }

        boolean match(String path, Map<String, String> params) {
            String[] parts = path.split("/", -1);
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                String part = decode(parts[i]);
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), part);
                } else if (!s.equals(part)) {
                    return false;
                }
            }
            return true;
        }
    }

    public final Auth auth;
    private final Object lock;
    private final List<Route> routes = new ArrayList<>();
    /** "METHOD path" of every request received, for tests to see what the app asked. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    /** Handlers run one at a time while holding lock (the Store). */
    public Router(Auth auth, Object lock) {
        this.auth = auth;
        this.lock = lock;
    }

    /** A route that needs a valid token; pattern is a full path, e.g. MINE + "oin/{id}". */
    public void add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A route that needs no token. */
    public void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    public void get(String pattern, Handler h) {
        add("GET", pattern, h);
    }

    public void post(String pattern, Handler h) {
        add("POST", pattern, h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request req = new Request(ex, body);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        if (reply.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** How many requests came for an action (the path after /MineralesApi/api/ or /ITServicesV2/api/). */
    public int count(String method, String action) {
        synchronized (log) {
            return (int) log.stream().filter(l -> l.equals(method + " " + action)).count();
        }
    }

    private Reply dispatch(Request req) throws Exception {
        log.add(req.method + " " + req.path.replaceFirst("^/(MineralesApi|ITServicesV2)/api/", ""));
        for (Route r : routes) {
            req.params.clear();
            if (r.method.equals(req.method) && r.match(req.path, req.params)) {
                req.user = auth.userOf(req.token);
                if (!r.open && req.user == null) {
                    return Reply.status(401);
                }
                Reply reply;
                synchronized (lock) {
                    reply = r.handler.handle(req);
                }
                // null: the record asked for is another area's; a later route of the same action answers
                if (reply != null) {
                    return reply;
                }
            }
        }
        return Reply.status(404);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
