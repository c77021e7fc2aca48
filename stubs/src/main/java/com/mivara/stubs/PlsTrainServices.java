/*
 * Stand-in for the pls API server's training, knowledge and wrong-answer services (part of
 * PlsApiServer): the training tab (Default.Index, Default.SetTodayPlan), practice (Train.SelectKnow,
 * Train.QuestionList, Train.Answer, Train.FavoriteCreate/Delete), knowledge (Knowledge.SelectKnow,
 * KnowledgeList, KnowledgeInfo, FavoriteCreate/Delete) and wrong answers (Error.Index,
 * Error.QuestionList, Error.ClearErrorQuetion). Categories, questions and knowledge entries come
 * from the seed (keys categories, questions, knowledge, planList); each user's plan, answers,
 * wrong answers and favourites live in the seed's user object (keys plan, answers, errors,
 * favorites, knowledgeFavorites), so that other services can read them.
 */
package com.mivara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class PlsTrainServices {

    /** Questions handed out at a time once today's plan is done ("再来20道题"). */
    private static final int MORE = 20;

    private final PlsApiServer server;

    private PlsTrainServices(PlsApiServer server) {
        this.server = server;
    }

    static void register(PlsApiServer server) {
        PlsTrainServices s = new PlsTrainServices(server);
        s.user("Default.Index", s::index);
        s.user("Default.SetTodayPlan", s::setTodayPlan);
        s.user("Train.SelectKnow", s::trainCategories);
        s.user("Train.QuestionList", s::questionList);
        s.user("Train.Answer", s::answer);
        s.user("Train.FavoriteCreate", (u, p) -> s.mark(u, "favorites", p.get("qid"), true));
        s.user("Train.FavoriteDelete", (u, p) -> s.mark(u, "favorites", p.get("qid"), false));
        s.user("Error.Index", s::errorIndex);
        s.user("Error.QuestionList", s::errorQuestions);
        s.user("Error.ClearErrorQuetion", s::clearErrors);
        s.user("Knowledge.FavoriteCreate", (u, p) -> s.mark(u, "knowledgeFavorites", p.get("kid"), true));
        s.user("Knowledge.FavoriteDelete", (u, p) -> s.mark(u, "knowledgeFavorites", p.get("kid"), false));
        server.register("Knowledge.SelectKnow", (ex, p) -> PlsApiServer.result(200, "", s.knowledgeCategories()));
        server.register("Knowledge.KnowledgeList", (ex, p) -> s.knowledgeList(p));
        server.register("Knowledge.KnowledgeInfo", (ex, p) -> s.knowledgeInfo(p));
    }

    /** A service of the logged-in user. */
    interface UserService {
        JsonObject call(JsonObject user, Map<String, String> params);
    }

    private void user(String name, UserService service) {
        server.register(name, server.signedIn((user, ex, params) -> service.call(user, params)));
    }

    /** The user's array under key, made on first use. */
    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private JsonArray seedArray(String key) {
        return server.seed().getAsJsonArray(key);
    }

    private JsonObject question(String qid) {
        for (JsonElement e : seedArray("questions")) {
            if (str(e.getAsJsonObject(), "id").equals(qid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The question as the app reads it (QuestionInfo), without the seed's own keys. */
    static JsonObject info(JsonObject question) {
        JsonObject q = question.deepCopy();
        q.remove("knowid");
        return q;
    }

    /** Answers the user gave on the day ("" for every day). */
    private static int answersOn(JsonObject user, String day) {
        int n = 0;
        for (JsonElement e : list(user, "answers")) {
            if (day.isEmpty() || str(e.getAsJsonObject(), "date").equals(day)) {
                n++;
            }
        }
        return n;
    }

    /** The user's daily plan: the one set last, else the first of the seed's plan list. */
    private int todayPlan(JsonObject user) {
        return user.has("plan") ? user.get("plan").getAsInt() : seedArray("planList").get(0).getAsInt();
    }

    /** Default.Index: today's plan and progress, clock-in days, counts and the last seven days. */
    private JsonObject index(JsonObject user, Map<String, String> params) {
        LocalDate now = LocalDate.now();
        JsonObject data = new JsonObject();
        data.addProperty("new_message_num", "0");
        // a clock-in day is a day of this month on which the user answered
        JsonArray clocks = new JsonArray();
        for (int day = 1; day <= now.getDayOfMonth(); day++) {
            if (answersOn(user, now.withDayOfMonth(day).toString()) > 0) {
                clocks.add(String.valueOf(day));
            }
        }
        data.addProperty("clock_num", String.valueOf(clocks.size()));
        data.add("clock_list", clocks);
        data.addProperty("answer_question_num", String.valueOf(answersOn(user, "")));
        data.addProperty("error_num", String.valueOf(list(user, "errors").size()));
        JsonArray recent = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = now.minusDays(i);
            JsonObject r = new JsonObject();
            r.addProperty("day", day.getDayOfMonth());
            r.addProperty("answer_num", answersOn(user, day.toString()));
            recent.add(r);
        }
        data.add("recent_answer_list", recent);
        data.add("plan_list", seedArray("planList"));
        data.addProperty("today_finished_num", answersOn(user, today()));
        data.addProperty("today_plan_num", todayPlan(user));
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject setTodayPlan(JsonObject user, Map<String, String> params) {
        int plan;
        try {
            plan = Integer.parseInt(params.get("planNum"));
        } catch (NumberFormatException e) {
            return PlsApiServer.result(400, "计划数量不正确", null);
        }
        user.addProperty("plan", plan);
        JsonObject data = new JsonObject();
        data.addProperty("today_plan_num", String.valueOf(plan));
        return PlsApiServer.result(200, "", data);
    }

    /** Train.SelectKnow: each category with the questions the user has answered of it, and all of them. */
    private JsonObject trainCategories(JsonObject user, Map<String, String> params) {
        Set<String> answered = new HashSet<>();
        for (JsonElement e : list(user, "answers")) {
            answered.add(str(e.getAsJsonObject(), "qid"));
        }
        JsonArray cats = new JsonArray();
        for (JsonElement e : seedArray("categories")) {
            cats.add(count(category(e.getAsJsonObject()), str(e.getAsJsonObject(), "id"), answered, "finished_num", "total"));
        }
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("title", "全部训练");
        all.addProperty("img", "");
        all.addProperty("img_small", "");
        JsonObject data = new JsonObject();
        data.add("know_list", cats);
        data.add("all_train", count(all, "0", answered, "finished_num", "total"));
        return PlsApiServer.result(200, "", data);
    }

    /** The category's id, title and images. */
    private static JsonObject category(JsonObject cat) {
        JsonObject c = new JsonObject();
        for (String key : new String[]{"id", "title", "img", "img_small"}) {
            c.add(key, cat.get(key));
        }
        return c;
    }

    /** Adds to item how many questions of the category ("0": all) are in ids, and their total. */
    private JsonObject count(JsonObject item, String knowid, Set<String> ids, String inKey, String totalKey) {
        int in = 0;
        int total = 0;
        for (JsonElement e : seedArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if ("0".equals(knowid) || str(q, "knowid").equals(knowid)) {
                total++;
                if (ids.contains(str(q, "id"))) {
                    in++;
                }
            }
        }
        item.addProperty(inKey, String.valueOf(in));
        if (totalKey != null) {
            item.addProperty(totalKey, String.valueOf(total));
        }
        return item;
    }

    /** Train.QuestionList: a category's questions ("0": all), or with isMore the next questions of all. */
    private JsonObject questionList(JsonObject user, Map<String, String> params) {
        String knowid = params.getOrDefault("knowid", "0");
        boolean more = "1".equals(params.get("isMore"));
        JsonArray list = new JsonArray();
        for (JsonElement e : seedArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if ((more || "0".equals(knowid) || str(q, "knowid").equals(knowid)) && !(more && list.size() == MORE)) {
                list.add(info(q));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("eid", today());
        data.addProperty("today_plan_num", String.valueOf(todayPlan(user)));
        data.addProperty("finished_num", String.valueOf(answersOn(user, today())));
        data.add("question_list", list);
        return PlsApiServer.result(200, "", data);
    }

    /** Train.Answer: keeps the answer; a wrong one joins (or stays in) the user's wrong answers. */
    private JsonObject answer(JsonObject user, Map<String, String> params) {
        JsonObject q = question(params.get("qid"));
        if (q == null) {
            return PlsApiServer.result(404, "题目不存在", null);
        }
        String given = params.getOrDefault("answer", "");
        boolean right = str(q, "answer").equals(given);
        JsonObject a = new JsonObject();
        a.addProperty("qid", str(q, "id"));
        a.addProperty("answer", given);
        a.addProperty("right", right);
        a.addProperty("date", today());
        list(user, "answers").add(a);
        if (!right) {
            JsonArray errors = list(user, "errors");
            errors.remove(find(errors, str(q, "id")));
            JsonObject err = new JsonObject();
            err.addProperty("qid", str(q, "id"));
            err.addProperty("user_answer", given);
            errors.add(err);
        }
        return PlsApiServer.result(200, "", null);
    }

    /** The entry of list (strings or objects with qid) for id, or null. */
    private static JsonElement find(JsonArray list, String id) {
        for (JsonElement e : list) {
            String value = e.isJsonObject() ? str(e.getAsJsonObject(), "qid") : e.getAsString();
            if (value.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Adds id to or removes it from the user's array under key (favourite questions or knowledge). */
    private JsonObject mark(JsonObject user, String key, String id, boolean on) {
        if (id == null || id.isEmpty()) {
            return PlsApiServer.result(400, "参数错误", null);
        }
        JsonArray ids = list(user, key);
        JsonElement had = find(ids, id);
        if (on && had == null) {
            ids.add(id);
        } else if (!on && had != null) {
            ids.remove(had);
        }
        return PlsApiServer.result(200, "", null);
    }

    private Set<String> errorIds(JsonObject user) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : list(user, "errors")) {
            ids.add(str(e.getAsJsonObject(), "qid"));
        }
        return ids;
    }

    /** Error.Index: the user's wrong questions counted per category and in all. */
    private JsonObject errorIndex(JsonObject user, Map<String, String> params) {
        Set<String> ids = errorIds(user);
        JsonArray cats = new JsonArray();
        for (JsonElement e : seedArray("categories")) {
            cats.add(count(category(e.getAsJsonObject()), str(e.getAsJsonObject(), "id"), ids, "error_question_num", null));
        }
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("title", "全部错题");
        all.addProperty("img", "");
        all.addProperty("img_small", "");
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(ids.size()));
        data.add("know_list", cats);
        data.add("all_train", count(all, "0", ids, "error_question_num", null));
        return PlsApiServer.result(200, "", data);
    }

    /** Error.QuestionList: the user's wrong questions of a category ("0": all) with the answer given. */
    private JsonObject errorQuestions(JsonObject user, Map<String, String> params) {
        String knowid = params.getOrDefault("knowid", "0");
        JsonArray list = new JsonArray();
        for (JsonElement e : list(user, "errors")) {
            JsonObject q = question(str(e.getAsJsonObject(), "qid"));
            if (q != null && ("0".equals(knowid) || str(q, "knowid").equals(knowid))) {
                JsonObject item = info(q);
                item.add("user_answer", e.getAsJsonObject().get("user_answer"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(list.size()));
        data.add("question_list", list);
        return PlsApiServer.result(200, "", data);
    }

    /** Error.ClearErrorQuetion: clearAll "1" empties the wrong answers, else qid leaves them. */
    private JsonObject clearErrors(JsonObject user, Map<String, String> params) {
        JsonArray errors = list(user, "errors");
        if ("1".equals(params.get("clearAll"))) {
            user.add("errors", new JsonArray());
        } else {
            errors.remove(find(errors, params.get("qid")));
        }
        return PlsApiServer.result(200, "", null);
    }

    /** Knowledge.SelectKnow: the categories with their children. */
    private JsonObject knowledgeCategories() {
        JsonObject data = new JsonObject();
        data.add("know_list", seedArray("categories"));
        return data;
    }

    /** Knowledge.KnowledgeList: one page (page from 1, max per page) of a category's entries and its children's. */
    private JsonObject knowledgeList(Map<String, String> params) {
        String knowid = params.getOrDefault("knowid", "");
        Set<String> ids = new HashSet<>();
        ids.add(knowid);
        for (JsonElement e : seedArray("categories")) {
            if (str(e.getAsJsonObject(), "id").equals(knowid)) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                    ids.add(str(c.getAsJsonObject(), "id"));
                }
            }
        }
        int max;
        int page;
        try {
            max = Integer.parseInt(params.getOrDefault("max", "20"));
            page = Integer.parseInt(params.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return PlsApiServer.result(400, "参数错误", null);
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : seedArray("knowledge")) {
            if (ids.contains(str(e.getAsJsonObject(), "knowid"))) {
                all.add(entry(e.getAsJsonObject()));
            }
        }
        JsonArray pageList = new JsonArray();
        for (int i = Math.max(0, (page - 1) * max); i < all.size() && i < page * max; i++) {
            pageList.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(all.size()));
        data.add("knowledge_list", pageList);
        return PlsApiServer.result(200, "", data);
    }

    private static JsonObject entry(JsonObject k) {
        JsonObject e = k.deepCopy();
        e.remove("knowid");
        return e;
    }

    private JsonObject knowledgeInfo(Map<String, String> params) {
        for (JsonElement e : seedArray("knowledge")) {
            if (str(e.getAsJsonObject(), "id").equals(params.get("id"))) {
                return PlsApiServer.result(200, "", entry(e.getAsJsonObject()));
            }
        }
        return PlsApiServer.result(404, "知识点不存在", null);
    }
}
