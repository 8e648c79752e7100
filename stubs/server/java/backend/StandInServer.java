/*
 * Stand-in for the car-sharing app's backend, for tests and local runs only.
 *
 * The real backend commands cars and takes payments, so this is not a rebuild of it: it is a small
 * in-memory server that answers the endpoints the app's jobs call, each answer computed from the
 * request and from state seeded from backend/seed.json. Car commands change only that state;
 * payment endpoints always answer "not paid". The `sign` parameter is not checked.
 *
 * The app's URLs stay as written; the JVM maps their hosts to 127.0.0.1 (-Djdk.net.hosts.file) and
 * trusts the certificate held in -Dstandin.keystore (JKS, password "changeit", alias "standin").
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

    /** HTTPS: api.carshare.example and the other https hosts. */
    public static final int HTTPS_PORT = 443;
    /** HTTP: scsapi.carshare.example (IM calls). */
    public static final int HTTP_PORT = 80;
    /** HTTP: callcenter.carshare.example:10080 (call-centre queue). */
    public static final int CALLCENTER_PORT = 10080;

    /** The loopback address to listen on (-Dstandin.address; the hosts file points there). */
    static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");

    private static StandInServer running;

    private final State state = new State();
    private final java.util.List<String> received = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
    private final Map<String, Handler> routes;
    private HttpServer https;
    private RideSocket tlsFront;
    private HttpServer http;
    private HttpServer callcenter;
    private ExecutorService executor;

    private StandInServer() {
        Map<String, Handler> r = new LinkedHashMap<>();
        UserHandlers.register(r);
        StartHandlers.register(r);
        RentalHandlers.register(r);
        ReturnHandlers.register(r);
        ChargeParkHandlers.register(r);
        WalletHandlers.register(r);
        RideHandlers.register(r);
        routes = Collections.unmodifiableMap(r);
    }

    /** Starts the servers once per JVM; later calls return the running instance. */
    public static synchronized StandInServer start() {
        if (running == null) {
            StandInServer s = new StandInServer();
            try {
                s.open();
            } catch (Exception e) {
                s.stop();
                throw new IllegalStateException("stand-in backend failed to start", e);
            }
            running = s;
        }
        return running;
    }

    /** State back to the seed (accounts, tokens, codes, cars, orders, switches). */
    public void reset() {
        state.reset();
        received.clear();
    }

    /** The paths of the requests received since the last reset, in order. */
    public java.util.List<String> received() {
        return new java.util.ArrayList<>(received);
    }

    /** The in-memory state, for tests to read and set. */
    public State state() {
        return state;
    }

    private void open() throws Exception {
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        InetSocketAddress loopback443 = new InetSocketAddress(ADDRESS, HTTPS_PORT);
        // TLS ends in the front on 443 (it also serves the ride websocket); the rest reaches this server.
        https = HttpServer.create(new InetSocketAddress(ADDRESS, 0), 0);
        https.createContext("/", this::serve);
        https.setExecutor(executor);
        https.start();
        tlsFront = RideSocket.open(loopback443, sslContext(), https.getAddress(), state);

        http = HttpServer.create(new InetSocketAddress(ADDRESS, HTTP_PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();

        callcenter = HttpServer.create(new InetSocketAddress(ADDRESS, CALLCENTER_PORT), 0);
        callcenter.createContext("/", this::serve);
        callcenter.setExecutor(executor);
        callcenter.start();
    }

    private void stop() {
        if (tlsFront != null) tlsFront.close();
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (callcenter != null) callcenter.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore");
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("-Dstandin.keystore=<JKS with alias standin> is not set");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && (host.startsWith("img.") || host.startsWith("dl."))) {
            serveFile(exchange, host.startsWith("img."));
            return;
        }
        Reply reply;
        try {
            Request req = Request.read(exchange);
            Handler h = routes.get(req.path);
            if (h == null && req.path.endsWith(".html")) h = routes.get("*.html");
            if (h == null) {
                reply = Reply.notFound(req.path);
            } else {
                synchronized (state) {
                    reply = h.handle(req, state);
                }
            }
            // recorded once handled, so a test that sees the path sees the state it changed
            received.add(req.path);
        } catch (RuntimeException e) {
            reply = Reply.fail(500, "stand-in error: " + e);
            reply.status = 500;
        }
        byte[] bytes = (reply.html != null ? reply.html : reply.json()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.html != null ? "text/html; charset=UTF-8"
                : reply.withCharset ? "application/json; charset=UTF-8" : "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The image and download hosts: an uploaded picture is served as it was uploaded; every other
     * picture the state names is a small image of one colour (taken from its path, so different
     * pictures look different); a download's bytes are its path.
     */
    private void serveFile(HttpExchange exchange, boolean image) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(path);
        byte[] bytes = image ? ReturnHandlers.uploadedFile(ReturnHandlers.IMAGE_HOST + path) : null;
        String type;
        if (bytes != null) {
            type = "image/jpeg";
        } else if (image) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 64; x++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
            javax.imageio.ImageIO.write(picture, jpeg ? "jpg" : "png", out);
            bytes = out.toByteArray();
            type = jpeg ? "image/jpeg" : "image/png";
        } else {
            bytes = path.getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
