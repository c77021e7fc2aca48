/*
 * Stand-in for the pls API server: one endpoint on 127.0.0.1 that takes form fields (POST body or
 * GET query), dispatches on service=Class.Method and answers {"ret","msg","data"} (ret 200 on
 * success). Users and ads come from the seed file pls-seed.json. User.Login checks phone and pwd,
 * opens a session (cookie PHPSESSID = a random token) and returns the profile; Default.AdList
 * returns the ads to a valid session, with poster URLs on this server, which draws each poster
 * as a solid-colour PNG. Each area's services register in the constructor (see Service); others
 * answer ret 404 "未实现".
 * Accounts (PlsAccountServices): check codes, register, password reset and change, third-party
 * login and phone binding, profile, areas, avatar upload (served back under /avatar/) and invite codes.
 * Exams (PlsExamServices): papers, school papers and their answers, hand-ins scored, comments.
 * PlsTrainServices: the training tab, practice, knowledge and wrong answers.
 * PlsHomeServices: app version and package download, messages, classroom, search and favourite lists.
 */
package com.mivara.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlsApiServer {

    private final HttpServer server;
    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** token → user of the seed */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** service name → handler */
    private final Map<String, Service> services = new HashMap<>();
    /** path → uploaded image that this server serves */
    final Map<String, byte[]> images = new HashMap<>();
    /** path → other file that this server serves (pictures, app packages) */
    final Map<String, byte[]> files = new HashMap<>();

    /** One service=Class.Method: answers a request with result(...). */
    interface Service {
        JsonObject call(HttpExchange ex, Map<String, String> params) throws IOException;
    }

    /** A service on the session's user. */
    interface UserService {
        JsonObject call(JsonObject user, HttpExchange ex, Map<String, String> params) throws IOException;
    }

    /** The service for a request with a valid session; others are refused. */
    Service signedIn(UserService service) {
        return (ex, params) -> {
            JsonObject user = sessionUser(ex);
            return user == null ? result(401, "请先登录", null) : service.call(user, ex, params);
        };
    }

    private PlsApiServer(int port) throws IOException {
        try (InputStream in = PlsApiServer.class.getResourceAsStream("/pls-seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        services.put("User.Login", this::login);
        services.put("Default.AdList", signedIn((user, ex, params) -> adList(ex)));
        PlsAccountServices.register(this);
        PlsExamServices.register(this);
        PlsTrainServices.register(this);
        PlsHomeServices.register(this);
    }

    JsonObject seed() {
        return seed;
    }

    void register(String name, Service service) {
        services.put(name, service);
    }

    public static PlsApiServer start(int port) throws IOException {
        PlsApiServer s = new PlsApiServer(port);
        s.server.start();
        return s;
    }

    /** Publishes a new app version: Default.getAppVersion names it and its package is served. */
    public void publishApp(String version) throws IOException {
        PlsHomeServices.publish(this, version);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PlsApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
        System.out.println("pls API server on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject ad = findAd(ex.getRequestURI().getPath());
            if (ad != null) {
                send(ex, HttpURLConnection.HTTP_OK, "image/png", poster(ad.get("color").getAsString()));
                return;
            }
            if (images.containsKey(ex.getRequestURI().getPath())) {
                send(ex, HttpURLConnection.HTTP_OK, "image/jpeg", images.get(ex.getRequestURI().getPath()));
                return;
            }
            if (files.containsKey(ex.getRequestURI().getPath())) {
                String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
                send(ex, HttpURLConnection.HTTP_OK, type != null ? type : "application/octet-stream", files.get(ex.getRequestURI().getPath()));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")) {
                PlsAccountServices.parseMultipart(type, readAll(ex.getRequestBody()), params);
            } else if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String service = params.get("service");
            Service handler = services.get(service);
            JsonObject reply = handler != null ? handler.call(ex, params) : result(404, "未实现", null);
            send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject login(HttpExchange ex, Map<String, String> params) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("phone").getAsString().equals(params.get("phone"))
                    && user.get("pwd").getAsString().equals(params.get("pwd"))) {
                return result(200, "", openSession(ex, user));
            }
        }
        return result(400, "手机号或密码错误", null);
    }

    /** Opens a session for the user (cookie PHPSESSID) and returns the profile with its token. */
    JsonObject openSession(HttpExchange ex, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject data = user.deepCopy();
        data.remove("pwd");
        data.addProperty("token", token);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + token + "; Path=/");
        return data;
    }

    private JsonObject adList(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        JsonArray ads = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = new JsonObject();
            ad.addProperty("poster", "http://" + host + e.getAsJsonObject().get("poster").getAsString());
            ad.addProperty("link", e.getAsJsonObject().get("link").getAsString());
            ads.add(ad);
        }
        return result(200, "", ads);
    }

    /** The user of the request's PHPSESSID cookie, or null without a valid session. */
    JsonObject sessionUser(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] kv = cookie.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                return sessions.get(kv[1]);
            }
        }
        return null;
    }

    private JsonObject findAd(String path) {
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("poster").getAsString().equals(path)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A solid-colour poster in phone proportions. */
    static byte[] poster(String color) throws IOException {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JsonObject result(int ret, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
