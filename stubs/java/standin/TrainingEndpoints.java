// Stand-in for the app's backend, trainings and classrooms (the real one is not available): the
// user's grades with their trainings and lessons (/data/userLearnList), joining a grade by its code
// (/data/joinGrade), a training's book with its lesson items (/data/getBookInfo of a training; asked
// as the store asks a book, the book alone),
// the user's statistics of a training (/data/getQypxUserTrainingStat), a grade's page (/data/getPageData
// with the grade's id as page id and its org's id), a training's book as a series (/data/getSeriesInfo)
// and as its section's list (/data/getCategoryBook), from stubs/server/training.json; the statistics
// follow the study records the app sent (BookEndpoints).
// Who is in which grade is kept in memory: a grade marked "everyone" holds every user.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TrainingEndpoints {
    private final JsonObject data;
    /** The users who joined each grade, by group id. */
    private final Map<Integer, Set<String>> members = new HashMap<>();

    public TrainingEndpoints(StandInServer server) throws IOException {
        data = server.read("training.json");
        // /data/userLearnList: signed (signUserHeaders), its reply decoded (decodeResponse).
        server.on("/data/userLearnList", true, false, (headers, body, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("grades")) {
                JsonObject grade = g.getAsJsonObject();
                if (isMember(grade, StandInServer.text(body, "userId"))) {
                    list.add(learnGrade(grade, body));
                }
            }
            reply.add("userLearnList", list);
        });
        // /data/joinGrade: signed; the app reads only its status (plain).
        server.on("/data/joinGrade", true, true, (headers, body, reply) -> {
            for (JsonElement g : data.getAsJsonArray("grades")) {
                JsonObject grade = g.getAsJsonObject();
                if (grade.has("joinCode") && grade.get("joinCode").getAsString().equals(StandInServer.text(body, "token"))) {
                    members.computeIfAbsent(grade.get("groupId").getAsInt(), k -> new HashSet<>())
                            .add(StandInServer.text(body, "userId"));
                    reply.addProperty("group_id", grade.get("groupId").getAsInt());
                    return;
                }
            }
            refuse(reply, "班级码无效");
        });
        // /data/getQypxUserTrainingStat: plain request and reply; the user's study of the training's
        // lessons, from the study records the statistics server received (BookEndpoints.records): a
        // lesson is learned once the user finished reading its book (subBookId). The points got are the
        // target hours' share of the lessons learned, the completion that share, done when all are.
        server.on("/data/getQypxUserTrainingStat", false, true, (headers, body, reply) -> {
            JsonObject training = training(StandInServer.text(body, "trainingId"));
            if (training == null) {
                refuse(reply, "无此培训");
                return;
            }
            JsonArray lessons = training.getAsJsonArray("lesson");
            int learned = 0;
            for (JsonElement lesson : lessons) {
                if (learned(server, StandInServer.text(body, "userId"), lesson.getAsJsonObject())) {
                    learned++;
                }
            }
            double rate = lessons.size() == 0 ? 0 : (double) learned / lessons.size();
            JsonObject stat = new JsonObject();
            JsonObject rule = training.getAsJsonObject("book_finished_rule");
            double target = rule.has("q_total_t") ? rule.get("q_total_t").getAsDouble() : 0;
            stat.addProperty("q_total_t", target);
            stat.addProperty("is_done", lessons.size() > 0 && learned == lessons.size() ? 1 : 0);
            stat.addProperty("learn_point", target * rate);
            stat.addProperty("completion_rate", rate);
            stat.add("phases", new JsonObject());
            reply.add("data", stat);
        });
        // /data/getPageData of a grade (its members only); other pages go to the endpoint added before.
        StandInServer.Handler pages = server.handler("/data/getPageData");
        server.on("/data/getPageData", false, true, (headers, body, reply) -> {
            JsonObject grade = gradeOfPage(body);
            if (grade == null && pages != null) {
                pages.answer(headers, body, reply);
            } else if (grade == null || !isMember(grade, StandInServer.text(body, "userId"))) {
                refuse(reply, "无此页面");
            } else {
                gradePage(grade, reply);
            }
        });
        // /data/getBookInfo of a training (nerf 2 with a trainingId, sent plain and read plain by
        // ResponseParser.parseBookInfo), or of a training's book as the store asks it; other book
        // requests go to the endpoint added before.
        StandInServer.Handler books = server.handler("/data/getBookInfo");
        server.plainWhen("/data/getBookInfo", TrainingEndpoints::isTrainingBook);
        server.on("/data/getBookInfo", false, false, (headers, body, reply) -> {
            JsonObject training = isTrainingBook(body) ? training(StandInServer.text(body, "trainingId")) : null;
            if (training != null && String.valueOf(training.get("book_id").getAsInt()).equals(StandInServer.text(body, "bookId"))) {
                reply.add("book", training.getAsJsonObject("book").deepCopy());
            } else if ((training = training("book_id", StandInServer.text(body, "bookId"))) != null) {
                // A training's book asked as the store asks a book (a grade page's list or series).
                reply.add("book", trainingBook(training));
            } else if (books != null) {
                books.answer(headers, body, reply);
            } else {
                refuse(reply, "无此书");
            }
        });
        // /data/getSeriesInfo of a training's book (a grade's page sends it as a series): the training's
        // name and intro with its book, sent plain as the store's series (ResponseParser.loadSeries);
        // other series go to the endpoint added before.
        StandInServer.Handler series = server.handler("/data/getSeriesInfo");
        server.plainWhen("/data/getSeriesInfo", body -> training("book_id", StandInServer.text(body, "seriesId")) != null);
        server.on("/data/getSeriesInfo", false, false, (headers, body, reply) -> {
            JsonObject training = training("book_id", StandInServer.text(body, "seriesId"));
            if (training == null) {
                series.answer(headers, body, reply);
                return;
            }
            JsonObject o = new JsonObject();
            o.add("series_id", training.get("book_id"));
            o.add("series_identifier", training.get("book_identifier"));
            o.add("series_name", training.get("training_name"));
            o.add("series_intr", training.getAsJsonObject("book").get("book_intr"));
            o.add("company_id", training.get("company_id"));
            o.add("company_identifier", training.get("company_identifier"));
            o.add("series_cover_pad_y_url", training.get("book_cover_url"));
            o.add("series_cover_pad_x_url", training.get("book_cover_url"));
            // A training is not sold: no price, no goods.
            o.addProperty("series_real_price", 0);
            o.addProperty("series_base_price", 0);
            o.add("period_e_book", new JsonArray());
            JsonArray items = new JsonArray();
            items.add(trainingBook(training));
            reply.add("series", o);
            reply.add("book", items);
        });
        // /data/getCategoryBook of a grade page's section (its channel id is the training's id): the
        // training's book on the first page (read plain by ResponseParser.loadBooks); other lists go
        // to the endpoint added before.
        StandInServer.Handler lists = server.handler("/data/getCategoryBook");
        server.on("/data/getCategoryBook", false, true, (headers, body, reply) -> {
            JsonObject training = training(StandInServer.text(body, "channelId"));
            if (training == null) {
                lists.answer(headers, body, reply);
                return;
            }
            JsonArray items = new JsonArray();
            if ("1".equals(StandInServer.text(body, "page"))) {
                items.add(trainingBook(training));
            }
            reply.add("book", items);
        });
    }

    /** A training's book as ResponseParser.parseBook reads a book; its teachers are its author. */
    private static JsonObject trainingBook(JsonObject training) {
        JsonObject book = new JsonObject();
        book.add("book_id", training.get("book_id"));
        book.add("book_identifier", training.get("book_identifier"));
        book.add("company_id", training.get("company_id"));
        book.add("company_identifier", training.get("company_identifier"));
        book.add("book_name", training.getAsJsonObject("book").get("book_name"));
        book.add("book_author", training.get("teachers"));
        book.add("book_type", training.get("book_type"));
        book.add("book_intr", training.getAsJsonObject("book").get("book_intr"));
        book.add("book_cover_url", training.get("book_cover_url"));
        // A training is not sold: no price.
        book.addProperty("book_real_price", 0);
        book.addProperty("book_base_price", 0);
        return book;
    }

    /**
     * A grade's page for a member (OrgMainViewModel): a section per training of the grade holding the
     * training's book, as channels of a page are sent (read plain by ResponseParser.parseChannelList).
     */
    private void gradePage(JsonObject grade, JsonObject reply) {
        reply.add("page_name", grade.get("groupName"));
        JsonArray sections = new JsonArray();
        for (JsonElement id : grade.getAsJsonArray("trainings")) {
            JsonObject training = training(id.getAsString());
            JsonObject book = new JsonObject();
            book.add("series_id", training.get("book_id"));
            book.add("series_identifier", training.get("book_identifier"));
            book.add("series_name", training.getAsJsonObject("book").get("book_name"));
            book.add("company_id", training.get("company_id"));
            book.add("company_identifier", training.get("company_identifier"));
            book.add("series_cover_pad_y_url", training.get("book_cover_url"));
            JsonArray series = new JsonArray();
            series.add(book);
            JsonObject section = new JsonObject();
            section.add("channel_id", training.get("training_id"));
            section.add("channel_name", training.get("training_name"));
            section.add("series", series);
            sections.add(section);
        }
        reply.add("channel", sections);
    }

    /** The grade whose id is the request's page id in the request's org, or null. */
    private JsonObject gradeOfPage(JsonObject body) {
        for (JsonElement g : data.getAsJsonArray("grades")) {
            JsonObject grade = g.getAsJsonObject();
            if (body.has("orgId") && grade.get("orgId").getAsString().equals(StandInServer.text(body, "orgId"))
                    && grade.get("groupId").getAsString().equals(StandInServer.text(body, "pageId"))) {
                return grade;
            }
        }
        return null;
    }

    /** Whether a finished study record of the lesson's book by the user has come in. */
    private static boolean learned(StandInServer server, String userId, JsonObject lesson) {
        for (JsonObject record : server.books.records()) {
            if (lesson.has("subBookId") && record.get("bookId").getAsInt() == lesson.get("subBookId").getAsInt()
                    && record.get("userId").getAsString().equals(userId) && record.get("finishStatus").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTrainingBook(JsonObject body) {
        return "2".equals(StandInServer.text(body, "nerf")) && body.has("trainingId");
    }

    private boolean isMember(JsonObject grade, String userId) {
        return grade.has("everyone") && grade.get("everyone").getAsBoolean()
                || members.getOrDefault(grade.get("groupId").getAsInt(), new HashSet<>()).contains(userId);
    }

    /** A grade as userLearnList sends it: the member, the grade's fields and its trainings with lessons. */
    private JsonObject learnGrade(JsonObject grade, JsonObject body) {
        JsonObject out = new JsonObject();
        out.addProperty("memberId", Integer.parseInt(StandInServer.text(body, "userId")));
        for (String key : new String[]{"groupId", "groupName", "userCount", "orgId", "enterpriseId", "trainingBookType"}) {
            out.add(key, grade.get(key));
        }
        JsonArray trainings = new JsonArray();
        for (JsonElement id : grade.getAsJsonArray("trainings")) {
            JsonObject training = training(id.getAsString()).deepCopy();
            training.remove("book");
            training.addProperty("group_id", grade.get("groupId").getAsInt());
            trainings.add(training);
        }
        out.add("training", trainings);
        return out;
    }

    private JsonObject training(String trainingId) {
        return training("training_id", trainingId);
    }

    /** The training whose field (training_id, or book_id for its book) is value, or null. */
    private JsonObject training(String field, String value) {
        for (JsonElement t : data.getAsJsonArray("trainings")) {
            if (t.getAsJsonObject().get(field).getAsString().equals(value)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static void refuse(JsonObject reply, String message) {
        reply.addProperty("status", 0);
        JsonObject error = new JsonObject();
        error.addProperty("code", 0);
        error.addProperty("msg", message);
        reply.add("errorMessage", error);
    }
}
