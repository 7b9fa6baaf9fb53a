// Stand-in for the app's backend (the real one is not available): the account and personal-centre
// endpoints of StandInServer. Login checks the password of users.json, logout renews the user's
// login token, account deletion removes the user, /data/getUserInfo gives the user's record as the
// login does, and the personal pages' data come from
// stubs/server/account.json. Registering and resetting a password go through a verification code
// it issues (/data/getCode; no SMS is sent: StandInServer.codes holds it) and checks (/data/verifyCode). Nothing is paid for here: orders are made unpaid.
package standin;

import com.google.gson.JsonObject;

import java.util.UUID;

/** Adds the account and personal-centre endpoints to a StandInServer. */
final class AccountEndpoints {

    /** The error status and tip code of a wrong account or password (the parser shows its msg). */
    static final int STATUS_WRONG_LOGIN = 1108;
    /** The error status of a verification code that is not the one issued. */
    static final int STATUS_WRONG_CODE = 1110;

    private final StandInServer server;
    /** Each user's child (by user id), as saved. */
    final java.util.Map<String, JsonObject> babies = new java.util.HashMap<>();
    /** Orders made so far (part of each order number). */
    private int orders;
    /** The ids of the messages each user (by id) has read. */
    final java.util.Map<String, java.util.Set<String>> read = new java.util.HashMap<>();
    /** The accounts whose code was checked, until they register or reset their password. */
    private final java.util.Set<String> verified = new java.util.HashSet<>();
    /** stubs/server/account.json. */
    private final JsonObject data;

    private AccountEndpoints(StandInServer server) throws java.io.IOException {
        this.server = server;
        data = server.read("account.json");
    }

    static void register(StandInServer server) throws java.io.IOException {
        AccountEndpoints account = new AccountEndpoints(server);
        server.on("/data/login", true, false, (headers, body, reply) -> account.login(body, reply));
        server.on("/data/logout", true, false, (headers, body, reply) ->
                account.user(headers).addProperty("user_login_token", UUID.randomUUID().toString()));
        server.on("/userData/createTokenByUid", true, false, (headers, body, reply) -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", UUID.randomUUID().toString());
            reply.addProperty("data", data.toString());
            reply.addProperty("time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        });
        server.on("/data/getCompanyInfo", true, false, (headers, body, reply) ->
                reply.add("info", account.data.get("company").deepCopy()));
        server.on("/data/getMessage", false, true, (headers, body, reply) -> account.messages(body, reply));
        server.on("/data/readMessage", false, false, (headers, body, reply) ->
                account.read.computeIfAbsent(StandInServer.text(body, "userId"), k -> new java.util.HashSet<>())
                        .add(StandInServer.text(body, "message_id")));
        server.on("/data/getVipCardGoods", true, false, (headers, body, reply) ->
                reply.add("list", account.data.get("vipCards").deepCopy()));
        server.on("/data/getPayOrderInfo", true, false, (headers, body, reply) -> account.order(headers, body, reply));
        // The asking user's record, as the login gives it (balance, promoter, no password).
        server.on("/data/getUserInfo", true, false, (headers, body, reply) -> {
            JsonObject user = server.users().get(PersonalEndpoints.userId(body));
            if (user == null) {
                reply.addProperty("status", 1100);
            } else {
                reply.add("user", account.withBalance(user));
            }
        });
        server.on("/data/getRechargeCoin", true, true, (headers, body, reply) -> {
            reply.add("coin", account.data.get("coins").deepCopy());
            reply.add("user", account.withBalance(account.user(headers)));
        });
        server.on("/data/getRebateRecord", true, false, (headers, body, reply) -> {
            JsonObject promoter = account.data.getAsJsonObject("promoters").getAsJsonObject(headers.get("X-UID"));
            if (promoter != null) {
                StandInServer.merge(reply, promoter);
            }
        });
        server.on("/data/doToCash", true, false, (headers, body, reply) -> account.toCash(headers, body, reply));
        server.on("/data/getServiceInfo", false, true, (headers, body, reply) -> {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            com.google.gson.JsonArray services = account.data.getAsJsonObject("services").getAsJsonArray(StandInServer.text(body, "userId"));
            String id = StandInServer.text(body, "serviceId");
            String type = StandInServer.text(body, "serviceType");
            for (com.google.gson.JsonElement service : services == null ? new com.google.gson.JsonArray() : services) {
                JsonObject s = service.getAsJsonObject();
                if (("0".equals(id) || id.equals(StandInServer.text(s, "service_id")))
                        && ("0".equals(type) || type.equals(StandInServer.text(s, "service_type")))) {
                    list.add(s.deepCopy());
                }
            }
            reply.add("list", list);
        });
        server.on("/data/teachClassList", true, true, (headers, body, reply) -> {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            com.google.gson.JsonArray classes = account.data.getAsJsonObject("teachClasses").getAsJsonArray(headers.get("X-UID"));
            String classroom = StandInServer.text(body, "classroomId");
            for (com.google.gson.JsonElement c : classes == null ? new com.google.gson.JsonArray() : classes) {
                if (classroom.isEmpty() || classroom.equals(StandInServer.text(c.getAsJsonObject(), "classroom_id"))) {
                    list.add(c.deepCopy());
                }
            }
            reply.add("list", list);
        });
        server.on("/BabyData/saveBabyInfo", true, false, (headers, body, reply) -> {
            String[][] fields = {{"userId", "user_id"}, {"userStage", "user_stage"}, {"userDueDate", "user_due_date"},
                    {"userGestationalWeeks", "user_gestational_weeks"}, {"babySex", "baby_sex"}, {"babyBirthday", "baby_birthday"},
                    {"babyName", "baby_name"}, {"babyBloodType", "baby_blood_type"}, {"babyRareDisease", "baby_rare_disease"}};
            JsonObject baby = account.babies.computeIfAbsent(headers.get("X-UID"), k -> new JsonObject());
            for (String[] field : fields) {
                if (body.has(field[0])) {
                    baby.add(field[1], body.get(field[0]));
                }
            }
            StandInServer.merge(reply, baby);
        });
        server.on("/data/cancelUser", true, true, (headers, body, reply) ->
                server.users().remove(Integer.parseInt(headers.get("X-UID"))));
        server.on("/data/getCode", true, false, (headers, body, reply) -> {
            String name = StandInServer.text(body, "account");
            server.codes.put(name, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            reply.addProperty("phonekey", UUID.randomUUID().toString());
        });
        server.on("/data/verifyCode", true, false, (headers, body, reply) -> {
            String name = StandInServer.text(body, "account");
            if (StandInServer.text(body, "code").equals(server.codes.remove(name))) {
                account.verified.add(name);
            } else {
                // Read by fetchDataResult: the code and the message as text.
                reply.addProperty("status", STATUS_WRONG_CODE);
                reply.addProperty("code", STATUS_WRONG_CODE);
                reply.addProperty("message", "验证码错误");
            }
        });
        server.on("/data/regist", true, false, (headers, body, reply) -> account.registerUser(body, reply));
        server.on("/data/changePwd", true, false, (headers, body, reply) -> {
            String name = StandInServer.text(body, "account");
            // Without the old password: a reset, for an account whose code was checked.
            JsonObject user = body.has("old") ? account.find(name, StandInServer.text(body, "old"))
                    : account.verified.remove(name) ? account.named(name) : null;
            if (user == null) {
                wrongLogin(reply, "原密码错误");
            } else {
                user.addProperty("password", StandInServer.text(body, "password"));
            }
        });
        server.on("/data/saveUserInfo", true, false, (headers, body, reply) -> {
            JsonObject user = account.user(headers);
            String[][] fields = {{"nickname", "user_nickname"}, {"sex", "user_sex"}, {"birthday", "user_birthday"},
                    {"province", "user_province_id"}, {"studentNumber", "user_student_number"}, {"userRealName", "user_real_name"}};
            for (String[] field : fields) {
                if (body.has(field[0])) {
                    user.add(field[1], body.get(field[0]));
                }
            }
            reply.add("user", account.withBalance(user));
        });
    }

    /** The messages of the body's user (and those to every user) sent after its time. */
    private void messages(JsonObject body, JsonObject reply) {
        String userId = StandInServer.text(body, "userId");
        long after = Long.parseLong(StandInServer.text(body, "time"));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement message : data.getAsJsonArray("messages")) {
            JsonObject m = message.getAsJsonObject();
            String to = StandInServer.text(m, "user_id");
            if (("0".equals(to) || to.equals(userId)) && m.get("send_time").getAsLong() > after) {
                list.add(m.deepCopy());
            }
        }
        reply.add("message", list);
    }

    /**
     * A new order for the goods the body names (a VIP card's period, or a coin tier for goods type
     * 99), at its price times the count;
     * it is never paid.
     */
    private void order(java.util.Map<String, String> headers, JsonObject body, JsonObject reply) {
        String goodsId = StandInServer.text(body, "goodsId");
        int count = Integer.parseInt(StandInServer.text(body, "count"));
        if ("99".equals(StandInServer.text(body, "goodsType"))) {
            for (com.google.gson.JsonElement coin : data.getAsJsonArray("coins")) {
                if (StandInServer.text(coin.getAsJsonObject(), "apple_price_tier_id").equals(goodsId)) {
                    double price = Double.parseDouble(StandInServer.text(coin.getAsJsonObject(), "apple_price_tier_value"));
                    orderReply(headers, body, reply, -1, 99, goodsId, price, price * count);
                    return;
                }
            }
        }
        for (com.google.gson.JsonElement card : data.getAsJsonArray("vipCards")) {
            for (com.google.gson.JsonElement goods : card.getAsJsonObject().getAsJsonArray("period_e_book")) {
                JsonObject g = goods.getAsJsonObject();
                if (StandInServer.text(g, "id").equals(goodsId)) {
                    double price = g.get("real_price").getAsDouble();
                    orderReply(headers, body, reply, g.get("item_id").getAsInt(), g.get("item_type").getAsInt(), goodsId, price, price * count);
                    return;
                }
            }
        }
        reply.addProperty("status", 4004);
    }

    private void orderReply(java.util.Map<String, String> headers, JsonObject body, JsonObject reply, int itemId, int itemType,
                            String periodId, double price, double total) {
        reply.addProperty("orderNo", "VV" + System.currentTimeMillis() + (orders++));
        reply.addProperty("payed", 0);
        reply.addProperty("price", price);
        reply.addProperty("totalPrice", total);
        reply.addProperty("payWallet", 0);
        reply.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        reply.addProperty("itemId", itemId);
        reply.addProperty("itemType", itemType);
        reply.addProperty("itemPeriodId", periodId);
        reply.addProperty("companyId", StandInServer.text(body, "companyId"));
        reply.addProperty("userId", headers.get("X-UID"));
    }

    /** The user an account name, phone number or mail names, when password is its own; else null. */
    private JsonObject find(String name, String password) {
        for (JsonObject user : server.users().values()) {
            if (user.has("password") && (name.equals(StandInServer.text(user, "user_account"))
                    || name.equals(StandInServer.text(user, "user_pn")) || name.equals(StandInServer.text(user, "user_mail")))
                    && StandInServer.text(user, "password").equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The user an account name, phone number or mail names; else null. */
    private JsonObject named(String name) {
        for (JsonObject user : server.users().values()) {
            if (user.has("password") && (name.equals(StandInServer.text(user, "user_account"))
                    || name.equals(StandInServer.text(user, "user_pn")) || name.equals(StandInServer.text(user, "user_mail")))) {
                return user;
            }
        }
        return null;
    }

    /** A new user of an account whose code was checked and which no user has yet. */
    private void registerUser(JsonObject body, JsonObject reply) {
        String name = StandInServer.text(body, "account");
        if (named(name) != null || !verified.remove(name)) {
            wrongLogin(reply, named(name) != null ? "账号已注册" : "请先验证");
            return;
        }
        int id = server.newUserId();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("user_type", 1);
        user.addProperty("user_identifier", "u" + id);
        user.addProperty("user_nickname", name);
        user.addProperty("user_account", name);
        user.addProperty("password", StandInServer.text(body, "password"));
        user.addProperty("user_login_token", UUID.randomUUID().toString());
        user.addProperty("user_register_time", System.currentTimeMillis() / 1000);
        server.users().put(id, user);
        reply.add("user", withBalance(user));
    }

    private void login(JsonObject body, JsonObject reply) {
        JsonObject user = find(StandInServer.text(body, "account"), StandInServer.text(body, "password"));
        if (user == null) {
            wrongLogin(reply, "账号或密码错误");
            return;
        }
        if (!user.has("user_login_token")) {
            user.addProperty("user_login_token", UUID.randomUUID().toString());
        }
        reply.add("user", withBalance(user));
    }

    /** The error a wrong account or password gets, with the message the app shows. */
    private static void wrongLogin(JsonObject reply, String message) {
        reply.addProperty("status", STATUS_WRONG_LOGIN);
        JsonObject error = new JsonObject();
        error.addProperty("code", STATUS_WRONG_LOGIN);
        error.addProperty("msg", message);
        reply.add("errorMessage", error);
    }

    /** The user a request comes from (X-UID). */
    JsonObject user(java.util.Map<String, String> headers) {
        return server.users().get(Integer.parseInt(headers.get("X-UID")));
    }

    /** Cash out of a promoter's remaining rebates, at most what remains. */
    private void toCash(java.util.Map<String, String> headers, JsonObject body, JsonObject reply) {
        JsonObject promoter = data.getAsJsonObject("promoters").getAsJsonObject(headers.get("X-UID"));
        double amount = Double.parseDouble(StandInServer.text(body, "amount"));
        if (promoter == null || amount <= 0 || amount > promoter.get("remainder_amount").getAsDouble()) {
            reply.addProperty("status", 4001);
            return;
        }
        promoter.addProperty("remainder_amount", promoter.get("remainder_amount").getAsDouble() - amount);
        promoter.addProperty("cash_total", promoter.get("cash_total").getAsDouble() + amount);
        JsonObject cash = new JsonObject();
        cash.addProperty("cash_time", System.currentTimeMillis() / 1000);
        cash.addProperty("cash_amount", amount);
        promoter.getAsJsonArray("cashData").add(cash);
    }

    /** The user as sent, with its coin balance and whether it promotes. */
    JsonObject withBalance(JsonObject user) {
        JsonObject copy = withoutPassword(user);
        JsonObject balances = data.getAsJsonObject("balances");
        String id = StandInServer.text(user, "user_id");
        copy.addProperty("balance", balances.has(id) ? balances.get(id).getAsDouble() : 0);
        copy.addProperty("isCanvasser", data.getAsJsonObject("promoters").has(id));
        return copy;
    }

    static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
