// Stand-in for the app's backend (see StandInServer), word books: the book info of a word book
// (/data/getBookInfo, with the asking user's purchase of it when held: ShelfEndpoints.goods), the
// object storage settings (/data/getAliOssSts, with the stand-in's own
// object storage, by the name localhost, as the endpoint), the word book packages
// (/files/<company>/wordbook/<identifier>/<name>.zip, each zipped from the folder
// stubs/server/words/wordbook/<identifier>/<name>, under the company that the device activation,
// /data/setToken, gives the app: companyId in app.json) and the object storage itself, as the OSS SDK reaches an
// endpoint by a host name of its own (the key is the path): HEAD, GET and PUT, kept in memory, for
// the issued key id and token only, with the CRC-64 the SDK checks downloads against.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
    /** The app's company, as /data/setToken gives it: the first folder of a package's path. */
    private final String company;
    /** The stored objects by bucket/key. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final int objectPort;

    public WordEndpoints(StandInServer server, File dir) throws IOException {
        this.server = server;
        this.dir = dir;
        data = server.read("words/words.json");
        oss = data.getAsJsonObject("oss");
        company = server.read("app.json").getAsJsonObject("company").get("companyId").getAsString();
        objectPort = startObjectStorage();
        // Other books' info goes to the endpoint added before (the store's).
        StandInServer.Handler books = server.handler("/data/getBookInfo");
        server.on("/data/getBookInfo", false, true, (headers, body, reply) -> {
            JsonObject book = book(StandInServer.text(body, "bookId"));
            if (book == null && books != null) {
                books.answer(headers, body, reply);
                return;
            }
            if (book == null) {
                reply.addProperty("status", 0);
                return;
            }
            // Its cover is the store's placeholder at this server's address ("{base}").
            book = JsonParser.parseString(book.toString().replace("{base}", server.getBaseUrl())).getAsJsonObject();
            book.add("period_e_book", server.shelf.goods(StandInServer.text(body, "userId"), book.get("book_id").getAsInt()));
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
            sts.addProperty("endpoint", "http://localhost:" + objectPort);
            reply.add("data", sts);
        });
        server.serveFiles("/files/", this::servePackage);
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
        if (parts.length != 6 || !company.equals(parts[2]) || !"wordbook".equals(parts[3]) || !name.endsWith(".zip") || !folder.isDirectory()) {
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

    /**
     * The object storage on a port of its own, since the OSS SDK reads its reply headers by their
     * lower-case names (x-oss-hash-crc64ecma), which the JDK's HttpServer capitalizes: one request
     * a connection, HEAD, GET and PUT of /<key> with the issued key id and token.
     */
    private int startObjectStorage() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    serveObject(client);
                } catch (IOException e) {
                    // one failed request; the next connection is served as usual
                }
            }
        }, "stand-in object storage");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    private void serveObject(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        String[] request = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(Locale.US), line.substring(line.indexOf(':') + 1).trim());
        }
        String method = request[0];
        String key = request[1].substring(1);
        String auth = headers.get("authorization");
        byte[] body = new byte[0];
        Map<String, String> reply = new LinkedHashMap<>();
        int status = 200;
        // Only the key id before the colon and the security token are compared; the signature
        // after the colon is never checked, unlike OSS, which refuses a request whose signature
        // does not match.
        if (auth == null || !auth.startsWith("OSS " + oss.get("AccessKeyId").getAsString() + ":")
                || !oss.get("SecurityToken").getAsString().equals(headers.get("x-oss-security-token"))) {
            status = 403;
        } else if ("PUT".equals(method)) {
            byte[] object = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            in.readFully(object);
            objects.put(key, object);
            // The ETag here is the CRC-64 in hex, unlike OSS, whose ETag of a simple upload is the
            // upper-case MD5 hex of the content.
            reply.put("ETag", "\"" + Long.toHexString(crc64(object)) + "\"");
            reply.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(object)));
        } else if (!objects.containsKey(key)) {
            status = 404;
        } else {
            // A Range header is ignored and the whole object comes back with 200, unlike OSS,
            // which answers a valid range with 206 and that part alone.
            byte[] object = objects.get(key);
            reply.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(object)));
            reply.put("Content-Type", "application/zip");
            body = object;
        }
        if (status != 200 && !"HEAD".equals(method)) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + (status == 404 ? "NoSuchKey" : "AccessDenied")
                    + "</Code><Message>" + status + "</Message><RequestId>stand-in</RequestId><HostId>localhost</HostId></Error>").getBytes("UTF-8");
            reply.put("Content-Type", "application/xml");
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Forbidden") + "\r\n");
        reply.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
        reply.put("Content-Length", String.valueOf(body.length));
        reply.put("Connection", "close");
        for (Map.Entry<String, String> header : reply.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        OutputStream out = client.getOutputStream();
        out.write(head.append("\r\n").toString().getBytes("UTF-8"));
        if (!"HEAD".equals(method)) {
            out.write(body);
        }
        out.flush();
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    /** The object's CRC-64 (ECMA-182, reflected, as OSS reports it), which the SDK checks a download against. */
    static long crc64(byte[] bytes) {
        long crc = -1;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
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
