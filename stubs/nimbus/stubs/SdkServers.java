/*
 * Stand-in for the SDK's servers (config, account, pay, report, update): a loopback HTTP server.
 * A URLStreamHandlerFactory, installed once per JVM, opens https://*.nimbus.example/<path> as
 * http://127.0.0.1:<port>/<path>, the port of the server started last (a system property, since each
 * Robolectric sandbox has its own copy of this class). Every pay and order query is unpaid unless a test calls setPaid.
 */
package nimbus.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServers {
    private static SdkServers current;

    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<String> completedOrders = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> config = new HashMap<>();
    private final Map<String, Integer> realNameAges = new HashMap<>();
    private final Set<String> appIds = new HashSet<>();
    private final AtomicInteger transCounter = new AtomicInteger();
    private final HttpServer server;
    private volatile boolean paid;
    private String clientVersion;
    private byte[] clientFile;

    private SdkServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized SdkServers start() throws IOException {
        if (current == null) {
            current = new SdkServers();
            if (System.getProperty("nimbus.stubs.port") == null) {
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Redirect() : null);
            }
            System.setProperty("nimbus.stubs.port", String.valueOf(current.server.getAddress().getPort()));
        }
        return current;
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public synchronized void setRealName(String openId, int age) {
        realNameAges.put(openId, age);
    }

    public synchronized void allowApp(String appId) {
        appIds.add(appId);
    }

    public synchronized void publishClient(String version, byte[] file) {
        clientVersion = version;
        clientFile = file;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("X-Nimbus-Host");
        if ("/client/file".equals(path)) {
            exchange.sendResponseHeaders(clientFile == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK,
                    clientFile == null ? -1 : clientFile.length);
            if (clientFile != null) {
                exchange.getResponseBody().write(clientFile);
            }
            exchange.close();
            return;
        }
        JSONObject data = new JSONObject();
        int retcode = 0;
        switch (path) {
            case "/config":
                data = new JSONObject(config);
                break;
            case "/authentic":
                retcode = appIds.contains(params.get("appId")) ? 0 : 1;
                break;
            case "/realNameAuth/isAuthed":
                Integer age = realNameAges.get(params.get("openid"));
                retcode = age == null || !signed(params) ? -1 : 0;
                data.put("isRealName", age != null).put("age", age == null ? 0 : age);
                break;
            case "/pay":
                data.put("paid", paid).put("transNo", "T" + transCounter.incrementAndGet());
                break;
            case "/order/query":
                data.put("paid", paid).put("transNo", "T-" + params.get("orderNo"));
                break;
            case "/order/complete":
                Collections.addAll(completedOrders, params.get("orders").split(","));
                break;
            case "/report":
                reports.add(params);
                break;
            case "/client":
                if (clientVersion != null) {
                    data.put("version", clientVersion).put("url", "https://" + host + "/client/file");
                }
                break;
            default:
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                exchange.close();
                return;
        }
        byte[] body = new JSONObject().put("retcode", retcode).put("msg", "").put("data", data).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The sign is the SHA-256 hex of the other parameters as sorted k=v pairs joined by '&'.
     */
    private static boolean signed(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        String sign = sorted.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            content.append(content.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(sign);
        } catch (Exception e) {
            return false;
        }
    }

    private static class Redirect extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!url.getHost().endsWith(".nimbus.example")) {
                throw new IOException("no route to " + url.getHost());
            }
            URLConnection connection = new URL("http", "127.0.0.1", Integer.getInteger("nimbus.stubs.port"), url.getFile())
                    .openConnection();
            connection.setRequestProperty("X-Nimbus-Host", url.getHost());
            return connection;
        }
    }
}
