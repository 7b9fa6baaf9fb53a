// Stand-in for the app's backend, the dictionary's part: /data/getECDictBookID answers the
// dictionary book of stubs/server/dict.json, authorised (periodAuthorized) only for the users
// listed there as holding its licence; every other user, guests included, gets it unauthorised.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class DictEndpoints {

    private DictEndpoints() {
    }

    static void add(StandInServer server) throws IOException {
        JsonObject dict = server.read("dict.json");
        server.on("/data/getECDictBookID", true, false, (headers, body, reply) -> {
            StandInServer.merge(reply, dict.getAsJsonObject("dictBook"));
            boolean licensed = false;
            for (JsonElement user : dict.getAsJsonArray("licensedUsers")) {
                licensed |= user.getAsString().equals(headers.get("X-UID"));
            }
            reply.addProperty("periodAuthorized", licensed);
        });
    }
}
