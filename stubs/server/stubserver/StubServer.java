// Part of the stand-in for the app's backend, which can't be had: the HTTP server and its envelope.
package stubserver;

import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.EncryptionUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's backend on 127.0.0.1. Every endpoint is a POST to "api/<Name>" whose
 * JSON body carries {"RequestData": cipher} plus optional plain sibling keys (uploads, scanned
 * QR text). The cipher is opened with the app's own EncryptionUtils and
 * ConfigForAPIURL.EncryptionKey, the route's handler computes a reply from the request and the
 * Store, and the reply goes back encrypted as {"ResponseData": cipher} with HTTP 200. GET under
 * /Uploads/ serves stored files; the outside services' calls (plainRoute) answer in their own
 * form. Anything else is 404.
 *
 * Endpoint groups live in their own classes and add their routes in the constructor below.
 */
public final class StubServer {

    /** Computes the answer of one endpoint. Runs while holding the store's lock. */
    public interface Handler {
        Reply handle(Request request);
    }

    private static StubServer running;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, HttpHandler> plainRoutes = new HashMap<>();
    private final Store store;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        store = Store.load();
        AccountEndpoints.register(this);
        LocationEndpoints.register(this);
        RegistrationEndpoints.register(this);
        ListEndpoints.register(this);
        MandiEndpoints.register(this);
        AgentEndpoints.register(this);
        CardRequestEndpoints.register(this);
        WalletEndpoints.register(this);
        QREndpoints.register(this);
        ProfileEndpoints.register(this);
        YouTubeEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /**
     * Starts the server on the port, or returns the one this JVM already runs, so every test may
     * call it. A bind failure (port taken) is thrown as IllegalStateException.
     */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("Stub server cannot start on port " + port, e);
            }
        }
        return running;
    }

    /** Stops listening; the next start() builds a fresh server with freshly seeded state. */
    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    /** The live state, for tests that set up or check what the endpoints read and write. */
    public Store store() {
        return store;
    }

    /** Adds the handler for the POST path "api/<name>". */
    public void route(String name, Handler handler) {
        routes.put("api/" + name, handler);
    }

    /**
     * Adds a handler that answers the path itself, in plain JSON without the envelope: an outside
     * service's call that the app makes directly (the gateway's order call, the YouTube search).
     */
    public void plainRoute(String path, HttpHandler handler) {
        plainRoutes.put(path, handler);
    }

    /**
     * The port of the KS_SERVER_URL setting ("http://host:port/"), 8085 when it is unset, 80
     * when it names no port.
     */
    public static int portFromEnv() {
        String url = System.getenv("KS_SERVER_URL");
        if (url == null || url.trim().isEmpty()) {
            return 8085;
        }
        int port = URI.create(url.trim()).getPort();
        return port == -1 ? 80 : port;
    }

    /** Runs the server until the process is killed: port from the first argument or KS_SERVER_URL. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromEnv();
        start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/");
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("Uploads/")) {
                byte[] data;
                synchronized (store) {
                    data = store.file(path);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            if (plainRoutes.containsKey(path)) {
                plainRoutes.get(path).handle(ex);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", ("Unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            // The envelope minus RequestData leaves exactly the plain sibling keys.
            JsonObject plain = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonElement cipher = plain.remove("RequestData");
            JsonObject body = new JsonObject();
            if (cipher != null && !cipher.isJsonNull()) {
                String json = new EncryptionUtils().decrypt(cipher.getAsString(), ConfigForAPIURL.EncryptionKey);
                body = JsonParser.parseString(json).getAsJsonObject();
            }
            Reply reply;
            synchronized (store) {
                reply = handler.handle(new Request(store, body, plain));
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("ResponseData",
                    new EncryptionUtils().encrypt(reply.json.toString(), ConfigForAPIURL.EncryptionKey));
            send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A body that is not JSON or not our cipher, or a handler bug: reported, not swallowed.
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
