/*
 * Ends TLS on the front socket, then either runs a websocket session for an account whose token
 * and phone match the query, or pipes the raw connection to the plain HTTP server; a session has
 * text frames pushed to it and has ping and close answered.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * The TLS front on port 443 of the stand-in, with the ride-order websocket
 * (wss://api.carshare.example/lbs-api/websocket?loginType=1&phone=..&token=..).
 *
 * The JDK's HttpServer cannot hand over a connection after a 101 answer, so this front ends TLS
 * itself: a request for /lbs-api/websocket with "Upgrade: websocket" gets the RFC 6455 server
 * handshake and a session (text frames out, unmasked; the client's masked frames read: ping
 * answered with pong, close answered with close); every other connection is piped as it is to the
 * plain HTTP server that answers the endpoints.
 */
final class RideSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    static final String PATH = "/lbs-api/websocket";

    /** One connected app: its account's phone and its output. */
    static final class Session {
        final String phone;
        final Socket socket;
        final OutputStream out;
        final Map<String, String> query;

        Session(String phone, Socket socket, OutputStream out, Map<String, String> query) {
            this.phone = phone;
            this.socket = socket;
            this.out = out;
            this.query = query;
        }

        synchronized void send(String text) throws IOException {
            writeFrame(out, 0x1, text.getBytes(StandardCharsets.UTF_8));
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static final List<Session> SESSIONS = new CopyOnWriteArrayList<>();
    private static final List<String> OPENED = new CopyOnWriteArrayList<>();

    private final ServerSocket server;
    private final SocketAddress backend;
    private final State state;

    private RideSocket(ServerSocket server, SocketAddress backend, State state) {
        this.server = server;
        this.backend = backend;
        this.state = state;
    }

    /** Binds the TLS front at the address and starts accepting; non-websocket traffic goes to backend. */
    static RideSocket open(InetSocketAddress at, SSLContext tls, SocketAddress backend, State state) throws IOException {
        ServerSocket s = tls.getServerSocketFactory().createServerSocket();
        s.setReuseAddress(true);
        s.bind(at);
        RideSocket front = new RideSocket(s, backend, state);
        daemon("stand-in-tls-front", front::acceptLoop).start();
        return front;
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : SESSIONS) {
            s.close();
        }
        SESSIONS.clear();
    }

    /** The websocket sessions open now. */
    static List<Session> sessions() {
        List<Session> open = new ArrayList<>();
        for (Session s : SESSIONS) {
            if (!s.socket.isClosed()) open.add(s);
        }
        return open;
    }

    /** How many handshakes were accepted since the last reset (reconnects count). */
    static int opened() {
        return OPENED.size();
    }

    /** Sends a text frame to every open session of the phone; returns how many got it. */
    static int push(String phone, String json) {
        int n = 0;
        for (Session s : sessions()) {
            if (s.phone.equals(phone)) {
                try {
                    s.send(json);
                    n++;
                } catch (IOException e) {
                    s.close();
                }
            }
        }
        return n;
    }

    /** Drops every session from the server side (as a server restart would). */
    static void dropAll() {
        for (Session s : SESSIONS) {
            s.close();
        }
        SESSIONS.clear();
    }

    static void reset() {
        dropAll();
        OPENED.clear();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                daemon("stand-in-tls-conn", () -> serve(c)).start();
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            if (head == null) {
                client.close();
                return;
            }
            String text = new String(head, StandardCharsets.ISO_8859_1);
            String[] lines = text.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
            }
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            // Only the path and the Upgrade header pick the websocket branch; this stub does not
            // check the Sec-WebSocket-Version or Connection headers, unlike RFC 6455, which
            // requires a server to check both before accepting the handshake.
            if (PATH.equals(path) && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                Map<String, String> query = new LinkedHashMap<>();
                Request.parseQuery(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "", query);
                websocket(client, in, headers, query);
            } else {
                pipe(client, in, head);
            }
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void websocket(Socket client, InputStream in, Map<String, String> headers, Map<String, String> query) throws IOException {
        OutputStream out = client.getOutputStream();
        State.Account account = state.accountByToken(query.get("token"));
        String key = headers.get("sec-websocket-key");
        if (account == null || key == null || !account.phone.equals(query.get("phone"))) {
            out.write(("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            client.close();
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Session session = new Session(account.phone, client, out, query);
        SESSIONS.add(session);
        OPENED.add(account.phone);
        try {
            readFrames(in, session);
        } finally {
            SESSIONS.remove(session);
            session.close();
        }
    }

    /** Reads the client's frames until close: ping → pong, close → close. Texts are not acted on. */
    private static void readFrames(InputStream in, Session session) throws IOException {
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            // This loop ignores the reserved bits and skips every frame other than ping and close,
            // unknown opcodes included, whereas RFC 6455 makes a server fail the connection on set
            // reserved bits or an unknown opcode.
            if (b0 < 0 || b1 < 0) return;
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) {
                len = (readByte(in) << 8) | readByte(in);
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) len = (len << 8) | readByte(in);
            }
            byte[] mask = new byte[4];
            // An unmasked client frame is read here as it is, whereas RFC 6455 requires a server
            // to close the connection when a client frame is not masked.
            if ((b1 & 0x80) != 0) readFully(in, mask);
            byte[] payload = new byte[(int) len];
            readFully(in, payload);
            if ((b1 & 0x80) != 0) {
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            }
            if (opcode == 0x9) {
                synchronized (session) {
                    writeFrame(session.out, 0xA, payload);
                }
            } else if (opcode == 0x8) {
                synchronized (session) {
                    writeFrame(session.out, 0x8, payload);
                }
                return;
            }
        }
    }

    private static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length & 0xff);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
        }
        f.write(payload);
        out.write(f.toByteArray());
        out.flush();
    }

    /** Any other request: the connection is joined to the plain HTTP server, both ways. */
    private void pipe(Socket client, InputStream in, byte[] head) throws IOException {
        Socket up = new Socket();
        up.connect(backend);
        OutputStream upOut = up.getOutputStream();
        upOut.write(head);
        upOut.flush();
        daemon("stand-in-tls-up", () -> copy(in, upOut, up, client)).start();
        copy(up.getInputStream(), client.getOutputStream(), client, up);
    }

    private static void copy(InputStream from, OutputStream to, Socket a, Socket b) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = from.read(buf)) >= 0) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                a.close();
            } catch (IOException ignored) {
            }
            try {
                b.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The request head up to and including the blank line, or null at end of stream. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) return head.toByteArray();
            if (head.size() > 65536) return null;
        }
        return null;
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new IOException("end of stream");
        return b;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int off = 0;
        while (off < into.length) {
            int n = in.read(into, off, into.length - off);
            if (n < 0) throw new IOException("end of stream");
            off += n;
        }
    }

    private static Thread daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
