// Stand-in for the app's backend (see StandInServer), word books: the book info of a word book
// (/data/getBookInfo), the object storage settings (/data/getAliOssSts, with the stand-in's own
// address, by the name localhost, as the endpoint), the word book packages
// (/files/<company>/wordbook/<identifier>/<name>.zip, each zipped from the folder
// stubs/server/words/wordbook/<identifier>/<name>; the company is not checked, as the app sends 0
// while no device token has given it one) and the object storage itself, as the OSS SDK reaches an
// endpoint by a host name of its own (the key is the path): HEAD, GET and PUT of the keys under
// the upload path of the app info (tag type 4), kept in memory, for the issued key id and token only.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WordEndpoints {

    private final StandInServer server;
    private final File dir;
    private final JsonObject data;
    private final JsonObject oss;
    /** The stored objects by bucket/key. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public WordEndpoints(StandInServer server, File dir) throws IOException {
        this.server = server;
        this.dir = dir;
        data = server.read("words/words.json");
        oss = data.getAsJsonObject("oss");
        server.on("/data/getBookInfo", false, true, (headers, body, reply) -> {
            JsonObject book = book(StandInServer.text(body, "bookId"));
            if (book == null) {
                reply.addProperty("status", 0);
                return;
            }
            book = book.deepCopy();
            // The package names go out as a JSON object written in a string, as the app reads them.
            book.addProperty("book_parse_file_name", book.get("book_parse_file_name").toString());
            reply.add("book", book);
        });
        server.on("/data/getAliOssSts", true, false, (headers, body, reply) -> {
            JsonObject sts = new JsonObject();
            for (String name : new String[]{"AccessKeyId", "AccessKeySecret", "SecurityToken", "bucket", "region"}) {
                sts.add(name, oss.get(name));
            }
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            sts.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + oss.get("hours").getAsLong() * 3600_000)));
            sts.addProperty("endpoint", server.getBaseUrl().replace("127.0.0.1", "localhost"));
            reply.add("data", sts);
        });
        server.serveFiles("/files/", this::servePackage);
        for (JsonElement tag : server.read("app.json").getAsJsonObject("appInfo").getAsJsonArray("tags")) {
            if (tag.getAsJsonObject().get("type").getAsInt() == 4) {
                String uploadPath = tag.getAsJsonObject().get("value").getAsString();
                server.serveFiles("/" + uploadPath.substring(0, uploadPath.indexOf('/') + 1), this::serveObject);
            }
        }
    }

    private JsonObject book(String bookId) {
        for (JsonElement book : data.getAsJsonArray("books")) {
            if (book.getAsJsonObject().get("book_id").getAsString().equals(bookId)) {
                return book.getAsJsonObject();
            }
        }
        return null;
    }

    /** A package, zipped from its folder: /files/<company>/wordbook/<identifier>/<name>.zip. */
    private void servePackage(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String name = parts[parts.length - 1];
        File folder = new File(dir, "wordbook/" + parts[parts.length - 2] + "/" + name.replaceFirst("\\.zip$", ""));
        if (parts.length != 6 || !"wordbook".equals(parts[3]) || !name.endsWith(".zip") || !folder.isDirectory()) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip); Stream<Path> files = Files.walk(folder.toPath())) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String entry = folder.toPath().relativize(file).toString().replace(File.separatorChar, '/');
                if (entry.isEmpty()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(Files.isDirectory(file) ? entry + "/" : entry));
                if (!Files.isDirectory(file)) {
                    out.write(Files.readAllBytes(file));
                }
                out.closeEntry();
            }
        }
        sendBytes(exchange, 200, "application/zip", zip.toByteArray());
    }

    /** The object storage: HEAD, GET and PUT of /<key> with the issued key id and token. */
    private void serveObject(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        if (auth == null || !auth.startsWith("OSS " + oss.get("AccessKeyId").getAsString() + ":")
                || !oss.get("SecurityToken").getAsString().equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
            sendError(exchange, 403, "AccessDenied");
            return;
        }
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            objects.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            sendBytes(exchange, 200, null, new byte[0]);
            return;
        }
        byte[] object = objects.get(key);
        if (object == null) {
            sendError(exchange, 404, "NoSuchKey");
        } else if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(object.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            sendBytes(exchange, 200, "application/zip", object);
        }
    }

    private static void sendError(HttpExchange exchange, int status, String code) throws IOException {
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        sendBytes(exchange, status, "application/xml", xml.getBytes("UTF-8"));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
