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
