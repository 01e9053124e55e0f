package com.hm.ztiancloud.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the company's backend (the servers behind utils/ServerUtil and
 * utils/OkHttpClientManager), which can't be had here: a small HTTP server on 127.0.0.1.
 *
 * <ul>
 * <li>Port: taken from the app's own string resource host_test_ip (src/main/res/values/hosts.xml);
 * every other host_* string is an alias of it.</li>
 * <li>Routes: the endpoint paths are the app's string resources of endpoints.xml, each reachable
 * under every base path of hosts.xml (the values ending in "/"), or from the host itself when the
 * path starts with "/"; each path value of hosts.xml is a route of its own too (file uploads,
 * and downloads whose file id follows the path). A handler is registered under the resource NAME
 * ({@link #on}); path segments after a route's path (GetData2's values, file ids) arrive as
 * {@link Request#args}.</li>
 * <li>Data: a {@link JsonStore} seeded from stubs/server/data/*.json, fresh on every start.</li>
 * <li>Answers: HTTP 200 with the JSON the app's parser bean reads; business errors (wrong
 * password, unknown id, expired token) keep HTTP 200 and carry the backend's error code in the
 * body, as the app expects. An unknown path, or an endpoint without a handler yet, gets HTTP 404.</li>
 * </ul>
 *
 * Use: {@code BackendStandIn server = BackendStandIn.start(); ... server.stop();}
 * Files are found under the project directory: system property "basedir" (set by Surefire), else
 * the working directory.
 */
public final class BackendStandIn {

    /** Answers one request; returns the JSON body (a JsonElement or a String). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** Header in which the app sends its login token (OkHttpClientManager.PostData & co.). */
    public static final String TOKEN_HEADER = "_Drame_Authorization";

    private final JsonStore store;
    private final String root;
    /** full request path -> {endpoint name, name of the base-path resource it hangs under} */
    private final Map<String, String[]> routes = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;

    private BackendStandIn(File baseDir) throws Exception {
        ResourceValues values = new ResourceValues(new File(baseDir, "src/main/res/values"));
        root = values.get("host_test_ip");
        URI rootUri = URI.create(root);
        if (!"127.0.0.1".equals(rootUri.getHost()) || rootUri.getPort() <= 0) {
            throw new IllegalStateException("host_test_ip must be http://127.0.0.1:PORT, is " + root);
        }
        Map<String, String> basePaths = new LinkedHashMap<>();
        basePaths.put("host_test_ip", "");
        for (Map.Entry<String, String> e : values.file("hosts.xml").entrySet()) {
            String path = pathOf(e.getValue());
            if (path.endsWith("/")) {
                basePaths.put(e.getKey(), path);
                path = path.substring(0, path.length() - 1);
            }
            if (!path.isEmpty()) {
                addRoute(path, e.getKey(), e.getKey());
            }
        }
        for (Map.Entry<String, String> e : values.file("endpoints.xml").entrySet()) {
            if (e.getValue().startsWith("/")) {
                addRoute(e.getValue(), e.getKey(), "host_test_ip");
            } else {
                for (Map.Entry<String, String> base : basePaths.entrySet()) {
                    if (!base.getValue().isEmpty()) {
                        addRoute(base.getValue() + e.getValue(), e.getKey(), base.getKey());
                    }
                }
            }
        }
        store = new JsonStore(new File(baseDir, "stubs/server/data"));
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        PickupEndpoints.register(this);
        DeliveryEndpoints.register(this);
        BoatEndpoints.register(this);
        MapEndpoints.register(this);
        ChatEndpoints.register(this);
        FinanceEndpoints.register(this);
        FileEndpoints.register(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", rootUri.getPort()), 0);
        server.createContext("/", this::handle);
        // no executor: one thread answers the requests one after the other
        server.start();
    }

    /** Starts the stand-in on host_test_ip's port with freshly seeded data. */
    public static BackendStandIn start() throws Exception {
        return new BackendStandIn(new File(System.getProperty("basedir", System.getProperty("user.dir"))));
    }

    public void stop() {
        server.stop(0);
    }

    public JsonStore store() {
        return store;
    }

    /** The host the app's host_* strings point at, e.g. http://127.0.0.1:PORT */
    public String root() {
        return root;
    }

    /** Registers the handler of an endpoint, by its string resource name. */
    void on(String endpointName, Endpoint endpoint) {
        if (routes.values().stream().noneMatch(r -> r[0].equals(endpointName))) {
            throw new IllegalStateException("no endpoint path resource named " + endpointName);
        }
        if (endpoints.containsKey(endpointName)) {
            throw new IllegalStateException("two handlers for " + endpointName);
        }
        endpoints.put(endpointName, endpoint);
    }

    private void addRoute(String path, String endpointName, String baseName) {
        String[] old = routes.put(path, new String[]{endpointName, baseName});
        if (old != null && !old[0].equals(endpointName)) {
            throw new IllegalStateException(path + " is both " + old[0] + " and " + endpointName);
        }
    }

    /** The path of a hosts.xml value: a host (an alias of host_test_ip) or a path part. */
    private String pathOf(String value) {
        if (value.startsWith(root)) {
            return value.substring(root.length());
        }
        if (!value.startsWith("/")) {
            throw new IllegalStateException("host string not on host_test_ip: " + value);
        }
        return value;
    }

    /** Requests being answered now, by any stand-in of this JVM (a test driver waits for them). */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    public static boolean busy() {
        return IN_FLIGHT.get() > 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        IN_FLIGHT.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            IN_FLIGHT.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        FileAnswer file = null;
        try {
            String path = exchange.getRequestURI().getPath();
            String[] route = null;
            List<String> args = new ArrayList<>();
            for (String p = path; route == null && !p.isEmpty(); ) {
                route = routes.get(p);
                if (route == null) {
                    int cut = p.lastIndexOf('/');
                    args.add(0, p.substring(cut + 1));
                    p = p.substring(0, Math.max(cut, 0));
                }
            }
            Endpoint endpoint = route == null ? null : endpoints.get(route[0]);
            if (endpoint == null) {
                status = 404;
                body = error(404, (route == null ? "no route" : "no handler for " + route[0]) + ": " + path).toString();
            } else {
                Object answer = endpoint.answer(new Request(this, exchange, route[0], route[1], args));
                if (answer instanceof FileAnswer) {
                    file = (FileAnswer) answer;
                    body = "file " + file.name + " (" + file.bytes.length + " bytes)";
                } else {
                    body = answer.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error(500, String.valueOf(e)).toString();
        }
        System.out.println("[backend stand-in] " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI() + " -> " + status + " " + body);
        byte[] bytes = file != null ? file.bytes : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? file.type
                : body.startsWith("<!DOCTYPE html>") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.name + "\"");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file as an answer (downloads): sent as its bytes, with its type and its name (Content-Disposition). */
    static final class FileAnswer {
        final String name;
        final String type;
        final byte[] bytes;

        FileAnswer(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    // ---- answers in the shapes the app's parser beans read ----

    /** CloudBaseParserBean shape: {"status":…, "code":int, "message":…, "data":…} */
    static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code == 200);
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return reply(200, "操作成功", data);
    }

    static JsonObject error(int code, String message) {
        return reply(code, message, null);
    }

    /** One request as the handlers see it. */
    public static final class Request {
        private final BackendStandIn standIn;
        private final HttpExchange exchange;
        /** string resource name of the endpoint, and of the base path it came in under */
        public final String endpoint;
        public final String base;
        /** path segments after the endpoint's path (GetData2's values) */
        public final List<String> args;
        /** query and form parameters, and the top-level fields of a JSON body, as text */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** the JSON body (PostOkHttpJsonData), or null */
        public final JsonObject json;
        /** the body as sent (multipart uploads), and its Content-Type */
        public final byte[] raw;
        public final String contentType;

        Request(BackendStandIn standIn, HttpExchange exchange, String endpoint, String base, List<String> args)
                throws IOException {
            this.standIn = standIn;
            this.exchange = exchange;
            this.endpoint = endpoint;
            this.base = base;
            this.args = Collections.unmodifiableList(args);
            parseForm(exchange.getRequestURI().getRawQuery());
            raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            contentType = type;
            JsonObject parsed = null;
            if (type.startsWith("application/json") && !body.isEmpty()) {
                parsed = JsonParser.parseString(body).getAsJsonObject();
                for (String key : parsed.keySet()) {
                    params.put(key, JsonStore.text(parsed, key));
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
            json = parsed;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        /** The request's address without its query (host and path). */
        public String url() {
            return standIn.root + exchange.getRequestURI().getPath();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonStore store() {
            return standIn.store;
        }

        /** The login token the app sent (without a "Bearer" prefix), or null. */
        public String token() {
            return stripBearer(header(TOKEN_HEADER));
        }

        /** The cloud user record that the request's token names, or null. */
        public JsonObject cloudCaller() {
            return AccountEndpoints.userOf(store(), token(), AccountEndpoints.CLOUD);
        }

        /** The staff record that the request's token names, or null. */
        public JsonObject staffCaller() {
            return AccountEndpoints.userOf(store(), token(), AccountEndpoints.STAFF);
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    static String stripBearer(String token) {
        if (token == null) {
            return null;
        }
        String t = token.trim();
        return t.startsWith("Bearer") ? t.substring("Bearer".length()).trim() : t;
    }
}
