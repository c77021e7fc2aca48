/*
 * Part of the stand-in pls API server (PlsApiServer): the app version and its package download
 * (Default.getAppVersion, the package served under its file name), system messages
 * (Default.MessageList, newest first), the classroom (Classroom.Index, Classroom.VideoInfo,
 * Classroom.AddPlayNum), search (Search.Index, Search.SearchResult over the seed's knowledge and
 * training questions, counting each search of a hot word) and the user's favourites
 * (Train.FavoriteList over the training and exam-paper questions, Knowledge.FavoriteList), on the
 * seed's appVersion, messages, platforms, videos, classroomPosters and hotWords and the favourite
 * id lists that PlsTrainServices keeps in the user's seed object. Posters and thumbnails are
 * drawn as solid-colour PNGs.
 */
package com.mivara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class PlsHomeServices {

    /** The host that the app's download client strips from a package link (its own download base). */
    static final String DOWNLOAD_HOST = "http://www.download-host.example/";

    private final PlsApiServer server;
    private final JsonObject seed;

    private PlsHomeServices(PlsApiServer server) {
        this.server = server;
        this.seed = server.seed();
    }

    static void register(PlsApiServer server) throws IOException {
        PlsHomeServices s = new PlsHomeServices(server);
        publish(server, str(s.seed.getAsJsonObject("appVersion"), "version"));
        for (JsonElement e : s.seed.getAsJsonArray("platforms")) {
            s.drawImage("/classroom/platform" + str(e.getAsJsonObject(), "id") + ".png", e.getAsJsonObject());
        }
        for (JsonElement e : s.seed.getAsJsonArray("videos")) {
            s.drawImage("/classroom/video" + str(e.getAsJsonObject(), "id") + ".png", e.getAsJsonObject());
        }
        JsonArray posters = s.seed.getAsJsonArray("classroomPosters");
        for (int i = 0; i < posters.size(); i++) {
            s.drawImage("/classroom/poster" + (i + 1) + ".png", posters.get(i).getAsJsonObject());
        }
        server.register("Default.getAppVersion", (ex, p) -> PlsApiServer.result(200, "", s.appVersion()));
        server.register("Default.MessageList", (ex, p) -> PlsApiServer.result(200, "", s.messages()));
        server.register("Classroom.Index", (ex, p) -> PlsApiServer.result(200, "", s.classroom(host(ex))));
        server.register("Classroom.VideoInfo", (ex, p) -> s.videoInfo(host(ex), p.get("videoid")));
        server.register("Classroom.AddPlayNum", (ex, p) -> s.addPlayNum(p.get("videoid")));
        server.register("Search.Index", (ex, p) -> PlsApiServer.result(200, "", s.hotWords()));
        server.register("Search.SearchResult", (ex, p) -> s.search(p.get("searchWord")));
        server.register("Train.FavoriteList", s.withUser(s::questionFavorites));
        server.register("Knowledge.FavoriteList", s.withUser(s::knowledgeFavorites));
    }

    private interface UserService {
        JsonObject call(JsonObject user);
    }

    private PlsApiServer.Service withUser(UserService service) {
        return server.signedIn((user, ex, params) -> service.call(user));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private void drawImage(String path, JsonObject item) throws IOException {
        server.files.put(path, PlsApiServer.poster(str(item, "color")));
    }

    /** Makes version the current one and serves its package, a zip that names the version. */
    static void publish(PlsApiServer server, String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("version.txt"));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4000; i++) {
                text.append("pls ").append(version).append('\n');
            }
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        server.seed().getAsJsonObject("appVersion").addProperty("version", version);
        server.files.put("/" + packageName(version), out.toByteArray());
    }

    private static String packageName(String version) {
        return "pls_client_" + version + ".apk";
    }

    private JsonObject appVersion() {
        String version = str(seed.getAsJsonObject("appVersion"), "version");
        JsonObject android = new JsonObject();
        android.addProperty("version", version);
        android.addProperty("link", DOWNLOAD_HOST + packageName(version));
        JsonObject info = new JsonObject();
        info.add("android", android);
        return info;
    }

    private JsonArray messages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "addtime")).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private JsonObject platform(String host, String id) {
        for (JsonElement e : seed.getAsJsonArray("platforms")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "id").equals(id)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty("title", str(p, "title"));
                out.addProperty("poster", host + "/classroom/platform" + id + ".png");
                out.addProperty("describe", str(p, "describe"));
                return out;
            }
        }
        return new JsonObject();
    }

    /** The video as the app reads it (Video), with its platform and its pictures on this server. */
    private JsonObject video(String host, JsonObject v) {
        JsonObject out = v.deepCopy();
        out.remove("color");
        String picture = host + "/classroom/video" + str(v, "id") + ".png";
        out.addProperty("poster", picture);
        out.addProperty("thumb", picture);
        out.addProperty("play_url", host + "/classroom/video" + str(v, "id") + ".mp4");
        out.add("platform", platform(host, str(v, "platform_id")));
        return out;
    }

    private JsonObject findVideo(String id) {
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject classroom(String host) {
        JsonArray posters = new JsonArray();
        JsonArray seedPosters = seed.getAsJsonArray("classroomPosters");
        for (int i = 0; i < seedPosters.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("poster", host + "/classroom/poster" + (i + 1) + ".png");
            p.addProperty("link", str(seedPosters.get(i).getAsJsonObject(), "link"));
            posters.add(p);
        }
        JsonArray videos = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            videos.add(video(host, e.getAsJsonObject()));
        }
        JsonArray platforms = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("platforms")) {
            platforms.add(platform(host, str(e.getAsJsonObject(), "id")));
        }
        JsonObject main = new JsonObject();
        main.addProperty("video_total", videos.size());
        main.add("classroom_poster_list", posters);
        main.add("video_list", videos);
        main.add("platform_list", platforms);
        return main;
    }

    /** The video and the others as recommendations, those of its own platform first. */
    private JsonObject videoInfo(String host, String id) {
        JsonObject v = id == null ? null : findVideo(id);
        if (v == null) {
            return PlsApiServer.result(404, "视频不存在", null);
        }
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            if (!str(e.getAsJsonObject(), "id").equals(id)) {
                others.add(e.getAsJsonObject());
            }
        }
        String platform = str(v, "platform_id");
        others.sort(Comparator.comparing((JsonObject o) -> !str(o, "platform_id").equals(platform)));
        JsonArray recommend = new JsonArray();
        for (JsonObject o : others) {
            recommend.add(video(host, o));
        }
        JsonObject info = new JsonObject();
        info.add("video", video(host, v));
        info.add("recommend_video_list", recommend);
        return PlsApiServer.result(200, "", info);
    }

    private JsonObject addPlayNum(String id) {
        JsonObject v = id == null ? null : findVideo(id);
        if (v == null) {
            return PlsApiServer.result(404, "视频不存在", null);
        }
        v.addProperty("play_num", String.valueOf(Integer.parseInt(str(v, "play_num")) + 1));
        return PlsApiServer.result(200, "", null);
    }

    /** The hot words, the most searched first. */
    private JsonObject hotWords() {
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hotWords")) {
            words.add(e.getAsJsonObject());
        }
        words.sort(Comparator.comparing((JsonObject w) -> w.get("search_num").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        words.forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("hot_word_list", list);
        return out;
    }

    private static boolean contains(String text, String word) {
        return text.toLowerCase(Locale.ROOT).contains(word);
    }

    /** Knowledge whose title or content, and training questions whose text or options hold the word. */
    private JsonObject search(String searchWord) {
        String word = searchWord == null ? "" : searchWord.trim().toLowerCase(Locale.ROOT);
        if (word.isEmpty()) {
            return PlsApiServer.result(400, "请输入搜索内容", null);
        }
        for (JsonElement e : seed.getAsJsonArray("hotWords")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "search_word").toLowerCase(Locale.ROOT).equals(word)) {
                w.addProperty("search_num", w.get("search_num").getAsInt() + 1);
            }
        }
        JsonArray knowledge = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("knowledge")) {
            JsonObject k = e.getAsJsonObject();
            if (contains(str(k, "title"), word) || contains(str(k, "content"), word)) {
                knowledge.add(knowledgeEntry(k));
            }
        }
        JsonArray questions = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            boolean hit = contains(str(q, "question"), word);
            for (JsonElement o : q.getAsJsonArray("opt_list")) {
                hit |= contains(str(o.getAsJsonObject(), "text"), word);
            }
            if (hit) {
                questions.add(PlsTrainServices.info(q));
            }
        }
        JsonObject out = new JsonObject();
        out.add("knowledge_list", knowledge);
        out.add("question_list", questions);
        return PlsApiServer.result(200, "", out);
    }

    private static JsonObject knowledgeEntry(JsonObject k) {
        JsonObject e = new JsonObject();
        e.addProperty("id", str(k, "id"));
        e.addProperty("title", str(k, "title"));
        e.addProperty("content", str(k, "content"));
        return e;
    }

    /** The user's ids under key (kept by PlsTrainServices), empty when none were saved. */
    private static JsonArray ids(JsonObject user, String key) {
        return user.has(key) ? user.getAsJsonArray(key) : new JsonArray();
    }

    /** A training question, or an exam paper's question (ids 1001+), by id. */
    private JsonObject findQuestion(String id) {
        List<JsonElement> all = new ArrayList<>();
        seed.getAsJsonArray("questions").forEach(all::add);
        for (JsonElement p : seed.getAsJsonArray("papers")) {
            p.getAsJsonObject().getAsJsonArray("questions").forEach(all::add);
        }
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject questionFavorites(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids(user, "favorites")) {
            JsonObject q = findQuestion(id.getAsString());
            if (q != null) {
                list.add(PlsTrainServices.info(q));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", String.valueOf(list.size()));
        out.add("question_list", list);
        return PlsApiServer.result(200, "", out);
    }

    private JsonObject knowledgeFavorites(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids(user, "knowledgeFavorites")) {
            for (JsonElement e : seed.getAsJsonArray("knowledge")) {
                if (str(e.getAsJsonObject(), "id").equals(id.getAsString())) {
                    list.add(knowledgeEntry(e.getAsJsonObject()));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", String.valueOf(list.size()));
        out.add("knowledge_list", list);
        return PlsApiServer.result(200, "", out);
    }
}
