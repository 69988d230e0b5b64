// Stand-in for the app's backend, which can't be had: the HTTP side (binding, request parsing, cookies, replies).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A small in-memory replacement of the app's REST backend, bound to 127.0.0.1 only. */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private BackendServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port), seeded from /stubserver/seed.json. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String seed;
            try (InputStream in = BackendServer.class.getResourceAsStream("/stubserver/seed.json")) {
                if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
                seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Api api = new Api(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            BackendServer s = new BackendServer(http, pool, api);
            http.createContext("/", s::serve);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        Api.Res res;
        try {
            res = api.handle(parse(ex));
        } catch (RuntimeException e) {
            res = Api.error(400, "bad request: " + e.getMessage());
        }
        try (ex) {
            if (res.cookie != null) ex.getResponseHeaders().add("Set-Cookie", res.cookie);
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            if (res.body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        }
    }

    private static Api.Req parse(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        r.path = path.replaceAll("^/+|/+$", "");
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase();
        if (lct.startsWith("multipart/form-data")) {
            multipart(body, boundary(ct), r);
        } else if (lct.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String line : cookies) for (String c : line.split(";")) {
            c = c.trim();
            if (c.startsWith(Api.COOKIE + "=")) r.session = c.substring(Api.COOKIE.length() + 1);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String ct) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!m.find()) throw new IllegalArgumentException("multipart body without boundary");
        return m.group(1);
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void multipart(byte[] b, String boundary, Api.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            if (start < b.length && b[start] == '\r') start++;
            if (start < b.length && b[start] == '\n') start++;
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int end = next;
            if (end > start && b[end - 1] == '\n') end--;
            if (end > start && b[end - 1] == '\r') end--;
            int h = indexOf(b, crlf2, start);
            if (h >= 0 && h <= end) {
                String headers = new String(b, start, h - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, end));
                Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers), t = TYPE.matcher(headers);
                if (n.find()) {
                    if (f.find()) {
                        if (data.length > 0) r.files.put(n.group(1), new Api.Upload(f.group(1), t.find() ? t.group(1) : null, data));
                    } else {
                        r.params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
