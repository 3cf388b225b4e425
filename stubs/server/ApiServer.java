// Stand-in for the app's data API (Api.java) and the SalesManago contact service (SalesManagoApi.java); serves the JSON data files in the "data" folder beside this file.
// Run with Gson on the class path: java -cp <gson jar> stubs/server/ApiServer.java [port]

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** The data files, named as the sections in /api/{section}/. */
    static final String[] SECTIONS = {"coupon", "restaurant", "offer", "menu", "fishclub"};
    static final Pattern LIST = Pattern.compile("/api/(restaurant|menu|fishclub|offer|coupon)/?");
    static final Pattern UPDATE = Pattern.compile("/api/updatecheck/timestamp/(\\d+)/?");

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
            send(ex, 500, "{}");
        } finally {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getResponseCode());
            ex.close();
        }
    }

    static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher list = LIST.matcher(path), update = UPDATE.matcher(path);
        if (list.matches() && Files.isRegularFile(data.resolve(list.group(1) + ".json"))) {
            send(ex, 200, Files.readString(data.resolve(list.group(1) + ".json"), StandardCharsets.UTF_8));
        } else if (update.matches()) {
            send(ex, 200, "{\"status\": " + changedSince(Long.parseLong(update.group(1))) + "}");
        } else if (path.equals("/salesmanago/contact/hasContact")) {
            String email = request(ex).get("email").getAsString();
            send(ex, 200, "{\"result\": " + (findContact(email) != null) + "}");
        } else if (path.equals("/salesmanago/contact/basic")) {
            JsonArray contacts = new JsonArray();
            for (JsonElement email : request(ex).getAsJsonArray("email")) {
                JsonObject contact = findContact(email.getAsString());
                if (contact != null) {
                    contacts.add(contact);
                }
            }
            JsonObject body = new JsonObject();
            body.add("contacts", contacts);
            send(ex, 200, body.toString());
        } else {
            send(ex, 404, "{}");
        }
    }

    /** Whether a data file changed after the time, in seconds. */
    static boolean changedSince(long since) throws IOException {
        for (String key : SECTIONS) {
            Path file = data.resolve(key + ".json");
            if (Files.isRegularFile(file) && Files.getLastModifiedTime(file).toMillis() / 1000 > since) {
                return true;
            }
        }
        return false;
    }

    static JsonObject request(HttpExchange ex) throws IOException {
        return new JsonParser().parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The stored contact whose email equals the given one ignoring case, or null. */
    static JsonObject findContact(String email) throws IOException {
        String contacts = Files.readString(data.resolve("contacts.json"), StandardCharsets.UTF_8);
        for (JsonElement contact : new JsonParser().parse(contacts).getAsJsonArray()) {
            if (contact.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return contact.getAsJsonObject();
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
