// Stand-in for the app's backend (the real one is not available): the book store's endpoints,
// answered from stubs/server/catalog.json: a book's and a series' detail, the books a shelf sync asks for, a category's or a
// channel section's books a page at a time, a channel's page of sections, the books a keyword finds, news pages and their likes. A book's
// detail carries the asking user's purchase of a book the user holds on the server's shelf
// (ShelfEndpoints.goods); nothing else is bought. Covers are plain one-colour PNGs made per book under /covers/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class StoreEndpoints {

    /** Books per page of the paged lists. */
    static final int PAGE_SIZE = 2;

    private final JsonObject catalog;
    /** Likes per news id, kept while the server runs. */
    private final java.util.Map<String, Integer> likes = new java.util.HashMap<>();
    private final StandInServer server;

    public StoreEndpoints(StandInServer server) throws IOException {
        this.server = server;
        catalog = server.read("catalog.json");
        server.serveFiles("/covers/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/covers/".length());
            int id = Integer.parseInt(name.replace(".png", ""));
            BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.45f, 0.85f));
            g.fillRect(0, 0, 90, 120);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        // BookDetailLoader hands the reply to ResponseParser.fetchBookDetail as it came: plain JSON.
        server.on("/data/getBookInfo", false, true, (headers, body, reply) -> {
            JsonObject book = book(Integer.parseInt(StandInServer.text(body, "bookId")));
            if (book == null) {
                reply.addProperty("status", 1404);
                return;
            }
            // The asking user's purchase of it, when the user holds it (the shelf's records).
            JsonObject wire = wireBook(book);
            wire.add("period_e_book", server.shelf.goods(StandInServer.text(body, "userId"), book.get("book_id").getAsInt()));
            reply.add("book", wire);
            JsonArray relevant = new JsonArray();
            for (JsonElement other : catalog.getAsJsonArray("books")) {
                JsonObject o = other.getAsJsonObject();
                if (o != book && o.get("category_id").getAsInt() == book.get("category_id").getAsInt()) {
                    relevant.add(wireBook(o));
                }
            }
            reply.add("relevant", relevant);
        });
        // The books a shelf sync asks for (book_key_str: b_id, b_idf, c_idf of each), read plain by
        // ResponseParser.handleBookList, which stores them.
        server.on("/data/getMoreBookInfo", false, true, (headers, body, reply) -> {
            JsonArray books = new JsonArray();
            for (JsonElement key : com.google.gson.JsonParser.parseString(StandInServer.text(body, "book_key_str")).getAsJsonArray()) {
                JsonObject book = book(key.getAsJsonObject().get("b_id").getAsInt());
                if (book != null) {
                    books.add(wireBook(book));
                }
            }
            reply.add("book", books);
        });
        // A channel's page (PageListFragment; pageId is "appId,pageId" or the page id alone): each of
        // its sections as a channel whose series are the catalogue's series holding any of the
        // section's books, read plain by ResponseParser.parseChannelList.
        server.on("/data/getPageData", false, true, (headers, body, reply) -> {
            String[] ids = StandInServer.text(body, "pageId").split(",");
            for (JsonElement c : catalog.getAsJsonArray("channels")) {
                JsonObject channel = c.getAsJsonObject();
                if (!channel.get("channel_id").getAsString().equals(ids[ids.length - 1])) continue;
                reply.add("page_name", channel.get("channel_name"));
                JsonArray sections = new JsonArray();
                for (JsonElement e : channel.getAsJsonArray("sections")) {
                    JsonObject section = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("channel_id", section.get("section_id"));
                    o.add("channel_name", section.get("title"));
                    o.add("channel_type_id", section.get("type"));
                    JsonArray items = new JsonArray();
                    for (JsonElement s : catalog.getAsJsonArray("series")) {
                        JsonObject series = s.getAsJsonObject();
                        JsonArray books = new JsonArray();
                        for (JsonElement id : series.getAsJsonArray("books")) {
                            books.add(wireBook(book(id.getAsInt())));
                        }
                        boolean inSection = false;
                        for (JsonElement id : section.getAsJsonArray("books")) {
                            inSection |= series.getAsJsonArray("books").contains(id);
                        }
                        if (!inSection) continue;
                        JsonObject company = catalog.getAsJsonObject("company");
                        JsonObject item = new JsonObject();
                        item.add("series_id", series.get("series_id"));
                        item.add("series_identifier", series.get("series_identifier"));
                        item.add("series_name", series.get("series_name"));
                        item.add("company_id", company.get("company_id"));
                        item.add("company_identifier", company.get("company_identifier"));
                        double price = series.get("series_price").getAsInt() / 100.0;
                        item.addProperty("series_real_price", price);
                        item.addProperty("series_base_price", price);
                        item.addProperty("series_cover_pad_y_url", server.getBaseUrl() + "/covers/" + series.get("series_id").getAsInt() + ".png");
                        item.add("book", books);
                        items.add(item);
                    }
                    o.add("series", items);
                    sections.add(o);
                }
                reply.add("channel", sections);
                return;
            }
            reply.addProperty("status", 1404);
        });
        // A page of a category's books, or of a channel section's books when channelId names a
        // section (MoreWorker hands the reply to ResponseParser.loadBooks as it came).
        server.on("/data/getCategoryBook", false, true, (headers, body, reply) -> {
            JsonArray ids = sectionBooks(StandInServer.text(body, "channelId"), StandInServer.text(body, "categoryId"));
            int page = Integer.parseInt(StandInServer.text(body, "page"));
            JsonArray books = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < ids.size() && i < page * PAGE_SIZE; i++) {
                books.add(wireBook(book(ids.get(i).getAsInt())));
            }
            reply.add("book", books);
        });
        // The books whose name, author or introduction holds the keyword (the keyword search), and
        // a page of those of one kind (a scope search; total is all of them). SearchWorker hands
        // both replies to ResponseParser as they came.
        server.on("/data/searchByKeyWord", false, true, (headers, body, reply) ->
                reply.add("book", search(StandInServer.text(body, "keyword"), -1)));
        server.on("/data/searchByComponent", false, true, (headers, body, reply) -> {
            JsonArray found = search(StandInServer.text(body, "keyword"), body.get("type").getAsInt());
            int page = Integer.parseInt(StandInServer.text(body, "page"));
            int length = Integer.parseInt(StandInServer.text(body, "length"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * length; i >= 0 && i < found.size() && i < page * length; i++) {
                list.add(found.get(i));
            }
            reply.add("list", list);
            reply.addProperty("total", found.size());
        });
        // A like of a news item: its count goes up by one and is answered (WebUrlFragment decodes it).
        server.on("/data/saveNewsLikeCnt", false, false, (headers, body, reply) -> {
            String id = StandInServer.text(body, "newsId");
            likes.merge(id, 1, Integer::sum);
            reply.addProperty("likes_cnt", likes.get(id));
        });
        // The news pages: the item's title and introduction.
        server.serveFiles("/h5/news/", exchange -> {
            String id = exchange.getRequestURI().getPath().substring("/h5/news/".length());
            String html = "<html><body>";
            for (JsonElement n : catalog.getAsJsonArray("news")) {
                if (n.getAsJsonObject().get("news_id").getAsString().equals(id)) {
                    html += "<h3>" + n.getAsJsonObject().get("news_title").getAsString() + "</h3><p>"
                            + n.getAsJsonObject().get("news_intr").getAsString() + "</p>";
                }
            }
            byte[] bytes = (html + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // BookDetailLoader hands this reply, too, to ResponseParser (loadSeries) undecoded.
        // The catalogue's series go out plain; any other (the VIP series the web pages sell) goes to
        // the endpoint added before, as that one answers.
        StandInServer.Handler otherSeries = server.handler("/data/getSeriesInfo");
        server.plainWhen("/data/getSeriesInfo", body -> series(StandInServer.text(body, "seriesId")) != null);
        server.on("/data/getSeriesInfo", false, false, (headers, body, reply) -> {
            if (series(StandInServer.text(body, "seriesId")) == null && otherSeries != null) {
                otherSeries.answer(headers, body, reply);
            } else {
                seriesInfo(body, reply);
            }
        });
    }

    /** The catalogue's series of id, or null. */
    private JsonObject series(String id) {
        for (JsonElement s : catalog.getAsJsonArray("series")) {
            if (s.getAsJsonObject().get("series_id").getAsString().equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** A series with its books as ResponseParser.loadSeries reads it (decoded: the reply is plain). */
    private void seriesInfo(JsonObject body, JsonObject reply) {
        JsonObject series = series(StandInServer.text(body, "seriesId"));
        if (series == null) {
            reply.addProperty("status", 1404);
            return;
        }
        JsonObject company = catalog.getAsJsonObject("company");
        JsonObject o = new JsonObject();
        o.add("series_id", series.get("series_id"));
        o.add("series_identifier", series.get("series_identifier"));
        o.add("series_name", series.get("series_name"));
        o.add("series_intr", series.get("series_intr"));
        o.add("company_id", company.get("company_id"));
        o.add("company_identifier", company.get("company_identifier"));
        double price = series.get("series_price").getAsInt() / 100.0;
        o.addProperty("series_real_price", price);
        o.addProperty("series_base_price", price);
        o.addProperty("series_cover_pad_y_url", server.getBaseUrl() + "/covers/" + series.get("series_id").getAsInt() + ".png");
        o.addProperty("series_cover_pad_x_url", server.getBaseUrl() + "/covers/" + series.get("series_id").getAsInt() + ".png");
        o.add("period_e_book", new JsonArray());
        JsonArray books = new JsonArray();
        for (JsonElement id : series.getAsJsonArray("books")) {
            books.add(wireBook(book(id.getAsInt())));
        }
        reply.add("series", o);
        reply.add("book", books);
    }

    /**
     * The ids of a channel section's books (channelId is the section's id: getPageData sends each
     * section as a channel, and the app asks for its books under that id), or else of the books of
     * the category.
     */
    private JsonArray sectionBooks(String channelId, String categoryId) {
        for (JsonElement c : catalog.getAsJsonArray("channels")) {
            for (JsonElement section : c.getAsJsonObject().getAsJsonArray("sections")) {
                if (section.getAsJsonObject().get("section_id").getAsString().equals(channelId)) {
                    return section.getAsJsonObject().getAsJsonArray("books");
                }
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonElement b : catalog.getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                ids.add(b.getAsJsonObject().get("book_id"));
            }
        }
        return ids;
    }

    /** The books (as the app reads them) holding keyword, of kind (or of any kind for -1). */
    private JsonArray search(String keyword, int kind) {
        JsonArray found = new JsonArray();
        for (JsonElement b : catalog.getAsJsonArray("books")) {
            JsonObject o = b.getAsJsonObject();
            String text = o.get("book_name").getAsString() + " " + o.get("book_author").getAsString() + " " + o.get("book_intr").getAsString();
            if (!keyword.isEmpty() && text.contains(keyword) && (kind == -1 || o.get("book_type").getAsInt() == kind)) {
                found.add(wireBook(o));
            }
        }
        return found;
    }

    /** The catalogue's book of id, or null. */
    JsonObject book(int id) {
        for (JsonElement b : catalog.getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("book_id").getAsInt() == id) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** A book as ResponseParser.parseBook reads it: prices in yuan, the company, the VIP flag, an audio book's tracks. */
    JsonObject wireBook(JsonObject b) {
        JsonObject company = catalog.getAsJsonObject("company");
        JsonObject o = new JsonObject();
        o.add("book_id", b.get("book_id"));
        o.add("book_identifier", b.get("book_identifier"));
        o.add("company_id", company.get("company_id"));
        o.add("company_identifier", company.get("company_identifier"));
        o.add("book_name", b.get("book_name"));
        o.add("book_author", b.get("book_author"));
        o.add("book_type", b.get("book_type"));
        o.add("book_charge", b.get("book_charge"));
        o.add("book_intr", b.get("book_intr"));
        o.add("category_id", b.get("category_id"));
        double price = b.get("book_price").getAsInt() / 100.0;
        o.addProperty("book_real_price", price);
        o.addProperty("book_base_price", price);
        o.addProperty("book_discount_price", -1);
        o.addProperty("book_trial", b.has("book_trial") ? b.get("book_trial").getAsInt() : 0);
        o.addProperty("book_cover_url", server.getBaseUrl() + "/covers/" + b.get("book_id").getAsInt() + ".png");
        JsonObject vip = new JsonObject();
        vip.addProperty("ordinary_vip", b.has("ordinary_vip") ? b.get("ordinary_vip").getAsInt() : 0);
        o.add("vip_param", vip);
        o.add("period_e_book", new JsonArray());
        if (b.has("column")) {
            o.add("column", com.google.gson.JsonParser.parseString(b.get("column").toString().replace("{base}", server.getBaseUrl())));
        }
        return o;
    }
}
