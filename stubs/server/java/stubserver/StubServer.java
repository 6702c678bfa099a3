/*
 * Stand-in for the app's server (not rebuilt here): one in-process HTTP server, reached through the JVM proxy
 * setting (http.proxyHost / http.proxyPort), so the app's fixed host names stay as written. It routes on the
 * operation after "/mobile/" (host and context root ignored), takes POSTed form fields and answers the JSON
 * envelopes the app reads ({"result", "message", "item", ...}); its data is kept in memory.
 * It also serves files: downloadFile?path=... (files it holds under data/stubserver/files or made itself)
 * and the H5 pages under .../static/h5/.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One server operation: the form fields in, the reply (an envelope map) out. */
    public interface Op {
        Map<String, Object> handle(Map<String, String> form) throws Exception;
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Map<String, Op> ops = new ConcurrentHashMap<>();
    /** Files by path: what the server holds or made (downloadFile?path=...). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Accounts accounts = new Accounts(this);
    public final Wallet wallet = new Wallet(this);
    public final Family family = new Family(this);
    public final Orders orders = new Orders(this);
    public final Measures measures = new Measures(this);
    public final Reminds reminds = new Reminds(this);
    private HttpServer http;

    /** Starts on a free port of this machine and points the JVM proxy setting at it. */
    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static Map<String, Object> ok(Object item) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 0);
        reply.put("message", "成功");
        reply.put("item", item);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 1);
        reply.put("message", message);
        return reply;
    }

    /** A data file of the stand-in (stubs/server/data/stubserver/NAME), or null. */
    public static byte[] data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> form = new HashMap<>();
            parse(uri.getRawQuery(), form);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            int h5 = path.indexOf("/static/h5/");
            int mobile = path.indexOf("/mobile/");
            if (h5 >= 0) {
                byte[] page = data("h5/" + path.substring(h5 + "/static/h5/".length()));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page);
            } else if (mobile >= 0 && path.endsWith("/downloadFile")) {
                String name = form.getOrDefault("path", "");
                byte[] file = files.containsKey(name) ? files.get(name) : data("files/" + name);
                send(ex, file == null ? 404 : 200, "application/octet-stream", file);
            } else {
                Op op = mobile < 0 ? null : ops.get(path.substring(mobile + "/mobile/".length()));
                Map<String, Object> reply = op == null ? fail("no such operation: " + path) : op.handle(form);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    /** Runs the stand-in alone until killed: java stubserver.StubServer */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server on 127.0.0.1:" + new StubServer().start().port());
    }
}
