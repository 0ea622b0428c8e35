// Stands in for the app's backend server, which can't be had: the exam and training endpoints (Retrofit stack).
package stubserver;

import static stubserver.BackendServer.*;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Papers keep the chosen option ids per question ("answers": {questionId: "optId,optId"}); scores,
 * right and wrong counts, passes and rankings are computed from them and the questions' right options.
 */
final class ExamHandlers {

    static void register() {
        on("/app/exam/appSub/getAppSubPageList", r -> {
            JsonObject u = userOf(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : subjects(u)) {
                l.add(obj("id", str(s, "id"), "name", str(s, "name"), "status", started(s) ? 1 : 0,
                        "startTimeStr", str(s, "startTimeStr"), "totalCount", questions(str(s, "id")).size(),
                        "passScore", num(s, "passScore"), "totalScore", totalScore(str(s, "id")),
                        "totalTime", num(s, "totalTime"), "triesLimit", triesLeft(s, str(u, "id"))));
            }
            return pageR(l, r);
        });
        on("/app/exam/appPaper/checkPaper", r -> {
            for (JsonObject p : eq(papers(str(userOf(r), "id")), "submitted", "false")) {
                JsonObject s = need("subjects", "id", str(p, "subId"));
                long used = (System.currentTimeMillis() - time(str(p, "startTime"))) / 60000L;
                return obj("id", str(p, "id"), "subId", str(s, "id"), "totalTime", Math.max(0, num(s, "totalTime") - (int) used));
            }
            return JsonNull.INSTANCE;
        });
        on("/app/exam/appPaper/startExam", r -> {
            JsonObject u = userOf(r);
            JsonObject s = need("subjects", "id", r.s("subId"));
            if (!started(s)) throw new Refuse(10001, "考试未开始,请等待");
            for (JsonObject p : eq(eq(papers(str(u, "id")), "subId", str(s, "id")), "submitted", "false")) {
                return new JsonPrimitive(str(p, "id"));
            }
            if (triesLeft(s, str(u, "id")) <= 0) throw new Refuse(10001, "考试次数已用完");
            JsonObject p = insert("papers", obj("subId", str(s, "id"), "userId", str(u, "id"),
                    "startTime", now(), "updateTime", "", "submitted", "false", "answers", new JsonObject()));
            return new JsonPrimitive(str(p, "id"));
        });
        on("/app/exam/appPaper/getPaperQuestionListByPaperId", r -> {
            JsonObject p = need("papers", "id", r.s("id"));
            JsonArray a = new JsonArray();
            for (JsonObject q : questions(str(p, "subId"))) {
                a.add(obj("paperId", str(p, "id"), "questionId", str(q, "id"), "questionType", num(q, "questionType"),
                        "content", str(q, "content"), "answered", chosen(p, q).isEmpty() ? 0 : 1,
                        "analysis", str(q, "analysis")));
            }
            return a;
        });
        on("/app/exam/appPaper/getPaperQuestionAnswerListById", r -> {
            JsonObject p = need("papers", "id", r.s("paperId"));
            JsonObject q = need("questions", "id", r.s("paperQuestionId"));
            Set<String> chosen = chosen(p, q);
            JsonArray a = new JsonArray();
            for (JsonObject o : options(q)) {
                a.add(obj("id", str(o, "id"), "content", str(o, "content"), "checked", chosen.contains(str(o, "id")) ? 1 : 0,
                        "paperId", str(p, "id"), "questionId", str(q, "id")));
            }
            return a;
        });
        on("/app/exam/appPaper/submitAnswer", r -> {
            JsonObject p = need("papers", "id", r.s("paperId"));
            JsonObject q = need("questions", "id", r.s("paperQuestionId"));
            if ("true".equals(str(p, "submitted"))) throw new Refuse(10001, "试卷已提交");
            List<String> ids = new ArrayList<>();
            for (JsonObject o : options(q)) if (r.ids("answers").contains(str(o, "id"))) ids.add(str(o, "id"));
            p.getAsJsonObject("answers").addProperty(str(q, "id"), String.join(",", ids));
            return new JsonObject();
        });
        on("/app/exam/appPaper/submitExam", r -> {
            JsonObject p = need("papers", "id", r.s("paperId"));
            if (!"true".equals(str(p, "submitted"))) {
                set(p, "submitted", "true", "updateTime", now());
            }
            return new JsonObject();
        });
        on("/app/exam/appPaper/getPaperResult", r -> paperView(need("papers", "id", r.s("id"))));
        on("/app/exam/appSubUser/getAppSubUserPageList", r -> {
            JsonObject u = userOf(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : subjects(u)) {
                int best = -1;
                for (JsonObject p : done(str(u, "id"), str(s, "id"))) best = Math.max(best, score(p));
                l.add(obj("subId", str(s, "id"), "name", str(s, "name"), "startTime", str(s, "startTimeStr"),
                        "maxScore", Math.max(0, best),
                        "passed", best < 0 ? 2 : best >= num(s, "passScore") ? 1 : 0));
            }
            return pageR(l, r);
        });
        on("/app/exam/appPaper/getAppPaperPageList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : newestFirst(done(str(userOf(r), "id"), r.s("subId")), "updateTime")) l.add(paperView(p));
            return pageR(l, r);
        });
        on("/app/exam/appSubUser/getAppRankingDetail", r -> ranking(need("subjects", "id", r.s("subId")), userOf(r)));
        on("/app/exam/appErrorBook/getErrorBookList", r -> {
            JsonObject p;
            if (r.has("paperId")) {
                p = need("papers", "id", r.s("paperId"));
            } else {
                List<JsonObject> l = newestFirst(done(str(userOf(r), "id"), r.s("subId")), "updateTime");
                if (l.isEmpty()) return new JsonArray();
                p = l.get(0);
            }
            JsonArray a = new JsonArray();
            for (JsonObject q : questions(str(p, "subId"))) {
                if (right(p, q)) continue;
                JsonArray opts = new JsonArray();
                char abc = 'A';
                for (JsonObject o : options(q)) {
                    opts.add(obj("abc", String.valueOf(abc++), "content", str(o, "content"),
                            "isRight", "true".equals(str(o, "right")) ? 1 : 0,
                            "checked", chosen(p, q).contains(str(o, "id")) ? 1 : 0, "analysis", str(o, "analysis")));
                }
                a.add(obj("questionType", num(q, "questionType"), "content", str(q, "content"),
                        "analysis", str(q, "analysis"), "paperQuestionAnswerList", opts));
            }
            return a;
        });
        on("/app/lore/get/page", r -> {
            JsonObject u = userOf(r);
            String company = r.has("companyId") ? r.s("companyId") : str(u, "companyId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : eq(rows("articles"), "companyId", company)) {
                if (r.has("type") && !r.s("type").equals(str(a, "type"))) continue;
                JsonArray readers = a.getAsJsonArray("readUsers");
                l.add(obj("id", str(a, "id"), "title", str(a, "title"), "categoryName", str(a, "categoryName"),
                        "coverPictureUrl", str(a, "coverPictureUrl"), "content", str(a, "content"),
                        "type", num(a, "type"), "top", num(a, "top"), "createTime", str(a, "createTime"),
                        "read", readers.contains(new JsonPrimitive(str(u, "id"))) ? 1 : 0, "readUserCount", readers.size()));
            }
            l.sort((x, y) -> x.get("top").getAsInt() != y.get("top").getAsInt()
                    ? y.get("top").getAsInt() - x.get("top").getAsInt() : str(y, "createTime").compareTo(str(x, "createTime")));
            return pageR(l, r);
        });
        on("/app/lore/read", r -> {
            JsonObject a = need("articles", "id", r.s("articleId"));
            JsonPrimitive u = new JsonPrimitive(str(userOf(r), "id"));
            if (!a.getAsJsonArray("readUsers").contains(u)) a.getAsJsonArray("readUsers").add(u);
            return new JsonObject();
        });
    }

    /** The user named by userId, else the caller. */
    private static JsonObject userOf(Req r) {
        return r.has("userId") ? need("users", "id", r.s("userId")) : r.user;
    }

    private static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** The user's company's subjects, and the ones of no company. */
    private static List<JsonObject> subjects(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : rows("subjects")) {
            if (str(s, "companyId").isEmpty() || str(s, "companyId").equals(str(u, "companyId"))) l.add(s);
        }
        return l;
    }

    private static boolean started(JsonObject s) {
        return str(s, "startTimeStr").compareTo(now()) <= 0;
    }

    private static int triesLeft(JsonObject s, String userId) {
        return Math.max(0, num(s, "triesLimit") - eq(papers(userId), "subId", str(s, "id")).size());
    }

    private static List<JsonObject> questions(String subId) {
        return eq(rows("questions"), "subId", subId);
    }

    private static List<JsonObject> options(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < q.getAsJsonArray("options").size(); i++) l.add(q.getAsJsonArray("options").get(i).getAsJsonObject());
        return l;
    }

    private static int totalScore(String subId) {
        int n = 0;
        for (JsonObject q : questions(subId)) n += num(q, "score");
        return n;
    }

    private static List<JsonObject> papers(String userId) {
        return eq(rows("papers"), "userId", userId);
    }

    /** The user's handed-in papers of a subject. */
    private static List<JsonObject> done(String userId, String subId) {
        return eq(eq(papers(userId), "subId", subId), "submitted", "true");
    }

    private static Set<String> chosen(JsonObject p, JsonObject q) {
        return new HashSet<>(split(str(p.getAsJsonObject("answers"), str(q, "id"))));
    }

    /** Right when the chosen options are exactly the right ones. */
    private static boolean right(JsonObject p, JsonObject q) {
        Set<String> want = new HashSet<>();
        for (JsonObject o : options(q)) if ("true".equals(str(o, "right"))) want.add(str(o, "id"));
        return want.equals(chosen(p, q));
    }

    private static int score(JsonObject p) {
        int n = 0;
        for (JsonObject q : questions(str(p, "subId"))) if (right(p, q)) n += num(q, "score");
        return n;
    }

    private static JsonObject paperView(JsonObject p) {
        JsonObject s = need("subjects", "id", str(p, "subId"));
        int rightCount = 0, errorCount = 0;
        for (JsonObject q : questions(str(s, "id"))) {
            if (right(p, q)) rightCount++;
            else errorCount++;
        }
        String end = str(p, "updateTime");
        long used = ((end.isEmpty() ? System.currentTimeMillis() : time(end)) - time(str(p, "startTime"))) / 60000L;
        int score = score(p);
        return obj("id", str(p, "id"), "subId", str(s, "id"), "subName", str(s, "name"), "updateTime", end,
                "totalTime", num(s, "totalTime"), "userTime", Math.max(1, Math.min(num(s, "totalTime"), (int) used)),
                "userScore", score, "passScore", num(s, "passScore"), "qualifyScore", num(s, "passScore"),
                "rightCount", rightCount, "errorCount", errorCount, "passed", score >= num(s, "passScore") ? 1 : 0);
    }

    /** Each user's best score and tries for the subject, ranked by best score. */
    private static JsonObject ranking(JsonObject s, JsonObject me) {
        Map<String, int[]> best = new LinkedHashMap<>();
        for (JsonObject p : eq(eq(rows("papers"), "subId", str(s, "id")), "submitted", "true")) {
            int[] b = best.computeIfAbsent(str(p, "userId"), k -> new int[]{0, 0});
            b[0] = Math.max(b[0], score(p));
            b[1]++;
        }
        List<String> users = new ArrayList<>(best.keySet());
        users.sort((x, y) -> best.get(y)[0] - best.get(x)[0]);
        JsonArray list = new JsonArray();
        JsonObject mine = obj("ranking", "-", "realName", str(me, "realName"), "tryCount", 0, "maxScore", "0",
                "imgUrl", str(me, "imgUrl"), "userId", str(me, "id"));
        int pass = 0, max = 0, min = users.isEmpty() ? 0 : Integer.MAX_VALUE, sum = 0;
        for (int i = 0; i < users.size(); i++) {
            JsonObject u = find("users", "id", users.get(i));
            int[] b = best.get(users.get(i));
            JsonObject row = obj("ranking", String.valueOf(i + 1), "realName", str(u, "realName"), "tryCount", b[1],
                    "maxScore", String.valueOf(b[0]), "imgUrl", str(u, "imgUrl"), "userId", users.get(i));
            list.add(row);
            if (users.get(i).equals(str(me, "id"))) mine = row;
            if (b[0] >= num(s, "passScore")) pass++;
            max = Math.max(max, b[0]);
            min = Math.min(min, b[0]);
            sum += b[0];
        }
        int people = 0;
        for (JsonObject u : rows("users")) if (subjects(u).contains(s)) people++;
        return obj("sumCount", String.valueOf(people), "examCount", String.valueOf(users.size()),
                "passCount", String.valueOf(pass), "maxScore", String.valueOf(max), "minScore", String.valueOf(min),
                "aveScore", String.valueOf(users.isEmpty() ? 0 : Math.round((float) sum / users.size())),
                "subUser", mine, "subUserList", list);
    }
}
