// Stand-in for the app's backend (the real one is not available): a small HTTP server on
// 127.0.0.1 that answers the app's init requests (app info, guest user, device token, statistics
// settings, share link, order activation) from the JSON files in stubs/server, in the app's own
// wire format (see Wire). Guest users and device tokens it makes are kept in memory. Nothing is
// ever bought here: order activation answers every order unpaid, and only the activation codes
// of its data (each for a free book) activate (ShelfEndpoints). Tests and the README's start
// command start it and point the app at it with the system property vvportal.baseUrl.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    /** The package the app is installed under; its digest is part of every X-AS. */
    public static final String APP_PACKAGE = "cn.touchv.aV2Goa2";
    /** Status of a request whose signature or body does not check out (any status but 1 fails). */
    static final int STATUS_BAD_SIGN = 1001;
    /** The paths the app sends signed (signUserHeaders / signHeaders), and those it sends plain. */
    private static final List<String> SIGNED_PATHS = Arrays.asList("/data/getAppInfo", "/data/getGuestUserId",
            "/data/setToken", "/data/getShareUrl", "/data/active");
    private static final List<String> PLAIN_PATHS = Arrays.asList("/data/getStatConfig");
    /** Replies ResponseParser reads as plain JSON; every other one goes through decodeResponse. */
    private static final List<String> PLAIN_REPLIES = Arrays.asList("/data/getStatConfig", "/data/getShareUrl");

    private final File dataDir;
    private final JsonObject app;
    private final Map<Integer, JsonObject> users = new HashMap<>();
    /** Guest users by the device token (X-TK) that asked for them. */
    private final Map<String, JsonObject> guests = new HashMap<>();
    /** Device tokens set through /data/setToken, with the device model sent. */
    private final Map<String, String> deviceTokens = new HashMap<>();
    private int nextUserId;
    private HttpServer server;
    /** Book files and reading statistics. */
    public final BookEndpoints books;

    /** One endpoint's answer: fills the reply (status 1 and time already set) from the request. */
    public interface Handler {
        void answer(Map<String, String> headers, JsonObject body, JsonObject reply) throws Exception;
    }

    /** A path served with raw bytes (pages, files) instead of the app's wire format. */
    public interface FileHandler {
        void serve(HttpExchange exchange) throws Exception;
    }

    /** The endpoints of the app's areas, each added by its own file through on(...). */
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> signedPaths = new java.util.ArrayList<>(SIGNED_PATHS);
    private final List<String> plainReplies = new java.util.ArrayList<>(PLAIN_REPLIES);
    /** Paths whose reply goes out plain only for the requests a test picks (by the request body). */
    private final Map<String, java.util.function.Predicate<JsonObject>> plainWhen = new HashMap<>();
    /** Raw paths by prefix (the longest matching prefix serves a path). */
    private final Map<String, FileHandler> files = new java.util.LinkedHashMap<>();
    /** The users' bookshelves and the activation codes. */
    public final ShelfEndpoints shelf;

    /** Serves the data files in stubs/server (tests run from the project root). */
    public StandInServer() throws IOException {
        this(new File("stubs/server"));
    }

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        app = read("app.json");
        for (JsonElement user : read("users.json").getAsJsonArray("users")) {
            int id = user.getAsJsonObject().get("user_id").getAsInt();
            users.put(id, user.getAsJsonObject());
            nextUserId = Math.max(nextUserId, id + 1);
        }
        // Each area of the app adds its endpoints from a file of its own (on, serveFiles).
        DictEndpoints.add(this);
        new PersonalEndpoints(this);
        shelf = new ShelfEndpoints(this);
        new ExamEndpoints(this);
        // The store answers /data/getBookInfo; the word books and then the trainings pass it the
        // requests that are not theirs.
        new StoreEndpoints(this);
        new WordEndpoints(this, new File(dataDir, "words"));
        new TrainingEndpoints(this);
        AccountEndpoints.register(this);
        books = new BookEndpoints(this);
        MicroLibEndpoints.register(this);
        MediaEndpoints.register(this);
        CourseEndpoints.register(this);
        CourseContentEndpoints.register(this);
        WebPages.register(this);
        DictEndpoints.addTimes(this);
    }

    /**
     * Adds an endpoint: signed when the app signs it (signUserHeaders / signHeaders, X-AS checked),
     * plainReply when ResponseParser reads its reply as plain JSON instead of through decodeResponse.
     * A path that the app also sends unsigned (an area adding to it says so) takes both.
     */
    public void on(String path, boolean signed, boolean plainReply, Handler handler) {
        handlers.put(path, handler);
        if (signed) {
            signedPaths.add(path);
        } else {
            signedPaths.remove(path);
        }
        if (plainReply) {
            plainReplies.add(path);
        } else {
            plainReplies.remove(path);
        }
    }

    /** The endpoint added for path, or null: an area adding to a path already served hands the rest on. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** Sends the replies of path plain for the requests whose body passes test (or an earlier area's test). */
    public void plainWhen(String path, java.util.function.Predicate<JsonObject> test) {
        plainWhen.merge(path, test, java.util.function.Predicate::or);
    }

    /** Serves every path under prefix with raw bytes. */
    public void serveFiles(String prefix, FileHandler handler) {
        files.put(prefix, handler);
    }

    /** The verification code last issued to each account (/data/getCode; no SMS is sent). */
    public final Map<String, String> codes = new HashMap<>();

    /** The users (ids) holding the dictionary's licence: none but those a test grants it. */
    final java.util.Set<String> dictLicences = new java.util.HashSet<>();

    /** A test's own call: the user holds the dictionary's licence from now on (DictEndpoints). */
    public void grantDictLicence(int userId) {
        dictLicences.add(String.valueOf(userId));
    }

    /**
     * Sets a switch of the app info that later /data/getAppInfo answers carry (as the app's
     * administrator would in the backend); a test's own call, the data file leaves it as it is.
     */
    public void setAppInfo(String name, int value) {
        app.getAsJsonObject("appInfo").addProperty(name, value);
    }

    /** The users, registered and guests, by id. */
    public Map<Integer, JsonObject> users() {
        return users;
    }

    /** The id a new user (registered or guest) gets. */
    int newUserId() {
        return nextUserId++;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, what AppConfig.getBaseUrl() should answer. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // The longest prefix that the path starts with serves it (/h5/news/ before /h5/).
            String prefix = null;
            for (String file : files.keySet()) {
                if (path.startsWith(file) && (prefix == null || file.length() > prefix.length())) {
                    prefix = file;
                }
            }
            if (prefix != null) {
                files.get(prefix).serve(exchange);
                return;
            }
            if (!SIGNED_PATHS.contains(path) && !PLAIN_PATHS.contains(path) && !handlers.containsKey(path)) {
                send(exchange, 404, "");
                return;
            }
            Map<String, String> headers = Wire.formFields(exchange.getRequestBody().readAllBytes());
            JsonObject body = checkedBody(path, headers);
            JsonObject reply;
            if (body == null) {
                reply = status(STATUS_BAD_SIGN);
                JsonObject error = new JsonObject();
                error.addProperty("code", STATUS_BAD_SIGN);
                error.addProperty("msg", "签名错误");
                reply.add("errorMessage", error);
            } else {
                reply = answer(path, headers, body);
            }
            String json = Wire.asciiJson(reply.toString());
            boolean plain = plainReplies.contains(path)
                    || (body != null && plainWhen.containsKey(path) && plainWhen.get(path).test(body));
            send(exchange, 200, plain ? json : Wire.encodeReply(headers, json));
        } catch (Exception e) {
            send(exchange, 500, "");
        }
    }

    /**
     * The JSON body of a request that checks out as the app builds it, else null: a signed path
     * needs X-AT signed and X-AS right, and an encrypted body must decipher under its headers' key.
     */
    private JsonObject checkedBody(String path, Map<String, String> headers) {
        if (signedPaths.contains(path) && !(Wire.SIGNED.equals(headers.get("X-AT"))
                && Wire.secondarySign(headers, APP_PACKAGE).equals(headers.get("X-AS")))) {
            return null;
        }
        try {
            return JsonParser.parseString(Wire.body(headers)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject answer(String path, Map<String, String> headers, JsonObject body) throws Exception {
        JsonObject reply = status(1);
        if (handlers.containsKey(path)) {
            handlers.get(path).answer(headers, body, reply);
            return reply;
        }
        switch (path) {
            case "/data/getAppInfo":
                // The addresses in the app info name this machine; they go out with this server's port,
                // and the tab pages are this server's own (/h5/...): "{base}" in their URLs is its address.
                merge(reply, JsonParser.parseString(app.getAsJsonObject("appInfo").toString()
                        .replace("http://127.0.0.1/", getBaseUrl() + "/").replace("{base}", getBaseUrl())).getAsJsonObject());
                break;
            case "/data/getGuestUserId":
                reply.add("user", guest(headers.get("X-TK")));
                break;
            case "/data/setToken": {
                String token = body.get("token").getAsString();
                merge(reply, app.getAsJsonObject("company"));
                reply.addProperty("token_time", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600));
                reply.addProperty("token_is_exist", deviceTokens.containsKey(token) ? 1 : 0);
                deviceTokens.put(token, text(body, "deviceModel"));
                break;
            }
            case "/data/getStatConfig":
                merge(reply, app.getAsJsonObject("statConfig"));
                break;
            case "/data/getShareUrl":
                reply.addProperty("share_url", app.get("shareBase").getAsString() + "/"
                        + ("1".equals(text(body, "isSeries")) ? "series/" : "book/") + text(body, "categoryId")
                        + "?share=" + text(body, "shareId") + "&uid=" + text(body, "userId"));
                break;
        }
        return reply;
    }

    /** The guest user of a device token: made once (user_type 2, a login token of its own). */
    private JsonObject guest(String deviceToken) {
        JsonObject user = guests.get(deviceToken);
        if (user == null) {
            int id = nextUserId++;
            user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("user_type", 2);
            user.addProperty("user_identifier", "g" + id);
            user.addProperty("user_login_token", UUID.randomUUID().toString());
            user.addProperty("user_nickname", "游客" + id);
            user.addProperty("user_register_time", System.currentTimeMillis() / 1000);
            users.put(id, user);
            guests.put(deviceToken, user);
        }
        return user;
    }

    static JsonObject status(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("time", System.currentTimeMillis() / 1000);
        return reply;
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A JSON data file of stubs/server. */
    JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
