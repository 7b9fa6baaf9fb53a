// Stand-in for the app's backend (the real one is not available): the micro-library endpoints of
// StandInServer. The library's pages, groups, items, their contents and the search keywords come
// from stubs/server/microlib.json; a search looks for the text in the items' names and descriptions,
// a category search lists the items of one group.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Adds the /MicroLibData endpoints and the keyword list to a StandInServer. */
final class MicroLibEndpoints {

    private final JsonObject data;

    private MicroLibEndpoints(StandInServer server) throws java.io.IOException {
        data = server.read("microlib.json");
    }

    static void register(StandInServer server) throws java.io.IOException {
        MicroLibEndpoints lib = new MicroLibEndpoints(server);
        server.on("/MicroLibData/getPageData", false, true, (headers, body, reply) ->
                reply.add("pageInfo", lib.data.get("pageInfo").deepCopy()));
        server.on("/MicroLibData/getMicroLibPage", false, true, (headers, body, reply) -> {
            JsonObject channel = new JsonObject();
            channel.addProperty("channel_id", 1);
            channel.addProperty("channel_name", "Library");
            JsonArray groups = new JsonArray();
            for (JsonElement g : lib.data.getAsJsonArray("groups")) {
                groups.add(lib.group(g.getAsJsonObject(), true));
            }
            channel.add("group", groups);
            JsonArray channels = new JsonArray();
            channels.add(channel);
            reply.add("channel", channels);
        });
        server.on("/MicroLibData/getKindsCategory", false, true, (headers, body, reply) -> {
            JsonArray kinds = new JsonArray();
            for (JsonElement g : lib.data.getAsJsonArray("groups")) {
                JsonObject kind = new JsonObject();
                kind.add("kinds_id", g.getAsJsonObject().get("group_id"));
                kind.add("kinds_code", g.getAsJsonObject().get("group_identify"));
                kind.add("kinds_name", g.getAsJsonObject().get("group_name"));
                kinds.add(kind);
            }
            reply.add("cateResult", kinds);
        });
        server.on("/MicroLibData/getGroupItem", false, true, (headers, body, reply) -> {
            for (JsonElement g : lib.data.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("group_id").getAsString().equals(StandInServer.text(body, "cardId"))) {
                    JsonObject group = lib.group(g.getAsJsonObject(), true);
                    JsonObject items = new JsonObject();
                    items.add("item", group.remove("item"));
                    reply.add("group", group);
                    reply.add("group_items", items);
                    reply.addProperty("pageTotal", 1);
                    return;
                }
            }
            reply.addProperty("status", 0);
        });
        server.on("/MicroLibData/getItem", false, true, (headers, body, reply) -> {
            JsonObject item = lib.item(StandInServer.text(body, "itemId"));
            if (item == null) {
                reply.addProperty("status", 0);
                return;
            }
            JsonArray contents = new JsonArray();
            for (JsonElement c : item.getAsJsonArray("contents")) {
                JsonObject content = c.getAsJsonObject().deepCopy();
                content.add("target_id", item.get("item_id"));
                contents.add(content);
            }
            reply.add("item_contents", contents);
        });
        server.on("/MicroLibData/getSearchData", false, true, (headers, body, reply) -> {
            String text = StandInServer.text(body, "searchText").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement g : lib.data.getAsJsonArray("groups")) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (!text.isEmpty() && (item.get("item_name").getAsString().toLowerCase().contains(text)
                            || item.get("item_description").getAsString().toLowerCase().contains(text))) {
                        found.add(lib.itemRow(g.getAsJsonObject(), item));
                    }
                }
            }
            reply.add("searchResult", found);
            reply.addProperty("totalPage", 1);
        });
        server.on("/MicroLibData/getScSearchData", false, true, (headers, body, reply) -> {
            JsonArray found = new JsonArray();
            for (JsonElement g : lib.data.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("group_id").getAsString().equals(StandInServer.text(body, "categoryId"))) {
                    found = lib.group(g.getAsJsonObject(), true).getAsJsonArray("item");
                }
            }
            reply.add("searchResult", found);
            reply.addProperty("totalPage", 1);
        });
        server.on("/data/getKeyword", true, true, (headers, body, reply) -> {
            JsonArray words = new JsonArray();
            for (JsonElement k : lib.data.getAsJsonArray("keywords")) {
                JsonObject word = new JsonObject();
                word.add("keyword_text", k);
                words.add(word);
            }
            reply.add("keyword", words);
        });
    }

    /** A group as the app reads it, with its items under "item" when asked. */
    private JsonObject group(JsonObject g, boolean withItems) {
        JsonObject group = g.deepCopy();
        group.remove("items");
        if (withItems) {
            JsonArray items = new JsonArray();
            for (JsonElement i : g.getAsJsonArray("items")) {
                items.add(itemRow(g, i.getAsJsonObject()));
            }
            group.add("item", items);
        }
        return group;
    }

    /** An item row (no contents) of its group. */
    private JsonObject itemRow(JsonObject group, JsonObject item) {
        JsonObject row = item.deepCopy();
        row.remove("contents");
        row.add("group_id", group.get("group_id"));
        row.add("library_id", group.get("library_id"));
        return row;
    }

    private JsonObject item(String id) {
        for (JsonElement g : data.getAsJsonArray("groups")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("item_id").getAsString().equals(id)) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
