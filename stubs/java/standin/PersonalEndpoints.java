// Stand-in for the app's backend (the real one is not available): the endpoints of the start and
// the personal page, answered from stubs/server/personal.json and catalog.json.
// /data/getEnterpriseByUser gives the organisations the user is a member of,
// /data/getUserGradeAndCourse the user's classes with their books, and
// /data/getSeriesInfo a series with its goods: nobody has paid for any, so none is authorised.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/** Adds the personal page's endpoints to a StandInServer. */
public class PersonalEndpoints {

    private final StandInServer server;
    private final JsonObject data;
    private final JsonObject catalog;
    private final JsonObject company;

    public PersonalEndpoints(StandInServer server) throws IOException {
        this.server = server;
        data = server.read("personal.json");
        catalog = server.read("catalog.json");
        company = server.read("app.json").getAsJsonObject("company");
        // All three are signed with signUserHeaders; getUserGradeAndCourse is read as plain JSON
        // (parseGradeList), the others through decodeResponse.
        server.on("/data/getEnterpriseByUser", true, false,
                (headers, body, reply) -> reply.add("org", memberOf("orgs", userId(body))));
        server.on("/data/getUserGradeAndCourse", true, true, (headers, body, reply) -> {
            JsonArray grades = memberOf("grades", userId(body));
            for (JsonElement grade : grades) {
                JsonArray books = new JsonArray();
                for (JsonElement id : grade.getAsJsonObject().remove("books").getAsJsonArray()) {
                    JsonObject book = find(catalog.getAsJsonArray("books"), "book_id", id.getAsInt()).deepCopy();
                    book.add("company_id", company.get("companyId"));
                    book.add("company_identifier", company.get("companyIdentifier"));
                    books.add(book);
                }
                grade.getAsJsonObject().add("books", books);
            }
            reply.add("gradeList", grades);
        });
        server.on("/data/getSeriesInfo", true, false, (headers, body, reply) -> series(body, reply));
    }

    static int userId(JsonObject body) {
        String id = StandInServer.text(body, "userId");
        return id.matches("\\d+") ? Integer.parseInt(id) : 0;
    }

    /** Copies of the entries of list whose members hold userId, each with its member count. */
    private JsonArray memberOf(String list, int userId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            JsonArray members = entry.remove("members").getAsJsonArray();
            for (JsonElement member : members) {
                if (member.getAsInt() == userId) {
                    entry.addProperty("grade_user_cnt", members.size());
                    found.add(entry);
                    break;
                }
            }
        }
        return found;
    }

    private static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The series asked for (a VIP series or a catalogue series) with its books and goods, unpaid. */
    private void series(JsonObject body, JsonObject reply) {
        int id = Integer.parseInt(StandInServer.text(body, "seriesId"));
        JsonObject series = find(data.getAsJsonArray("vipSeries"), "series_id", id);
        if (series == null) {
            series = find(catalog.getAsJsonArray("series"), "series_id", id);
        }
        if (series == null) {
            reply.addProperty("status", 1215);
            return;
        }
        JsonObject out = series.deepCopy();
        JsonArray goods = out.has("goods") ? out.remove("goods").getAsJsonArray() : new JsonArray();
        JsonArray books = new JsonArray();
        if (out.has("books")) {
            for (JsonElement bookId : out.remove("books").getAsJsonArray()) {
                books.add(find(catalog.getAsJsonArray("books"), "book_id", bookId.getAsInt()).deepCopy());
            }
        }
        JsonArray periods = new JsonArray();
        double price = 0;
        for (JsonElement g : goods) {
            JsonObject item = g.getAsJsonObject().deepCopy();
            item.addProperty("item_id", id);
            item.addProperty("is_active", 1);
            item.addProperty("charge", 1);
            // No payment reaches this server: every goods item is unpaid.
            item.addProperty("payed", 0);
            price = item.get("real_price").getAsDouble();
            periods.add(item);
        }
        out.addProperty("series_real_price", price);
        out.addProperty("series_base_price", price);
        out.add("period_e_book", periods);
        out.add("book", books);
        reply.add("series", out);
        reply.add("book", books);
    }
}
