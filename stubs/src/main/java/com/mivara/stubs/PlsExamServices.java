/*
 * Part of the stand-in pls API server (PlsApiServer): the exam services Exam.* and the question
 * comments Train.BbsList / Train.BbsCreate, on the seed's examCategories, papers (each with its
 * questions and right answers), schoolPapers (fill-in groups with the other users' answers) and
 * comments. A paper handed in is scored against its answers; the hand-ins, the paper each user
 * has open and the praises are kept per server instance.
 */
package com.mivara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PlsExamServices {

    /** categoryid of the school papers in Exam.ExamList */
    private static final String SCHOOL_CATEGORY = "1";

    private final PlsApiServer server;
    private final JsonObject seed;
    /** userid → the paper whose questions the user fetched last (Exam.HandExam carries no examid) */
    private final Map<String, JsonObject> openPaper = new HashMap<>();
    /** userid → hand-ins {paperid, right, total, score, wrong} in order */
    private final Map<String, List<JsonObject>> handIns = new HashMap<>();
    /** "userid/answerid" of each praise given */
    private final Set<String> praised = new HashSet<>();
    private int nextId = 9001;

    private PlsExamServices(PlsApiServer server) {
        this.server = server;
        this.seed = server.seed();
    }

    static void register(PlsApiServer server) {
        PlsExamServices s = new PlsExamServices(server);
        server.register("Exam.Index", s.withUser(s::index));
        server.register("Exam.ExamList", s.withUser(s::examList));
        server.register("Exam.QuestionList", s.withUser(s::questionList));
        server.register("Exam.HandExam", s.withUser(s::handExam));
        server.register("Exam.QuestionComplexList", s.withUser(s::questionComplexList));
        server.register("Exam.HandComplexExam", s.withUser(s::handComplexExam));
        server.register("Exam.AnswerPraise", s.withUser(s::answerPraise));
        server.register("Train.BbsList", s.withUser(s::bbsList));
        server.register("Train.BbsCreate", s.withUser(s::bbsCreate));
    }

    private interface UserService {
        JsonObject call(JsonObject user, Map<String, String> params);
    }

    private PlsApiServer.Service withUser(UserService service) {
        return server.signedIn((user, ex, params) -> service.call(user, params));
    }

    private List<JsonObject> handInsOf(JsonObject user) {
        return handIns.computeIfAbsent(str(user, "userid"), k -> new ArrayList<>());
    }

    private JsonObject index(JsonObject user, Map<String, String> params) {
        int right = 0;
        int total = 0;
        int wrong = 0;
        for (JsonObject h : handInsOf(user)) {
            right += h.get("right").getAsInt();
            total += h.get("total").getAsInt();
            wrong += h.get("wrong").getAsInt();
        }
        JsonObject me = new JsonObject();
        me.addProperty("id", str(user, "userid"));
        me.addProperty("nickname", str(user, "nickname"));
        me.addProperty("photo", str(user, "photo"));
        JsonObject data = new JsonObject();
        data.addProperty("exam_num", String.valueOf(handInsOf(user).size()));
        data.addProperty("error_num", String.valueOf(wrong));
        data.addProperty("correct_rate", (total == 0 ? 0 : right * 100 / total) + "%");
        data.add("user", me);
        data.add("exam_category", seed.getAsJsonArray("examCategories"));
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject examList(JsonObject user, Map<String, String> params) {
        String category = params.getOrDefault("categoryid", "");
        JsonArray open = new JsonArray();
        JsonArray finished = new JsonArray();
        if (SCHOOL_CATEGORY.equals(category)) {
            for (JsonElement e : seed.getAsJsonArray("schoolPapers")) {
                JsonObject paper = e.getAsJsonObject();
                JsonObject item = header(paper, "id", "title", "exam_time", "lock");
                int count = 0;
                for (JsonElement g : paper.getAsJsonArray("groups")) {
                    count += g.getAsJsonObject().getAsJsonArray("questions").size();
                }
                item.addProperty("question_num", String.valueOf(count));
                open.add(item);
            }
        } else {
            for (JsonElement e : seed.getAsJsonArray("papers")) {
                JsonObject paper = e.getAsJsonObject();
                if (!str(paper, "categoryid").equals(category)) {
                    continue;
                }
                JsonObject last = null;
                List<JsonObject> mine = handInsOf(user);
                for (int i = 0; i < mine.size(); i++) {
                    if (str(mine.get(i), "paperid").equals(str(paper, "id"))) {
                        last = mine.get(i).deepCopy();
                        last.addProperty("exam_history_id", String.valueOf(i + 1));
                    }
                }
                JsonObject item = header(paper, "id", "title", "exam_time");
                item.addProperty("question_num", String.valueOf(paper.getAsJsonArray("questions").size()));
                if (last == null) {
                    item.addProperty("lock", "0");
                    open.add(item);
                } else {
                    item.addProperty("score", str(last, "score"));
                    item.addProperty("exam_history_id", str(last, "exam_history_id"));
                    finished.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("categoryid", category);
        data.add("exam_list", open);
        data.add("finished_exam_list", finished);
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject questionList(JsonObject user, Map<String, String> params) {
        JsonObject paper = find(seed.getAsJsonArray("papers"), params.get("examid"));
        if (paper == null) {
            return PlsApiServer.result(404, "试卷不存在", null);
        }
        openPaper.put(str(user, "userid"), paper);
        JsonArray questions = new JsonArray();
        int sid = 1;
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("sid", String.valueOf(sid++));
            questions.add(q);
        }
        JsonObject data = header(paper, "exam_time", "total_score", "passs_core");
        data.addProperty("examid", str(paper, "id"));
        data.addProperty("exam_title", str(paper, "title"));
        data.addProperty("question_num", String.valueOf(questions.size()));
        data.add("question_list", questions);
        return PlsApiServer.result(200, "", data);
    }

    /** data: the answers in question order, each followed by a comma; an empty slot is unanswered. */
    private JsonObject handExam(JsonObject user, Map<String, String> params) {
        JsonObject paper = openPaper.remove(str(user, "userid"));
        if (paper == null) {
            return PlsApiServer.result(400, "请先选择试卷", null);
        }
        String[] answers = params.getOrDefault("data", "").split(",", -1);
        JsonArray questions = paper.getAsJsonArray("questions");
        JsonArray results = new JsonArray();
        int right = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            String hand = i < answers.length ? answers[i] : "";
            boolean ok = str(q, "answer").equals(hand);
            if (ok) {
                right++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", str(q, "id"));
            r.addProperty("is_right", ok ? "1" : "0");
            r.addProperty("answer", str(q, "answer"));
            r.addProperty("hand_answer", hand);
            results.add(r);
        }
        int total = questions.size();
        int score = Integer.parseInt(str(paper, "total_score")) * right / total;
        JsonObject record = new JsonObject();
        record.addProperty("paperid", str(paper, "id"));
        record.addProperty("right", right);
        record.addProperty("total", total);
        record.addProperty("wrong", total - right);
        record.addProperty("score", String.valueOf(score));
        handInsOf(user).add(record);
        JsonObject data = new JsonObject();
        data.addProperty("right_num", String.valueOf(right));
        data.addProperty("question_num", String.valueOf(total));
        data.addProperty("exam_score", String.valueOf(score));
        data.add("question_list", results);
        return PlsApiServer.result(200, "", data);
    }

    private JsonObject questionComplexList(JsonObject user, Map<String, String> params) {
        JsonObject paper = find(seed.getAsJsonArray("schoolPapers"), params.get("examid"));
        if (paper == null) {
            return PlsApiServer.result(404, "试卷不存在", null);
        }
        if ("1".equals(str(paper, "lock"))) {
            return PlsApiServer.result(403, "试卷未解锁", null);
        }
        JsonArray groups = new JsonArray();
        int count = 0;
        for (JsonElement e : paper.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray questions = new JsonArray();
            for (JsonElement qe : g.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject().deepCopy();
                q.remove("answers");
                questions.add(q);
            }
            JsonObject group = header(g, "typeid", "score", "describe");
            group.addProperty("number", questions.size());
            group.add("question_list", questions);
            groups.add(group);
            count += questions.size();
        }
        JsonObject data = header(paper, "exam_time", "total_score", "passs_core");
        data.addProperty("examid", str(paper, "id"));
        data.addProperty("exam_title", str(paper, "title"));
        data.addProperty("question_num", String.valueOf(count));
        data.add("question_data", groups);
        return PlsApiServer.result(200, "", data);
    }

    /** data: {"qid":N,"qtype":N,"answer":"…"}; answers with the other users' answers to that question. */
    private JsonObject handComplexExam(JsonObject user, Map<String, String> params) {
        JsonObject paper = find(seed.getAsJsonArray("schoolPapers"), params.get("examid"));
        JsonObject hand;
        try {
            hand = new JsonParser().parse(params.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return PlsApiServer.result(400, "答案格式错误", null);
        }
        JsonObject question = null;
        for (JsonElement g : paper == null ? new JsonArray() : paper.getAsJsonArray("groups")) {
            JsonObject q = find(g.getAsJsonObject().getAsJsonArray("questions"), str(hand, "qid"));
            question = q != null ? q : question;
        }
        if (question == null) {
            return PlsApiServer.result(404, "题目不存在", null);
        }
        String text = str(hand, "answer").trim();
        if (text.isEmpty()) {
            return PlsApiServer.result(400, "请填写答案", null);
        }
        JsonArray all = question.getAsJsonArray("answers");
        JsonArray others = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i).getAsJsonObject(), "user_id").equals(str(user, "userid"))) {
                all.remove(i);
            } else {
                others.add(all.get(i));
            }
        }
        JsonObject mine = author(user);
        mine.addProperty("user_answer", text);
        mine.addProperty("praise_num", "0");
        all.add(mine);
        JsonObject data = new JsonObject();
        data.add("other_answer_list", others);
        return PlsApiServer.result(200, "", data);
    }

    /** Raises an answer's praise count, once per user. */
    private JsonObject answerPraise(JsonObject user, Map<String, String> params) {
        String id = params.getOrDefault("answerid", "");
        for (JsonElement p : seed.getAsJsonArray("schoolPapers")) {
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject answer = find(q.getAsJsonObject().getAsJsonArray("answers"), id);
                    if (answer == null) {
                        continue;
                    }
                    if (praised.add(str(user, "userid") + "/" + id)) {
                        answer.addProperty("praise_num", String.valueOf(Integer.parseInt(str(answer, "praise_num")) + 1));
                    }
                    JsonObject a = header(answer, "id", "praise_num");
                    a.addProperty("is_praise", "1");
                    JsonObject data = new JsonObject();
                    data.addProperty("id", id);
                    data.add("answer", a);
                    return PlsApiServer.result(200, "", data);
                }
            }
        }
        return PlsApiServer.result(404, "回答不存在", null);
    }

    /** The question's comments, newest first. */
    private JsonObject bbsList(JsonObject user, Map<String, String> params) {
        String qid = params.getOrDefault("qid", "");
        JsonArray list = new JsonArray();
        JsonArray comments = seed.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (str(comments.get(i).getAsJsonObject(), "qid").equals(qid)) {
                list.add(comments.get(i));
            }
        }
        return bbs(qid, list);
    }

    private JsonObject bbsCreate(JsonObject user, Map<String, String> params) {
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return PlsApiServer.result(400, "评论内容不能为空", null);
        }
        JsonObject comment = author(user);
        comment.addProperty("qid", params.getOrDefault("qid", ""));
        comment.addProperty("content", content);
        comment.addProperty("praise_num", "0");
        seed.getAsJsonArray("comments").add(comment);
        JsonArray list = new JsonArray();
        list.add(comment);
        return bbs(str(comment, "qid"), list);
    }

    private static JsonObject bbs(String qid, JsonArray list) {
        JsonObject data = new JsonObject();
        data.addProperty("qid", qid);
        data.add("bbs_list", list);
        return PlsApiServer.result(200, "", data);
    }

    /** A new entry by the user: id, date and the user's id, nickname and photo. */
    private JsonObject author(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("user_id", str(user, "userid"));
        o.addProperty("user_nickname", str(user, "nickname"));
        o.addProperty("user_photo", str(user, "photo"));
        o.addProperty("date", LocalDate.now().toString());
        return o;
    }

    private static JsonObject header(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
