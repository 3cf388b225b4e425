// Stand-in for the app's data API (Api.java) and the SalesManago contact service (SalesManagoApi.java); serves the JSON data files in the "data" folder beside this file.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** Section key (as used by /api/{key}/ and the updatecheck "new"/"all" objects) in the app's order. */
    static final String[] SECTIONS = {"coupon", "restaurant", "offer", "menu", "fishclub"};
    static final Pattern LIST = Pattern.compile("/api/(restaurant|menu|fishclub|offer|coupon)/?");
    static final Pattern UPDATE = Pattern.compile("/api/updatecheck/timestamp/([^/]*)/?");

    static Path data;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        data = Path.of(System.getProperty("stub.data", "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        int p = server.getAddress().getPort();
        System.out.println("api.base.url=http://127.0.0.1:" + p + "/api");
        System.out.println("salesmanago.base.url=http://127.0.0.1:" + p + "/salesmanago");
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            send(ex, 500, error(String.valueOf(e)));
        } finally {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getResponseCode());
            ex.close();
        }
    }

    static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Matcher list = LIST.matcher(path), update = UPDATE.matcher(path);
        if (list.matches()) {
            if (!method.equals("GET")) { send(ex, 405, error("method not allowed")); return; }
            Path file = data.resolve(list.group(1) + ".json");
            if (!Files.isRegularFile(file)) { send(ex, 404, error("no data file " + file.getFileName())); return; }
            send(ex, 200, Files.readString(file, StandardCharsets.UTF_8));
        } else if (update.matches()) {
            if (!method.equals("GET")) { send(ex, 405, error("method not allowed")); return; }
            long since;
            try { since = Long.parseLong(update.group(1)); }
            catch (NumberFormatException e) { send(ex, 400, error("timestamp must be a number")); return; }
            send(ex, 200, updateCheck(since));
        } else if (path.equals("/salesmanago/contact/hasContact") || path.equals("/salesmanago/contact/basic")) {
            if (!method.equals("POST")) { send(ex, 405, error("method not allowed")); return; }
            Object body;
            try { body = new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).parseAll(); }
            catch (IllegalArgumentException e) { send(ex, 400, error("malformed JSON: " + e.getMessage())); return; }
            Object email = body instanceof Map<?, ?> m ? m.get("email") : null;
            if (path.endsWith("hasContact")) {
                if (!(email instanceof String s)) { send(ex, 400, error("body must be an object with a string \"email\"")); return; }
                send(ex, 200, "{\"result\": " + (findContact(s) != null) + "}");
            } else {
                if (!(email instanceof List<?> wanted) || !wanted.stream().allMatch(e -> e instanceof String)) {
                    send(ex, 400, error("body must be an object with an array of strings \"email\"")); return;
                }
                List<String> found = new ArrayList<>();
                for (Object w : wanted) {
                    Map<?, ?> c = findContact((String) w);
                    if (c != null) found.add("{\"email\": " + quote(str(c.get("email"))) + ", \"name\": " + quote(str(c.get("name"))) + "}");
                }
                send(ex, 200, "{\"contacts\": [" + String.join(", ", found) + "]}");
            }
        } else {
            send(ex, 404, error("not found"));
        }
    }

    static String updateCheck(long since) throws IOException {
        long newest = 0;
        boolean changed = false;
        StringBuilder fresh = new StringBuilder(), all = new StringBuilder();
        for (String key : SECTIONS) {
            Path file = data.resolve(key + ".json");
            boolean exists = Files.isRegularFile(file);
            long modified = exists ? Files.getLastModifiedTime(file).toMillis() / 1000 : 0;
            boolean isNew = exists && modified > since;
            newest = Math.max(newest, modified);
            changed |= isNew;
            String sep = fresh.length() == 0 ? "" : ", ";
            fresh.append(sep).append(quote(key)).append(": \"").append(isNew ? 1 : 0).append('"');
            all.append(sep).append(quote(key)).append(": \"").append(exists ? 1 : 0).append('"');
        }
        return "{\"timestamp\": " + newest + ", \"status\": " + changed
                + ", \"new\": {" + fresh + "}, \"all\": {" + all + "}}";
    }

    /** The stored contact whose email equals the given one ignoring case, or null. */
    static Map<?, ?> findContact(String email) throws IOException {
        Path file = data.resolve("contacts.json");
        if (!Files.isRegularFile(file)) return null;
        Object contacts = new Json(Files.readString(file, StandardCharsets.UTF_8)).parseAll();
        if (!(contacts instanceof List<?> list)) return null;
        for (Object o : list) {
            if (o instanceof Map<?, ?> c && c.get("email") instanceof String e
                    && e.toLowerCase(Locale.ROOT).equals(email.toLowerCase(Locale.ROOT))) return c;
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static String error(String message) { return "{\"error\": " + quote(message) + "}"; }

    static String str(Object o) { return o instanceof String s ? s : ""; }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> { if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c); }
            }
        }
        return b.append('"').toString();
    }

    /** Minimal JSON reader: objects → Map, arrays → List, strings, numbers → Double, booleans, null. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object parseAll() {
            Object v = value();
            ws();
            if (i != s.length()) throw fail("trailing characters");
            return v;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw fail("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (peek('}')) return m;
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"}) {
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit.equals("true")); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            try { return Double.valueOf(s.substring(start, i)); }
            catch (NumberFormatException e) { throw fail("unexpected character"); }
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw fail("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) throw fail("unterminated string");
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> {
                        if (i + 4 > s.length()) throw fail("bad escape");
                        try { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); }
                        catch (NumberFormatException x) { throw fail("bad escape"); }
                        i += 4;
                    }
                    default -> b.append(e); // \" \\ \/
                }
            }
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        void expect(char c) { if (!peek(c)) throw fail("expected '" + c + "'"); }

        IllegalArgumentException fail(String why) { return new IllegalArgumentException(why + " at " + i); }
    }
}
