package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * A request as the handlers see it: path, method, host, headers and one map of parameters
 * (query string and form body merged; body values win over query values of the same name).
 */
final class Request {
    final String method;
    final String path;
    final String host;
    final Map<String, String> params;
    /** Files of a multipart/form-data body: field name to the file's bytes. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    private final HttpExchange exchange;

    private Request(HttpExchange exchange, Map<String, String> params) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h;
        this.params = params;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        // GET calls: the app appends k=v pairs without URL-encoding them (network_infra.md a.4).
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.toLowerCase().contains("multipart/form-data") && type.contains("boundary=")) {
                Map<String, byte[]> files = new LinkedHashMap<>();
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
                Request r = new Request(exchange, params);
                r.files.putAll(files);
                return r;
            }
        }
        return new Request(exchange, params);
    }

    /** Text parts go to params, file parts (with a filename) to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Lenient: split on '&' and the first '='; decode only what looks percent-encoded. */
    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(lenientDecode(k, false), lenientDecode(v, false));
        }
    }

    /** Form bodies are encoded by Volley (URLEncoder), so '+' means a space there. */
    static void parseForm(String raw, Map<String, String> into) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(lenientDecode(k, true), lenientDecode(v, true));
        }
    }

    private static String lenientDecode(String s, boolean plusIsSpace) {
        if (!plusIsSpace && s.indexOf('%') < 0) return s;
        try {
            String in = plusIsSpace ? s : s.replace("+", "%2B");
            return URLDecoder.decode(in, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The parameter, trimmed; "" when absent (the app sends null values as ""). */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return !p(name).isEmpty();
    }

    String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double doubleParam(String name, double fallback) {
        try {
            return Double.parseDouble(p(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The token a user call carries: form/query user_token, else the userToken header. */
    String token() {
        String t = p("user_token");
        return t.isEmpty() ? header("userToken") : t;
    }
}
