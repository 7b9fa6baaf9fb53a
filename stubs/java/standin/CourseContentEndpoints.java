// Stand-in for the app's backend, a course's content (the real one is not available): the MOOC
// course's book info (/data/getBookInfo of course 402; other books go on to the endpoint registered
// before), its expand templates (/data/courseExpandTemplate), the study records
// (/data/getMaterialRecord), the stars earned in its lessons (/data/getLessonCorrectStar), the
// lessons' categories (/data/getLessonCategoryByGroup) and its exam and template pages
// (/course-exam/), from stubs/server/course-content.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CourseContentEndpoints {

    public static void register(StandInServer server) throws java.io.IOException {
        JsonObject data = server.read("course-content.json");
        StandInServer.Handler books = server.handler("/data/getBookInfo");
        server.on("/data/getBookInfo", false, true, (headers, body, reply) -> {
            String id = StandInServer.text(body, "bookId");
            for (JsonElement b : data.getAsJsonArray("books")) {
                if (b.getAsJsonObject().get("book_id").getAsString().equals(id)) {
                    JsonObject book = withBase(server, b.getAsJsonObject());
                    book.addProperty("book_cover_url", server.getBaseUrl() + "/covers/" + id + ".png");
                    reply.add("book", book);
                    return;
                }
            }
            books.answer(headers, body, reply);
        });
        // Plain request (fillUserHeaders); ResponseParser.loadCourseTemplatesAsync reads it plain.
        server.on("/data/courseExpandTemplate", false, true, (headers, body, reply) ->
                reply.add("list", ofCourse(server, data.getAsJsonArray("templates"), "course_id", StandInServer.text(body, "course_id"))));
        // Plain request; parseRecordLists reads it plain. The course's records, as the requesting user's.
        server.on("/data/getMaterialRecord", false, true, (headers, body, reply) -> {
            JsonArray records = ofCourse(server, data.getAsJsonArray("records"), "bi", StandInServer.text(body, "bookId"));
            for (JsonElement r : records) {
                r.getAsJsonObject().addProperty("ui", Integer.parseInt(headers.get("X-UID")));
            }
            reply.add("materialRecordList", records);
            reply.add("previousMaterialList", new JsonArray());
        });
        // Signed (signUserHeaders); parseLessonStars reads it plain.
        server.on("/data/getLessonCorrectStar", true, true, (headers, body, reply) ->
                reply.add("lessonStarList", ofCourse(server, data.getAsJsonArray("stars"), "book_id", StandInServer.text(body, "itemId"))));
        // Signed; parseLessonCateList reads it plain.
        server.on("/data/getLessonCategoryByGroup", true, true, (headers, body, reply) ->
                reply.add("list", ofCourse(server, data.getAsJsonArray("categories"), "course_id", StandInServer.text(body, "seriesBookId"))));
        server.serveFiles("/course-exam/", exchange -> StandInServer.send(exchange, 200,
                "<html><body><h3>" + exchange.getRequestURI().getPath() + "</h3></body></html>"));
    }

    /** The entries of list whose key is the course id asked for, with {base} the server's address. */
    private static JsonArray ofCourse(StandInServer server, JsonArray list, String key, String courseId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(courseId)) {
                found.add(withBase(server, e.getAsJsonObject()));
            }
        }
        return found;
    }

    private static JsonObject withBase(StandInServer server, JsonObject o) {
        return JsonParser.parseString(o.toString().replace("{base}", server.getBaseUrl())).getAsJsonObject();
    }
}
