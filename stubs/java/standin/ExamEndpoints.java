// Stand-in for the app's backend (see StandInServer): the exam invigilation's endpoints and the
// short links its QR codes hold, from stubs/server/exam.json. A student's code gives the exam of
// the subject; a teacher's scan of it signs the student in to the session (kept in memory).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

final class ExamEndpoints {
    private final long startedAt = System.currentTimeMillis() / 1000;
    private final Map<String, JsonObject> subjects = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** Sign-in times (epoch seconds) by session and subject. */
    private final Map<String, Long> signedIn = new HashMap<>();

    ExamEndpoints(StandInServer server) throws IOException {
        JsonObject data = server.read("exam.json");
        for (JsonElement subject : data.getAsJsonArray("subjects")) {
            subjects.put(subject.getAsJsonObject().get("subject_id").getAsString(), subject.getAsJsonObject());
        }
        for (JsonElement session : data.getAsJsonArray("sessions")) {
            sessions.put(session.getAsJsonObject().get("session_id").getAsString(), session.getAsJsonObject());
        }
        JsonObject codes = data.getAsJsonObject("codes");
        // A code's short link (/e/<code>) redirects to the exam page with the code's parameters.
        server.serveFiles("/e/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring(3);
            if (!codes.has(code)) {
                StandInServer.send(exchange, 404, "");
                return;
            }
            exchange.getResponseHeaders().set("Location", "/purehtml/assignApp?" + codes.get(code).getAsString());
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.serveFiles("/purehtml/assignApp", exchange -> StandInServer.send(exchange, 200, "<html><body>exam</body></html>"));
        server.on("/data/getUEInfoBySubId", true, false, (headers, body, reply) -> {
            JsonObject subject = subjects.get(StandInServer.text(body, "subId"));
            String sessionId = StandInServer.text(body, "sessionId");
            if (sessionId.isEmpty()) {
                if (subject == null) {
                    reply.addProperty("status", 0);
                } else {
                    reply.add("data", examInfo(subject));
                }
            } else {
                reply.add("data", signIn(sessions.get(sessionId), subject));
            }
        });
        server.on("/data/getSessionById", true, false, (headers, body, reply) -> {
            JsonObject session = sessions.get(StandInServer.text(body, "sessionId"));
            if (session == null) {
                reply.addProperty("status", 0);
            } else {
                reply.add("data", sessionInfo(session));
            }
        });
        server.on("/data/getSessionUserList", true, false, (headers, body, reply) -> {
            JsonObject session = sessions.get(StandInServer.text(body, "sessionId"));
            if (session == null) {
                reply.addProperty("status", 0);
                return;
            }
            JsonArray students = new JsonArray();
            for (JsonElement id : session.getAsJsonArray("subjects")) {
                JsonObject subject = subjects.get(id.getAsString());
                Long signTime = signedIn.get(session.get("session_id").getAsString() + "/" + id.getAsString());
                JsonObject student = new JsonObject();
                for (String key : new String[]{"art_subject_name", "art_level_name", "name", "user_id", "sub_time"}) {
                    student.add(key, subject.get(key));
                }
                student.addProperty("art_subject_id", subject.get("subject_id").getAsString());
                student.addProperty("result_id", subject.get("enroll_id").getAsString());
                student.addProperty("exam_id", session.get("exam_id").getAsString());
                student.addProperty("is_sign_in", signTime == null ? "0" : "1");
                student.addProperty("sign_in_time", signTime == null ? "" : String.valueOf(signTime));
                students.add(student);
            }
            reply.add("data", students);
        });
    }

    private JsonObject examInfo(JsonObject subject) {
        JsonObject data = new JsonObject();
        long start = startedAt + subject.get("start_in").getAsLong();
        data.addProperty("exam_start_time", String.valueOf(start));
        data.addProperty("exam_end_time", String.valueOf(start + subject.get("length").getAsLong()));
        for (String key : new String[]{"name", "subject_id", "pin_name", "sex", "country", "art_subject_name",
                "art_level_name", "enroll_id", "sampling_before", "sampling_being", "sampling_after"}) {
            data.add(key, subject.get(key));
        }
        data.addProperty("art_upload_rule", "");
        data.addProperty("art_upload_rule_temp", "");
        return data;
    }

    private JsonObject sessionInfo(JsonObject session) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"session_id", "er_id", "er_name", "exam_id", "company_identifier",
                "sampling_before", "sampling_being", "sampling_after"}) {
            data.add(key, session.get(key));
        }
        // The app takes only a session of today: one starting after midnight starts at the day's last second.
        long endOfDay = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1;
        data.addProperty("exam_time", String.valueOf(Math.min(startedAt + session.get("start_in").getAsLong(), endOfDay)));
        data.addProperty("total_num", String.valueOf(session.getAsJsonArray("subjects").size()));
        int signed = 0;
        for (JsonElement id : session.getAsJsonArray("subjects")) {
            signed += signedIn.containsKey(session.get("session_id").getAsString() + "/" + id.getAsString()) ? 1 : 0;
        }
        data.addProperty("user_num", String.valueOf(signed));
        data.addProperty("art_upload_rule", "");
        return data;
    }

    /** Signs the subject's student in: 1 signed now, 2 signed before, -1 not of this session, 3 no such session. */
    private JsonObject signIn(JsonObject session, JsonObject subject) {
        JsonObject data = new JsonObject();
        String result;
        if (session == null) {
            result = "3";
        } else if (subject == null || !session.getAsJsonArray("subjects").contains(subject.get("subject_id"))) {
            result = "-1";
        } else {
            String key = session.get("session_id").getAsString() + "/" + subject.get("subject_id").getAsString();
            result = signedIn.containsKey(key) ? "2" : "1";
            signedIn.putIfAbsent(key, System.currentTimeMillis() / 1000);
            data.add("name", subject.get("name"));
            data.add("art_subject_name", subject.get("art_subject_name"));
            data.add("art_level_name", subject.get("art_level_name"));
        }
        data.addProperty("sign_in_result", result);
        return data;
    }
}
