// Stand-in for the app's server: the form-encoded POSTs under /ares/v1/ that the Retrofit
// interfaces call, an SMS gateway whose codes a run can read, and the image store (PUT and GET
// under /cos/<bucket>/<path>). State lives in memory; courses, versions and texts come from
// backend/data.json on the class path.
package com.nornelor.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A call answered with a non-zero status_code. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Api {
        Map<String, Object> handle(Call c) throws Fail;
    }

    /** One request: its form fields and the headers the client sends. */
    final class Call {
        final Map<String, String> form;
        final String token;
        final String session;

        Call(Map<String, String> form, String token, String session) {
            this.form = form;
            this.token = token == null ? "" : token;
            this.session = session == null ? "" : session;
        }

        String s(String key) {
            return form.getOrDefault(key, "").trim();
        }

        String req(String key) throws Fail {
            String v = s(key);
            if (v.isEmpty()) throw new Fail(40001, "missing parameter: " + key);
            return v;
        }

        int i(String key, int def) throws Fail {
            String v = s(key);
            if (v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail(40001, "invalid parameter: " + key);
            }
        }

        Accounts.Account me() throws Fail {
            Accounts.Account a = accounts.byToken(token);
            if (a == null) throw new Fail(40100, "please log in");
            return a;
        }
    }

    final Map<String, Api> routes = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    JsonObject data;
    Accounts accounts;
    Records records;
    Catalog catalog;
    private HttpServer server;
    private ExecutorService executor;

    private Backend() {
    }

    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        try (InputStream in = Backend.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("backend/data.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", b.url());
            b.data = JsonParser.parseString(text).getAsJsonObject();
        }
        b.accounts = new Accounts(b);
        b.records = new Records(b);
        b.catalog = new Catalog(b);
        b.server.createContext("/", b::serve);
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code that us/sendsms/ issued for this phone, or null. */
    public synchronized String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** Everything pc/feedback/add/ received, oldest first (uid, feed_types, desc, img_uris, phone, name). */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(catalog.feedback);
    }

    /** Everything evaluate/add/ received, oldest first (uid, course_id, eval_type, eval_txt). */
    public synchronized List<Map<String, String>> evaluations() {
        return new ArrayList<>(catalog.evaluations);
    }

    /** The bytes stored at /cos/<bucket>/<path>, or null. */
    public synchronized byte[] object(String bucket, String path) {
        return objects.get(bucket + "/" + path);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/ares/v1/") && method.equals("POST")) {
                String name = path.substring("/ares/v1/".length());
                Api api = routes.get(name.endsWith("/") ? name : name + "/");
                if (api == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Call call = new Call(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)),
                        ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("session_id"));
                Map<String, Object> body = new LinkedHashMap<>();
                try {
                    Map<String, Object> result;
                    synchronized (this) {
                        result = api.handle(call);
                    }
                    body.put("status_code", 0);
                    body.put("status_msg", "ok");
                    body.putAll(result);
                } catch (Fail f) {
                    body.put("status_code", f.code);
                    body.put("status_msg", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cos/") && method.equals("PUT")) {
                byte[] bytes = ex.getRequestBody().readAllBytes();
                synchronized (this) {
                    objects.put(path.substring("/cos/".length()), bytes);
                }
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/cos/") && method.equals("GET")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = objects.get(path.substring("/cos/".length()));
                }
                if (bytes == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
            } else if (path.startsWith("/img/") && method.equals("GET")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("/media/") && method.equals("GET")) {
                // Files named in data.json (videos, app and firmware packages): filler of a fixed size. The slide's
                // firmware is a TI OAD image of 4 KiB whose header gives its version (bytes 4-5) and its length in
                // 4-byte words (bytes 6-7, little-endian).
                boolean oad = path.startsWith("/media/firmware-slide");
                byte[] bytes = new byte[oad ? 4096 : 64 * 1024];
                new java.util.Random(path.hashCode()).nextBytes(bytes);
                if (oad) {
                    bytes[4] = 0x00; bytes[5] = 0x02;
                    bytes[6] = 0x00; bytes[7] = 0x04;
                }
                send(ex, 200, "application/octet-stream", bytes);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain square PNG whose colour follows from its name, for the images data.json names. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---- helpers shared by the endpoint classes

    /** A JSON-ready map from alternating keys and values. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page (1-based) of a list, with the has_more and next_page fields the lists carry. */
    static <T> Map<String, Object> page(String key, List<T> all, int page, int limit) {
        page = Math.max(page, 1);
        limit = limit <= 0 ? 20 : limit;
        int from = Math.min((page - 1) * limit, all.size());
        int to = Math.min(from + limit, all.size());
        boolean more = to < all.size();
        return m(key, new ArrayList<>(all.subList(from, to)), "has_more", more ? 1 : 0, "next_page", more ? page + 1 : page);
    }

    /** An int member of a reported record, whether sent as number or text; 0 when absent. */
    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return (long) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A JSON object's members as a JSON-ready map, to add fields to. */
    static Map<String, Object> copy(JsonObject o) {
        Map<String, Object> map = new LinkedHashMap<>();
        o.entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return map;
    }

    /** Seconds the server's clock (us/timestamp/) is ahead of this machine's, to play a server far from the phone. */
    private static volatile long clockOffset;

    public static void setClockOffset(long seconds) {
        clockOffset = seconds;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000 + clockOffset);
    }
}
