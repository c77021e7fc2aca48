/*
 * Part of the stand-in pls API server (PlsApiServer): the account services. SMS.CheckCode makes a
 * code per phone and action and keeps it (the phone's owner reads it with sentCode; the reply does
 * not carry it); User.Register, User.ForgetPwd and the bind-phone User.ModifyPhone check it. Accounts are the
 * seed's users; third-party users (User.OtherLogin) are found or made by platform and openid.
 * Profile changes, areas (seed key "areas"), the avatar upload (multipart, the photo then served
 * by this server), the password change and invite codes work on the session's user.
 */
package com.mivara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class PlsAccountServices {

    private final PlsApiServer server;
    /** action:phone → the last code sent, kept in the seed under "check_codes" */
    private final JsonObject codes = new JsonObject();
    private final Random random = new Random();
    private int avatars;

    private PlsAccountServices(PlsApiServer server) {
        this.server = server;
    }

    static void register(PlsApiServer server) {
        PlsAccountServices s = new PlsAccountServices(server);
        server.seed().add("check_codes", s.codes);
        server.register("SMS.CheckCode", (ex, p) -> s.checkCode(p));
        server.register("User.Register", (ex, p) -> s.registerUser(p));
        server.register("User.ForgetPwd", (ex, p) -> s.forgetPwd(p));
        server.register("User.OtherLogin", s::otherLogin);
        server.register("User.ModifyPwdByUserid", server.signedIn(s::modifyPwd));
        server.register("User.ModifyPhone", server.signedIn(s::modifyPhone));
        server.register("User.ModifyArea", server.signedIn(s::modifyArea));
        server.register("User.GetAreas", (ex, p) -> s.areas());
        server.register("User.UploadAvatar", server.signedIn(s::uploadAvatar));
        server.register("User.GetInviteCode", server.signedIn((user, ex, p) -> s.inviteCode(user)));
        server.register("User.SetInviteUser", server.signedIn(s::setInviteUser));
        String[][] fields = {{"User.ModifyNickname", "nickname"}, {"User.ModifySex", "sex"},
                {"User.ModifyEmail", "email"}, {"User.ModifySchool", "school"}, {"User.ModifyGrade", "grade"},
                {"User.ModifyTagetCollege", "target_college"}};
        for (String[] f : fields) {
            server.register(f[0], server.signedIn((user, ex, p) -> s.modifyField(user, f[1], p.get(f[1]))));
        }
    }

    private JsonObject checkCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return PlsApiServer.result(400, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.addProperty(p.get("action") + ":" + phone, code);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("result", "1");
        return PlsApiServer.result(200, "", data);
    }

    /** The code last sent to the phone for the action ("register", "forget", "bind"), as its owner reads it. */
    public static String sentCode(PlsApiServer server, String action, String phone) {
        JsonElement code = server.seed().getAsJsonObject("check_codes").get(action + ":" + phone);
        return code == null ? null : code.getAsString();
    }

    /** Whether the code is the one last sent to the phone for the action; a matching code is used up. */
    private boolean useCode(String action, String phone, String code) {
        String key = action + ":" + phone;
        if (code == null || !codes.has(key) || !code.equals(codes.get(key).getAsString())) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private JsonObject registerUser(Map<String, String> p) {
        String phone = p.get("phone");
        if (findUser("phone", phone) != null) {
            return PlsApiServer.result(400, "该手机号已注册", null);
        }
        if (!useCode("register", phone, p.get("checkCode"))) {
            return PlsApiServer.result(400, "验证码不正确", null);
        }
        JsonObject user = newUser();
        user.addProperty("phone", phone);
        user.addProperty("username", phone);
        user.addProperty("pwd", p.get("pwd"));
        return PlsApiServer.result(200, "", null);
    }

    private JsonObject forgetPwd(Map<String, String> p) {
        JsonObject user = findUser("phone", p.get("phone"));
        if (user == null) {
            return PlsApiServer.result(400, "该手机号未注册", null);
        }
        if (!useCode("forget", p.get("phone"), p.get("checkCode"))) {
            return PlsApiServer.result(400, "验证码不正确", null);
        }
        user.addProperty("pwd", p.get("pwd"));
        return PlsApiServer.result(200, "", null);
    }

    private JsonObject otherLogin(HttpExchange ex, Map<String, String> p) {
        String platform = p.get("platform"), openid = p.get("openid");
        if (platform == null || openid == null || openid.isEmpty()) {
            return PlsApiServer.result(400, "第三方登录信息不完整", null);
        }
        JsonObject user = findUser("oauth", platform + ":" + openid);
        if (user == null) {
            user = newUser();
            user.addProperty("oauth", platform + ":" + openid);
            user.addProperty("phone", "");
            // no password signs in to a third-party account
            user.addProperty("pwd", UUID.randomUUID().toString());
            for (String key : new String[]{"sex", "nickname", "photo"}) {
                user.addProperty(key, p.get(key) == null ? "" : p.get(key));
            }
        }
        return PlsApiServer.result(200, "", server.openSession(ex, user));
    }

    private JsonObject modifyPwd(JsonObject user, HttpExchange ex, Map<String, String> p) {
        if (!user.get("pwd").getAsString().equals(p.get("oldpwd"))) {
            return PlsApiServer.result(400, "原密码错误", null);
        }
        user.addProperty("pwd", p.get("newpwd"));
        return PlsApiServer.result(200, "", null);
    }

    /** From the profile a plain change; from the bind-phone screen with the code sent for "bind". */
    private JsonObject modifyPhone(JsonObject user, HttpExchange ex, Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return PlsApiServer.result(400, "手机号格式不正确", null);
        }
        JsonObject owner = findUser("phone", phone);
        if (owner != null && owner != user) {
            return PlsApiServer.result(400, "该手机号已被使用", null);
        }
        if (p.containsKey("checkCode") && !useCode("bind", phone, p.get("checkCode"))) {
            return PlsApiServer.result(400, "验证码不正确", null);
        }
        user.addProperty("phone", phone);
        return PlsApiServer.result(200, "", null);
    }

    private JsonObject modifyField(JsonObject user, String field, String value) {
        user.addProperty(field, value == null ? "" : value);
        return PlsApiServer.result(200, "", null);
    }

    private JsonObject areas() {
        JsonArray areas = server.seed().getAsJsonArray("areas");
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(areas.size()));
        data.add("area", areas);
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject modifyArea(JsonObject user, HttpExchange ex, Map<String, String> p) {
        for (JsonElement e : server.seed().getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject();
            if (!area.get("areaid").getAsString().equals(p.get("areaid"))) {
                continue;
            }
            for (JsonElement c : area.getAsJsonArray("child")) {
                JsonObject area2 = c.getAsJsonObject();
                if (area2.get("areaid").getAsString().equals(p.get("areaid2"))) {
                    user.add("areaid", area.get("areaid"));
                    user.add("area", area.get("name"));
                    user.add("areaid2", area2.get("areaid"));
                    user.add("area2", area2.get("name"));
                    return PlsApiServer.result(200, "", null);
                }
            }
        }
        return PlsApiServer.result(400, "地区不存在", null);
    }

    /** The image of the multipart request becomes the user's photo, served at /avatar/.. by this server. */
    private JsonObject uploadAvatar(JsonObject user, HttpExchange ex, Map<String, String> p) {
        String file = p.get("file");
        if (file == null || file.isEmpty()) {
            return PlsApiServer.result(400, "没有收到图片", null);
        }
        String path = "/avatar/" + user.get("userid").getAsString() + "-" + (++avatars) + ".jpg";
        server.images.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        user.addProperty("photo", "http://" + ex.getRequestHeaders().getFirst("Host") + path);
        JsonObject data = new JsonObject();
        data.add("photo", user.get("photo"));
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject inviteCode(JsonObject user) {
        String code = user.get("invite_code").getAsString();
        int invited = 0;
        for (JsonElement e : server.seed().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("inviter") && u.get("inviter").getAsString().equals(code)) {
                invited++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("invite_code", code);
        data.addProperty("is_old_user", user.has("inviter") ? 1 : 0);
        data.addProperty("unlock_num", invited);
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject setInviteUser(JsonObject user, HttpExchange ex, Map<String, String> p) {
        String code = p.get("inviteCode");
        if (user.has("inviter")) {
            return PlsApiServer.result(400, "已经填写过邀请码", null);
        }
        if (user.get("invite_code").getAsString().equals(code)) {
            return PlsApiServer.result(400, "不能填写自己的邀请码", null);
        }
        if (findUser("invite_code", code) == null) {
            return PlsApiServer.result(400, "邀请码不存在", null);
        }
        user.addProperty("inviter", code);
        return PlsApiServer.result(200, "", null);
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : server.seed().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (value != null && !value.isEmpty() && u.has(key) && u.get(key).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** A new user in the seed with the next id and an invite code of its own. */
    private JsonObject newUser() {
        JsonArray users = server.seed().getAsJsonArray("users");
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, e.getAsJsonObject().get("userid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("userid", String.valueOf(id + 1));
        user.addProperty("invite_code", String.format("P%05d", id + 1));
        users.add(user);
        return user;
    }

    /** Fills params with the fields of a multipart/form-data body; a file's bytes as ISO-8859-1 chars. */
    static void parseMultipart(String contentType, byte[] body, Map<String, String> params) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                params.put(name.group(1), headers.contains("filename=") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
