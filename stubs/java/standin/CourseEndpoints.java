// Stand-in for the app's backend, courses (the real one is not available): the book info of a
// course (/data/getBookInfo) with its units and lessons, from stubs/server/courses.json. Other
// books' info goes to the endpoint registered before. The course player's card groups
// (/MicroLibData/getGroupCard) come from stubs/server/course-cards.json; their files (/cards/...:
// the card index zip, the page header and footer, the card data file of zipped faces; played as
// PPT pages, each card's front face is its page, with painting allowed) are made
// here from that data, unencrypted (the decryption stand-in hands data back unchanged). The
// user's collected cards (/data/getCardCollectList, saveCardCollect, delCardCollect) are kept in
// memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CourseEndpoints {
    /** The collected cards: user id (X-UID), book, library, group, item, collect id, time. */
    private static final List<JsonObject> collects = new ArrayList<>();
    private static int nextCollectId = 1;

    public static void register(StandInServer server) throws java.io.IOException {
        synchronized (collects) {
            // A new server starts with nothing collected.
            collects.clear();
        }
        JsonObject courses = server.read("courses.json");
        StandInServer.Handler books = server.handler("/data/getBookInfo");
        server.on("/data/getBookInfo", false, true, (headers, body, reply) -> {
            String id = StandInServer.text(body, "bookId");
            for (JsonElement b : courses.getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                if (book.get("book_id").getAsString().equals(id)) {
                    book = com.google.gson.JsonParser.parseString(book.toString().replace("{base}", server.getBaseUrl())).getAsJsonObject();
                    book.addProperty("book_cover_url", server.getBaseUrl() + "/covers/" + id + ".png");
                    reply.add("book", book);
                    return;
                }
            }
            books.answer(headers, body, reply);
        });
        JsonArray groups = server.read("course-cards.json").getAsJsonArray("groups");
        // The app sends the lesson's group as userId and the course as cardId.
        server.on("/MicroLibData/getGroupCard", false, false, (headers, body, reply) -> {
            JsonObject group = group(groups, StandInServer.text(body, "userId"));
            if (group == null || !group.get("course_id").getAsString().equals(StandInServer.text(body, "cardId"))) {
                reply.addProperty("status", 0);
                return;
            }
            for (String name : new String[]{"group_id", "group_identify", "library_id", "group_name", "create_time", "sign_idf"}) {
                reply.add(name, group.get(name));
            }
            String id = group.get("group_id").getAsString();
            reply.addProperty("oss2", server.getBaseUrl() + "/cards/");
            JsonObject card = new JsonObject();
            card.addProperty("index_zip", id + "/index.zip");
            card.addProperty("header", id + "/header.html");
            card.addProperty("footer", id + "/footer.html");
            JsonArray detail = new JsonArray();
            detail.add(id + "/cards.dat");
            card.add("detail_zip", detail);
            reply.add("card_info", card);
        });
        server.serveFiles("/cards/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().substring("/cards/".length()).split("/");
            JsonObject group = group(groups, path[0]);
            byte[] file = group == null ? null : file(group, path[1]);
            if (file == null) {
                StandInServer.send(exchange, 404, "");
                return;
            }
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        // Collect: the book goes as isReminded, the library as categoryId, the item as
        // notificationType and the group as userId; the answer maps the item to its collect id.
        server.on("/data/saveCardCollect", true, true, (headers, body, reply) -> {
            JsonObject collect = new JsonObject();
            collect.addProperty("user", headers.get("X-UID"));
            collect.addProperty("book_id", StandInServer.text(body, "isReminded"));
            collect.addProperty("lib_id", Integer.parseInt(StandInServer.text(body, "categoryId")));
            collect.addProperty("group_id", Integer.parseInt(StandInServer.text(body, "userId")));
            collect.addProperty("item_id", Integer.parseInt(StandInServer.text(body, "notificationType")));
            collect.addProperty("time", System.currentTimeMillis() / 1000);
            synchronized (collects) {
                collect.addProperty("collect_id", nextCollectId++);
                collects.add(collect);
            }
            JsonObject answer = new JsonObject();
            answer.add(collect.get("item_id").getAsString(), collect.get("collect_id"));
            reply.add("body", answer);
        });
        // Uncollect: the collect id goes as categoryId.
        server.on("/data/delCardCollect", true, true, (headers, body, reply) -> {
            String id = StandInServer.text(body, "categoryId");
            synchronized (collects) {
                if (!collects.removeIf(c -> c.get("collect_id").getAsString().equals(id)
                        && c.get("user").getAsString().equals(headers.get("X-UID")))) {
                    reply.addProperty("status", 0);
                }
            }
        });
        // The user's collected cards of the book sent as userId.
        server.on("/data/getCardCollectList", false, true, (headers, body, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : collects(headers.get("X-UID"), StandInServer.text(body, "userId"))) {
                list.add(c);
            }
            JsonObject answer = new JsonObject();
            answer.add("collect_source", list);
            reply.add("body", answer);
        });
    }

    /** The collected cards of user in book. */
    public static List<JsonObject> collects(String user, String book) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (collects) {
            for (JsonObject c : collects) {
                if (c.get("user").getAsString().equals(user) && c.get("book_id").getAsString().equals(book)) {
                    list.add(c.deepCopy());
                }
            }
        }
        return list;
    }

    private static JsonObject group(JsonArray groups, String id) {
        for (JsonElement g : groups) {
            if (g.getAsJsonObject().get("group_id").getAsString().equals(id)) return g.getAsJsonObject();
        }
        return null;
    }

    /**
     * A file of the group: its page header or footer, the card data file (each card's front and
     * reverse zipped one after another) or the index zip (the cards with their faces' places in
     * the data file, read as flash cards or as PPT pages).
     */
    private static byte[] file(JsonObject group, String name) throws IOException {
        switch (name) {
            case "header.html":
            case "footer.html":
                return group.get(name.substring(0, name.indexOf('.'))).getAsString().getBytes(StandardCharsets.UTF_8);
            case "cards.dat":
            case "index.zip":
                break;
            default:
                return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        JsonArray index = new JsonArray();
        String id = group.get("group_id").getAsString();
        for (JsonElement e : group.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject position = new JsonObject();
            for (String face : new String[]{"front", "reverse"}) {
                byte[] zipped = zip(face + ".html", item.get(face).getAsString());
                JsonObject place = new JsonObject();
                place.addProperty("start", data.size());
                place.addProperty("length", zipped.length);
                position.add(face, place);
                data.write(zipped);
            }
            // A PPT page (the player started to play) is the card's front: its place, and its
            // data file as the first of the group's detail files (zip_url read as a number is 0).
            position.add("start", position.getAsJsonObject("front").get("start"));
            position.add("length", position.getAsJsonObject("front").get("length"));
            // Its page allows painting.
            JsonObject func = new JsonObject();
            func.addProperty("paint", 1);
            JsonObject card = new JsonObject();
            card.add("func", func);
            card.add("item_id", item.get("item_id"));
            card.add("item_name", item.get("item_name"));
            card.addProperty("item_identify", "i" + item.get("item_id").getAsString());
            card.add("sign_idf", group.get("sign_idf"));
            card.add("position", position);
            card.addProperty("zip_url", id + "/cards.dat");
            card.addProperty("front", 1);
            card.addProperty("reverse", 1);
            index.add(card);
        }
        return name.equals("cards.dat") ? data.toByteArray() : zip("index.json", index.toString());
    }

    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
