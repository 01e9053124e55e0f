package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the backend stand-in (stands in for the company's backend): the role home screens, their
 * tabs, settings, profile and feedback.
 *
 * The home counters are computed from the records of the areas they count:
 * pickupNotices (pickup notices 提货单 of a customer, custId; hasLad 0 not entrusted / 1 entrusted
 * to a driver, driverId, state 0 waiting / 1 running / 2 done; baseName CZ or NT), pickupOrders,
 * pickupOrderApplies, pickupCronJobs, deliveryNotices, deliveryBills, deliveryDriverPapers,
 * deliveryTransports, boatTrans, boatNotices, boatPorts, qcCleanings; the
 * notices shown on the home screens are homeNotices.
 */
final class HomeEndpoints {

    static final String NOTICES = "homeNotices";
    static final String PICKUPS = "pickupNotices";
    static final String CRON_JOBS = "pickupCronJobs";
    static final String TRANSPORTS = "deliveryTransports";

    private HomeEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        registerCloudHomes(standIn);
        registerDriverHome(standIn);
        registerStaffHomes(standIn);
        // contacts tab of the cloud users, the leader and the workers (TabTwoActivity), of the service roles (TabServerTwoActivity)
        standIn.on("getPhoneBook", HomeEndpoints::phoneBook);
        standIn.on("getAdvsiorBook", HomeEndpoints::phoneBook);
        registerProfiles(standIn);
    }

    // ---- profile: name, nickname and avatar (the avatar is an uploaded file's fid) ----

    private static void registerProfiles(BackendStandIn standIn) {
        // a cloud user changes his own name and avatar (UpdateImgAndNickNameActivity)
        standIn.on("modifyUserInfo", r -> {
            if (r.param("token") != null) {
                return olderLoginName(r);
            }
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            if (!eq(caller, "id", r.param("userId"))) {
                return BackendStandIn.error(500, "用户不存在");
            }
            if (isEmpty(r.param("name"))) {
                return BackendStandIn.error(500, "姓名不能为空");
            }
            caller.addProperty("name", r.param("name"));
            caller.addProperty("avatar", r.param("avatar") == null ? "" : r.param("avatar"));
            return BackendStandIn.reply(200, "修改成功", null);
        });
        // a staff member changes his nickname and avatar (UpdateAdminImgAndNickNameActivity)
        standIn.on("adminedit", r -> {
            JsonObject staff = r.staffCaller();
            if (staff == null) {
                return expired();
            }
            if (isEmpty(r.param("nickName"))) {
                return BackendStandIn.error(500, "昵称不能为空");
            }
            staff.addProperty("nickName", r.param("nickName"));
            staff.addProperty("avatar", r.param("avatar") == null ? "" : r.param("avatar"));
            return BackendStandIn.reply(200, "修改成功", null);
        });
    }

    /**
     * The older login's form (MineNameActivity): fullName of employee userId (staffUsers' name), token the
     * device id; answered in the BaseParserBean shape {code "0000" | error code, text}.
     */
    private static JsonObject olderLoginName(BackendStandIn.Request r) {
        JsonObject staff = r.store().find("staffUsers", "userId", r.param("userId"));
        JsonObject o = new JsonObject();
        if (staff == null) {
            o.addProperty("code", "0001");
            o.addProperty("text", "用户不存在");
            return o;
        }
        if (r.param("fullName") != null) {
            staff.addProperty("name", r.param("fullName"));
        }
        o.addProperty("code", "0000");
        o.addProperty("text", "修改成功");
        return o;
    }

    // ---- customer, supplier, boat owner, cleaner ----

    private static void registerCloudHomes(BackendStandIn standIn) {
        // the newest notice of a type (1 drivers, 2 customers and suppliers, 3 boat owners); none: no data
        standIn.on("notice", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            JsonObject newest = null;
            for (JsonObject n : r.store().where(NOTICES, n -> eq(n, "type", r.param("type")))) {
                if (newest == null || text(n, "version").compareTo(text(newest, "version")) > 0) {
                    newest = n;
                }
            }
            return BackendStandIn.ok(newest == null ? null : newest.deepCopy());
        });

        // the customer's pickup notices of base CZ (getSendUnSendNums) or NT: not entrusted / entrusted
        standIn.on("getSendUnSendNums", r -> pickupNums(r, false));
        standIn.on("getSendNtUnSendNums", r -> pickupNums(r, true));

        // the supplier's open delivery notices: not entrusted yet / entrusted to a driver
        standIn.on("getGysSendUnSendNums", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            int unSend = 0;
            int send = 0;
            for (JsonObject n : r.store().where("deliveryNotices", n -> eq(n, "suppId", text(caller, "id")) && eq(n, "state", "1"))) {
                String id = text(n, "id");
                if (r.store().where("deliveryBills", b -> !DeliveryEndpoints.cancelled(b) && eq(b, "deliveryId", id)).isEmpty()) {
                    unSend++;
                } else {
                    send++;
                }
            }
            return nums(unSend, send);
        });

        // the customer's orders not finished yet (status before 05)
        standIn.on("unFinishedNum", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            return unFinished(r.store().where("pickupOrders", o -> eq(o, "custName", text(caller, "companyName"))));
        });

        // boat owner: orders to accept (c1) and running (c2), as transList sorts them
        standIn.on("transTotal", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            int toAccept = 0;
            int running = 0;
            for (JsonObject t : r.store().where("boatTrans", t -> eq(t, "shiperId", r.param("userId")))) {
                String state = text(t, "state");
                if ("1".equals(state)) {
                    toAccept++;
                } else if (!"0".equals(state) && !"6".equals(state) && !"7".equals(state)) {
                    running++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("c1", String.valueOf(toAccept));
            data.addProperty("c2", String.valueOf(running));
            return BackendStandIn.ok(data);
        });

        // cleaning crew: approved ("1") or not, kept on the cleaner's account as qcState
        standIn.on("isApprove", r -> {
            JsonObject user = r.store().find(AccountEndpoints.CLOUD.collection, "account", r.param("account"));
            if (r.cloudCaller() == null || user == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("state", text(user, "qcState").isEmpty() ? "0" : text(user, "qcState"));
            return BackendStandIn.ok(data);
        });

        // cleaning crew: the order whose cleaning the cleaner has started and not finished
        standIn.on("getCleaning", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            for (JsonObject c : r.store().where("qcCleanings", c -> eq(c, "cleanerId", r.param("cleanerId")) && !eq(c, "state", "60"))) {
                JsonObject trans = r.store().find("boatTrans", "id", text(c, "transId"));
                if (trans != null) {
                    return BackendStandIn.ok(trans.deepCopy());
                }
            }
            return BackendStandIn.ok(null);
        });
    }

    // ---- driver (also the second page of the customer's first tab) ----

    private static void registerDriverHome(BackendStandIn standIn) {
        // the driver's pickup notices of base NT counted by state (lbList counts the others)
        standIn.on("ntlbList", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            return counts(r.store().where(PICKUPS, n -> eq(n, "driverId", r.param("driverId")) && eq(n, "baseName", "NT")), "state", 0);
        });
        // the driver's pickup notices of one state, with their car: base CZ, or NT
        standIn.on("lbNoCarList", r -> pickupsOfDriver(r, false));
        standIn.on("ntlbNoCarList", r -> pickupsOfDriver(r, true));

        // apps tab, 提货预约 (driver): the driver's pickups not finished yet, newest first, by their main number
        standIn.on("getMakecardMessage", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            List<JsonObject> open = r.store().where(PICKUPS, n -> eq(n, "driverId", text(caller, "id")) && !eq(n, "state", "2"));
            open.sort((x, y) -> text(y, "createTime").compareTo(text(x, "createTime")));
            JsonArray data = new JsonArray();
            for (JsonObject n : open) {
                JsonObject item = new JsonObject();
                item.addProperty("mainNo", text(n, "displistNo"));
                data.add(item);
            }
            return BackendStandIn.ok(data);
        });

        // the driver's deliveries counted by state: 0 waits for loading, 1 loaded or left the factory
        standIn.on("dlList", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject b : r.store().where("deliveryBills", b -> eq(b, "driverId", r.param("driverId")) && !DeliveryEndpoints.cancelled(b))) {
                String state = deliveryState(b);
                if (state != null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("state", state);
                    open.add(c);
                }
            }
            return counts(open, "state", 1);
        });
        // the driver's deliveries of one state (table shape)
        standIn.on("shlbNoCarList", r -> {
            if (r.cloudCaller() == null) {
                return table(401, "登录已失效，请重新登录", new ArrayList<>());
            }
            return table(0, "操作成功", r.store().where("deliveryBills", b -> eq(b, "driverId", r.param("driverId"))
                    && !DeliveryEndpoints.cancelled(b) && String.valueOf(r.param("state")).equals(deliveryState(b))));
        });
        // the driver's transports counted by state: 0 waiting, 1 running
        standIn.on("yslbNoCarList", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            return counts(r.store().where(TRANSPORTS, t -> eq(t, "driverId", r.param("driverId")) && !eq(t, "state", "2")), "state", -1);
        });

        // the driver with his papers: custUser.authState 1 certified / 3 none / 4 in review / 5 rejected
        standIn.on("getDriverInfo", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            JsonObject user = r.store().find(AccountEndpoints.CLOUD.collection, "id", r.param("id"));
            if (user == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            JsonObject papers = r.store().find("deliveryDriverPapers", "userId", text(user, "id"));
            JsonObject custUser = new JsonObject();
            custUser.addProperty("name", text(user, "name"));
            custUser.addProperty("account", text(user, "account"));
            custUser.addProperty("idCardNo", papers == null ? "" : text(papers, "idCardNo"));
            custUser.addProperty("authState", papers == null ? "3" : text(papers, "authState"));
            custUser.addProperty("note", papers == null ? "" : text(papers, "note"));
            JsonObject driver = new JsonObject();
            driver.add("custUser", custUser);
            if (papers != null) {
                JsonObject ext = new JsonObject();
                ext.addProperty("id", text(user, "id"));
                for (String f : new String[]{"baseName", "idCardImg", "drivingLicenceImg"}) {
                    ext.addProperty(f, text(papers, f));
                }
                driver.add("driverExt", ext);
            }
            JsonObject data = new JsonObject();
            data.add("driver", driver);
            return BackendStandIn.ok(data);
        });

        // reminders of pickups left open on the driver's car, not read yet
        standIn.on("getCronJobByCar", r -> {
            if (r.cloudCaller() == null) {
                return expired();
            }
            JsonObject data = new JsonObject();
            data.add("cronJob", JsonStore.array(r.store().where(CRON_JOBS,
                    j -> eq(j, "driverId", r.param("driverId")) && !eq(j, "isRead", "1"))));
            return BackendStandIn.ok(data);
        });
        standIn.on("updateCronJob", r -> {
            JsonObject caller = r.cloudCaller();
            if (caller == null) {
                return expired();
            }
            JsonObject job = r.store().find(CRON_JOBS, "id", r.param("cronJobId"));
            if (job == null || !eq(job, "driverId", text(caller, "id"))) {
                return BackendStandIn.error(500, "提醒不存在");
            }
            job.addProperty("isRead", 1);
            return BackendStandIn.reply(200, "已确认", null);
        });
    }

    // ---- the contacts tabs ----

    /** The caller's friends: the accepted friend requests (chatFriendRequests) either way. */
    private static JsonObject phoneBook(BackendStandIn.Request r) {
        String me = r.param("userId");
        if (isEmpty(me) || ChatEndpoints.user(r.store(), me) == null) {
            return BackendStandIn.error(500, "用户不存在");
        }
        JsonArray custList = new JsonArray();
        for (JsonObject q : r.store().where("chatFriendRequests", q -> eq(q, "resResult", "1")
                && (eq(q, "userId", me) || eq(q, "friendId", me)))) {
            String friendId = eq(q, "userId", me) ? text(q, "friendId") : text(q, "userId");
            JsonObject friend = ChatEndpoints.user(r.store(), friendId);
            if (friend != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", friendId);
                row.addProperty("userId", friendId);
                row.addProperty("name", text(friend, "name"));
                custList.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("custList", custList);
        return BackendStandIn.ok(data);
    }

    // ---- staff ----

    private static void registerStaffHomes(BackendStandIn standIn) {
        // the device a staff member's pushes go to (the app ignores the answer)
        standIn.on("getUserMsg", r -> {
            JsonObject staff = r.staffCaller();
            if (staff == null || !eq(staff, "userId", r.param("userId"))) {
                return expired();
            }
            staff.addProperty("pushImId", r.param("imId"));
            staff.addProperty("platform", r.param("platform"));
            return BackendStandIn.ok(null);
        });

        // port worker: the ports to choose from, and the port's loading notices to allocate
        standIn.on("portList", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            return table(0, "操作成功", r.store().where("boatPorts", p -> eq(p, "kind", "port")));
        });
        standIn.on("count", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            JsonObject data = new JsonObject();
            data.addProperty("c1", String.valueOf(r.store().where("boatNotices",
                    n -> eq(n, "portId", r.param("portId")) && eq(n, "state", "0")).size()));
            return BackendStandIn.ok(data);
        });

        // service staff: their customers' companies (servicer) or suppliers' companies (purchase service)
        standIn.on("getCustNum", r -> {
            JsonObject staff = r.staffCaller();
            if (staff == null) {
                return expired();
            }
            String userType = hasRole(staff, "cg_servicer") && !hasRole(staff, "servicer") ? "3" : "1";
            Set<String> companies = new LinkedHashSet<>();
            for (JsonObject u : r.store().where(AccountEndpoints.CLOUD.collection, u -> eq(u, "userType", userType))) {
                if (!text(u, "companyName").isEmpty()) {
                    companies.add(text(u, "companyName"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", String.valueOf(companies.size()));
            return BackendStandIn.ok(data);
        });
        // service staff: all customers' pickup notices, not entrusted (hasLad 0), entrusted or finished (2), as the customer's lists show them
        standIn.on("ServerdisplistList", r -> {
            if (r.staffCaller() == null) {
                return table(401, "登录已失效，请重新登录", new ArrayList<>());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : r.store().where(PICKUPS, n -> (isEmpty(r.param("hasLad")) || r.param("hasLad").equals(PickupEndpoints.ladOf(n)))
                    && (isEmpty(r.param("custNo")) || eq(n, "custNo", r.param("custNo")))
                    // the service staff's search: each filled field narrows the list by what it holds
                    && like(n, "prodTypeName", r.param("prodTypeName")) && like(n, "orderNo", r.param("orderNo"))
                    && like(n, "displistNo", r.param("displistNo")) && like(n, "compName", r.param("custName")))) {
                rows.add(PickupEndpoints.noticeView(n));
            }
            return table(0, "操作成功", rows, r);
        });
        standIn.on("serverunFinishedNum", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            return unFinished(r.store().where("pickupOrders", o -> true));
        });
        // service staff: pickup applications waiting (state 0) and in service (state 1)
        standIn.on("countByState", r -> {
            if (r.staffCaller() == null) {
                return expired();
            }
            JsonObject data = new JsonObject();
            data.addProperty("wait", r.store().where("pickupOrderApplies", a -> eq(a, "state", "0")).size());
            data.addProperty("service", r.store().where("pickupOrderApplies", a -> eq(a, "state", "1")).size());
            return BackendStandIn.ok(data);
        });
    }

    // ---- helpers ----

    private static JsonObject pickupNums(BackendStandIn.Request r, boolean nt) {
        JsonObject caller = r.cloudCaller();
        if (caller == null) {
            return expired();
        }
        List<JsonObject> mine = r.store().where(PICKUPS, n -> eq(n, "custId", text(caller, "id")) && nt == eq(n, "baseName", "NT"));
        int send = 0;
        for (JsonObject n : mine) {
            if (eq(n, "hasLad", "1")) {
                send++;
            }
        }
        return nums(mine.size() - send, send);
    }

    private static JsonObject pickupsOfDriver(BackendStandIn.Request r, boolean nt) {
        if (r.cloudCaller() == null) {
            return expired();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : r.store().where(PICKUPS, n -> eq(n, "driverId", r.param("driverId"))
                && nt == eq(n, "baseName", "NT") && (isEmpty(r.param("state")) || eq(n, "state", r.param("state"))))) {
            rows.add(PickupEndpoints.driverRow(n));
        }
        return BackendStandIn.ok(JsonStore.array(rows));
    }

    /** A delivery's state as the driver's home counts it: 0 to load, 1 under way, 2 done (FragmentShTask). */
    private static String deliveryState(JsonObject bill) {
        String state = text(bill, "state");
        if ("0".equals(state)) {
            return "0";
        }
        return "1".equals(state) || "2".equals(state) ? "1" : "3".equals(state) ? "2" : null;
    }

    private static JsonObject nums(int unSend, int send) {
        JsonObject nums = new JsonObject();
        nums.addProperty("unSendNum", String.valueOf(unSend));
        nums.addProperty("sendNum", String.valueOf(send));
        JsonObject data = new JsonObject();
        data.add("nums", nums);
        return BackendStandIn.ok(data);
    }

    private static JsonObject unFinished(List<JsonObject> orders) {
        int n = 0;
        for (JsonObject o : orders) {
            if (text(o, "status").compareTo("05") < 0) {
                n++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unFinishedNum", n);
        return BackendStandIn.ok(data);
    }

    /** [{state, c, isDelivery}] counted by the field; isDelivery -1 leaves it out. */
    private static JsonObject counts(List<JsonObject> records, String field, int isDelivery) {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (JsonObject o : records) {
            counts.merge(Integer.parseInt(text(o, field)), 1, Integer::sum);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("state", e.getKey());
            item.addProperty("c", String.valueOf(e.getValue()));
            if (isDelivery >= 0) {
                item.addProperty("isDelivery", isDelivery);
            }
            data.add(item);
        }
        return BackendStandIn.ok(data);
    }

    /** The list shape {code, msg, message, count, data}; paged by the request's page/limit. */
    private static JsonObject table(int code, String msg, List<JsonObject> rows, BackendStandIn.Request r) {
        int limit = isEmpty(r.param("limit")) ? rows.size() : Integer.parseInt(r.param("limit"));
        int page = isEmpty(r.param("page")) ? 1 : Integer.parseInt(r.param("page"));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * limit));
        JsonObject o = table(code, msg, rows.subList(from, Math.min(rows.size(), from + Math.max(limit, 0))));
        o.addProperty("count", rows.size());
        return o;
    }

    private static JsonObject table(int code, String msg, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.addProperty("count", rows.size());
        o.add("data", JsonStore.array(rows));
        return o;
    }

    static boolean hasRole(JsonObject staff, String role) {
        if (!staff.has("roleList")) {
            return false;
        }
        for (com.google.gson.JsonElement e : staff.getAsJsonArray("roleList")) {
            if (role.equals(text(e.getAsJsonObject(), "name"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject expired() {
        return BackendStandIn.error(401, "登录已失效，请重新登录");
    }

    /** A field as text, "" when absent. */
    static String text(JsonObject o, String field) {
        String t = JsonStore.text(o, field);
        return t == null ? "" : t;
    }

    static boolean eq(JsonObject o, String field, String value) {
        return value != null && value.equals(JsonStore.text(o, field));
    }

    private static boolean like(JsonObject o, String field, String value) {
        return isEmpty(value) || text(o, field).contains(value);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
