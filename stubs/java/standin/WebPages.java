// Stand-in for the app's backend (the real one is not available): the web pages the app opens at
// the addresses it builds from its app info and its server (stubs/server/pages.json). Each path
// (and anything below it, such as the app id the app appends) serves a plain page with its title,
// its text and the user it was opened for (the user_id of the address).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class WebPages {

    private WebPages() {
    }

    static void register(StandInServer server) throws IOException {
        for (JsonElement p : server.read("pages.json").getAsJsonArray("pages")) {
            JsonObject page = p.getAsJsonObject();
            server.serveFiles(page.get("path").getAsString(), exchange -> {
                String query = exchange.getRequestURI().getQuery();
                String user = "";
                for (String field : query == null ? new String[0] : query.split("&")) {
                    if (field.startsWith("user_id=")) {
                        user = field.substring("user_id=".length());
                    }
                }
                String title = page.get("title").getAsString();
                byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>" + page.get("text").getAsString() + "</p>"
                        + (user.isEmpty() ? "" : "<p>用户 " + user + "</p>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
        }
    }
}
