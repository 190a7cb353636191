// Stand-in for the restaurant's back-end (PHP scripts on a MySQL database), which can't be had:
// the JDK's HTTP server on 127.0.0.1 serving /XpressPP/NAME.php from an in-memory H2 database
// (MySQL mode) made from schema.sql and seed.sql, with the endpoints declared in endpoints.txt
// (all three in stubs/server/resources/stubs/server). It never touches Android classes.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The back-end stand-in. {@code main(port)} serves until killed; tests use
 * {@link #start(int)} (0 = a free port), {@link #address()} for the app's {@code pos.server}
 * setting, {@link #rows}/{@link #exec} to look at or prepare stored data, and {@link #stop()}.
 */
public final class StandInServer {
    public static final String BASE = "/XpressPP/";
    private static final AtomicInteger DB_COUNTER = new AtomicInteger();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Connection db;
    private final Endpoints endpoints;
    private final Path uploads;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean verbose;

    private StandInServer(int port) throws IOException, SQLException {
        // the driver is called directly: under Robolectric the caller's class loader is not the
        // one DriverManager registered H2 with; the name is unique per server in the JVM
        db = new org.h2.Driver().connect("jdbc:h2:mem:standin" + DB_COUNTER.incrementAndGet() + "-" + UUID.randomUUID()
                + ";MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
                // H2 may hand back a query's last result when it misses a change under a view
                + ";OPTIMIZE_REUSE_RESULTS=FALSE", new Properties());
        try {
            runScript("stubs/server/schema.sql");
            runScript("stubs/server/seed.sql");
            endpoints = Endpoints.load(db);
            db.setAutoCommit(false);
        } catch (IOException | SQLException | RuntimeException e) {
            db.close();
            throw e;
        }
        uploads = Files.createTempDirectory("standin-uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(BASE, this::handle);
        http.start();
    }

    private void runScript(String resource) throws IOException, SQLException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IOException(resource + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            org.h2.tools.RunScript.execute(db, r);
        }
    }

    /** Starts a fresh server (empty restaurant data, seeded reference data) on the port, 0 = free. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("stand-in server did not start: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 && !args[0].isEmpty() ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        s.verbose = true;
        System.out.println("stand-in server: " + s.baseUrl() + "NAME.php (pos.server=" + s.address() + ")");
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }

    /** host:port/path, the value of the app's {@code pos.server} setting. */
    public String address() { return "127.0.0.1:" + port() + BASE.substring(0, BASE.length() - 1); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + BASE; }

    /** Endpoint names served so far, in order (e.g. "user_login.php"). */
    public List<String> calls() { synchronized (calls) { return new ArrayList<>(calls); } }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (db) {
            try { db.close(); } catch (SQLException ignored) { }
        }
    }

    /** Rows of a query with positional ? arguments; keys are the column labels. */
    public List<Map<String, Object>> rows(String sql, Object... args) {
        synchronized (db) {
            try (PreparedStatement p = db.prepareStatement(sql)) {
                for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
                List<Map<String, Object>> out = Endpoints.Call.read(p);
                db.commit();
                return out;
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /** Runs a statement with positional ? arguments (test set-up); returns the update count. */
    public int exec(String sql, Object... args) {
        synchronized (db) {
            try (PreparedStatement p = db.prepareStatement(sql)) {
                for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
                int n = p.executeUpdate();
                db.commit();
                return n;
            } catch (SQLException e) {
                try { db.rollback(); } catch (SQLException ignored) { }
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /** Posts form parameters (name, value, name, value, ...) to NAME.php over HTTP; returns the body. */
    public String post(String endpoint, String... nameValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            try (InputStream i = in) { return new String(i.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(BASE.length());
            if (name.startsWith("uploads/")) {
                serveUpload(ex, name.substring("uploads/".length()));
                return;
            }
            Map<String, Object> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, uploads);
            } else if (body.length > 0 && (type == null || type.toLowerCase().contains("urlencoded")
                    || type.toLowerCase().startsWith("text/plain"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            params.put("_base", baseUrl());
            calls.add(name);
            Endpoints.Endpoint e = endpoints.get(name);
            String json;
            int status = 200;
            if (e == null) {
                status = 404;
                json = "{\"success\":0,\"error\":" + Json.quote("no endpoint " + name) + "}";
                System.err.println("stand-in server: no endpoint " + name + " " + params.keySet());
            } else {
                synchronized (db) { json = e.run(db, params); }
            }
            if (verbose) {
                Map<String, Object> shown = new LinkedHashMap<>(params);
                shown.replaceAll((k, v) -> k.toLowerCase().contains("pass") ? "***" : v);
                System.out.println(name + " " + shown + " -> " + json);
            }
            send(ex, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException err) {
            err.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveUpload(HttpExchange ex, String file) throws IOException {
        Path p = uploads.resolve(file).normalize();
        if (!p.startsWith(uploads) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(p);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** name=value&... pairs, decoded as PHP does ('+' is a space); a later value wins. */
    static void parseForm(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            // a stray '%': decode what can be decoded, keep the rest as sent
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c == '+') {
                    out.write(' ');
                } else {
                    byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                    out.write(b, 0, b.length);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }
}
