/*
 * Stand-in for the app's own backend (BaseHttpIP, HttpIP), which can't be had. A small HTTP server
 * on this machine: each endpoint answers with the JSON file of the same path under its data folder
 * (stubs/server/data/base/common/index.json answers /base/common/index), in the shape the app
 * parses ({"code":"200","info":...,"data":...}); a path with no file answers code "404". The token
 * endpoints (login/token, auth/oauth/token) issue tokens; a request whose Authorization header holds "expired" gets
 * code "401", and a refresh token that holds "revoked" gets code "2004". A payment from the
 * learning-coin balance (pay/getPayInfo with payCode "Balance") is refused: payments answer unpaid.
 *
 * Start: java -cp target/classes server.ServerStandIn [port] (default 8090), then run the app with
 * -Devnorix.server=http://127.0.0.1:<port>/ .
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerStandIn {

    /** One request as it reached the server. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;

        Received(String method, String path, Map<String, String> headers, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final Path data;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger tokens = new AtomicInteger();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private ServerStandIn(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one), answering from stubs/server/data. */
    public static ServerStandIn start(int port) throws IOException {
        return new ServerStandIn(port, Paths.get(System.getProperty("evnorix.server.data", "stubs/server/data")));
    }

    public static void main(String[] args) throws IOException {
        ServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("server stand-in at " + server.url());
    }

    /** The address to give the app as -Devnorix.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests received so far, oldest first (a copy). */
    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Answers the path with this JSON instead of its data file, until the answers are reset. */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    public void resetAnswers() {
        answers.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        received.add(new Received(exchange.getRequestMethod(), path, headers, params));
        byte[] answer = answer(path, headers, params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String answer(String path, Map<String, String> headers, Map<String, String> params) throws IOException {
        String authorization = headers.get("Authorization");
        if (authorization != null && authorization.contains("expired")) {
            return "{\"code\":\"401\",\"info\":\"token expired\"}";
        }
        if (answers.containsKey(path)) {
            return answers.get(path);
        }
        if (path.equals("base/pay/getPayInfo") && "Balance".equals(params.get("payCode"))) {
            return "{\"code\":\"2001\",\"info\":\"学习币余额不足\"}";
        }
        if (path.equals("login/token") || path.equals("auth/oauth/token")) {
            String refresh = params.get("refresh_token");
            if ("refresh_token".equals(params.get("grant_type")) && (refresh == null || refresh.contains("revoked"))) {
                return "{\"code\":\"2004\",\"info\":\"登录已失效，请重新登录\"}";
            }
            int n = tokens.incrementAndGet();
            String token = "\"access_token\":\"access-" + n + "\",\"token_type\":\"bearer\",\"refresh_token\":\"refresh-" + n + "\"";
            return "{\"code\":\"200\",\"info\":\"成功\"," + token + ",\"data\":{" + token + "}}";
        }
        String file = dataFile(path);
        return file != null ? file : "{\"code\":\"404\",\"info\":\"no such endpoint: " + path + "\"}";
    }

    /** The path's data file (base/common/index answers from base/common/index.json), or null where it has none. */
    public String dataFile(String path) throws IOException {
        Path file = data.resolve(path + ".json").normalize();
        if (!path.isEmpty() && file.startsWith(data) && Files.isRegularFile(file)) {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
