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

    private PickupEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        registerOrders(standIn);
        registerCertificates(standIn);
        registerPickup(standIn);
    }

    // ---- group 6: orders and pickup applications ----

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

    // ---- group 7: quality certificates and weigh bills ----

    private static void registerCertificates(BackendStandIn standIn) {
        // a customer's certificates; "condition" (the search screen) matches any of their numbers/names
        standIn.on("list", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            String company = JsonStore.text(caller, "companyName");
            return page(r, r.store().where(CERTIFICATES, c -> eq(c, "companyName", company)
                    && matchesCondition(c, r.param("condition"))));
        });
        standIn.on("serverlist", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            return page(r, r.store().where(CERTIFICATES, c -> contains(c, "companyName", r.param("companyName"))
                    && matchesCondition(c, r.param("condition"))));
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

    // ---- group 8: pickup ----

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
            String lad = n.get("state").getAsInt() == 2 ? "2" : JsonStore.text(n, "hasLad");
            if ((hasLad == null || hasLad.equals(lad))
                    && contains(n, "displistNo", r.param("displistNo"))
                    && contains(n, "orderNo", r.param("orderNo"))
                    && contains(n, "prodTypeName", r.param("prodTypeName"))) {
                rows.add(noticeView(n));
            }
        }
        return page(r, rows);
    }

    /** A notice as the screens read it: custName, and state "1" open / "2" done. */
    private static JsonObject noticeView(JsonObject n) {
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
