// Stand-in for the app's backend (the real one is not available): the bookshelf side of the
// server. It keeps each user's shelf (stubs/server/shelf.json, then in memory): the books a user
// holds, listed by /data/consumptionRecord as the user's records; /data/getBookIdBySeries lists
// the books of the series the app sends; /data/active activates the codes the app's QR codes
// carry (a known code puts its book on the user's shelf; any other code or order id stays
// unpaid, as before). A book's info tells the user's purchase of a book held (goods). Book fields come from catalog.json, covers from shelf.json (/covers/<file>,
// stubs/server/covers). It also serves the web tabs' pages (/h5/<tab>, stubs/server/h5/<tab>.html).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShelfEndpoints {

    private final StandInServer server;
    private final JsonObject company;
    private final Map<Integer, JsonObject> books = new HashMap<>();
    private final Map<Integer, JsonObject> series = new HashMap<>();
    /** Each user's shelf: book id to the time (seconds) the user has held it since. */
    private final Map<Integer, Map<Integer, Long>> shelves = new HashMap<>();
    /** Activation codes to the book each is for. */
    private final Map<String, Integer> codes = new HashMap<>();
    /** Cover files (stubs/server/covers) by book id. */
    private final JsonObject covers;

    public ShelfEndpoints(StandInServer server) throws IOException {
        this.server = server;
        company = server.read("app.json").getAsJsonObject("company");
        JsonObject catalog = server.read("catalog.json");
        for (JsonElement book : catalog.getAsJsonArray("books")) {
            books.put(book.getAsJsonObject().get("book_id").getAsInt(), book.getAsJsonObject());
        }
        for (JsonElement s : catalog.getAsJsonArray("series")) {
            series.put(s.getAsJsonObject().get("series_id").getAsInt(), s.getAsJsonObject());
        }
        JsonObject data = server.read("shelf.json");
        for (Map.Entry<String, JsonElement> shelf : data.getAsJsonObject("shelves").entrySet()) {
            for (JsonElement item : shelf.getValue().getAsJsonArray()) {
                add(Integer.parseInt(shelf.getKey()), item.getAsJsonObject().get("item_id").getAsInt(),
                        item.getAsJsonObject().get("since").getAsLong());
            }
        }
        covers = data.getAsJsonObject("covers");
        for (JsonElement code : data.getAsJsonArray("codes")) {
            codes.put(code.getAsJsonObject().get("code").getAsString(), code.getAsJsonObject().get("item_id").getAsInt());
        }
        server.on("/data/consumptionRecord", true, true, (headers, body, reply) ->
                reply.add("record", records(Integer.parseInt(headers.get("X-UID")))));
        server.on("/data/getBookIdBySeries", false, true, (headers, body, reply) -> {
            JsonArray result = new JsonArray();
            for (JsonElement asked : JsonParser.parseString(StandInServer.text(body, "series")).getAsJsonArray()) {
                JsonObject s = series.get(asked.getAsJsonObject().get("seriesId").getAsInt());
                if (s != null) {
                    JsonObject one = new JsonObject();
                    one.addProperty("series_id", s.get("series_id").getAsInt());
                    one.addProperty("thumbnail", "");
                    one.add("book_ids", s.get("books").deepCopy());
                    result.add(one);
                }
            }
            reply.add("result", result);
        });
        server.on("/data/active", true, false, (headers, body, reply) -> {
            int userId = Integer.parseInt(headers.get("X-UID"));
            JsonArray ret = new JsonArray();
            for (String code : StandInServer.text(body, "orderIds").split(",")) {
                Integer bookId = codes.get(code);
                JsonObject order = new JsonObject();
                order.addProperty("itemPeriodId", code.matches("\\d+") ? Integer.parseInt(code) : 0);
                order.addProperty("code", code);
                JsonArray bought = new JsonArray();
                if (bookId != null) {
                    add(userId, bookId, System.currentTimeMillis() / 1000);
                    bought.add(record(bookId, shelves.get(userId).get(bookId)));
                }
                // 1: the code is activated; 0: not a known code (an order id: no order is paid).
                order.addProperty("status", bookId != null ? 1 : 0);
                order.addProperty("is_exist_buy_series", 0);
                order.add("buyRecords", bought);
                ret.add(order);
            }
            reply.addProperty("userId", userId);
            reply.add("ret", ret);
        });
        server.serveFiles("/h5/", exchange -> serveFile(exchange, "/h5/", "h5", ".html", "text/html; charset=UTF-8"));
        server.serveFiles("/covers/", exchange -> serveFile(exchange, "/covers/", "covers", "", "image/png"));
    }

    /** Puts the book on the user's shelf (kept from the first time). */
    public void add(int userId, int bookId, long since) {
        shelves.computeIfAbsent(userId, id -> new LinkedHashMap<>()).putIfAbsent(bookId, since);
    }

    /**
     * The goods of a book's info (period_e_book): for a book the user holds, one goods with the
     * user's whole purchase of it, bought at the time held since (ResponseParser.parseProductList
     * reads it as a purchase in force, which makes the book bought); none for any other book.
     */
    public JsonArray goods(String userId, int bookId) {
        JsonArray goods = new JsonArray();
        Long since = userId.matches("\\d+") ? shelves.getOrDefault(Integer.parseInt(userId), new HashMap<>()).get(bookId) : null;
        if (since != null && books.containsKey(bookId)) {
            JsonObject bought = new JsonObject();
            bought.addProperty("target_id", bookId);
            bought.addProperty("target_type", 1);
            bought.addProperty("buy_time", since);
            bought.addProperty("buy_part_whole_status", 1);
            bought.addProperty("buy_price", books.get(bookId).get("book_price").getAsInt() / 100.0);
            JsonArray buyList = new JsonArray();
            buyList.add(bought);
            JsonObject one = new JsonObject();
            one.addProperty("id", bookId);
            one.addProperty("item_id", bookId);
            one.addProperty("item_type", 1);
            one.add("buy_list", buyList);
            goods.add(one);
        }
        return goods;
    }

    private JsonArray records(int userId) {
        JsonArray records = new JsonArray();
        for (Map.Entry<Integer, Long> item : shelves.getOrDefault(userId, new HashMap<>()).entrySet()) {
            records.add(record(item.getKey(), item.getValue()));
        }
        return records;
    }

    /** A book the user holds, as ResponseParser.parseBookItem reads a record. */
    private JsonObject record(int bookId, long since) {
        JsonObject book = books.get(bookId);
        JsonObject record = new JsonObject();
        record.addProperty("item_id", bookId);
        record.addProperty("item_type", 1);
        record.addProperty("item_book_type", book.get("book_type").getAsInt());
        record.addProperty("item_identifier", book.get("book_identifier").getAsString());
        record.addProperty("item_name", book.get("book_name").getAsString());
        record.addProperty("item_author", book.get("book_author").getAsString());
        record.addProperty("item_cover", covers.has(String.valueOf(bookId))
                ? server.getBaseUrl() + "/covers/" + covers.get(String.valueOf(bookId)).getAsString() : "");
        record.addProperty("item_company_id", company.get("companyId").getAsInt());
        record.addProperty("item_company_identifier", company.get("companyIdentifier").getAsString());
        record.addProperty("item_buy_company_id", company.get("companyId").getAsInt());
        record.addProperty("item_buy_time", since);
        // Prices in the catalogue are in fen.
        record.addProperty("item_buy_price", book.get("book_price").getAsInt() / 100.0);
        return record;
    }

    /** prefix + name: the file name + suffix of stubs/server/dir. */
    private void serveFile(HttpExchange exchange, String prefix, String dir, String suffix, String type) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        File file = new File("stubs/server/" + dir, name + suffix);
        if (!name.matches("[a-z0-9]+(\\.png)?") || !file.isFile()) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
