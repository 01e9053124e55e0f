package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (stands in for the company's backend): delivery, transport and the
 * driver's and vehicle's papers.
 *
 * Records (stubs/server/data): deliveryNotices (a supplier's delivery notices, suppId = the
 * supplier's cloud-user id), deliveryBills (the deliveries entrusted on a notice to a driver and a
 * car, with the notice's goods and their trip copied in, as the driver's lists read them; state 0
 * waits for a trip, 1 on a trip, 2 unloaded, 3 trip over; cancelled ones carry "cancelled": true),
 * deliveryCards (the trips into the factory), deliveryCars (cars with their papers, driverId = the
 * driver's cloud-user id) and deliveryDriverPapers (a driver's papers, userId = the cloud-user id).
 * HomeEndpoints' dlList and shlbNoCarList read deliveryBills as they are stored.
 * deliveryTransports: a driver's transport bills 运输单 (state "0" waits for a trip, "1" on a trip,
 * "2" done), made into trips the same way; their ids (101 on) stay apart from the deliveries'.
 *
 * The list endpoints answer in the table shape {code: 0, msg, count, data: [...]}, the others in
 * the cloud shape {code: 200, message, data} (as the app's screens read them).
 */
final class DeliveryEndpoints {

    static final String NOTICES = "deliveryNotices";
    static final String BILLS = "deliveryBills";
    static final String CARS = "deliveryCars";
    static final String PAPERS = "deliveryDriverPapers";
    static final String CARDS = "deliveryCards";
    static final String TRANSPORTS = "deliveryTransports";
    static final String COMMITMENTS = "deliveryCommitments";

    private DeliveryEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        registerSupplier(standIn);
        registerDriverDelivery(standIn);
        registerTransport(standIn);
        registerPapers(standIn);
    }

    // ---------------------------------------------------------------- supplier side

    private static void registerSupplier(BackendStandIn standIn) {
        // the supplier's notices; hasLad 1 = not entrusted yet, 2 = entrusted, 3 = closed; absent or
        // another value (the search sends 0 when no state was picked) = all
        standIn.on("delivertNoticeList", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return table(401, "登录已失效，请重新登录", null, 0);
            }
            String suppId = JsonStore.text(caller, "id");
            String hasLad = "1 2 3".contains(String.valueOf(r.param("hasLad"))) ? r.param("hasLad") : null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : r.store().where(NOTICES, n -> suppId.equals(JsonStore.text(n, "suppId")))) {
                JsonObject row = n.deepCopy();
                row.addProperty("state", listState(r.store(), n));
                if ((hasLad == null || hasLad.equals(JsonStore.text(row, "state")))
                        && contains(n, "matrlName", r.param("matrlName"))
                        && contains(n, "orderNo", r.param("orderNo"))
                        && contains(n, "deliveryNo", r.param("deliveryNo"))) {
                    rows.add(row);
                }
            }
            return page(r, rows);
        });

        standIn.on("deliveryNoticeDetail", r -> {
            JsonObject notice = noticeOf(r);
            if (notice == null) {
                return BackendStandIn.error(500, "送货通知单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("delivery", notice.deepCopy());
            return BackendStandIn.ok(data);
        });

        // the deliveries entrusted on one notice; type 0..3 filters on the state, dataTime on the day
        standIn.on("deliverylist", r -> {
            if (r.cloudCaller() == null) {
                return table(401, "登录已失效，请重新登录", null, 0);
            }
            JsonObject notice = noticeOf(r);
            String deliveryId = notice == null ? null : JsonStore.text(notice, "id");
            String type = r.param("type");
            String day = r.param("dataTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : r.store().where(BILLS, b -> !cancelled(b)
                    && JsonStore.text(b, "deliveryId") != null && JsonStore.text(b, "deliveryId").equals(deliveryId))) {
                JsonObject row = b.deepCopy();
                row.addProperty("state", supplierState(b));
                if ((type == null || type.equals(JsonStore.text(row, "state")))
                        && (day == null || String.valueOf(JsonStore.text(b, "createTime")).startsWith(day))) {
                    rows.add(row);
                }
            }
            return page(r, rows);
        });

        // drivers (type 0: name or phone) or cars (other types: plate) matching what was typed
        standIn.on("deliveryfuzzyMsg", r -> {
            String msg = String.valueOf(r.param("msg")).trim();
            JsonArray data = new JsonArray();
            if ("0".equals(r.param("type"))) {
                for (JsonObject u : r.store().where(AccountEndpoints.CLOUD.collection, u -> "1".equals(JsonStore.text(u, "isDriver"))
                        && (contains(u, "name", msg) || contains(u, "account", msg)))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", JsonStore.text(u, "id"));
                    row.addProperty("NAME", JsonStore.text(u, "name"));
                    row.addProperty("account", JsonStore.text(u, "account"));
                    data.add(row);
                }
            } else {
                for (JsonObject c : r.store().where(CARS, c -> contains(c, "plateNum", msg.toUpperCase(Locale.ROOT)))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", JsonStore.text(c, "id"));
                    row.addProperty("plate_num", JsonStore.text(c, "plateNum"));
                    data.add(row);
                }
            }
            return table(0, "", data, data.size());
        });

        // whether to warn before a car is entrusted: a car unknown here or without its papers approved
        standIn.on("isPopup", r -> {
            JsonObject car = r.store().find(CARS, "plateNum", r.param("carPlateNum"));
            JsonObject data = new JsonObject();
            if (car == null) {
                data.addProperty("isPopup", "Y");
                data.addProperty("msg", "车辆" + r.param("carPlateNum") + "未在平台登记，司机可能无法进厂");
            } else if (!"1".equals(JsonStore.text(car, "state")) || !"2".equals(JsonStore.text(car, "epstatus"))) {
                data.addProperty("isPopup", "Y");
                data.addProperty("msg", "车辆" + r.param("carPlateNum") + "的认证信息尚未审核通过，司机可能无法进厂");
            } else {
                data.addProperty("isPopup", "N");
                data.addProperty("msg", "");
            }
            return BackendStandIn.ok(data);
        });

        // entrust a delivery of a notice to a driver and a car
        standIn.on("deliveryadd", r -> {
            if (r.cloudCaller() == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonObject notice = noticeOf(r);
            if (notice == null) {
                return BackendStandIn.error(500, "送货通知单不存在");
            }
            if (!"1".equals(JsonStore.text(notice, "state"))) {
                return BackendStandIn.error(500, "送货通知单已关闭，不能委托");
            }
            JsonObject driver = r.param("driverId") != null
                    ? r.store().find(AccountEndpoints.CLOUD.collection, "id", r.param("driverId"))
                    : r.store().find(AccountEndpoints.CLOUD.collection, "account", r.param("driverPhone"));
            JsonObject car = r.param("carId") != null
                    ? r.store().find(CARS, "id", r.param("carId"))
                    : r.store().find(CARS, "plateNum", r.param("carPlateNum"));
            JsonObject bill = new JsonObject();
            bill.addProperty("deliveryId", JsonStore.text(notice, "id"));
            bill.addProperty("displistNo", JsonStore.text(notice, "deliveryNo"));
            bill.addProperty("orderNo", JsonStore.text(notice, "orderNo"));
            bill.addProperty("orderItem", JsonStore.text(notice, "orderItem"));
            bill.addProperty("driverId", driver == null ? null : JsonStore.text(driver, "id"));
            bill.addProperty("driverName", r.param("driverName"));
            bill.addProperty("driverPhone", r.param("driverPhone"));
            bill.addProperty("carId", car == null ? null : JsonStore.text(car, "id"));
            bill.addProperty("plateNum", r.param("carPlateNum"));
            bill.addProperty("baseName", JsonStore.text(notice, "baseName"));
            bill.addProperty("state", 0);
            bill.addProperty("prodTypeName", JsonStore.text(notice, "matrlName"));
            bill.addProperty("locName", JsonStore.text(notice, "sendLocNoName"));
            bill.addProperty("meterUnit", JsonStore.text(notice, "meterUnit"));
            bill.addProperty("createTime", now());
            bill.addProperty("sendPreTime", now());
            withNotice(bill, notice);
            r.store().insert(BILLS, "id", bill);
            return BackendStandIn.reply(200, "委托成功", null);
        });

        // one entrusted delivery, with its notice, driver and car
        standIn.on("deliveryDetail", r -> {
            JsonObject bill = r.store().find(BILLS, "id", r.param("id"));
            if (bill == null || cancelled(bill)) {
                return BackendStandIn.error(500, "送货单不存在");
            }
            return BackendStandIn.ok(billDetail(r.store(), bill));
        });

        // the supplier cancels a delivery the driver has not loaded yet
        standIn.on("removeById", r -> {
            JsonObject bill = r.store().find(BILLS, "id", r.param("ladingBillId"));
            if (bill == null || cancelled(bill)) {
                return BackendStandIn.error(500, "送货单不存在");
            }
            if (bill.get("state").getAsInt() >= 1 || JsonStore.text(bill, "cardId") != null) {
                return BackendStandIn.error(500, "司机已开单送货，不能取消");
            }
            bill.addProperty("cancelled", true);
            return BackendStandIn.reply(200, "取消成功", null);
        });
    }

    // ---------------------------------------------------------------- the driver's delivery

    private static void registerDriverDelivery(BackendStandIn standIn) {
        // whether a car is busy on a trip already (carState "1")
        standIn.on("carState", r -> {
            JsonObject car = r.store().find(CARS, "plateNum", r.param("plateNum"));
            if (car == null) {
                return BackendStandIn.error(500, "车辆不存在");
            }
            String carId = JsonStore.text(car, "id");
            boolean busy = !r.store().where(CARDS, c -> carId.equals(JsonStore.text(c, "carId"))
                    && c.get("state").getAsInt() != 2 && !cancelled(c)).isEmpty();
            JsonObject data = new JsonObject();
            data.addProperty("carState", busy ? "1" : "0");
            return BackendStandIn.ok(data);
        });

        // the driver's cars with the deliveries entrusted to them and not yet on a trip
        standIn.on("getdevliveryCarList", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            java.util.Map<String, JsonObject> byCar = new java.util.LinkedHashMap<>();
            for (JsonObject b : waitingBills(r.store(), JsonStore.text(caller, "id"), null)) {
                String carId = JsonStore.text(b, "carId");
                JsonObject row = byCar.get(carId);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("carId", carId);
                    row.addProperty("plateNum", JsonStore.text(b, "plateNum"));
                    row.addProperty("baseName", JsonStore.text(b, "baseName"));
                    row.addProperty("c", "0");
                    byCar.put(carId, row);
                }
                row.addProperty("c", String.valueOf(Integer.parseInt(JsonStore.text(row, "c")) + 1));
            }
            return BackendStandIn.ok(JsonStore.array(new ArrayList<>(byCar.values())));
        });

        // the deliveries of one car (or all) that wait for a trip (state 0), or with state 1 those on a trip
        standIn.on("getdevliverylbDetailList", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return table(401, "登录已失效，请重新登录", null, 0);
            }
            String driverId = JsonStore.text(caller, "id");
            String carId = r.param("carId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : !"1".equals(r.param("state")) ? waitingBills(r.store(), driverId, carId)
                    : r.store().where(BILLS, b -> !cancelled(b) && driverId.equals(JsonStore.text(b, "driverId"))
                    && "1".equals(JsonStore.text(b, "state")) && (carId == null || carId.equals(JsonStore.text(b, "carId"))))) {
                rows.add(b.deepCopy());
            }
            return page(r, rows);
        });

        // the commitment a driver agrees to once per car before the first trip (commitment1: the
        // base's first text, commitment: the second); isConfirm records the agreement
        standIn.on("commitment1", DeliveryEndpoints::commitment);
        standIn.on("commitment", DeliveryEndpoints::commitment);
        standIn.on("isConfirm", r -> {
            JsonObject car = r.store().find(CARS, "id", r.param("carId"));
            if (car == null) {
                return BackendStandIn.error(500, "车辆不存在");
            }
            car.addProperty("confirmed", true);
            return BackendStandIn.reply(200, "确认成功", null);
        });

        // a trip (factory card) for the chosen deliveries of one car
        standIn.on("shmkCard", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null || r.json == null || !r.json.has("bills")) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String driverId = JsonStore.text(caller, "id");
            List<JsonObject> bills = new ArrayList<>();
            for (JsonElement e : r.json.getAsJsonArray("bills")) {
                JsonObject b = r.store().find(BILLS, "id", JsonStore.text(e.getAsJsonObject(), "id"));
                if (b == null || cancelled(b) || !driverId.equals(JsonStore.text(b, "driverId"))
                        || JsonStore.text(b, "cardId") != null) {
                    return BackendStandIn.error(500, "送货单" + JsonStore.text(e.getAsJsonObject(), "id") + "已开单或不可用");
                }
                bills.add(b);
            }
            if (bills.isEmpty()) {
                return BackendStandIn.error(500, "请选择送货单");
            }
            newCard(r.store(), r.param("carId"), driverId, bills);
            return BackendStandIn.reply(200, "开单成功", null);
        });

        // the driver loaded a delivery: amount and expected delivery time
        standIn.on("updateDetail", r -> {
            JsonObject b = billOrTransport(r.store(), r.param("id"));
            if (b == null || cancelled(b)) {
                return BackendStandIn.error(500, "送货单不存在");
            }
            try {
                if (Double.parseDouble(r.param("loadNum")) <= 0) {
                    return BackendStandIn.error(500, "装货数量必须大于0");
                }
            } catch (RuntimeException e) {
                return BackendStandIn.error(500, "装货数量有误");
            }
            b.addProperty("loadNum", r.param("loadNum"));
            b.addProperty("sendPreTime", r.param("sendPreTime"));
            if (r.param("remark") != null) {
                b.addProperty("remark", r.param("remark"));
            }
            return BackendStandIn.reply(200, "提交成功", null);
        });

        standIn.on("driverDeliveryDetail", r -> {
            JsonObject bill = r.store().find(BILLS, "id", r.param("id"));
            if (bill == null || cancelled(bill)) {
                return BackendStandIn.error(500, "送货单不存在");
            }
            return BackendStandIn.ok(billDetail(r.store(), bill));
        });

        // the warehouse a delivery goes to
        standIn.on("repository", r -> {
            JsonObject bill = billOrTransport(r.store(), r.param("id"));
            JsonObject notice = bill == null ? null : r.store().find(NOTICES, "id", JsonStore.text(bill, "deliveryId"));
            if (notice == null && (bill == null || !bill.has("transport"))) {
                return BackendStandIn.error(500, "送货单不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("locName", notice != null ? JsonStore.text(notice, "sendLocNoName")
                    : JsonStore.text(bill.getAsJsonObject("transport"), "warehouseName"));
            return BackendStandIn.ok(data);
        });

        // the driver scans the warehouse's code once unloaded: the code must be the warehouse of
        // the trip's deliveries, and the trip must be in the factory
        standIn.on("shsweepYards", r -> {
            JsonObject card = r.store().find(CARDS, "icCardNo", r.param("icid"));
            if (card == null || cancelled(card)) {
                return BackendStandIn.error(500, "卡号不存在");
            }
            if (card.get("state").getAsInt() != 1) {
                return BackendStandIn.error(500, "车辆未在厂内，不能扫码卸货");
            }
            boolean known = false;
            for (JsonObject b : onTrip(r.store(), card)) {
                JsonObject notice = r.store().find(NOTICES, "id", JsonStore.text(b, "deliveryId"));
                String code = notice != null ? JsonStore.text(notice, "sendLocNo")
                        : b.has("transport") ? JsonStore.text(b.getAsJsonObject("transport"), "warehouseNo") : null;
                known |= String.valueOf(r.param("str")).equals(code);
            }
            if (!known) {
                return BackendStandIn.error(500, "二维码不是本次送货的仓库");
            }
            card.addProperty("state", 3);
            card.addProperty("secondTowbTime", now());
            syncCard(r.store(), card);
            return BackendStandIn.reply(200, "卸货确认成功，请离开厂区", null);
        });

        // leaving: before entering the factory it cancels the trip (its deliveries wait again),
        // afterwards it records the exit and finishes the deliveries
        standIn.on("deliveryoutFactory", DeliveryEndpoints::outFactory);
    }

    private static JsonObject outFactory(BackendStandIn.Request r) {
        JsonObject card = r.store().find(CARDS, "id", r.param("mainId"));
        if (card == null || cancelled(card)) {
            return BackendStandIn.error(500, "卡号不存在");
        }
        int state = card.get("state").getAsInt();
        if (state == 0) {
            card.addProperty("cancelled", true);
            for (JsonObject b : onTrip(r.store(), card)) {
                for (String f : new String[]{"cardId", "subNo", "loadNum", "makecardMain", "mainNo", "icCardNo", "status"}) {
                    b.remove(f);
                }
                if (b.has("transport")) {
                    b.addProperty("state", "0");
                } else {
                    b.addProperty("state", 0);
                }
            }
            return BackendStandIn.reply(200, "已取消本次送货", null);
        }
        if (state == 1) {
            return BackendStandIn.error(500, "请先完成卸货");
        }
        card.addProperty("state", 2);
        card.addProperty("outTime", now());
        syncCard(r.store(), card);
        return BackendStandIn.reply(200, "已出厂", null);
    }

    private static JsonObject commitment(BackendStandIn.Request r) {
        JsonObject car = r.store().find(CARS, "id", r.param("carId"));
        JsonObject text = r.store().find(COMMITMENTS, "baseName", r.param("baseName"));
        if (car == null || text == null) {
            return BackendStandIn.error(500, car == null ? "车辆不存在" : "该基地暂无承诺书");
        }
        JsonObject map = new JsonObject();
        map.addProperty("title", JsonStore.text(text, "title"));
        map.addProperty("content", JsonStore.text(text, "content"));
        map.addProperty("isConfirm", car.has("confirmed") && car.get("confirmed").getAsBoolean() ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("map", map);
        return BackendStandIn.ok(data);
    }

    /** Copies a trip into its deliveries: the card, and the state 1 on a trip, 2 unloaded, 3 trip over. */
    private static void syncCard(JsonStore store, JsonObject card) {
        int state = card.get("state").getAsInt();
        for (JsonObject b : onTrip(store, card)) {
            b.add("makecardMain", card.deepCopy());
            b.addProperty("mainNo", JsonStore.text(card, "mainNo"));
            b.addProperty("icCardNo", JsonStore.text(card, "icCardNo"));
            b.addProperty("status", state);
            if (b.has("transport")) {
                b.addProperty("state", state == 2 ? "2" : "1");
            } else {
                b.addProperty("state", state == 2 ? 3 : state == 3 ? 2 : 1);
            }
        }
    }

    /** The deliveries and transports on a trip. */
    private static List<JsonObject> onTrip(JsonStore store, JsonObject card) {
        String cardId = JsonStore.text(card, "id");
        List<JsonObject> all = store.where(BILLS, b -> cardId.equals(JsonStore.text(b, "cardId")) && !cancelled(b));
        all.addAll(store.where(TRANSPORTS, b -> cardId.equals(JsonStore.text(b, "cardId"))));
        return all;
    }

    private static JsonObject billOrTransport(JsonStore store, String id) {
        JsonObject b = store.find(BILLS, "id", id);
        return b != null ? b : store.find(TRANSPORTS, "id", id);
    }

    /** A new trip of a driver's car for the given records (deliveries or transports). */
    private static JsonObject newCard(JsonStore store, String carId, String driverId, List<JsonObject> records) {
        JsonObject card = new JsonObject();
        card.addProperty("carId", carId);
        card.addProperty("driverId", driverId);
        card.addProperty("state", 0);
        card.addProperty("createTime", now());
        card.addProperty("inTime", "");
        card.addProperty("outTime", "");
        store.insert(CARDS, "id", card);
        String id = JsonStore.text(card, "id");
        card.addProperty("mainNo", "MK" + id);
        card.addProperty("icCardNo", "IC" + id);
        int n = 0;
        for (JsonObject b : records) {
            b.addProperty("cardId", id);
            b.addProperty("subNo", "MK" + id + "-" + (++n));
        }
        syncCard(store, card);
        return card;
    }

    /** A delivery's state as the supplier's screens read it: 0 to load, 1 loaded, 2 unloaded, 3 done. */
    private static int supplierState(JsonObject bill) {
        int state = bill.get("state").getAsInt();
        if (state == 1) {
            return JsonStore.text(bill, "loadNum") == null ? 0 : 1;
        }
        return state;
    }

    /** Copies a notice's goods into a delivery, as the driver's lists show them. */
    private static void withNotice(JsonObject bill, JsonObject notice) {
        for (String f : new String[]{"deliveryNo", "deliveryItemNo", "matrlNo", "matrlName", "specs", "planNum",
                "meterUnit", "isBound", "suppName", "sendTime", "purContractNo"}) {
            bill.addProperty(f, JsonStore.text(notice, f));
        }
        JsonObject displist = new JsonObject();
        displist.addProperty("id", JsonStore.text(notice, "id"));
        displist.addProperty("deliveryNo", JsonStore.text(notice, "deliveryNo"));
        displist.addProperty("isContainer", "N");
        bill.add("displist", displist);
        bill.addProperty("isDelivery", 1);
    }

    /** The driver's deliveries (of one car, or all) that are not on a trip yet. */
    private static List<JsonObject> waitingBills(JsonStore store, String driverId, String carId) {
        return store.where(BILLS, b -> !cancelled(b) && driverId.equals(JsonStore.text(b, "driverId"))
                && JsonStore.text(b, "cardId") == null && (carId == null || carId.equals(JsonStore.text(b, "carId"))));
    }

    // ---------------------------------------------------------------- the driver's transport

    private static void registerTransport(BackendStandIn standIn) {
        // the driver's cars with transports waiting for a trip
        standIn.on("CarList", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String driverId = JsonStore.text(caller, "id");
            java.util.Map<String, JsonObject> byCar = new java.util.LinkedHashMap<>();
            for (JsonObject t : r.store().where(TRANSPORTS, t -> driverId.equals(JsonStore.text(t, "driverId")) && "0".equals(JsonStore.text(t, "state")))) {
                JsonObject row = byCar.computeIfAbsent(JsonStore.text(t, "carId"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("carId", k);
                    o.addProperty("plateNum", JsonStore.text(t, "plateNum"));
                    o.addProperty("baseName", JsonStore.text(t, "baseName"));
                    o.addProperty("c", "0");
                    return o;
                });
                row.addProperty("c", String.valueOf(Integer.parseInt(JsonStore.text(row, "c")) + 1));
            }
            return BackendStandIn.ok(JsonStore.array(new ArrayList<>(byCar.values())));
        });

        // the driver's transports of a state ("0" waiting: of one car, "1" running, "2" done)
        standIn.on("sbNoCarList", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return table(401, "登录已失效，请重新登录", null, 0);
            }
            String driverId = JsonStore.text(caller, "id");
            String state = r.param("state");
            String carId = r.param("carId");
            return page(r, r.store().where(TRANSPORTS, t -> driverId.equals(JsonStore.text(t, "driverId"))
                    && String.valueOf(state).equals(JsonStore.text(t, "state"))
                    && (carId == null || carId.equals(JsonStore.text(t, "carId")))));
        });

        // a trip (factory card) for the chosen transports of one car
        standIn.on("servicemkCard", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null || r.json == null || !r.json.has("bills")) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String driverId = JsonStore.text(caller, "id");
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement e : r.json.getAsJsonArray("bills")) {
                JsonObject t = r.store().find(TRANSPORTS, "id", JsonStore.text(e.getAsJsonObject(), "id"));
                if (t == null || !driverId.equals(JsonStore.text(t, "driverId")) || !"0".equals(JsonStore.text(t, "state"))) {
                    return BackendStandIn.error(500, "运输单" + JsonStore.text(e.getAsJsonObject(), "id") + "已开单或不可用");
                }
                chosen.add(t);
            }
            if (chosen.isEmpty()) {
                return BackendStandIn.error(500, "请选择运输单");
            }
            newCard(r.store(), r.param("carId"), driverId, chosen);
            return BackendStandIn.reply(200, "开单成功", null);
        });

        // one transport with its trip, driver and car
        standIn.on("serviceDetail", r -> {
            JsonObject t = r.store().find(TRANSPORTS, "id", r.param("id"));
            if (t == null) {
                return BackendStandIn.error(500, "运输单不存在");
            }
            JsonObject card = r.store().find(CARDS, "id", JsonStore.text(t, "cardId"));
            JsonObject data = new JsonObject();
            data.add("makecardMain", card == null ? new JsonObject() : card.deepCopy());
            JsonObject sub = new JsonObject();
            sub.addProperty("subNo", JsonStore.text(t, "subNo"));
            data.add("makecardSub", sub);
            data.add("transport", t.has("transport") ? t.get("transport").deepCopy() : new JsonObject());
            JsonObject bill = new JsonObject();
            bill.addProperty("orderNo", JsonStore.text(t, "orderNo"));
            bill.addProperty("locName", t.has("transport") ? JsonStore.text(t.getAsJsonObject("transport"), "warehouseName") : null);
            bill.addProperty("loadNum", JsonStore.text(t, "loadNum"));
            bill.addProperty("meterUnit", JsonStore.text(t, "meterUnit"));
            data.add("serviceBill", bill);
            data.add("driver", driverOf(r.store(), JsonStore.text(t, "driverId"), null, null));
            JsonObject car = r.store().find(CARS, "id", JsonStore.text(t, "carId"));
            data.add("car", car == null ? new JsonObject() : car.deepCopy());
            return BackendStandIn.ok(data);
        });

        standIn.on("serviceoutFactory", DeliveryEndpoints::outFactory);
    }

    // ---------------------------------------------------------------- the driver's and the car's papers

    private static void registerPapers(BackendStandIn standIn) {
        // the driver submits his papers (name, ID card number and the uploaded photos): in review
        standIn.on("editDriver", r -> {
            JsonObject user = r.store().find(AccountEndpoints.CLOUD.collection, "id", r.param("id"));
            if (user == null || r.cloudCaller() == null || !r.param("id").equals(JsonStore.text(r.cloudCaller(), "id"))) {
                return BackendStandIn.error(500, "用户不存在");
            }
            for (String photo : new String[]{"idCardImg", "drivingLicenceImg"}) {
                if (r.store().find("files", "fid", r.param(photo)) == null) {
                    return BackendStandIn.error(500, "请先上传照片");
                }
            }
            JsonObject papers = r.store().find(PAPERS, "userId", r.param("id"));
            if (papers == null) {
                papers = new JsonObject();
                papers.addProperty("userId", r.param("id"));
                r.store().insert(PAPERS, "userId", papers);
            }
            for (String f : new String[]{"idCardNo", "idCardImg", "drivingLicenceImg", "baseName"}) {
                if (r.param(f) != null) {
                    papers.addProperty(f, r.param(f));
                }
            }
            if (r.param("name") != null) {
                user.addProperty("name", r.param("name"));
            }
            papers.addProperty("authState", "4");
            papers.addProperty("note", "");
            return BackendStandIn.reply(200, "提交成功", null);
        });

        // the car's papers: its photos (then in review, state "2") or its emission details (epstatus as sent)
        standIn.on("editCar", r -> {
            JsonObject car = r.store().find(CARS, "id", r.param("id"));
            if (car == null) {
                return BackendStandIn.error(500, "车辆不存在");
            }
            for (String photo : new String[]{"vehicleLicenseImg", "carFrontImg", "carListImg", "carNameplateImg"}) {
                if (r.param(photo) != null && r.store().find("files", "fid", r.param(photo)) == null) {
                    return BackendStandIn.error(500, "请先上传照片");
                }
            }
            for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
                if (!"id".equals(e.getKey()) && !"state".equals(e.getKey()) && !"belongPeopleName".equals(e.getKey())) {
                    car.addProperty(e.getKey(), e.getValue());
                }
            }
            if (r.param("vehicleLicenseImg") != null) {
                car.addProperty("state", "2");
            }
            return BackendStandIn.reply(200, "提交成功", null);
        });

        // the plate check: the car of a plate (data.car), no car for an unknown plate
        standIn.on("getCarId", r -> {
            JsonObject car = r.store().find(CARS, "plateNum", r.param("plateNum"));
            JsonObject data = new JsonObject();
            if (car != null) {
                data.add("car", JsonStore.without(car, "driverId", "confirmed"));
            }
            return BackendStandIn.ok(data);
        });

        standIn.on("getCarInfo", r -> {
            JsonObject car = r.store().find(CARS, "id", r.param("id"));
            if (car == null) {
                return BackendStandIn.error(500, "车辆不存在");
            }
            JsonObject data = new JsonObject();
            data.add("car", JsonStore.without(car, "driverId", "confirmed"));
            return BackendStandIn.ok(data);
        });
    }

    // ---------------------------------------------------------------- shared parts

    /** A delivery with its notice, driver, car and factory card, as the detail screens read it. */
    static JsonObject billDetail(JsonStore store, JsonObject bill) {
        JsonObject data = new JsonObject();
        JsonObject lb = JsonStore.without(bill, "makecardMain");
        lb.addProperty("state", supplierState(bill));
        data.add("ladingBill", lb);
        JsonObject card = store.find(CARDS, "id", JsonStore.text(bill, "cardId"));
        data.add("makecardMain", card == null ? new JsonObject() : card.deepCopy());
        JsonObject sub = new JsonObject();
        sub.addProperty("subNo", JsonStore.text(bill, "subNo"));
        sub.addProperty("state", supplierState(bill));
        sub.addProperty("secondTowbTime", card == null ? null : JsonStore.text(card, "secondTowbTime"));
        data.add("makecardSub", sub);
        JsonObject notice = store.find(NOTICES, "id", JsonStore.text(bill, "deliveryId"));
        data.add("delivery", notice == null ? new JsonObject() : notice.deepCopy());
        data.add("driver", driverOf(store, JsonStore.text(bill, "driverId"), JsonStore.text(bill, "driverName"),
                JsonStore.text(bill, "driverPhone")));
        JsonObject car = store.find(CARS, "id", JsonStore.text(bill, "carId"));
        if (car == null) {
            car = new JsonObject();
            car.addProperty("plateNum", JsonStore.text(bill, "plateNum"));
        }
        data.add("car", car.deepCopy());
        return data;
    }

    /** DriverBean: {custUser: {name, account, idCardNo, authState, note}, driverExt: {id, …images}} */
    static JsonObject driverOf(JsonStore store, String userId, String name, String phone) {
        JsonObject user = store.find(AccountEndpoints.CLOUD.collection, "id", userId);
        JsonObject papers = store.find(PAPERS, "userId", userId);
        JsonObject custUser = new JsonObject();
        custUser.addProperty("name", user == null ? name : JsonStore.text(user, "name"));
        custUser.addProperty("account", user == null ? phone : JsonStore.text(user, "account"));
        JsonObject ext = new JsonObject();
        if (user != null) {
            ext.addProperty("id", JsonStore.text(user, "id"));
        }
        if (papers != null) {
            for (String f : new String[]{"idCardNo", "authState", "note"}) {
                custUser.addProperty(f, JsonStore.text(papers, f));
            }
            for (String f : new String[]{"baseName", "idCardImg", "drivingLicenceImg"}) {
                ext.addProperty(f, JsonStore.text(papers, f));
            }
        }
        JsonObject driver = new JsonObject();
        driver.add("custUser", custUser);
        driver.add("driverExt", ext);
        return driver;
    }

    /** The notice that a request names by deliveryId, else by deliveryNo / displistNo. */
    private static JsonObject noticeOf(BackendStandIn.Request r) {
        JsonObject n = r.store().find(NOTICES, "id", r.param("deliveryId"));
        if (n == null) {
            String no = r.param("deliveryNo") != null ? r.param("deliveryNo") : r.param("displistNo");
            n = r.store().find(NOTICES, "deliveryNo", no);
        }
        return n;
    }

    /** A notice's state as the supplier's list shows it: 1 to entrust, 2 entrusted, 3 closed, 4 cancelled. */
    private static String listState(JsonStore store, JsonObject notice) {
        String state = JsonStore.text(notice, "state");
        if ("0".equals(state)) {
            return "4";
        }
        if ("3".equals(state)) {
            return "3";
        }
        String id = JsonStore.text(notice, "id");
        return store.where(BILLS, b -> !cancelled(b) && id.equals(JsonStore.text(b, "deliveryId"))).isEmpty() ? "1" : "2";
    }

    static boolean cancelled(JsonObject record) {
        return record.has("cancelled") && record.get("cancelled").getAsBoolean();
    }

    static boolean contains(JsonObject o, String field, String part) {
        if (part == null || part.isEmpty()) {
            return true;
        }
        String value = JsonStore.text(o, field);
        return value != null && value.contains(part);
    }

    /** One page (page, limit) of rows in the table shape. */
    static JsonObject page(BackendStandIn.Request r, List<JsonObject> rows) {
        int page = intParam(r, "page", 1);
        int limit = intParam(r, "limit", rows.size());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < rows.size() && i < page * limit; i++) {
            data.add(rows.get(i));
        }
        return table(0, "", data, rows.size());
    }

    /** The table shape: {code, msg, message, count, data} */
    static JsonObject table(int code, String msg, JsonElement data, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.addProperty("count", String.valueOf(count));
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }

    static int intParam(BackendStandIn.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
