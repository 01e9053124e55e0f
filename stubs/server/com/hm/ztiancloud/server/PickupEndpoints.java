package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (stands in for the company's backend): orders, quality certificates, weigh bills and pickup.
 *
 * Collections: pickupOrders (a customer's sales orders, custName = the customer's companyName),
 * pickupOrderApplies (pickup applications made from an order), pickupCertificates (quality
 * certificates 质保书), pickupWeighBills (weigh bills 磅单) and pickupNotices (a customer's pickup
 * notices 提货单, one model with HomeEndpoints: custId, baseName CZ or NT, hasLad "1" when
 * entrusted to a driver and a car — driverId, driverName, driverPhone, plateNum, carId — and the
 * pickup's state 0 waiting for the driver / 1 running / 2 done; "process" holds its steps).
 * Lists page by "page"/"limit" and answer code 0 (the list screens' success code); details and
 * saves answer code 200.
 */
final class PickupEndpoints {

    static final String ORDERS = "pickupOrders";
    static final String APPLIES = "pickupOrderApplies";
    static final String CERTIFICATES = "pickupCertificates";
    static final String WEIGH_BILLS = "pickupWeighBills";
    static final String NOTICES = "pickupNotices";
    static final String CARDS = "pickupCards";

    private PickupEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        registerOrders(standIn);
        registerCertificates(standIn);
        registerPickup(standIn);
        registerDriver(standIn);
    }

    // ---- orders and pickup applications ----

    private static void registerOrders(BackendStandIn standIn) {
        // a customer's orders, filtered by the search screen's fields
        standIn.on("orderlist", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            String company = JsonStore.text(caller, "companyName");
            return page(r, r.store().where(ORDERS, o -> eq(o, "custName", company)
                    && contains(o, "custName", r.param("custName"))
                    && contains(o, "prodDifName", r.param("prodDifName"))
                    && contains(o, "specMark", r.param("specMark"))
                    && contains(o, "contractNo", r.param("contractNo"))));
        });
        standIn.on("orderdetail", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            JsonObject order = r.store().find(ORDERS, "orderNo", r.param("orderNo"));
            if (order == null || !eq(order, "custName", JsonStore.text(caller, "companyName"))) {
                return BackendStandIn.error(500, "订单不存在");
            }
            return BackendStandIn.ok(orderDetail(r.store(), order));
        });
        // the customer asks for a pickup of an order that is in stock (status 03)
        standIn.on("insertOrderApply", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            JsonObject order = r.store().find(ORDERS, "orderNo", r.param("orderNo"));
            if (order == null || !eq(order, "custName", JsonStore.text(caller, "companyName"))) {
                return BackendStandIn.error(500, "订单不存在");
            }
            if (r.store().find(APPLIES, "orderNo", r.param("orderNo")) != null) {
                return BackendStandIn.error(500, "该订单已提交过提货申请");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("orderNo", JsonStore.text(order, "orderNo"));
            apply.addProperty("state", "0");
            apply.addProperty("applyUser", JsonStore.text(caller, "id"));
            apply.addProperty("createBy", JsonStore.text(caller, "name"));
            apply.addProperty("createTime", now());
            r.store().insert(APPLIES, "id", apply);
            return BackendStandIn.ok(null);
        });
        standIn.on("serverorderlist", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            String cust = r.param("orderCustCode");
            return page(r, r.store().where(ORDERS, o -> cust == null || eq(o, "orderCustCode", cust)));
        });
        standIn.on("serverorderdetail", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            JsonObject order = r.store().find(ORDERS, "orderNo", r.param("orderNo"));
            if (order == null) {
                return BackendStandIn.error(500, "订单不存在");
            }
            return BackendStandIn.ok(orderDetail(r.store(), order));
        });

        // service staff: the pickup applications of one state, each with its order's fields
        standIn.on("selectOrderApplyList", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject apply : r.store().where(APPLIES, a -> eq(a, "state", r.param("state")))) {
                JsonObject row = apply.deepCopy();
                JsonObject order = r.store().find(ORDERS, "orderNo", JsonStore.text(apply, "orderNo"));
                for (String f : new String[]{"custName", "contractNo", "prodDifName", "specMark", "orderWt"}) {
                    row.addProperty(f, order == null ? null : JsonStore.text(order, f));
                }
                rows.add(row);
            }
            return page(r, rows);
        });
        standIn.on("applydetail", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            JsonObject apply = r.store().find(APPLIES, "id", r.param("id"));
            if (apply == null) {
                return BackendStandIn.error(500, "申请不存在");
            }
            JsonObject data = new JsonObject();
            data.add("detail", apply);
            JsonObject user = r.store().find(AccountEndpoints.CLOUD.collection, "id", JsonStore.text(apply, "applyUser"));
            if (user != null) {
                data.add("oaUser", JsonStore.without(user, "password", "deviceNo", "pendingDeviceNo"));
            }
            data.add("order", r.store().find(ORDERS, "orderNo", JsonStore.text(apply, "orderNo")));
            return BackendStandIn.ok(data);
        });
        // service staff move an application on: 0 waiting -> 1 in service -> 2 done
        standIn.on("applyupdate", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            JsonObject apply = r.store().find(APPLIES, "id", r.param("id"));
            if (apply == null) {
                return BackendStandIn.error(500, "申请不存在");
            }
            String state = r.param("state");
            if (!"1".equals(state) && !"2".equals(state)) {
                return BackendStandIn.error(500, "请选择服务状态");
            }
            apply.addProperty("state", state);
            apply.addProperty("updateBy", JsonStore.text(r.staffCaller(), "name"));
            apply.addProperty("updateTime", now());
            return BackendStandIn.ok(null);
        });
    }

    private static JsonObject orderDetail(JsonStore store, JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("order", order);
        data.add("orderApply", store.find(APPLIES, "orderNo", JsonStore.text(order, "orderNo")));
        return data;
    }

    // ---- quality certificates and weigh bills ----

    private static void registerCertificates(BackendStandIn standIn) {
        // a customer's certificates; "condition" (the search screen) matches any of their numbers/names
        standIn.on("list", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            String company = JsonStore.text(caller, "companyName");
            return page(r, certificates(r, r.store().where(CERTIFICATES, c -> eq(c, "companyName", company)
                    && matchesCondition(c, r.param("condition")))));
        });
        standIn.on("serverlist", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            return page(r, certificates(r, r.store().where(CERTIFICATES, c -> contains(c, "companyName", r.param("companyName"))
                    && matchesCondition(c, r.param("condition")))));
        });
        // weigh bills of the caller: the customer's company or the driver's own
        standIn.on("selectListByWgtlistNo", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            String company = JsonStore.text(caller, "companyName");
            String id = JsonStore.text(caller, "id");
            return page(r, r.store().where(WEIGH_BILLS, b -> eq(b, "driverId", id)
                    || (company != null && !company.isEmpty() && eq(b, "companyName", company))));
        });
        standIn.on("adminselectListByWgtlistNo", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            return page(r, r.store().where(WEIGH_BILLS, b -> true));
        });
    }

    /** Certificates as sent: a stored download path gets the host in front of it (the previews download it as it is). */
    private static List<JsonObject> certificates(BackendStandIn.Request r, List<JsonObject> stored) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : stored) {
            JsonObject row = c.deepCopy();
            String url = JsonStore.text(c, "downUrl");
            if (url != null && url.startsWith("/")) {
                row.addProperty("downUrl", "http://" + r.header("Host") + url);
            }
            rows.add(row);
        }
        return rows;
    }

    private static boolean matchesCondition(JsonObject certificate, String condition) {
        if (condition == null || condition.isEmpty()) {
            return true;
        }
        for (String f : new String[]{"orderno", "tallyno", "millsheetno", "productnamech", "specmark"}) {
            if (contains(certificate, f, condition)) {
                return true;
            }
        }
        return false;
    }

    // ---- pickup ----

    private static void registerPickup(BackendStandIn standIn) {
        // the customer's pickup notices of one base; hasLad 0 = not entrusted, 1 = entrusted to a
        // driver, 2 = done (state 2). ServerdisplistList (service staff) is HomeEndpoints'.
        standIn.on("displistList", r -> notices(r, false));
        standIn.on("dispntlistList", r -> notices(r, true));
        standIn.on("displistDetail", r -> noticeDetail(r, false));
        standIn.on("ntdisplistDetail", r -> noticeDetail(r, false));
        standIn.on("ServerdisplistDetail", r -> noticeDetail(r, true));
        // the pickup entrusted on one notice (a notice is entrusted to one driver and car at a time)
        standIn.on("khwtlist", r -> entrusted(r, false));
        standIn.on("khntwtlist", r -> entrusted(r, false));
        standIn.on("Serverkhwtlist", r -> entrusted(r, true));
        // entrust a notice's pickup to a driver (name, phone) and a car (plate)
        standIn.on("addsj", r -> entrust(r, false));
        standIn.on("addNtsj", r -> entrust(r, false));
        standIn.on("Serveraddsj", r -> entrust(r, true));
        standIn.on("KhFhDetail", r -> pickupDetail(r, false));
        standIn.on("KhNtFhDetail", r -> pickupDetail(r, false));
        standIn.on("ServerKhFhDetail", r -> pickupDetail(r, true));
        // take the entrustment back while the driver has not started
        standIn.on("delete", r -> cancel(r, false));
        standIn.on("Ntdelete", r -> cancel(r, false));
        standIn.on("Serverdelete", r -> cancel(r, true));
        standIn.on("getProcessForCust", r -> process(r, false));
        standIn.on("getProcessByLbId", r -> process(r, true));
        // drivers (type 0: name or phone) or cars (type 1: plate) matching what was typed
        standIn.on("fuzzyMsg", r -> fuzzy(r, false));
        standIn.on("ServerfuzzyMsg", r -> fuzzy(r, true));
        // service staff: whether to warn before entrusting a car that is unknown or not certified
        standIn.on("AdminisPopup", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            String plate = r.param("carPlateNum");
            JsonObject car = r.store().find(DeliveryEndpoints.CARS, "plateNum", plate);
            JsonObject data = new JsonObject();
            boolean certified = car != null && eq(car, "state", "1") && eq(car, "epstatus", "2");
            data.addProperty("isPopup", certified ? "N" : "Y");
            data.addProperty("msg", certified ? "" : car == null ? "车辆" + plate + "未在平台登记，司机可能无法进厂"
                    : "车辆" + plate + "的认证信息尚未审核通过，司机可能无法进厂");
            return BackendStandIn.ok(data);
        });
    }

    /** The calling customer's notices of one base (nt: NT or the others). */
    private static JsonObject notices(BackendStandIn.Request r, boolean nt) {
        JsonObject caller = r.cloudCaller();
        if (caller == null) {
            return expired();
        }
        String hasLad = r.param("hasLad");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : r.store().where(NOTICES, n -> eq(n, "custId", JsonStore.text(caller, "id"))
                && nt == eq(n, "baseName", "NT"))) {
            if ((hasLad == null || hasLad.equals(ladOf(n)))
                    && contains(n, "displistNo", r.param("displistNo"))
                    && contains(n, "orderNo", r.param("orderNo"))
                    && contains(n, "prodTypeName", r.param("prodTypeName"))) {
                rows.add(noticeView(n));
            }
        }
        return page(r, rows);
    }

    /** A notice's hasLad as the lists filter it: "2" once it has left the factory (state 2). */
    static String ladOf(JsonObject n) {
        return n.get("state").getAsInt() == 2 ? "2" : JsonStore.text(n, "hasLad");
    }

    /** A notice as the screens read it: custName, and state "1" open / "2" done. */
    static JsonObject noticeView(JsonObject n) {
        JsonObject view = n.deepCopy();
        view.remove("process");
        view.addProperty("custName", JsonStore.text(n, "compName"));
        view.addProperty("state", n.get("state").getAsInt() == 2 ? "2" : "1");
        view.addProperty("ladNum", eq(n, "hasLad", "1") ? 1 : 0);
        return view;
    }

    /** The notice named by displistNo, orderNo and orderItem that the caller may see. */
    private static JsonObject noticeOf(BackendStandIn.Request r, boolean staff) {
        JsonObject caller = staff ? r.staffCaller() : r.cloudCaller();
        if (caller == null) {
            return null;
        }
        for (JsonObject n : r.store().where(NOTICES, n -> eq(n, "displistNo", r.param("displistNo"))
                && eq(n, "orderNo", r.param("orderNo")) && eq(n, "orderItem", r.param("orderItem")))) {
            if (staff || eq(n, "custId", JsonStore.text(caller, "id"))) {
                return n;
            }
        }
        return null;
    }

    private static JsonObject noticeDetail(BackendStandIn.Request r, boolean staff) {
        JsonObject n = noticeOf(r, staff);
        if (n == null) {
            return BackendStandIn.error(500, "发货通知单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("displist", noticeView(n));
        return BackendStandIn.ok(data);
    }

    private static JsonObject entrusted(BackendStandIn.Request r, boolean staff) {
        JsonObject n = noticeOf(r, staff);
        if (n == null) {
            JsonObject o = BackendStandIn.error(500, "发货通知单不存在");
            o.addProperty("msg", "发货通知单不存在");
            return o;
        }
        List<JsonObject> rows = new ArrayList<>();
        if (eq(n, "hasLad", "1") && (r.param("dataTime") == null
                || String.valueOf(JsonStore.text(n, "entrustTime")).startsWith(r.param("dataTime")))) {
            JsonObject row = pickupView(n);
            row.addProperty("id", JsonStore.text(n, "id"));
            row.addProperty("displistNo", JsonStore.text(n, "displistNo"));
            row.addProperty("state", JsonStore.text(n, "state"));
            row.addProperty("isOffline", "0");
            rows.add(row);
        }
        return page(r, rows);
    }

    /** An entrusted notice as the detail screens read it: displist, ladingBill, driver, car, makecard. */
    private static JsonObject pickupView(JsonObject n) {
        JsonObject data = new JsonObject();
        data.add("displist", noticeView(n));
        data.addProperty("bjAddr", JsonStore.text(n, "bjAddr"));
        JsonObject bill = new JsonObject();
        bill.addProperty("id", JsonStore.text(n, "id"));
        bill.addProperty("state", JsonStore.text(n, "state"));
        bill.addProperty("type", "1");
        bill.addProperty("isOffline", "0");
        bill.addProperty("prodTypeName", JsonStore.text(n, "prodTypeName"));
        bill.addProperty("meterUnit", "吨");
        bill.addProperty("sendPreTime", JsonStore.text(n, "entrustTime"));
        data.add("ladingBill", bill);
        JsonObject custUser = new JsonObject();
        custUser.addProperty("name", JsonStore.text(n, "driverName"));
        custUser.addProperty("account", JsonStore.text(n, "driverPhone"));
        JsonObject driverExt = new JsonObject();
        driverExt.addProperty("id", JsonStore.text(n, "driverId"));
        JsonObject driver = new JsonObject();
        driver.add("custUser", custUser);
        driver.add("driverExt", driverExt);
        data.add("driver", driver);
        JsonObject car = new JsonObject();
        car.addProperty("id", JsonStore.text(n, "carId"));
        car.addProperty("plateNum", JsonStore.text(n, "plateNum"));
        data.add("car", car);
        if (n.has("makecardMain")) {
            data.add("makecardMain", n.get("makecardMain"));
            data.add("makecardSub", n.get("makecardSub"));
        }
        return data;
    }

    private static JsonObject entrust(BackendStandIn.Request r, boolean staff) {
        JsonObject n = noticeOf(r, staff);
        if (n == null) {
            return BackendStandIn.error(500, "发货通知单不存在");
        }
        if (n.get("state").getAsInt() == 2) {
            return BackendStandIn.error(500, "发货通知单已完成，不能委托");
        }
        if (eq(n, "hasLad", "1")) {
            return BackendStandIn.error(500, "该发货通知单已委托" + JsonStore.text(n, "driverName") + "提货，请先取消");
        }
        JsonObject driver = r.store().find(AccountEndpoints.CLOUD.collection, "account", r.param("driverPhone"));
        JsonObject car = r.store().find(DeliveryEndpoints.CARS, "plateNum", r.param("carPlateNum"));
        n.addProperty("hasLad", "1");
        n.addProperty("driverId", driver == null ? "" : JsonStore.text(driver, "id"));
        n.addProperty("driverName", r.param("driverName"));
        n.addProperty("driverPhone", r.param("driverPhone"));
        n.addProperty("carId", car == null ? "" : JsonStore.text(car, "id"));
        n.addProperty("plateNum", r.param("carPlateNum"));
        n.addProperty("state", 0);
        n.addProperty("isRationSend", r.param("isRationSend"));
        n.addProperty("number", r.param("number"));
        n.addProperty("remark", r.param("remark"));
        n.addProperty("entrustTime", now());
        step(n, "委托提货：" + r.param("driverName") + " " + r.param("carPlateNum"));
        return BackendStandIn.reply(200, "委托成功", null);
    }

    /** The entrusted notice named by the request's id (or ladingBillId / lbId) that the caller may see. */
    private static JsonObject pickupOf(BackendStandIn.Request r, String idParam, boolean staff) {
        JsonObject caller = staff ? r.staffCaller() : r.cloudCaller();
        JsonObject n = r.store().find(NOTICES, "id", r.param(idParam));
        if (caller == null || n == null || !eq(n, "hasLad", "1")) {
            return null;
        }
        boolean mine = staff || eq(n, "custId", JsonStore.text(caller, "id"))
                || eq(n, "driverId", JsonStore.text(caller, "id"));
        return mine ? n : null;
    }

    private static JsonObject pickupDetail(BackendStandIn.Request r, boolean staff) {
        JsonObject n = pickupOf(r, "id", staff);
        if (n == null) {
            return BackendStandIn.error(500, "提货单不存在");
        }
        return BackendStandIn.ok(pickupView(n));
    }

    private static JsonObject cancel(BackendStandIn.Request r, boolean staff) {
        JsonObject n = pickupOf(r, "ladingBillId", staff);
        if (n == null) {
            return BackendStandIn.error(500, "提货单不存在");
        }
        if (n.get("state").getAsInt() != 0) {
            return BackendStandIn.error(500, "司机已开始提货，不能取消");
        }
        step(n, "取消委托：" + JsonStore.text(n, "driverName") + " " + JsonStore.text(n, "plateNum"));
        n.addProperty("hasLad", "0");
        for (String f : new String[]{"driverId", "driverName", "driverPhone", "carId", "plateNum"}) {
            n.addProperty(f, "");
        }
        return BackendStandIn.reply(200, "取消成功", null);
    }

    private static JsonObject process(BackendStandIn.Request r, boolean staff) {
        JsonObject n = pickupOf(r, "lbId", staff);
        if (n == null) {
            return BackendStandIn.error(500, "提货单不存在");
        }
        return BackendStandIn.ok(n.has("process") ? n.getAsJsonArray("process") : new JsonArray());
    }

    /** Writes a progress step of a pickup. */
    static void step(JsonObject notice, String what) {
        if (!notice.has("process")) {
            notice.add("process", new JsonArray());
        }
        JsonObject s = new JsonObject();
        s.addProperty("state", JsonStore.text(notice, "state"));
        s.addProperty("remark", what);
        s.addProperty("createTime", now());
        notice.getAsJsonArray("process").add(s);
    }

    private static JsonObject fuzzy(BackendStandIn.Request r, boolean staff) {
        if ((staff ? r.staffCaller() : r.cloudCaller()) == null) {
            return expired();
        }
        String msg = String.valueOf(r.param("msg")).trim();
        List<JsonObject> rows = new ArrayList<>();
        if ("0".equals(r.param("type"))) {
            for (JsonObject u : r.store().where(AccountEndpoints.CLOUD.collection, u -> "1".equals(JsonStore.text(u, "isDriver"))
                    && (contains(u, "name", msg) || contains(u, "account", msg)))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", JsonStore.text(u, "id"));
                row.addProperty("NAME", JsonStore.text(u, "name"));
                row.addProperty("account", JsonStore.text(u, "account"));
                rows.add(row);
            }
        } else {
            for (JsonObject c : r.store().where(DeliveryEndpoints.CARS, c -> contains(c, "plateNum", msg.toUpperCase(Locale.ROOT)))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", JsonStore.text(c, "id"));
                row.addProperty("plate_num", JsonStore.text(c, "plateNum"));
                rows.add(row);
            }
        }
        return page(r, rows);
    }

    // ---- the driver's pickup ----

    private static void registerDriver(BackendStandIn standIn) {
        // the driver's cars with pickups of a state (0 entrusted, waiting for a trip; 1 running):
        // lbCarList base CZ (baseName left out, as the screens take no base for CZ), ntlbCarList NT
        standIn.on("lbCarList", r -> carsOfDriver(r, false));
        standIn.on("ntlbCarList", r -> carsOfDriver(r, true));
        // the driver's pickups of a state, of one car when carId is given
        standIn.on("lbDetailList", r -> pickupsOfCar(r, false));
        standIn.on("ntlbDetailList", r -> pickupsOfCar(r, true));
        // a trip (factory card) of one car for the chosen pickups: they run (state 1)
        standIn.on("mkCard", PickupEndpoints::makeCard);
        standIn.on("ntmkCard", PickupEndpoints::makeCard);
        standIn.on("driverGetDetail", PickupEndpoints::driverDetail);
        standIn.on("ntdriverGetDetail", PickupEndpoints::driverDetail);
        // the driver scans the weighbridge's code: first weighing (status 0/1 -> 2, go to the
        // warehouse), second weighing once loaded (status 4/5 -> 6, done); only in the factory
        standIn.on("sweepYards", PickupEndpoints::weigh);
        standIn.on("NtsweepYards", PickupEndpoints::weigh);
        // before entering: cancels the trip (the pickups wait again); after the second
        // weighing: leaves the factory (the pickups are done, state 2)
        standIn.on("outFactory", PickupEndpoints::leave);
        standIn.on("ntoutFactory", PickupEndpoints::leave);
    }

    /** A pickup as the driver's lists read it (SjCarDetailDataBean). */
    static JsonObject driverRow(JsonObject n) {
        JsonObject row = JsonStore.without(n, "process", "makecardMain", "makecardSub");
        row.addProperty("custName", JsonStore.text(n, "compName"));
        row.addProperty("dispLocNoName", JsonStore.text(n, "dispLocNoName"));
        if (n.has("makecardMain")) {
            // the trip's state: 0 to enter, 1 in the factory, 2 left
            row.addProperty("mState", JsonStore.text(n.getAsJsonObject("makecardMain"), "state"));
        }
        return row;
    }

    private static List<JsonObject> driversPickups(BackendStandIn.Request r, boolean nt) {
        JsonObject caller = r.cloudCaller();
        String state = r.param("state");
        String carId = r.param("carId");
        return r.store().where(NOTICES, n -> eq(n, "hasLad", "1") && eq(n, "driverId", JsonStore.text(caller, "id"))
                && nt == eq(n, "baseName", "NT") && (state == null || eq(n, "state", state))
                && (carId == null || eq(n, "carId", carId)));
    }

    private static JsonObject carsOfDriver(BackendStandIn.Request r, boolean nt) {
        if (r.cloudCaller() == null) {
            return expired();
        }
        java.util.Map<String, JsonObject> byCar = new java.util.LinkedHashMap<>();
        for (JsonObject n : driversPickups(r, nt)) {
            JsonObject row = byCar.computeIfAbsent(JsonStore.text(n, "carId"), carId -> {
                JsonObject o = new JsonObject();
                o.addProperty("carId", carId);
                o.addProperty("plateNum", JsonStore.text(n, "plateNum"));
                if (nt) {
                    o.addProperty("baseName", "NT");
                }
                o.addProperty("c", "0");
                return o;
            });
            row.addProperty("c", String.valueOf(Integer.parseInt(JsonStore.text(row, "c")) + 1));
        }
        return BackendStandIn.ok(JsonStore.array(new ArrayList<>(byCar.values())));
    }

    private static JsonObject pickupsOfCar(BackendStandIn.Request r, boolean nt) {
        if (r.cloudCaller() == null) {
            return expired();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : driversPickups(r, nt)) {
            rows.add(driverRow(n));
        }
        return BackendStandIn.ok(JsonStore.array(rows));
    }

    private static JsonObject makeCard(BackendStandIn.Request r) {
        JsonObject caller = r.cloudCaller();
        if (caller == null || r.json == null || !r.json.has("bills")) {
            return expired();
        }
        JsonObject car = r.store().find(DeliveryEndpoints.CARS, "id", r.param("carId"));
        if (car == null) {
            return BackendStandIn.error(500, "车辆不存在");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (com.google.gson.JsonElement e : r.json.getAsJsonArray("bills")) {
            JsonObject n = r.store().find(NOTICES, "id", JsonStore.text(e.getAsJsonObject(), "id"));
            if (n == null || !eq(n, "hasLad", "1") || !eq(n, "driverId", JsonStore.text(caller, "id"))
                    || !eq(n, "carId", r.param("carId")) || n.get("state").getAsInt() != 0) {
                return BackendStandIn.error(500, "提货单" + JsonStore.text(e.getAsJsonObject(), "displistNo") + "已开单或不可用");
            }
            chosen.add(n);
        }
        if (chosen.isEmpty()) {
            return BackendStandIn.error(500, "请选择提货单");
        }
        JsonObject card = new JsonObject();
        card.addProperty("carId", JsonStore.text(car, "id"));
        card.addProperty("driverId", JsonStore.text(caller, "id"));
        card.addProperty("plateNum", JsonStore.text(car, "plateNum"));
        card.addProperty("state", 0);
        card.addProperty("inTime", "");
        card.addProperty("outTime", "");
        card.addProperty("createTime", now());
        r.store().insert(CARDS, "id", card);
        String id = JsonStore.text(card, "id");
        card.addProperty("mainNo", "TK" + id);
        card.addProperty("icCardNo", "ICT" + id);
        int i = 0;
        for (JsonObject n : chosen) {
            n.addProperty("cardId", id);
            n.addProperty("subNo", "TK" + id + "-" + (++i));
            n.addProperty("status", "0");
            n.addProperty("state", 1);
            step(n, "开单提货：" + JsonStore.text(car, "plateNum") + "，卡号" + JsonStore.text(card, "mainNo"));
        }
        syncCard(r.store(), card);
        return BackendStandIn.reply(200, "制卡成功", null);
    }

    /** Copies a trip into its pickups (makecardMain, makecardSub, mainNo, icCardNo), as the detail screens read them. */
    private static void syncCard(JsonStore store, JsonObject card) {
        for (JsonObject n : store.where(NOTICES, n -> eq(n, "cardId", JsonStore.text(card, "id")))) {
            n.add("makecardMain", card.deepCopy());
            n.addProperty("mainNo", JsonStore.text(card, "mainNo"));
            n.addProperty("icCardNo", JsonStore.text(card, "icCardNo"));
            JsonObject sub = new JsonObject();
            sub.addProperty("subNo", JsonStore.text(n, "subNo"));
            sub.addProperty("state", card.get("state").getAsInt());
            sub.addProperty("status", Integer.parseInt(JsonStore.text(n, "status")));
            for (String f : new String[]{"firstTowbTime", "secondTowbTime", "netWgt", "tratWgt"}) {
                sub.addProperty(f, JsonStore.text(n, f));
            }
            n.add("makecardSub", sub);
        }
    }

    /** The driver's own pickup on a trip, by id (and subNo when sent). */
    private static JsonObject tripOf(BackendStandIn.Request r) {
        JsonObject n = pickupOf(r, "id", false);
        if (n == null || !n.has("cardId") || !eq(n, "driverId", JsonStore.text(r.cloudCaller(), "id"))
                || (r.param("subNo") != null && !eq(n, "subNo", r.param("subNo")))) {
            return null;
        }
        return n;
    }

    private static JsonObject driverDetail(BackendStandIn.Request r) {
        JsonObject n = tripOf(r);
        if (n == null) {
            return BackendStandIn.error(500, "提货单不存在");
        }
        JsonObject data = pickupView(n);
        data.add("displist", driverRow(n));
        data.add("millsheetList", JsonStore.array(certificates(r, r.store().where(CERTIFICATES, c -> eq(c, "orderno", JsonStore.text(n, "orderNo"))))));
        return BackendStandIn.ok(data);
    }

    private static JsonObject weigh(BackendStandIn.Request r) {
        JsonObject caller = r.cloudCaller();
        JsonObject card = r.store().find(CARDS, "icCardNo", r.param("icid"));
        if (caller == null || card == null || !eq(card, "driverId", JsonStore.text(caller, "id")) || card.has("cancelled")) {
            return BackendStandIn.error(500, "卡号不存在");
        }
        if (card.get("state").getAsInt() != 1) {
            return BackendStandIn.error(500, "车辆未在厂内，不能称重");
        }
        JsonObject n = r.store().find(NOTICES, "subNo", r.param("subNo"));
        if (n == null || !eq(n, "cardId", JsonStore.text(card, "id"))) {
            return BackendStandIn.error(500, "提货单不存在");
        }
        String code = String.valueOf(r.param("str"));
        if (r.store().where("mapLocations", l -> eq(l, "name", code) && code.contains("地磅")).isEmpty()) {
            return BackendStandIn.error(500, "二维码不是地磅的二维码");
        }
        String status = JsonStore.text(n, "status");
        if ("0".equals(status) || "1".equals(status)) {
            n.addProperty("status", "2");
            n.addProperty("firstTowbTime", now());
            step(n, "一次称重：" + code);
        } else if ("4".equals(status) || "5".equals(status)) {
            n.addProperty("status", "6");
            n.addProperty("secondTowbTime", now());
            step(n, "二次称重：" + code);
        } else {
            return BackendStandIn.error(500, "当前不是称重环节");
        }
        syncCard(r.store(), card);
        return BackendStandIn.reply(200, "称重成功", null);
    }

    private static JsonObject leave(BackendStandIn.Request r) {
        JsonObject caller = r.cloudCaller();
        JsonObject card = r.store().find(CARDS, "id", r.param("mainId"));
        if (caller == null || card == null || !eq(card, "driverId", JsonStore.text(caller, "id"))
                || card.has("cancelled") || card.get("state").getAsInt() == 2) {
            return BackendStandIn.error(500, "卡号不存在");
        }
        List<JsonObject> onTrip = r.store().where(NOTICES, n -> eq(n, "cardId", JsonStore.text(card, "id")));
        if (card.get("state").getAsInt() == 0) {
            card.addProperty("cancelled", true);
            for (JsonObject n : onTrip) {
                n.addProperty("state", 0);
                step(n, "取消本次提货：" + JsonStore.text(card, "mainNo"));
                for (String f : new String[]{"cardId", "subNo", "status", "mainNo", "icCardNo",
                        "makecardMain", "makecardSub", "firstTowbTime", "secondTowbTime"}) {
                    n.remove(f);
                }
            }
            return BackendStandIn.reply(200, "已取消本次提货", null);
        }
        for (JsonObject n : onTrip) {
            if (!"6".equals(JsonStore.text(n, "status"))) {
                return BackendStandIn.error(500, "请先完成提货");
            }
        }
        card.addProperty("state", 2);
        card.addProperty("outTime", now());
        for (JsonObject n : onTrip) {
            n.addProperty("state", 2);
            step(n, "出厂：" + JsonStore.text(card, "mainNo"));
        }
        syncCard(r.store(), card);
        return BackendStandIn.reply(200, "已出厂", null);
    }

    // ---- shared ----

    /** One page of records ("page" from 1, "limit" rows), code 0 as the list screens read it. */
    static JsonObject page(BackendStandIn.Request r, List<JsonObject> records) {
        int page = number(r.param("page"), 1);
        int limit = number(r.param("limit"), 10);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < records.size() && i < page * limit; i++) {
            rows.add(records.get(i));
        }
        JsonObject o = BackendStandIn.reply(0, "操作成功", rows);
        o.addProperty("msg", "操作成功");
        o.addProperty("count", records.size());
        return o;
    }

    static JsonObject expired() {
        JsonObject o = BackendStandIn.error(401, "登录已失效，请重新登录");
        o.addProperty("msg", "登录已失效，请重新登录");
        return o;
    }

    static boolean eq(JsonObject o, String field, String value) {
        return value != null && value.equals(JsonStore.text(o, field));
    }

    /** No filter (null or empty value), or the field holds the value. */
    static boolean contains(JsonObject o, String field, String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        String text = JsonStore.text(o, field);
        return text != null && text.contains(value);
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
