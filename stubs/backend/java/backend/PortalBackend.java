/*
 * Backend stand-in (tests and starts only; not the real portal service): a small HTTP server on
 * 127.0.0.1 that answers the paths the app's Retrofit models call, from its own data file
 * (stubs/backend/resources/backend/portal-data.json), and keeps the writes in memory.
 * The app reaches it through the system property "portal.base" (read by NetWorkManager.getRetrofit).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PortalBackend {

    /** The system property that points the app's models at a base URL (scheme, host, port). */
    public static final String PROPERTY = "portal.base";

    /** A 4x4 grey-blue PNG, served for every /img/ path of the data file. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR4nGOYt+UEHDEQxwEAaAEhobknsZ4AAAAASUVORK5CYII=");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Route {
        Object answer(Req r) throws Exception;
    }

    /** One request: query, form, JSON-body and multipart fields in one map, and the uploaded file. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName;
        /** The header every app request carries: the logged-in user's id, or "". */
        String sysUserId = "";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter, or "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final JsonObject db;

    private PortalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = load(baseUrl());
        Routes.register(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "portal-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts on a free port and sets {@link #PROPERTY} to its base URL. */
    public static PortalBackend start() {
        return start(0);
    }

    /** Starts on the given port (0: a free one) and sets {@link #PROPERTY} to its base URL. */
    public static PortalBackend start(int port) {
        try {
            PortalBackend b = new PortalBackend(port);
            System.setProperty(PROPERTY, b.baseUrl());
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /**
     * A table of the state, live (read it while the app is idle): users, events, venues, rooms,
     * orders, roomOrders, comments, collects, wants, scores, videos, feedbacks, uploadFiles,
     * installs, forwards, payRequests...
     */
    public JsonArray table(String name) {
        synchronized (db) {
            if (!db.has(name)) db.add(name, new JsonArray());
            return db.getAsJsonArray(name);
        }
    }

    /** A settings object of the data file: version, adImage, payConfig or scoreRules. */
    public JsonObject config(String name) {
        synchronized (db) {
            return db.getAsJsonObject(name);
        }
    }

    /** The last SMS code the server made for a phone number, or null. */
    public String smsCode(String phone) {
        synchronized (db) {
            return smsCodes.get(phone);
        }
    }

    /** Every call so far, as "METHOD /path". */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        calls.add(ex.getRequestMethod() + " " + path);
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/upload/") && uploads.containsKey(path)) {
                send(ex, 200, "image/jpeg", uploads.get(path));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex, path);
            Object answer;
            synchronized (db) {
                answer = route.answer(r);
            }
            if (answer instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) answer);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req(ex.getRequestMethod(), path);
        String user = ex.getRequestHeaders().getFirst("sysUserId");
        if (user != null) r.sysUserId = user;
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return r;
        if (type.contains("json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.contains("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.contains("urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1), r.params);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at its boundary: text parts become parameters, a part with a filename the file. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length + 2;
            int next = indexOf(body, mark, headStart);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.file = content;
                r.fileName = file.group(1);
            } else if (name.find()) {
                r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Reads the data file. Placeholders keep it valid whatever day it is read: ${base} (this
     * server), ${date:N} (today + N days, yyyy-MM-dd), ${datetime:N} (now + N days,
     * yyyy-MM-dd HH:mm:ss) and ${epoch:S} (now + S seconds, in seconds).
     */
    private static JsonObject load(String base) throws IOException {
        String text;
        try (InputStream in = PortalBackend.class.getResourceAsStream("/backend/portal-data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            text = out.toString(StandardCharsets.UTF_8);
        }
        long now = System.currentTimeMillis();
        Matcher m = Pattern.compile("\\$\\{(base|date|datetime|epoch)(?::([-+]?\\d+))?}").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2).replace("+", ""));
            String v = switch (m.group(1)) {
                case "base" -> base;
                case "date" -> new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + n * 86_400_000L));
                case "datetime" -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now + n * 86_400_000L));
                default -> String.valueOf(now / 1000 + n);
            };
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString()).getAsJsonObject();
    }
}
