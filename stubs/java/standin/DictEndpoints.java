// Stand-in for the app's backend, the dictionary's part: /data/getECDictBookID answers the
// dictionary book of stubs/server/dict.json, authorised (periodAuthorized) only for the users a
// test has granted its licence (StandInServer.grantDictLicence); every other user, guests
// included, gets it unauthorised.
// The book's series holds the daily times: /data/getSeriesInfo of that series lists its articles
// as web services (newest first, a page of the length asked), /data/getServiceInfo sends one.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DictEndpoints {

    private DictEndpoints() {
    }

    static void add(StandInServer server) throws IOException {
        JsonObject dict = server.read("dict.json");
        server.on("/data/getECDictBookID", true, false, (headers, body, reply) -> {
            StandInServer.merge(reply, dict.getAsJsonObject("dictBook"));
            reply.addProperty("periodAuthorized", server.dictLicences.contains(headers.get("X-UID")));
        });
    }

    /** The times; added after the areas that answer the same paths, which get the other requests. */
    static void addTimes(StandInServer server) throws IOException {
        JsonObject dict = server.read("dict.json");
        String seriesId = dict.getAsJsonObject("dictBook").get("seriesId").getAsString();
        List<JsonObject> times = new ArrayList<>();
        dict.getAsJsonArray("times").forEach(t -> times.add(t.getAsJsonObject()));
        times.sort(Comparator.comparingLong((JsonObject t) -> t.get("createdate").getAsLong()).reversed());

        StandInServer.Handler series = server.handler("/data/getSeriesInfo");
        server.on("/data/getSeriesInfo", false, false, (headers, body, reply) -> {
            if (!seriesId.equals(StandInServer.text(body, "seriesId"))) {
                series.answer(headers, body, reply);
                return;
            }
            int length = Integer.parseInt(StandInServer.text(body, "length"));
            int from = (Integer.parseInt(StandInServer.text(body, "page")) - 1) * length;
            JsonArray book = new JsonArray();
            for (int i = from; i < Math.min(from + length, times.size()); i++) {
                JsonObject item = new JsonObject();
                item.add("web_service_id", times.get(i).get("web_service_id"));
                item.add("web_service_type", times.get(i).get("web_service_type"));
                book.add(item);
            }
            reply.add("book", book);
        });

        // The user's services (personal page) go out plain, as before; an article is encoded.
        StandInServer.Handler services = server.handler("/data/getServiceInfo");
        server.plainWhen("/data/getServiceInfo", body -> article(times, body) == null);
        server.on("/data/getServiceInfo", false, false, (headers, body, reply) -> {
            JsonObject article = article(times, body);
            if (article == null) {
                services.answer(headers, body, reply);
            } else {
                JsonObject info = new JsonObject();
                info.add("title", article.get("title"));
                info.add("contents", article.get("contents"));
                info.add("createdate", article.get("createdate"));
                reply.add("info", info);
            }
        });
    }

    /** The article the request names (serviceId, serviceType), or null. */
    private static JsonObject article(List<JsonObject> times, JsonObject body) {
        for (JsonObject t : times) {
            if (t.get("web_service_id").getAsString().equals(StandInServer.text(body, "serviceId"))
                    && t.get("web_service_type").getAsString().equals(StandInServer.text(body, "serviceType"))) {
                return t;
            }
        }
        return null;
    }
}
