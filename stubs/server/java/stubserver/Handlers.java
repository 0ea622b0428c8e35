// Stands in for the app's backend server, which can't be had: the endpoints of http/Url.java (HttpHelper stack).
package stubserver;

import static stubserver.BackendServer.*;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

final class Handlers {

    static void register() {
        account();
        home();
        alarmsAndRisks();
        repairs();
        duty();
        patrol();
    }

    // ---------------------------------------------------------------- views

    /** A copy with the names behind buildingId, floorId, companyId and userId. */
    static JsonObject named(JsonObject o) {
        JsonObject v = o.deepCopy();
        addIfAbsent(v, "buildingName", name("buildings", str(o, "buildingId")));
        addIfAbsent(v, "floorName", name("floors", str(o, "floorId")));
        addIfAbsent(v, "companyName", name("companies", str(o, "companyId")));
        JsonObject u = find("users", "id", str(o, "userId"));
        addIfAbsent(v, "realName", str(u, "realName"));
        addIfAbsent(v, "phone", str(u, "phone"));
        return v;
    }

    private static void addIfAbsent(JsonObject v, String k, String val) {
        if (!v.has(k)) v.addProperty(k, val);
    }

    static List<JsonObject> named(List<JsonObject> l) {
        return map(l, Handlers::named);
    }

    static List<JsonObject> map(List<JsonObject> l, java.util.function.UnaryOperator<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(f.apply(o));
        return out;
    }

    static JsonObject userView(JsonObject u) {
        JsonObject v = named(u);
        v.remove("password");
        if (!v.has("roleAlias")) v.add("roleAlias", new JsonArray());
        return v;
    }

    /** A device as SysDeviceModel / SysBaoJingDeviceDetailModel. */
    static JsonObject deviceView(JsonObject d) {
        JsonObject v = named(d);
        set(v, "id", str(d, "equId"), "equSysName", str(find("systems", "id", str(d, "equSysId")), "sysName"),
                "equTypeName", name("equTypes", str(d, "equTypeId")),
                "haveVideoMonitor", str(d, "equVideoIds").isEmpty() ? "0" : "1");
        return v;
    }

    static List<JsonObject> videos(List<String> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) {
            JsonObject v = find("videos", "id", id);
            if (v != null) l.add(v);
        }
        return l;
    }

    static String count(List<JsonObject> l, String field, String val) {
        return String.valueOf(eq(l, field, val).size());
    }

    // ---------------------------------------------------------------- account

    private static void account() {
        on("/auth/login", r -> {
            JsonObject u = find("users", "username", r.s("username"));
            if (u == null || !str(u, "password").equals(r.s("password"))) throw new Refuse(10001, "用户名或密码错误");
            return obj("token", newToken(u), "user", userView(u));
        });
        on("/app/sundry/getSimpleCompanyTree", r -> {
            List<String> mine = new ArrayList<>();
            if (!str(r.user, "companyId").isEmpty()) {
                mine.add(str(r.user, "companyId"));
            } else {
                JsonObject rc = find("repairCompanies", "id", str(r.user, "repairCompanyId"));
                if (rc != null) for (JsonElement e : rc.getAsJsonArray("companyIds")) mine.add(e.getAsString());
            }
            JsonArray tree = new JsonArray();
            for (String id : mine) {
                JsonObject c = find("companies", "id", id);
                if (c != null && !mine.contains(str(c, "parentId"))) tree.add(companyNode(c));
            }
            return tree;
        });
        on("/app/sundry/updatePassword", r -> {
            JsonObject u = need("users", "id", r.has("id") ? r.s("id") : r.uid());
            if (!str(u, "password").equals(r.s("oldPassword"))) throw new Refuse(10001, "原密码错误");
            u.addProperty("password", r.need("password"));
            return new JsonObject();
        });
        on("/app/sundry/forgetPassword", r -> {
            JsonObject u = r.has("phone") ? find("users", "phone", r.s("phone")) : null;
            if (u == null) throw new Refuse(10001, "该手机号未注册");
            // the real server checks zone, phone and code with the SMS service, which isn't here
            r.need("code");
            u.addProperty("password", r.need("password"));
            return new JsonObject();
        });
        on("/app/sundry/update", r -> {
            JsonObject u = need("users", "id", r.need("id"));
            for (String k : new String[]{"realName", "email", "phone", "imgUrl", "deptId", "postId"}) {
                if (r.p.has(k)) u.addProperty(k, r.s(k));
            }
            return new JsonObject();
        });
        on("/app/sundry/getAppVersion", r -> {
            JsonObject v = rows("appVersion").get(0);
            boolean newer = compareVersions(str(v, "version"), r.s("version")) > 0;
            return obj("upgrade", newer ? "true" : "false", "appVersion", v);
        });
        on("/app/sundry/getMyTeamList", r -> {
            List<JsonObject> users = eq(rows("users"), "companyId", r.s("id"));
            JsonArray noDept = new JsonArray();
            for (JsonObject u : users) if (find("depts", "id", str(u, "deptId")) == null) noDept.add(userView(u));
            return obj("deptUserTree", deptTree(r.s("id"), "", users), "userList", noDept);
        });
        on("/app/sundry/addAdvice", r -> {
            JsonObject o = take(r, "advice", "adviceWeixin", "advicePhone");
            set(o, "userId", r.uid(), "companyId", str(r.user, "companyId"), "createTimeStr", now());
            insert("advices", o);
            return new JsonObject();
        });
        on("/minio/upload", r -> {
            if (r.file == null) throw new Refuse(10001, "未收到文件");
            return obj("link", keepFile(r.file, r.fileName));
        });
        on("/minio/delete", r -> obj("deleted", dropFile(r.s("link"))));
    }

    private static JsonObject companyNode(JsonObject c) {
        JsonArray children = new JsonArray();
        for (JsonObject k : eq(rows("companies"), "parentId", str(c, "id"))) children.add(companyNode(k));
        return obj("id", str(c, "id"), "name", str(c, "name"), "parentId", str(c, "parentId"), "children", children);
    }

    private static JsonArray deptTree(String companyId, String parentId, List<JsonObject> users) {
        JsonArray a = new JsonArray();
        for (JsonObject d : eq(eq(rows("depts"), "companyId", companyId), "parentId", parentId)) {
            JsonArray ul = new JsonArray();
            for (JsonObject u : eq(users, "deptId", str(d, "id"))) ul.add(userView(u));
            a.add(obj("id", str(d, "id"), "name", str(d, "name"),
                    "children", deptTree(companyId, str(d, "id"), users), "userList", ul));
        }
        return a;
    }

    /** Compares "V1.2.3" style versions part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---------------------------------------------------------------- home, devices, video, messages, statistics

    private static void home() {
        on("/app/home/getEquSysInfoListByEquInfo", r -> arr(where("systems", r, "companyId")));
        on("/app/sundry/getAppBackUpImg", r -> {
            String img = str(need("companies", "id", r.s("id")), "backImg");
            return img.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(img);
        });
        on("/app/home/getAppHomeCount", r -> {
            List<JsonObject> d = where("devices", r, "companyId");
            return obj("homeCount", obj("fireCount", count(d, "runStatus", "1"), "earlyCount", count(d, "runStatus", "98"),
                    "faultCount", count(d, "runStatus", "2"), "superviseCount", count(d, "runStatus", "4"),
                    "riskCount", count(d, "runStatus", "5")));
        });
        on("/app/home/getHomeAlarmList", r ->
                page(map(newestFirst(where("devices", r, "companyId", "runStatus"), "warningTimeStr"), Handlers::deviceView), r));
        on("/app/monitorHistory/getMonitorHistoryAlarmListPage", r -> history("history", r));
        on("/app/monitorHistory/getEquShieldInfoPageList", r -> history("shields", r));
        on("/app/equ/getEquDetail", r -> deviceView(need("devices", "equId", r.s("equId"))));
        on("/app/monitorHistory/getEquAttributeAll24HourByEquId", r -> {
            List<JsonObject> rs = eq(rows("readings"), "equId", r.s("equId"));
            long hour = System.currentTimeMillis() / 3600000L * 3600000L;
            SimpleDateFormat f = new SimpleDateFormat("HH:mm");
            JsonArray list = new JsonArray();
            for (JsonObject x : rs) {
                JsonArray vals = x.getAsJsonArray("values");
                JsonArray series = new JsonArray();
                for (int i = 0; i < vals.size(); i++) {
                    String time = f.format(hour - (vals.size() - 1 - i) * 3600000L);
                    series.add(obj("value", Arrays.asList(time, vals.get(i).getAsString())));
                }
                list.add(obj("name", str(x, "name"), "unit", str(x, "unit"), "isPercentage", str(x, "isPercentage"),
                        "seriesList", series));
            }
            return obj("isEnable", rs.isEmpty() ? "0" : "1", "dataList", list);
        });
        on("/app/equ/getEquVideoByIds", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.ids("id")) {
                JsonObject d = find("devices", "equId", id);
                l.addAll(d != null ? videos(split(str(d, "equVideoIds"))) : videos(Arrays.asList(id)));
            }
            return arr(l);
        });
        Handler nvr = r -> {
            for (JsonObject v : eq(eq(rows("videos"), "ip", r.s("ip")), "channelNo", r.s("channelNo"))) {
                return obj("streamUrl", str(v, "streamUrl"));
            }
            throw new Refuse(10001, "未找到该视频通道");
        };
        on("/app/equ/getEasyNVRPlay", nvr);
        on("/app/equ/getEasyNVRTouchChannelStream", nvr);
        on("/app/home/getMonitorSysBuildinglist", r -> {
            Map<String, Integer> n = new LinkedHashMap<>();
            for (JsonObject d : where("devices", r, "equSysId", "companyId")) n.merge(str(d, "buildingId"), 1, Integer::sum);
            JsonArray a = new JsonArray();
            for (JsonObject b : rows("buildings")) {
                Integer c = n.get(str(b, "id"));
                if (c != null) a.add(obj("buildingId", str(b, "id"), "buildingName", str(b, "name"),
                        "equSysId", r.s("equSysId"), "equCount", String.valueOf(c)));
            }
            return a;
        });
        on("/app/area/getFloorListByBuildingId", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : eq(rows("floors"), "buildingId", r.s("id"))) {
                JsonObject v = f.deepCopy();
                v.addProperty("title", str(f, "name"));
                a.add(v);
            }
            return a;
        });
        on("/app/equ/getEquStatusBySysId", r -> {
            List<JsonObject> d = eq(rows("devices"), "equSysId", r.s("id"));
            JsonArray a = new JsonArray();
            for (JsonObject s : rows("statuses")) {
                a.add(obj("id", str(s, "id"), "name", str(s, "name"), "num", count(d, "runStatus", str(s, "id"))));
            }
            return a;
        });
        on("/app/equ/getEquTypeListBySysId", r -> arr(eq(rows("equTypes"), "equSysId", r.s("id"))));
        on("/app/home/getEquMonitorInfoForCad", r -> arr(map(where("devices", r, "equSysId", "buildingId", "floorId",
                "runStatus", "equTypeId", "companyId"), Handlers::deviceView)));
        on("/app/equ/getBuildingFloorVideoList", r -> buildingTree(r.s("id"), "videos"));
        on("/app/equ/getBuildingFloorEquList", r -> buildingTree(r.s("id"), "devices"));
        on("/app/msg/getMsgTypeCount", r -> {
            List<JsonObject> unread = eq(eq(where("messages", r, "companyId"), "userId", r.uid()), "readFlag", "1");
            JsonArray a = new JsonArray();
            for (JsonObject t : rows("msgTypes")) {
                JsonObject v = t.deepCopy();
                v.addProperty("msgNum", count(unread, "msgTypeId", str(t, "id")));
                a.add(v);
            }
            return a;
        });
        on("/app/msg/getMsgListPage", r ->
                page(newestFirst(where("messages", r, "msgTypeId", "companyId", "userId"), "createTime"), r));
        on("/app/msg/getMsgDetail", r -> {
            JsonObject m = need("messages", "id", r.s("id"));
            m.addProperty("readFlag", "0");
            return m;
        });
        on("/app/msg/delMsgDetail", r -> {
            for (String id : r.ids("id")) {
                JsonObject m = find("messages", "id", id);
                if (m != null) t("messages").remove(m);
            }
            return new JsonObject();
        });
        on("/app/statisticalAnalysis/getAppStatisticalAnalysisDetail", r -> {
            String from = r.has("startTime") ? r.s("startTime").substring(0, 10) : day(-6);
            List<JsonObject> h = between(where("history", r, "companyId"), "warningTimeStr", from, day(0));
            JsonObject o = new JsonObject();
            String[][] kinds = {{"fire", "1"}, {"early", "98"}, {"fault", "2"}, {"supervise", "4"}};
            for (String[] k : kinds) {
                List<JsonObject> l = eq(h, "runStatus", k[1]);
                int done = eq(l, "status", "1").size();
                o.add(k[0] + "AlarmCount", counts(done, l.size() - done, l.size()));
                o.add(k[0] + "Alarm", trend(l, "warningTimeStr", from, "warnSum", "warnTime"));
            }
            List<JsonObject> risks = between(where("risks", r, "companyId"), "occurTimeStr", from, day(0));
            o.add("riskAlarmCount", counts(eq(risks, "status", "2").size(), eq(risks, "status", "0").size(), risks.size()));
            o.add("riskAlarm", trend(risks, "occurTimeStr", from, "riskSum", "createTime"));
            return o;
        });
    }

    /** A company's buildings, their floors and each floor's cameras or devices (with counts). */
    private static JsonArray buildingTree(String companyId, String table) {
        JsonArray a = new JsonArray();
        for (JsonObject b : eq(rows("buildings"), "companyId", companyId)) {
            JsonArray floors = new JsonArray();
            int n = 0;
            for (JsonObject f : eq(rows("floors"), "buildingId", str(b, "id"))) {
                List<JsonObject> l = eq(rows(table), "floorId", str(f, "id"));
                n += l.size();
                floors.add(obj("id", str(f, "id"), "name", str(f, "name"), "buildingId", str(b, "id"),
                        "buildingName", str(b, "name"), "cadUri", str(f, "cadUri"), "children", arr(l)));
            }
            a.add(obj("id", str(b, "id"), "name", str(b, "name"), "deviceNum", n, "children", floors));
        }
        return a;
    }

    /** Alarm or shield history: per device (equId) the bare records, otherwise device rows. */
    private static JsonObject history(String table, Req r) {
        List<JsonObject> h = newestFirst(between(where(table, r, "companyId", "runStatus", "equId"),
                "warningTimeStr", r.s("startTime"), r.s("endTime")), "warningTimeStr");
        if (r.has("equId")) return page(h, r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : h) {
            JsonObject v = deviceView(need("devices", "equId", str(e, "equId")));
            for (String k : new String[]{"id", "runStatus", "warningTimeStr", "status"}) v.add(k, e.get(k));
            l.add(v);
        }
        return page(l, r);
    }

    private static JsonObject counts(int count1, int count2, int sum) {
        return obj("count", obj("count1", String.valueOf(count1), "count2", String.valueOf(count2),
                "sumCount", String.valueOf(sum)));
    }

    /** One entry per day from the start date to today: how many rows fall on that day. */
    private static JsonArray trend(List<JsonObject> l, String field, String from, String sumKey, String timeKey) {
        JsonArray a = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(from));
        } catch (Exception e) {
            throw new Refuse(10001, "日期格式错误");
        }
        for (int i = 0; i < 400 && f.format(c.getTime()).compareTo(day(0)) <= 0; i++) {
            String d = f.format(c.getTime());
            int n = 0;
            for (JsonObject o : l) if (str(o, field).startsWith(d)) n++;
            a.add(obj(sumKey, String.valueOf(n), timeKey, d));
            c.add(Calendar.DATE, 1);
        }
        return a;
    }

    // ---------------------------------------------------------------- alarm review, hazards

    private static void alarmsAndRisks() {
        on("/app/alarm/getAlarmInfoCheckPageList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : newestFirst(where("alarmChecks", r, "status", "type", "companyId"), "warningTimeStr")) {
                JsonObject d = need("devices", "equId", str(c, "equId"));
                JsonObject v = named(d);
                for (Map.Entry<String, JsonElement> e : c.entrySet()) v.add(e.getKey(), e.getValue());
                v.addProperty("equName", str(d, "name"));
                l.add(v);
            }
            return page(l, r);
        });
        on("/app/alarm/checkTrue", r -> review(r, "1"));
        on("/app/alarm/checkFalse", r -> review(r, "2"));
        on("/app/alarm/handlerSupervise", r -> review(r, "1"));
        on("/app/risk/getRiskInfoPageList", r ->
                page(named(newestFirst(where("risks", r, "status", "companyId"), "occurTimeStr")), r));
        on("/app/risk/addRisk", r -> {
            JsonObject o = take(r, "buildingId", "floorId", "equId", "name", "remark", "address", "imgUrls", "userId", "companyId");
            defaults(o, r);
            set(o, "status", "0", "occurTimeStr", now(), "handingTimeStr", "");
            insert("risks", o);
            return new JsonObject();
        });
        on("/app/risk/getRiskRecordList", r ->
                arr(newestFirst(eq(rows("riskRecords"), "riskId", r.s("id")), "rectificationTimeStr")));
        on("/app/risk/addRecord", r -> {
            JsonObject risk = need("risks", "id", r.s("riskId"));
            JsonArray users = new JsonArray();
            for (String s : r.s("users").split("#")) {
                String[] np = s.split(",");
                if (!np[0].trim().isEmpty()) users.add(obj("name", np[0].trim(), "phone", np.length > 1 ? np[1].trim() : ""));
            }
            JsonObject rec = take(r, "riskId", "status", "remark", "imgUrls");
            set(rec, "userId", r.uid(), "rectificationTimeStr", now());
            rec.add("userList", users);
            insert("riskRecords", rec);
            boolean done = "1".equals(r.s("status"));
            risk.addProperty("status", done ? "2" : "1");
            if (done) risk.addProperty("handingTimeStr", now());
            return new JsonObject();
        });
    }

    private static JsonObject review(Req r, String isAlarm) {
        JsonObject c = need("alarmChecks", "id", r.s("id"));
        set(c, "status", "1", "isAlarm", isAlarm);
        if (r.p.has("remark")) c.addProperty("remark", r.s("remark"));
        if (r.p.has("imgUrls")) c.addProperty("imgUrls", r.s("imgUrls"));
        set(c, "checkUserId", r.has("userId") ? r.s("userId") : r.uid(), "checkTimeStr", now());
        return new JsonObject();
    }

    /** Fills userId and companyId from the caller when the request left them out; names from equId. */
    private static void defaults(JsonObject o, Req r) {
        if (str(o, "userId").isEmpty()) o.addProperty("userId", r.uid());
        if (str(o, "companyId").isEmpty()) o.addProperty("companyId", str(r.user, "companyId"));
        JsonObject d = find("devices", "equId", str(o, "equId"));
        for (String k : new String[]{"name", "equName"}) {
            if (o.has(k) && str(o, k).isEmpty() && d != null) o.addProperty(k, str(d, "name"));
        }
    }

    // ---------------------------------------------------------------- urgent repair, maintenance

    private static void repairs() {
        on("/app/repair/getRepairUrgentPageList", r ->
                page(named(newestFirst(where("urgents", r, "status", "companyId"), "reportTime")), r));
        on("/app/repair/addUrgentRepair", r -> {
            JsonObject o = take(r, "buildingId", "floorId", "equId", "equName", "remark", "address", "imgs", "userId", "companyId");
            defaults(o, r);
            set(o, "status", "0", "reportTime", now());
            insert("urgents", o);
            return new JsonObject();
        });
        on("/app/repair/getRepairTaskPageList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : newestFirst(where("tasks", r, "status", "companyId", "repairCompanyId"), "createTime")) {
                JsonObject v = named(t);
                v.addProperty("repairCompanyName", name("repairCompanies", str(t, "repairCompanyId")));
                l.add(v);
            }
            return page(l, r);
        });
        on("/app/repair/addTask", r -> {
            JsonObject o = take(r, "buildingId", "floorId", "equId", "equName", "repairCompanyId", "remark", "address",
                    "imgs", "reporter", "reporterPhone", "companyId");
            need("repairCompanies", "id", r.s("repairCompanyId"));
            o.addProperty("userId", r.s("userId"));
            defaults(o, r);
            set(o, "reporterId", str(o, "userId"), "userId", "", "status", "1", "appraise", "0", "createTime", now());
            insert("tasks", o);
            return new JsonObject();
        });
        on("/app/repair/getRepairCompanyList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : rows("repairCompanies")) {
                if (c.getAsJsonArray("companyIds").contains(new JsonPrimitive(r.s("id")))) {
                    a.add(obj("id", str(c, "id"), "name", str(c, "name")));
                }
            }
            return a;
        });
        on("/app/repair/getRepairUserListByRepairCompanyId", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : eq(rows("users"), "repairCompanyId", r.s("id"))) {
                a.add(obj("userId", str(u, "id"), "realName", str(u, "realName"), "phone", str(u, "phone")));
            }
            return a;
        });
        on("/app/repair/assign", r -> {
            JsonObject t = need("tasks", "id", r.s("id"));
            need("users", "id", r.s("userId"));
            t.addProperty("userId", r.s("userId"));
            if ("1".equals(str(t, "status"))) t.addProperty("status", "2");
            return new JsonObject();
        });
        on("/app/repair/getRepairRecordListByTaskId", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject rec : newestFirst(eq(rows("taskRecords"), "taskId", r.s("id")), "createTime")) {
                JsonObject v = rec.deepCopy();
                JsonObject u = find("users", "id", str(rec, "userId"));
                set(v, "realName", str(u, "realName"), "userPhone", str(u, "phone"),
                        "repairCompanyName", name("repairCompanies", str(rec, "repairCompanyId")));
                a.add(v);
            }
            return a;
        });
        on("/app/repair/addRecord", r -> {
            JsonObject t = need("tasks", "id", r.s("taskId"));
            JsonObject rec = take(r, "taskId", "remark", "imgs", "status", "repairCompanyId", "userId");
            if (!r.has("userId")) rec.addProperty("userId", r.uid());
            if (!r.has("repairCompanyId")) rec.addProperty("repairCompanyId", str(t, "repairCompanyId"));
            rec.addProperty("createTime", now());
            insert("taskRecords", rec);
            t.addProperty("status", "1".equals(r.s("status")) ? "3" : "2");
            return new JsonObject();
        });
        on("/app/repair/complete", r -> {
            JsonObject t = need("tasks", "id", r.s("id"));
            set(t, "status", "4", "appraise", "0");
            return new JsonObject();
        });
        on("/app/repair/appraise", r -> {
            String id = r.has("taskId") ? r.s("taskId") : r.s("id");
            JsonObject t = need("tasks", "id", id);
            insert("appraises", obj("taskId", id, "star", r.s("star"), "remark", r.s("remark"),
                    "userId", r.uid(), "createTime", now()));
            t.addProperty("appraise", "1");
            return new JsonObject();
        });
        on("/app/repair/getRepairAppraiseByTaskId", r -> {
            JsonObject a = find("appraises", "taskId", r.s("id"));
            return a == null ? JsonNull.INSTANCE : a;
        });
    }

    // ---------------------------------------------------------------- duty room

    private static void duty() {
        on("/app/duty/getRoomAndDailyRecordList", r -> {
            String from = r.has("startDate") ? r.s("startDate") : day(0);
            String to = r.has("endDate") ? r.s("endDate") : from.substring(0, Math.min(10, from.length()));
            JsonArray a = new JsonArray();
            for (JsonObject room : where("rooms", r, "companyId")) {
                List<JsonObject> recs = between(eq(rows("dutyRecords"), "controlRoomId", str(room, "id")),
                        "classStartTimeStr", from, to);
                recs.sort((x, y) -> str(x, "classStartTimeStr").compareTo(str(y, "classStartTimeStr")));
                JsonArray ra = new JsonArray();
                for (JsonObject rec : recs) ra.add(dutyView(rec));
                a.add(obj("id", str(room, "id"), "name", str(room, "name"), "address", str(room, "address"),
                        "records", ra, "videos", arr(videos(split(str(room, "videoIds"))))));
            }
            return a;
        });
        on("/app/duty/getDutyItemConfigById", r -> dutyView(need("dutyRecords", "id", r.s("id"))));
        on("/app/duty/getDutyItemList", r -> arr(eq(rows("dutyItems"), "roomId", r.s("id"))));
        on("/app/duty/getDutyManList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : eq(rows("users"), "companyId", r.s("id"))) {
                if (u.getAsJsonArray("roleAlias").contains(new JsonPrimitive("ROLE_DUTY"))) {
                    a.add(obj("id", str(u, "id"), "realName", str(u, "realName"), "phone", str(u, "phone")));
                }
            }
            return a;
        });
        on("/app/duty/addRecord", r -> {
            JsonObject rec = need("dutyRecords", "id", r.s("id"));
            rec.add("recordItems", r.p.has("recordItemList") ? r.p.get("recordItemList") : new JsonArray());
            rec.add("recordUsers", r.p.has("recordUserList") ? r.p.get("recordUserList") : new JsonArray());
            set(rec, "signImg", r.s("signImg"), "equImgs", r.s("equImgs"), "checkTimeStr", now(), "status", "2");
            dutyView(rec);
            return new JsonObject();
        });
        on("/app/duty/addProblem", r -> {
            JsonObject rec = need("dutyRecords", "id", r.s("recordId"));
            rec.getAsJsonArray("recordProblems").add(obj("name", r.s("name"), "timeStr", now(), "remark", r.s("remark"),
                    "imgUrls", r.s("imgUrls"), "userId", r.uid()));
            return new JsonObject();
        });
        on("/app/duty/complete", r -> {
            JsonObject rec = need("dutyRecords", "id", r.s("id"));
            set(rec, "status", "5", "finishTimeStr", now().substring(0, 16));
            return new JsonObject();
        });
    }

    /**
     * A duty record with its room's name and address. A shift on duty ("2") whose end has passed
     * becomes pending handover ("4").
     */
    private static JsonObject dutyView(JsonObject rec) {
        String end = str(rec, "classEndTimeStr");
        if ("2".equals(str(rec, "status")) && !end.isEmpty() && now().substring(0, 16).compareTo(end) > 0) {
            rec.addProperty("status", "4");
        }
        for (String k : new String[]{"recordItems", "recordProblems", "recordUsers"}) {
            if (!rec.has(k)) rec.add(k, new JsonArray());
        }
        JsonObject v = rec.deepCopy();
        JsonObject room = find("rooms", "id", str(rec, "controlRoomId"));
        set(v, "roomName", str(room, "name"), "address", str(room, "address"));
        return v;
    }

    // ---------------------------------------------------------------- patrol, device patrol

    private static void patrol() {
        on("/app/check/getCheckDailyPlanPageList", r -> {
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> plans = between(where("plans", r, "type", "companyId"), "checkStartTimeStr", r.s("startDate"), r.s("endDate"));
            for (JsonObject p : newestFirst(plans, "checkStartTimeStr")) {
                JsonObject v = p.deepCopy();
                v.add("buildingList", planBuildings(p, false));
                l.add(v);
            }
            return page(l, r);
        });
        on("/app/check/getBuildingCheckRecordList", r -> planBuildings(need("plans", "id", r.s("id")), true));
        on("/app/check/startCheck", r -> {
            for (JsonObject rec : planRecords(r.ids("id"))) {
                if ("0".equals(str(rec, "status"))) {
                    set(rec, "status", "1", "userId", r.uid());
                }
                JsonObject plan = need("plans", "id", str(rec, "dailyPlanId"));
                if ("0".equals(str(plan, "status"))) plan.addProperty("status", "1");
            }
            return new JsonObject();
        });
        on("/app/check/getCheckOptionListByPlanId", r -> arr(eq(rows("planOptions"), "planId", r.s("id"))));
        on("/app/check/addProblem", r -> {
            JsonObject o = take(r, "buildingId", "floorId", "recordId", "equId", "name", "remark", "address", "status",
                    "imgUrls", "optionId");
            set(o, "userId", r.uid(), "createTime", now());
            insert("checkProblems", o);
            return new JsonObject();
        });
        on("/app/check/getCheckProblemList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : in(rows("checkProblems"), "recordId", r.ids("id"))) {
                JsonObject v = named(p);
                v.addProperty("content", str(find("planOptions", "id", str(p, "optionId")), "content"));
                a.add(v);
            }
            return a;
        });
        on("/app/check/completeCheck", r -> {
            for (JsonObject rec : planRecords(r.ids("id"))) {
                rec.addProperty("status", "2");
                if (str(rec, "userId").isEmpty()) rec.addProperty("userId", r.uid());
                JsonObject plan = need("plans", "id", str(rec, "dailyPlanId"));
                boolean all = true;
                for (JsonObject x : eq(rows("planFloors"), "dailyPlanId", str(plan, "id"))) all &= "2".equals(str(x, "status"));
                plan.addProperty("status", all ? "2" : "1");
            }
            return new JsonObject();
        });
        on("/app/checkEqu/getCheckPlanEquPageList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : newestFirst(between(where("equPlans", r, "companyId"), "startTime", r.s("startDate"), r.s("endDate")), "startTime")) {
                l.add(equPlanView(p));
            }
            return page(l, r);
        });
        on("/app/checkEqu/getCheckRecordByPlanIdAndFloorId", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject rec : where("equRecords", r, "floorId", "planId")) a.add(equRecordView(rec));
            return a;
        });
        on("/app/checkEqu/getCheckProblemEquList", r -> arr(named(where("equProblems", r, "floorId", "planId"))));
        on("/app/checkEqu/addProblemEqu", r -> {
            JsonObject o = take(r, "equId", "name", "address", "remark", "imgUrls", "status", "userId", "planId",
                    "buildingId", "floorId", "recordId");
            if (!r.has("userId")) o.addProperty("userId", r.uid());
            o.addProperty("createTime", now());
            insert("equProblems", o);
            // the device is checked once its problem is reported
            JsonObject rec = find("equRecords", "id", r.s("recordId"));
            if (rec != null) rec.addProperty("status", "2");
            return new JsonObject();
        });
        on("/app/checkEqu/completeCheckEqu", r -> {
            for (String id : r.ids("id")) {
                JsonObject rec = need("equRecords", "id", id);
                set(rec, "status", "2", "userId", r.uid());
            }
            return new JsonObject();
        });
        on("/app/checkEqu/getCheckRecordEquInfoByRfid", r -> {
            for (JsonObject rec : where("equRecords", r, "planId")) {
                if (!r.s("rfid").isEmpty() && str(rec, "frid").equalsIgnoreCase(r.s("rfid"))) return equRecordView(rec);
            }
            throw new Refuse(10001, "该标签不在本次巡检计划中");
        });
    }

    private static List<JsonObject> planRecords(List<String> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) l.add(need("planFloors", "id", id));
        return l;
    }

    /** A patrol plan's buildings with their floor records (full: for getBuildingCheckRecordList). */
    private static JsonArray planBuildings(JsonObject plan, boolean full) {
        Map<String, JsonArray> byBuilding = new LinkedHashMap<>();
        for (JsonObject rec : eq(rows("planFloors"), "dailyPlanId", str(plan, "id"))) {
            JsonObject f = obj("id", str(rec, "id"), "floorId", str(rec, "floorId"), "floorName", name("floors", str(rec, "floorId")));
            if (full) {
                set(f, "buildingId", str(rec, "buildingId"), "status", str(rec, "status"),
                        "realName", str(find("users", "id", str(rec, "userId")), "realName"), "isAllSelect", "1",
                        "currentSelectStatus", "0");
            }
            byBuilding.computeIfAbsent(str(rec, "buildingId"), k -> new JsonArray()).add(f);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byBuilding.entrySet()) {
            JsonObject b = obj("id", e.getKey(), "name", name("buildings", e.getKey()), "children", e.getValue());
            if (full) b.addProperty("recordStatus", worst(e.getValue()));
            a.add(b);
        }
        return a;
    }

    private static String worst(JsonArray floors) {
        String s = "3";
        for (JsonElement f : floors) {
            String x = str(f.getAsJsonObject(), "status");
            if (x.compareTo(s) < 0) s = x;
        }
        return s;
    }

    /** A device-patrol plan with per-building and per-floor status derived from its device records. */
    private static JsonObject equPlanView(JsonObject p) {
        boolean expired = "1".equals(str(p, "expired"));
        List<JsonObject> recs = eq(rows("equRecords"), "planId", str(p, "id"));
        Map<String, Map<String, List<JsonObject>>> tree = new LinkedHashMap<>();
        for (JsonObject rec : recs) {
            tree.computeIfAbsent(str(rec, "buildingId"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(str(rec, "floorId"), k -> new ArrayList<>()).add(rec);
        }
        JsonArray buildings = new JsonArray();
        for (Map.Entry<String, Map<String, List<JsonObject>>> b : tree.entrySet()) {
            JsonArray floors = new JsonArray();
            List<JsonObject> inBuilding = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> f : b.getValue().entrySet()) {
                inBuilding.addAll(f.getValue());
                floors.add(obj("floorId", f.getKey(), "planId", str(p, "id"), "floorName", name("floors", f.getKey()),
                        "buildingId", b.getKey(), "status", String.valueOf(1 + progress(f.getValue(), expired))));
            }
            buildings.add(obj("id", b.getKey(), "name", name("buildings", b.getKey()),
                    "recordStatus", String.valueOf(progress(inBuilding, expired)), "children", floors));
        }
        JsonObject v = p.deepCopy();
        v.addProperty("status", String.valueOf(3 + progress(recs, expired)));
        v.add("buildingList", buildings);
        return v;
    }

    /** 0 pending, 1 in progress, 2 done, 3 expired. */
    private static int progress(List<JsonObject> recs, boolean expired) {
        int done = eq(recs, "status", "2").size();
        if (done == recs.size()) return 2;
        return expired ? 3 : done > 0 ? 1 : 0;
    }

    private static JsonObject equRecordView(JsonObject rec) {
        JsonObject d = need("devices", "equId", str(rec, "equId"));
        JsonObject v = deviceView(d);
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) v.add(e.getKey(), e.getValue());
        v.addProperty("equName", str(d, "name"));
        return v;
    }
}
