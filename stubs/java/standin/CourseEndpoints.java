// Stand-in for the app's backend, courses (the real one is not available): the book info of a
// course (/data/getBookInfo) with its units and lessons, from stubs/server/courses.json. Other
// books' info goes to the endpoint registered before.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CourseEndpoints {

    public static void register(StandInServer server) throws java.io.IOException {
        JsonObject courses = server.read("courses.json");
        StandInServer.Handler books = server.handler("/data/getBookInfo");
        server.on("/data/getBookInfo", false, true, (headers, body, reply) -> {
            String id = StandInServer.text(body, "bookId");
            for (JsonElement b : courses.getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                if (book.get("book_id").getAsString().equals(id)) {
                    book = book.deepCopy();
                    book.addProperty("book_cover_url", server.getBaseUrl() + "/covers/" + id + ".png");
                    reply.add("book", book);
                    return;
                }
            }
            books.answer(headers, body, reply);
        });
    }
}
