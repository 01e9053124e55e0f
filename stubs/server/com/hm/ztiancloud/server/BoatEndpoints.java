package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in (stands in for the company's backend): boats and the cleaning crew.
 *
 * <ul>
 * <li>Boat owner (cloud user, userType 2): transport orders by ship (stubs/server/data/boatTrans),
 * their progress (boatProcesses), ports and report points (boatPorts), the owner's ships and their
 * monitored state (boatShips). An order goes 1 (dispatched) → 2 (accepted, recvTrans) → loaded
 * weight submitted (submitWgt: wgtState 0) and confirmed by the port worker (confirmWgt: wgtState 1,
 * state 3) → 40 (port report, report) → 41 approved / back to 3 → 4 → 5 (unload) → 70 (leftPort).</li>
 * <li>Port worker (staff ship_port_worker): loading notices (boatNotices) per port, allocation of a
 * ship to a notice (saveTrans makes a new order in state 1 for the ship's owner), the weight
 * review (confirmWgt), cancelling an order (cancle).</li>
 * <li>Cleaning crew (cloud user, userType 4): cleaning records (qcCleanings) on an order; the steps
 * 52 (cleaning), 53 (photos under review), 54 (rejected), 60 (done) are progress steps too.</li>
 * </ul>
 * Success codes are those the screens compare with: 0 for the paged lists, 200 otherwise.
 */
final class BoatEndpoints {

    private static final String TRANS = "boatTrans";
    private static final String PROCESSES = "boatProcesses";
    private static final String PORTS = "boatPorts";
    private static final String NOTICES = "boatNotices";
    private static final String SHIPS = "boatShips";
    private static final String CLEANINGS = "qcCleanings";

    private BoatEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        // ---- boat owner ----

        // type 1: to accept, 2: running, 3: finished or cancelled
        standIn.on("transList", r -> {
            JsonObject owner = r.cloudCaller();
            if (owner == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String type = String.valueOf(r.param("type"));
            String ownerId = JsonStore.text(owner, "id");
            List<JsonObject> found = r.store().where(TRANS, t -> ownerId.equals(JsonStore.text(t, "shiperId"))
                    && type.equals(listTypeOf(JsonStore.text(t, "state"))));
            found.sort((a, b) -> String.valueOf(JsonStore.text(b, "createTime")).compareTo(String.valueOf(JsonStore.text(a, "createTime"))));
            return BackendStandIn.reply(0, "操作成功", page(found, r));
        });

        standIn.on("trandDetail", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            return trans == null ? BackendStandIn.error(500, "运输单不存在") : BackendStandIn.ok(trans.deepCopy());
        });

        standIn.on("processes", r -> {
            if (r.store().find(TRANS, "id", r.param("transId")) == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            return BackendStandIn.ok(processesOf(r.store(), r.param("transId")));
        });

        // the shipping commitment of the order's base, shown before accepting an order
        standIn.on("getCommitment2", r -> {
            String base = r.param("baseName") == null || r.param("baseName").isEmpty() ? "港务" : r.param("baseName");
            JsonObject map = new JsonObject();
            map.addProperty("title", base + "船运承诺书");
            map.addProperty("content", "本船东承诺：按" + base + "调度指令驶往指定码头装货，如实申报装船吨位，"
                    + "到达报港点后及时报港，服从码头及清舱人员管理。");
            map.addProperty("isConfirm", 0);
            JsonObject data = new JsonObject();
            data.add("map", map);
            return BackendStandIn.ok(data);
        });

        standIn.on("recvTrans", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            if (!String.valueOf(JsonStore.text(trans, "shiperId")).equals(r.param("userId"))) {
                return BackendStandIn.error(500, "该运输单不属于您");
            }
            if (!"1".equals(JsonStore.text(trans, "state"))) {
                return BackendStandIn.error(500, "该运输单当前不能接单");
            }
            step(r.store(), trans, "2", "20");
            return BackendStandIn.reply(200, "接单成功", null);
        });

        // the loaded weight (t) as the owner reads it off; the port worker reviews it
        standIn.on("submitWgt", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            if (!"2".equals(JsonStore.text(trans, "state"))) {
                return BackendStandIn.error(500, "当前状态不能录入装船吨位");
            }
            double wgt;
            try {
                wgt = Double.parseDouble(String.valueOf(r.param("wgt")).trim());
            } catch (NumberFormatException e) {
                return BackendStandIn.error(500, "吨位格式有误");
            }
            if (wgt <= 0) {
                return BackendStandIn.error(500, "吨位必须大于0");
            }
            trans.addProperty("wgt", r.param("wgt").trim());
            trans.addProperty("wgtState", "0");
            return BackendStandIn.ok(null);
        });

        // loading finished: moves on once the port worker has confirmed the weight
        standIn.on("loadComplete", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            if (!"2".equals(JsonStore.text(trans, "state")) || isEmpty(JsonStore.text(trans, "wgt"))) {
                return BackendStandIn.error(500, "请先录入装船吨位");
            }
            addProcess(r.store(), JsonStore.text(trans, "id"), "30");
            if ("1".equals(JsonStore.text(trans, "wgtState"))) {
                step(r.store(), trans, "3", "31");
            }
            return BackendStandIn.ok(null);
        });

        standIn.on("portLocation", r -> {
            JsonObject data = new JsonObject();
            JsonObject start = r.store().find(PORTS, "name", r.param("startPortName"));
            JsonObject end = r.store().find(PORTS, "name", r.param("endPortName"));
            if (start != null) {
                data.add("startPort", start.deepCopy());
            }
            if (end != null) {
                data.add("endPort", end.deepCopy());
            }
            data.add("report", JsonStore.array(r.store().where(PORTS, p -> "report".equals(JsonStore.text(p, "kind")))));
            return BackendStandIn.ok(data);
        });

        // port report (报港) with the photos' file ids; a rejected report (41) may be sent again
        standIn.on("report", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            String state = JsonStore.text(trans, "state");
            if (!"3".equals(state) && !"41".equals(state)) {
                return BackendStandIn.error(500, "当前状态不能报港");
            }
            JsonObject point = r.store().find(PORTS, "id", r.param("portId"));
            if (point == null || !"report".equals(JsonStore.text(point, "kind"))) {
                return BackendStandIn.error(500, "报港点不存在");
            }
            if (isEmpty(r.param("fileId"))) {
                return BackendStandIn.error(500, "请上传报港照片");
            }
            trans.addProperty("reportImg", r.param("fileId"));
            trans.addProperty("reportDesc", "");
            step(r.store(), trans, "40", "40");
            return BackendStandIn.reply(200, "报港申请已提交", null);
        });

        standIn.on("unload", r -> move(r, "4", "5", "50", "当前状态不能卸货"));
        standIn.on("leftPort", r -> move(r, "5", "70", "70", "当前状态不能申请离港"));

        // ship management: the owner's ships and their monitored states
        standIn.on("listByShiper", r -> {
            if (r.cloudCaller() == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String shiperId = r.param("shiperId");
            return BackendStandIn.ok(JsonStore.array(r.store().where(SHIPS, s -> String.valueOf(shiperId).equals(JsonStore.text(s, "shiperId")))));
        });

        standIn.on("boatportList", r -> {
            JsonObject o = BackendStandIn.reply(0, "操作成功",
                    page(r.store().where(PORTS, p -> "port".equals(JsonStore.text(p, "kind"))), r));
            o.addProperty("msg", "操作成功");
            return o;
        });

        standIn.on("editState", r -> {
            JsonObject ship = r.store().find(SHIPS, "stateId", r.param("stateId"));
            if (ship == null || !String.valueOf(JsonStore.text(ship, "shiperId")).equals(r.param("shiperId"))) {
                return BackendStandIn.error(500, "船舶不存在");
            }
            String code = String.valueOf(r.param("statusCode"));
            if (!code.matches("[0-3]")) {
                return BackendStandIn.error(500, "船舶状态有误");
            }
            if ("0".equals(code) && isEmpty(r.param("shipportCode"))) {
                return BackendStandIn.error(500, "请选择码头");
            }
            ship.addProperty("statusCode", code);
            ship.addProperty("statusName", r.param("statusName"));
            ship.addProperty("shipportCode", r.param("shipportCode"));
            ship.addProperty("shipportName", r.param("shipportName"));
            ship.addProperty("stateUpdTime", now());
            return BackendStandIn.ok(null);
        });

        // ---- port worker ----

        standIn.on("workerlist", r -> {
            if (r.staffCaller() == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String state = String.valueOf(r.param("state"));
            String portId = r.param("portId");
            String key = r.param("keyWord");
            // no state asked (the push handler looks a notice up): notices of every state
            List<JsonObject> found = r.store().where(NOTICES, n -> (r.param("state") == null || state.equals(JsonStore.text(n, "state")))
                    && (isEmpty(portId) || portId.equals(JsonStore.text(n, "portId")))
                    && (isEmpty(key) || contains(n, key, "noticeNo", "matrlName", "shipName", "spec")));
            JsonObject o = BackendStandIn.reply(0, "操作成功", page(found, r));
            o.addProperty("msg", "操作成功");
            return o;
        });

        standIn.on("detail", r -> {
            JsonObject notice = r.store().find(NOTICES, "id", r.param("id"));
            if (notice == null) {
                return BackendStandIn.error(500, "装船通知不存在");
            }
            JsonObject data = notice.deepCopy();
            data.addProperty("noticeId", JsonStore.text(notice, "id"));
            return BackendStandIn.ok(data);
        });

        // the orders allocated to a notice
        standIn.on("translist", r -> {
            String noticeId = r.param("noticeId");
            List<JsonObject> found = r.store().where(TRANS, t -> String.valueOf(noticeId).equals(JsonStore.text(t, "noticeId")));
            found.sort((a, b) -> String.valueOf(JsonStore.text(b, "createTime")).compareTo(String.valueOf(JsonStore.text(a, "createTime"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : found) {
                JsonObject row = t.deepCopy();
                row.addProperty("shiperName", JsonStore.text(t, "name"));
                rows.add(row);
            }
            return BackendStandIn.reply(0, "操作成功", page(rows, r));
        });

        standIn.on("transdetail", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            return trans == null ? BackendStandIn.error(500, "运输单不存在") : BackendStandIn.ok(trans.deepCopy());
        });

        standIn.on("obtainWgt", r -> weightOf(r, r.param("noticeId")));
        standIn.on("excessControl", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            return trans == null ? BackendStandIn.error(500, "运输单不存在") : weightOf(r, JsonStore.text(trans, "noticeId"));
        });

        // allocate a ship to a notice: a new order, dispatched to the ship's owner
        standIn.on("saveTrans", r -> {
            JsonObject worker = r.staffCaller();
            if (worker == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonObject notice = r.store().find(NOTICES, "id", r.param("noticeId"));
            JsonObject ship = r.store().find(SHIPS, "shipId", r.param("shipId"));
            if (notice == null) {
                return BackendStandIn.error(500, "装船通知不存在");
            }
            if (ship == null || !String.valueOf(JsonStore.text(ship, "shiperId")).equals(r.param("shiperId"))) {
                return BackendStandIn.error(500, "船名与船东不符");
            }
            if (!r.store().where(TRANS, t -> JsonStore.text(notice, "id").equals(JsonStore.text(t, "noticeId"))
                    && JsonStore.text(ship, "shipId").equals(JsonStore.text(t, "shipId"))
                    && !"0".equals(JsonStore.text(t, "state")) && !"7".equals(JsonStore.text(t, "state"))).isEmpty()) {
                return BackendStandIn.error(500, "该船已分配到此装船通知");
            }
            JsonObject owner = r.store().find(AccountEndpoints.CLOUD.collection, "id", JsonStore.text(ship, "shiperId"));
            JsonObject trans = new JsonObject();
            trans.addProperty("transNo", "YS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            trans.addProperty("noticeId", JsonStore.text(notice, "id"));
            trans.addProperty("shipId", JsonStore.text(ship, "shipId"));
            trans.addProperty("shipName", JsonStore.text(ship, "shipName"));
            trans.addProperty("shipNo", JsonStore.text(ship, "shipNo"));
            trans.addProperty("shiperId", JsonStore.text(ship, "shiperId"));
            trans.addProperty("name", owner == null ? JsonStore.text(ship, "shiperName") : JsonStore.text(owner, "name"));
            trans.addProperty("tel", JsonStore.text(ship, "tel"));
            trans.addProperty("avatar", "");
            trans.addProperty("shipPhoto", "");
            trans.addProperty("createTime", now());
            for (String f : new String[]{"loadPortName", "discPortName", "transCompName", "matrlName"}) {
                trans.addProperty(f, JsonStore.text(notice, f));
            }
            trans.addProperty("poNo", JsonStore.text(notice, "transPo"));
            trans.addProperty("baseName", "");
            trans.addProperty("isSecondPort", r.param("isSecondPort"));
            trans.addProperty("state", "1");
            // 0 until the owner's weight is reviewed: the allocation list (BoatFpListDataAdapter)
            // shows any other value on a live order as cancelled
            trans.addProperty("wgtState", "0");
            trans.addProperty("wgt", "");
            trans.addProperty("unloadWgt", "");
            trans.addProperty("reportDesc", "");
            trans.addProperty("reportImg", "");
            r.store().insert(TRANS, "id", trans);
            addProcess(r.store(), JsonStore.text(trans, "id"), "10");
            notice.addProperty("updTime", now());
            notice.addProperty("updUserName", JsonStore.text(worker, "name"));
            JsonObject o = BackendStandIn.reply(200, "分配成功", null);
            o.add("data", new JsonPrimitive(JsonStore.text(trans, "id")));
            return o;
        });

        // the port worker's review of the owner's loaded weight: 1 agreed, 2 refused
        standIn.on("confirmWgt", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            if (isEmpty(JsonStore.text(trans, "wgt"))) {
                return BackendStandIn.error(500, "船东还未提交吨位");
            }
            String wgtState = String.valueOf(r.param("wgtState"));
            if (!"1".equals(wgtState) && !"2".equals(wgtState)) {
                return BackendStandIn.error(500, "审核结果有误");
            }
            trans.addProperty("wgtState", wgtState);
            if ("1".equals(wgtState) && "2".equals(JsonStore.text(trans, "state"))) {
                step(r.store(), trans, "3", "31");
            }
            return BackendStandIn.ok(null);
        });

        standIn.on("cancle", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            if (!"1".equals(JsonStore.text(trans, "state")) && !"2".equals(JsonStore.text(trans, "state"))) {
                return BackendStandIn.error(500, "运输中的运输单不能作废");
            }
            step(r.store(), trans, "0", "0");
            return BackendStandIn.ok(null);
        });

        // ship name or owner search for the allocation form: "ship name/owner name"
        standIn.on("search", r -> {
            String key = String.valueOf(r.param("keyword")).trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : r.store().where(SHIPS, s -> key.isEmpty() || contains(s, key, "shipName", "shiperName", "shipNo"))) {
                JsonObject row = new JsonObject();
                row.addProperty("res", JsonStore.text(s, "shipName") + "/" + JsonStore.text(s, "shiperName"));
                row.addProperty("shipId", JsonStore.text(s, "shipId"));
                row.addProperty("shiperId", JsonStore.text(s, "shiperId"));
                rows.add(row);
            }
            JsonObject o = BackendStandIn.reply(0, "操作成功", page(rows, r));
            o.addProperty("msg", "操作成功");
            return o;
        });

        // ---- cleaning crew ----

        standIn.on("qcdetail", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            return trans == null ? BackendStandIn.error(500, "二维码无效，未找到运输单") : BackendStandIn.ok(trans.deepCopy());
        });

        standIn.on("qcprocesses", r -> {
            if (r.store().find(TRANS, "id", r.param("transId")) == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("processesList", processesOf(r.store(), r.param("transId")));
            return BackendStandIn.ok(data);
        });

        // start cleaning an order
        standIn.on("qcsave", r -> {
            JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
            if (trans == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            if (r.store().find(AccountEndpoints.CLOUD.collection, "id", r.param("cleanerId")) == null) {
                return BackendStandIn.error(500, "清舱人员不存在");
            }
            if (cleaningOf(r.store(), JsonStore.text(trans, "id")) != null) {
                return BackendStandIn.error(500, "该船已开始清舱");
            }
            JsonObject clean = new JsonObject();
            clean.addProperty("transId", JsonStore.text(trans, "id"));
            clean.addProperty("noticeId", JsonStore.text(trans, "noticeId"));
            clean.addProperty("cleanerId", r.param("cleanerId"));
            clean.addProperty("cleanName", r.param("cleanName"));
            clean.addProperty("cleanNumber", r.param("cleanNumber"));
            clean.addProperty("state", "52");
            clean.addProperty("createTime", now());
            clean.addProperty("updateTime", now());
            clean.addProperty("returnReason", "");
            clean.addProperty("cleanImg01", "");
            r.store().insert(CLEANINGS, "id", clean);
            addProcess(r.store(), JsonStore.text(trans, "id"), "52");
            return BackendStandIn.reply(200, "开始清舱", null);
        });

        // cleaning photos for review (fileId: the photos' file ids, comma separated)
        standIn.on("qcreport", r -> {
            JsonObject clean = cleaningOf(r.store(), r.param("transId"));
            if (clean == null) {
                return BackendStandIn.error(500, "请先开始清舱");
            }
            String state = JsonStore.text(clean, "state");
            if (!"52".equals(state) && !"54".equals(state)) {
                return BackendStandIn.error(500, "清舱申请已提交，请勿重复提交");
            }
            if (isEmpty(r.param("fileId"))) {
                return BackendStandIn.error(500, "请上传清舱照片");
            }
            clean.addProperty("cleanImg01", r.param("fileId"));
            clean.addProperty("state", "53");
            clean.addProperty("returnReason", "");
            clean.addProperty("updateTime", now());
            addProcess(r.store(), r.param("transId"), "53");
            return BackendStandIn.reply(200, "提交成功", null);
        });

        standIn.on("qcgetState", r -> {
            JsonObject clean = cleaningOf(r.store(), r.param("transId"));
            if (clean == null) {
                return BackendStandIn.error(500, "未找到清舱记录");
            }
            JsonObject data = new JsonObject();
            data.add("clean", clean.deepCopy());
            return BackendStandIn.ok(data);
        });

        // the cleaner's finished cleanings
        standIn.on("getHistoryClean", r -> {
            String cleanerId = String.valueOf(r.param("cleanerId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.store().where(CLEANINGS, c -> cleanerId.equals(JsonStore.text(c, "cleanerId"))
                    && "60".equals(JsonStore.text(c, "state")))) {
                JsonObject trans = r.store().find(TRANS, "id", JsonStore.text(c, "transId"));
                JsonObject row = new JsonObject();
                row.addProperty("trans_id", JsonStore.text(c, "transId"));
                row.addProperty("trans_no", trans == null ? "" : JsonStore.text(trans, "transNo"));
                row.addProperty("ship_name", trans == null ? "" : JsonStore.text(trans, "shipName"));
                row.addProperty("shiper_name", trans == null ? "" : JsonStore.text(trans, "name"));
                row.addProperty("UPDATE_TIME", JsonStore.text(c, "updateTime"));
                rows.add(row);
            }
            JsonObject o = BackendStandIn.reply(0, "操作成功", page(rows, r));
            o.addProperty("msg", "操作成功");
            return o;
        });
    }

    /** Which list of transList an order state belongs to: 1 to accept, 2 running, 3 finished. */
    private static String listTypeOf(String state) {
        if ("1".equals(state)) {
            return "1";
        }
        if ("0".equals(state) || "6".equals(state) || "7".equals(state)) {
            return "3";
        }
        return "2";
    }

    private static JsonObject move(BackendStandIn.Request r, String from, String to, String process, String refusal) {
        JsonObject trans = r.store().find(TRANS, "id", r.param("transId"));
        if (trans == null) {
            return BackendStandIn.error(500, "运输单不存在");
        }
        if (!from.equals(JsonStore.text(trans, "state"))) {
            return BackendStandIn.error(500, refusal);
        }
        step(r.store(), trans, to, process);
        return BackendStandIn.ok(null);
    }

    /** The weights of a notice: forecast, allocated so far, remaining; STATS 1 when over. */
    private static JsonObject weightOf(BackendStandIn.Request r, String noticeId) {
        JsonObject notice = r.store().find(NOTICES, "id", noticeId);
        if (notice == null) {
            return BackendStandIn.error(500, "装船通知不存在");
        }
        double forecast = number(JsonStore.text(notice, "estWgt"));
        double total = 0;
        for (JsonObject t : r.store().where(TRANS, t -> noticeId.equals(JsonStore.text(t, "noticeId")) && !"0".equals(JsonStore.text(t, "state")))) {
            total += number(JsonStore.text(t, "wgt"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("FORECASTWGT", plain(forecast));
        data.addProperty("TOTALWGT", plain(total));
        data.addProperty("REWGT", plain(forecast - total));
        data.addProperty("STATS", total >= forecast ? "1" : "0");
        return BackendStandIn.ok(data);
    }

    private static JsonObject cleaningOf(JsonStore store, String transId) {
        return store.find(CLEANINGS, "transId", transId);
    }

    private static void step(JsonStore store, JsonObject trans, String state, String process) {
        trans.addProperty("state", state);
        addProcess(store, JsonStore.text(trans, "id"), process);
    }

    private static void addProcess(JsonStore store, String transId, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("transId", transId);
        p.addProperty("type", type);
        p.addProperty("createTime", now());
        store.insert(PROCESSES, "seq", p);
    }

    private static JsonArray processesOf(JsonStore store, String transId) {
        JsonArray a = new JsonArray();
        for (JsonObject p : store.where(PROCESSES, p -> String.valueOf(transId).equals(JsonStore.text(p, "transId")))) {
            a.add(JsonStore.without(p, "seq"));
        }
        return a;
    }

    private static JsonArray page(List<JsonObject> all, BackendStandIn.Request r) {
        int page = (int) Math.max(1, number(r.param("page")));
        int limit = r.param("limit") == null ? all.size() : (int) number(r.param("limit"));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            a.add(all.get(i).deepCopy());
        }
        return a;
    }

    private static boolean contains(JsonObject o, String key, String... fields) {
        for (String f : fields) {
            String v = JsonStore.text(o, f);
            if (v != null && v.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
