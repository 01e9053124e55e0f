package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the backend stand-in (stands in for the company's backend): factory maps, navigation and
 * warehouse car queues.
 *
 * <ul>
 * <li>Factory points (getLocations, getLocationsByMsg): stubs/server/data/mapLocations.json, the
 * fields of LocationsParserBean's AddressBean; filtered by "base" (CZ/NT/HA) and by a part of the
 * name ("locName").</li>
 * <li>Warehouse service under /storeworker/ (GetData2: the values arrive as path segments, in the
 * order the app puts them): mapWarehouses.json (the warehouses), mapWarehouseFocus.json (who follows
 * which warehouse; state 1 = followed, 0 = no longer) and mapWarehouseCars.json (cars queued at a
 * warehouse: queue "wait" = waiting in the factory, "come" = on the way). This service answers
 * success with code 0 (code "0" for warehouseall, which reads BaseParserBean).</li>
 * <li>The older in-factory lists under /gps/ (form posts, code 200) count the same queued cars per
 * warehouse (selectPointsListNum; queue "out" = left the factory); the older warehouse screen
 * names the warehouse by its id (getLocation, followLoc: the same follow records; selectVehicleList,
 * selectOutRanVehicleList: its cars waiting / coming).</li>
 * </ul>
 */
final class MapEndpoints {

    static final String LOCATIONS = "mapLocations";
    static final String WAREHOUSES = "mapWarehouses";
    static final String FOCUS = "mapWarehouseFocus";
    static final String CARS = "mapWarehouseCars";

    private MapEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        registerOlder(standIn);
        // all factory points (the cloud home caches them; version 0 = the client has none yet)
        standIn.on("getLocations", r -> locations(r.store().where(LOCATIONS, l -> true)));

        standIn.on("getLocationsByMsg", r -> {
            String base = r.param("base");
            String name = r.param("locName");
            return locations(r.store().where(LOCATIONS, l ->
                    (empty(base) || base.equals(JsonStore.text(l, "base")))
                            && (empty(name) || String.valueOf(JsonStore.text(l, "name")).contains(name))));
        });

        // /number/{userId}/focusInfo -> the counts; /number/{userId}/focusList -> the followed warehouses
        standIn.on("number", r -> {
            String userId = arg(r, 0);
            if (r.store().find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, userId) == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            List<JsonObject> focus = followed(r.store(), userId);
            JsonObject answer = success();
            if ("focusList".equals(arg(r, 1))) {
                JsonArray list = new JsonArray();
                for (JsonObject f : focus) {
                    JsonObject item = JsonStore.without(f, "state");
                    item.addProperty("carSummary", queued(r.store(), JsonStore.text(f, "userFocusWarehouseName")).size());
                    list.add(item);
                }
                answer.add("focusList", list);
            } else {
                int cars = 0;
                for (JsonObject f : focus) {
                    cars += queued(r.store(), JsonStore.text(f, "userFocusWarehouseName")).size();
                }
                JsonObject info = new JsonObject();
                info.addProperty("focusWarehouseNum", String.valueOf(focus.size()));
                info.addProperty("focusCarNum", String.valueOf(cars));
                answer.add("focusInfo", info);
            }
            return answer;
        });

        standIn.on("gettotalcars", r -> {
            JsonObject answer = success();
            answer.addProperty("waitCarsNum", String.valueOf(r.store().where(CARS, c -> "wait".equals(JsonStore.text(c, "queue"))).size()));
            return answer;
        });

        standIn.on("gettotalwarehouses", r -> {
            JsonObject answer = success();
            answer.addProperty("waitWarehouseNum", String.valueOf(r.store().where(WAREHOUSES,
                    w -> !waiting(r.store(), JsonStore.text(w, "warehouseName")).isEmpty()).size()));
            return answer;
        });

        standIn.on("warehouseall", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject w : r.store().where(WAREHOUSES, w -> true)) {
                JsonObject item = new JsonObject();
                item.addProperty("warehouseId", JsonStore.text(w, "warehouseId"));
                item.addProperty("warehouseName", JsonStore.text(w, "warehouseName"));
                item.addProperty("carSummary", queued(r.store(), JsonStore.text(w, "warehouseName")).size());
                all.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.addProperty("text", "操作成功");
            answer.add("warehouseAll", all);
            return answer;
        });

        // /judgefocus|savefocusinfo|deleteFocus/{userId}/{warehouseName}
        standIn.on("judgefocus", r -> focusCall(r, (warehouse, focus) -> {
            JsonObject answer = success();
            answer.addProperty("flag", focus != null);
            return answer;
        }));

        standIn.on("savefocusinfo", r -> focusCall(r, (warehouse, focus) -> {
            if (focus != null) {
                return BackendStandIn.error(500, "已关注该仓库");
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", arg(r, 0));
            record.addProperty("userFocusWarehouseId", JsonStore.text(warehouse, "warehouseId"));
            record.addProperty("userFocusWarehouseName", JsonStore.text(warehouse, "warehouseName"));
            record.addProperty("state", 1);
            record.addProperty("createTime", now());
            record.addProperty("updateTime", now());
            r.store().insert(FOCUS, "id", record);
            return success();
        }));

        standIn.on("deleteFocus", r -> focusCall(r, (warehouse, focus) -> {
            if (focus == null) {
                return BackendStandIn.error(500, "未关注该仓库");
            }
            focus.addProperty("state", 0);
            focus.addProperty("updateTime", now());
            return success();
        }));

        // /selectVehicleList2_0/{warehouseName}: cars waiting; /come/{warehouseName}: cars on the way
        standIn.on("selectVehicleList2_0", r -> queue(r, "wait", "carsWaitInfoList"));
        standIn.on("come", r -> queue(r, "come", "carsComeInfoList"));

        // /gps/selectPointsListNum: per warehouse, how many cars are in the given state (type 2 in
        // the factory, 10 in the factory for over OVERTIME_HOURS, 1 left it), nearest to (lat, lng) first
        standIn.on("selectPointsListNum", r -> {
            String type = r.param("type");
            if (!"2".equals(type) && !"10".equals(type) && !"1".equals(type)) {
                return BackendStandIn.error(500, "类型有误");
            }
            double lat = number(r.param("lat"));
            double lng = number(r.param("lng"));
            String overtime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() - OVERTIME_HOURS * 3600_000L));
            List<JsonObject> warehouses = r.store().where(WAREHOUSES, w -> true);
            warehouses.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
            JsonArray list = new JsonArray();
            for (JsonObject w : warehouses) {
                int n = r.store().where(CARS, c -> String.valueOf(JsonStore.text(w, "warehouseName")).equals(JsonStore.text(c, "warehouseName"))
                        && ("1".equals(type) ? "out".equals(JsonStore.text(c, "queue")) : "wait".equals(JsonStore.text(c, "queue")))
                        && (!"10".equals(type) || String.valueOf(JsonStore.text(c, "intoTime")).compareTo(overtime) < 0)).size();
                if (n > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", JsonStore.text(w, "warehouseName"));
                    item.addProperty("dis", String.format(java.util.Locale.ROOT, "%.2f", km(lat, lng, w)));
                    item.addProperty("num", String.valueOf(n));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return BackendStandIn.ok(data);
        });
    }

    // the older warehouse screens name a warehouse by its id (locId / id) and answer with code 200
    private static void registerOlder(BackendStandIn standIn) {
        // followState of the caller for one warehouse
        standIn.on("getLocation", r -> olderFocusCall(r, (warehouse, focus) -> {
            JsonObject data = new JsonObject();
            data.addProperty("followState", focus != null ? 1 : 0);
            return BackendStandIn.ok(data);
        }));

        // folState 1 follows, 0 unfollows
        standIn.on("followLoc", r -> olderFocusCall(r, (warehouse, focus) -> {
            if ("1".equals(r.param("folState"))) {
                if (focus == null) {
                    JsonObject record = new JsonObject();
                    record.addProperty("userId", r.param("userId"));
                    record.addProperty("userFocusWarehouseId", JsonStore.text(warehouse, "warehouseId"));
                    record.addProperty("userFocusWarehouseName", JsonStore.text(warehouse, "warehouseName"));
                    record.addProperty("state", 1);
                    record.addProperty("createTime", now());
                    record.addProperty("updateTime", now());
                    r.store().insert(FOCUS, "id", record);
                }
            } else if (focus != null) {
                focus.addProperty("state", 0);
                focus.addProperty("updateTime", now());
            }
            return BackendStandIn.ok(null);
        }));

        // the cars waiting in the factory / on the way for one warehouse (form field id)
        standIn.on("selectVehicleList", r -> olderQueue(r, "wait"));
        standIn.on("selectOutRanVehicleList", r -> olderQueue(r, "come"));
        // the cars in the factory now (queue "wait"), each at its warehouse's point
        standIn.on("selectCurrentPOS", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject car : r.store().where(CARS, c -> "wait".equals(JsonStore.text(c, "queue")))) {
                JsonObject warehouse = r.store().find(WAREHOUSES, "warehouseName", JsonStore.text(car, "warehouseName"));
                if (warehouse != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("plateNum", JsonStore.text(car, "licensePlateNumber"));
                    item.addProperty("lat", JsonStore.text(warehouse, "lat"));
                    item.addProperty("lng", JsonStore.text(warehouse, "lng"));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return BackendStandIn.ok(data);
        });
        registerShipping(standIn);
    }

    /**
     * The shipping maps: the warehouses as map points (selectPoints), the counts (selectTypesNum),
     * one car's position (selectCurrentOrbit), the followed warehouses as push tags (followList),
     * a car reported at a warehouse (gpspush: mapGpsReports) and a pickup bill (orderMessge).
     */
    private static void registerShipping(BackendStandIn standIn) {
        standIn.on("selectPoints", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : r.store().where(WAREHOUSES, w -> true)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", JsonStore.text(w, "warehouseId"));
                item.addProperty("name", JsonStore.text(w, "warehouseName"));
                item.addProperty("lat", JsonStore.text(w, "lat"));
                item.addProperty("lng", JsonStore.text(w, "lng"));
                item.addProperty("ran", String.valueOf(FENCE_METRES));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return BackendStandIn.ok(data);
        });

        // cars in the factory, at the gates (on the way) and the warehouses that have cars now
        standIn.on("selectTypesNum", r -> {
            List<JsonObject> in = r.store().where(CARS, c -> "wait".equals(JsonStore.text(c, "queue")));
            java.util.Set<String> points = new java.util.HashSet<>();
            for (JsonObject c : in) {
                points.add(JsonStore.text(c, "warehouseName"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("allCarCnt", String.valueOf(in.size()));
            data.addProperty("storesCarCnt", String.valueOf(in.size()));
            data.addProperty("gatesCarCnt", String.valueOf(r.store().where(CARS, c -> "come".equals(JsonStore.text(c, "queue"))).size()));
            data.addProperty("hasCarPointsCnt", String.valueOf(points.size()));
            return BackendStandIn.ok(data);
        });

        // a car in the factory is at its warehouse's point (its last report there, if any)
        standIn.on("selectCurrentOrbit", r -> {
            JsonObject car = r.store().find(CARS, "id", r.param("markId"));
            if (car == null) {
                return BackendStandIn.error(500, "车辆不存在");
            }
            JsonArray list = new JsonArray();
            JsonObject warehouse = r.store().find(WAREHOUSES, "warehouseName", JsonStore.text(car, "warehouseName"));
            if ("wait".equals(JsonStore.text(car, "queue")) && warehouse != null) {
                JsonObject item = new JsonObject();
                item.addProperty("lat", JsonStore.text(warehouse, "lat"));
                item.addProperty("lng", JsonStore.text(warehouse, "lng"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return BackendStandIn.ok(data);
        });

        // the warehouses the user follows; each one's id is its push tag
        standIn.on("followList", r -> {
            String userId = r.param("userId");
            if (empty(userId) || r.store().find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, userId) == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject f : followed(r.store(), userId)) {
                JsonObject w = r.store().find(WAREHOUSES, "warehouseId", JsonStore.text(f, "userFocusWarehouseId"));
                if (w != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", JsonStore.text(w, "warehouseName"));
                    item.addProperty("lat", number(JsonStore.text(w, "lat")));
                    item.addProperty("lng", number(JsonStore.text(w, "lng")));
                    item.addProperty("tag", JsonStore.text(w, "warehouseId"));
                    item.addProperty("ran", String.valueOf(FENCE_METRES));
                    item.addProperty("followState", 1);
                    list.add(item);
                }
            }
            return BackendStandIn.reply(200, "操作成功", list);
        });

        // a car (carMsg: its plate) reported at a warehouse (locId)
        standIn.on("gpspush", r -> {
            JsonObject warehouse = r.store().find(WAREHOUSES, "warehouseId", r.param("locId"));
            if (warehouse == null) {
                return BackendStandIn.error(500, "仓库不存在");
            }
            if (empty(r.param("carMsg"))) {
                return BackendStandIn.error(500, "车辆信息为空");
            }
            JsonObject report = new JsonObject();
            report.addProperty("warehouseId", JsonStore.text(warehouse, "warehouseId"));
            report.addProperty("carMsg", r.param("carMsg"));
            JsonObject staff = r.staffCaller();
            report.addProperty("userId", staff == null ? "" : JsonStore.text(staff, AccountEndpoints.STAFF.idField));
            report.addProperty("time", now());
            r.store().insert(GPS_REPORTS, "id", report);
            return BackendStandIn.ok(null);
        });

        // the pickup bill of a queued car
        standIn.on("orderMessge", r -> {
            JsonObject car = r.store().find(CARS, "takeDeliveryFormId", r.param("landingBillNo"));
            if (car == null) {
                return BackendStandIn.error(500, "提单不存在");
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderNo", JsonStore.text(car, "takeDeliveryFormId"));
            item.addProperty("custName", JsonStore.text(car, "clientName"));
            item.addProperty("prodTypeName", JsonStore.text(car, "commodityName"));
            item.addProperty("prodSpecNo", JsonStore.text(car, "commoditySpecification"));
            item.addProperty("dispLocNoName", JsonStore.text(car, "warehouseName"));
            item.addProperty("dispLocNo", JsonStore.text(car, "takeDeliveryStorage"));
            item.addProperty("plateNum", JsonStore.text(car, "licensePlateNumber"));
            item.addProperty("driverName", JsonStore.text(car, "driverName"));
            item.addProperty("driveiPhone", JsonStore.text(car, "driverPhoneNumber"));
            JsonArray list = new JsonArray();
            list.add(item);
            return BackendStandIn.ok(list);
        });
    }

    static final String GPS_REPORTS = "mapGpsReports";

    /** the radius in metres of a warehouse's area on the maps */
    private static final int FENCE_METRES = 200;

    private static JsonObject olderFocusCall(BackendStandIn.Request r, FocusAction action) {
        String userId = r.param("userId");
        if (empty(userId) || r.store().find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, userId) == null) {
            return BackendStandIn.error(500, "用户不存在");
        }
        JsonObject warehouse = r.store().find(WAREHOUSES, "warehouseId", r.param("locId"));
        if (warehouse == null) {
            return BackendStandIn.error(500, "仓库不存在");
        }
        JsonObject focus = null;
        for (JsonObject f : followed(r.store(), userId)) {
            if (String.valueOf(r.param("locId")).equals(JsonStore.text(f, "userFocusWarehouseId"))) {
                focus = f;
            }
        }
        return action.apply(warehouse, focus);
    }

    private static JsonObject olderQueue(BackendStandIn.Request r, String queue) {
        String id = String.valueOf(r.param("id"));
        JsonObject warehouse = r.store().find(WAREHOUSES, "warehouseId", id.startsWith("y_") ? id.substring(2) : id);
        if (warehouse == null) {
            return BackendStandIn.error(500, "仓库不存在");
        }
        String name = JsonStore.text(warehouse, "warehouseName");
        List<JsonObject> cars = r.store().where(CARS, c -> queue.equals(JsonStore.text(c, "queue")) && name.equals(JsonStore.text(c, "warehouseName")));
        cars.sort((a, b) -> String.valueOf(JsonStore.text(a, "intoTime")).compareTo(String.valueOf(JsonStore.text(b, "intoTime"))));
        JsonArray list = new JsonArray();
        int seq = 0;
        for (JsonObject c : cars) {
            JsonObject item = new JsonObject();
            item.addProperty("markId", JsonStore.text(c, "id"));
            item.addProperty("markNo", JsonStore.text(c, "licensePlateNumber"));
            item.addProperty("orderNo", JsonStore.text(c, "takeDeliveryFormId"));
            item.addProperty("driverName", JsonStore.text(c, "driverName"));
            item.addProperty("phone", JsonStore.text(c, "driverPhoneNumber"));
            item.addProperty("prodTypeName", JsonStore.text(c, "commodityName"));
            item.addProperty("areaName", name);
            item.addProperty("seqNum", String.valueOf(++seq));
            item.addProperty("waitStartTime", JsonStore.text(c, "intoTime"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendStandIn.ok(data);
    }

    /** cars in the factory longer than this count as overtime */
    private static final int OVERTIME_HOURS = 4;

    /** the great-circle distance in km from (lat, lng) to a warehouse */
    private static double km(double lat, double lng, JsonObject w) {
        double la = Math.toRadians(number(JsonStore.text(w, "lat"))), lb = Math.toRadians(lat);
        double dLat = la - lb, dLng = Math.toRadians(number(JsonStore.text(w, "lng")) - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la) * Math.cos(lb) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private interface FocusAction {
        JsonObject apply(JsonObject warehouse, JsonObject focus);
    }

    private static JsonObject focusCall(BackendStandIn.Request r, FocusAction action) {
        String userId = arg(r, 0);
        if (r.store().find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, userId) == null) {
            return BackendStandIn.error(500, "用户不存在");
        }
        JsonObject warehouse = r.store().find(WAREHOUSES, "warehouseName", arg(r, 1));
        if (warehouse == null) {
            return BackendStandIn.error(500, "仓库不存在");
        }
        JsonObject focus = null;
        for (JsonObject f : followed(r.store(), userId)) {
            if (arg(r, 1).equals(JsonStore.text(f, "userFocusWarehouseName"))) {
                focus = f;
            }
        }
        return action.apply(warehouse, focus);
    }

    private static JsonObject queue(BackendStandIn.Request r, String queue, String listName) {
        String name = arg(r, 0);
        if (r.store().find(WAREHOUSES, "warehouseName", name) == null) {
            return BackendStandIn.error(500, "仓库不存在");
        }
        List<JsonObject> cars = r.store().where(CARS, c -> queue.equals(JsonStore.text(c, "queue"))
                && name.equals(JsonStore.text(c, "warehouseName")));
        // first come, first served
        cars.sort((a, b) -> String.valueOf(JsonStore.text(a, "intoTime")).compareTo(String.valueOf(JsonStore.text(b, "intoTime"))));
        JsonArray list = new JsonArray();
        for (JsonObject c : cars) {
            list.add(JsonStore.without(c, "queue", "warehouseName"));
        }
        JsonObject answer = success();
        answer.add(listName, list);
        return answer;
    }

    private static List<JsonObject> followed(JsonStore store, String userId) {
        return store.where(FOCUS, f -> userId.equals(JsonStore.text(f, "userId")) && "1".equals(JsonStore.text(f, "state")));
    }

    private static List<JsonObject> waiting(JsonStore store, String warehouseName) {
        return store.where(CARS, c -> "wait".equals(JsonStore.text(c, "queue"))
                && String.valueOf(warehouseName).equals(JsonStore.text(c, "warehouseName")));
    }

    /** the cars on their way to a warehouse's pickup (waiting or coming): the lists' 在途车辆 */
    private static List<JsonObject> queued(JsonStore store, String warehouseName) {
        return store.where(CARS, c -> String.valueOf(warehouseName).equals(JsonStore.text(c, "warehouseName")));
    }

    private static JsonObject locations(List<JsonObject> found) {
        JsonObject data = new JsonObject();
        data.add("locations", JsonStore.array(found));
        return BackendStandIn.ok(data);
    }

    private static JsonObject success() {
        return BackendStandIn.reply(0, "操作成功", null);
    }

    private static String arg(BackendStandIn.Request r, int i) {
        return r.args.size() > i ? r.args.get(i) : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
