package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the backend stand-in (stands in for the company's backend): chat, contacts, task groups, service accounts and company management.
 *
 * Users are the accounts of both kinds (cloudUsers by "id"/"imid", staffUsers by "userId"/"imId"):
 * the app sends either id as "userId" (BasicActivity.getUserId_2).
 * Friend requests: collection chatFriendRequests (id, userId = who asks, friendId = who is asked,
 * reqMsg, resResult: null while open, "1" accepted, "0" ignored).
 */
final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        // AddFriendStepOneActivity: the requests sent to the caller, newest first, a page at a time
        standIn.on("getFriendReqList", r -> {
            String me = r.param("userId");
            if (user(r.store(), me) == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            List<JsonObject> asked = r.store().where("chatFriendRequests", q -> me.equals(JsonStore.text(q, "friendId")));
            java.util.Collections.reverse(asked);
            int size = intParam(r, "pageSize", 20);
            int from = (intParam(r, "pageNum", 1) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, asked.size()); i++) {
                JsonObject q = asked.get(i);
                JsonObject from1 = user(r.store(), JsonStore.text(q, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("id", JsonStore.text(q, "id"));
                row.addProperty("friendName", from1 == null ? "" : JsonStore.text(from1, "name"));
                row.addProperty("friendHeadImg", from1 == null ? "" : JsonStore.text(from1, "avatar"));
                row.addProperty("friendOrgName", from1 == null ? "" : orgName(from1));
                row.addProperty("reqMsg", JsonStore.text(q, "reqMsg"));
                row.addProperty("resResult", JsonStore.text(q, "resResult"));
                data.add(row);
            }
            return BackendStandIn.ok(data);
        });

        // AddFriendStepTwoActivity: a user found by phone; flag "1" when already friends
        standIn.on("getUserByPhone", r -> {
            JsonObject found = byAccount(r.store(), r.param("phone"));
            if (found == null) {
                return BackendStandIn.error(500, "该用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", idOf(found));
            data.addProperty("account", JsonStore.text(found, "account"));
            data.addProperty("name", JsonStore.text(found, "name"));
            data.addProperty("avatar", JsonStore.text(found, "avatar"));
            data.addProperty("orgName", orgName(found));
            data.addProperty("imId", imIdOf(found));
            data.addProperty("flag", areFriends(r.store(), r.param("userId"), idOf(found)) ? "1" : "0");
            return BackendStandIn.ok(data);
        });

        // SendRequestMsgActivity: asks friendId to become a friend of userId
        standIn.on("requestFriend", r -> {
            String me = r.param("userId");
            String friend = r.param("friendId");
            if (user(r.store(), me) == null || user(r.store(), friend) == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            if (me.equals(friend)) {
                return BackendStandIn.error(500, "不能添加自己为好友");
            }
            JsonObject q = new JsonObject();
            q.addProperty("userId", me);
            q.addProperty("friendId", friend);
            q.addProperty("reqMsg", r.param("reqMsg"));
            r.store().insert("chatFriendRequests", "id", q);
            return BackendStandIn.ok(null);
        });

        // AddFriendStepFourActivity: the asked user accepts (res 1) or ignores (res 0) a request
        standIn.on("responseFriend", r -> {
            JsonObject q = r.store().find("chatFriendRequests", "id", r.param("reqId"));
            if (q == null || !String.valueOf(r.param("userId")).equals(JsonStore.text(q, "friendId"))) {
                return BackendStandIn.error(500, "好友申请不存在");
            }
            String res = r.param("res");
            if (!"0".equals(res) && !"1".equals(res)) {
                return BackendStandIn.error(500, "参数错误");
            }
            q.addProperty("resResult", res);
            return BackendStandIn.ok(null);
        });

        // PersonInfoActivity, MemberPersonInfoActivity and the staff homes: a user by IM id
        // (ChatUserInfoBean: code "0000")
        standIn.on("getUserInfoByImId", r -> {
            JsonObject u = byImId(r.store(), r.param("imId"));
            if (u == null) {
                return old("1001", "用户不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Long.parseLong(idOf(u)));
            data.addProperty("account", JsonStore.text(u, "account"));
            data.addProperty("name", JsonStore.text(u, "name"));
            data.addProperty("nickName", JsonStore.text(u, "name"));
            data.addProperty("avatar", JsonStore.text(u, "avatar"));
            data.addProperty("imId", imIdOf(u));
            data.addProperty("appid", r.param("appid"));
            data.addProperty("status", "ENABLE");
            JsonObject org = new JsonObject();
            org.addProperty("name", orgName(u));
            data.add("org", org);
            JsonObject dept = new JsonObject();
            dept.addProperty("name", deptName(u));
            data.add("dept", dept);
            return old("0000", "成功", data);
        });
        registerCompanies(standIn);
    }

    /**
     * Company management (FwGysListActivity, FwKhListActivity, CompanyKhListActivity,
     * AddKhUserActivity, AddKhNameActivity). Companies: collection chatCompanies (id, cNo, name,
     * type "kh" customer / "gys" supplier, advisor = the staff account that serves it). A company's
     * users are the cloud users whose companyName is its name.
     */
    static void registerCompanies(BackendStandIn standIn) {
        // the caller's companies: a purchasing servicer (cg_servicer) serves suppliers, a service
        // advisor customers (CompanyParserBean: code 0, msg)
        standIn.on("compList", r -> {
            JsonObject staff = r.staffCaller();
            if (staff == null) {
                return page(401, "登录已失效，请重新登录", null);
            }
            String type = JsonStore.text(staff, "roleList").contains("\"cg_servicer\"") ? "gys" : "kh";
            String account = JsonStore.text(staff, "account");
            List<JsonObject> mine = r.store().where("chatCompanies", c -> type.equals(JsonStore.text(c, "type"))
                    && account.equals(JsonStore.text(c, "advisor")));
            int size = intParam(r, "limit", 20);
            int from = (intParam(r, "page", 1) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("cNo", JsonStore.text(mine.get(i), "cNo"));
                row.addProperty("name", JsonStore.text(mine.get(i), "name"));
                data.add(row);
            }
            return page(0, "成功", data);
        });

        // CompanyKhListActivity: the accounts of one company
        standIn.on("khlist", r -> {
            if (r.staffCaller() == null) {
                return page(401, "登录已失效，请重新登录", null);
            }
            JsonObject company = r.store().find("chatCompanies", "cNo", r.param("companyNo"));
            if (company == null) {
                return page(500, "公司不存在", null);
            }
            String name = JsonStore.text(company, "name");
            JsonArray data = new JsonArray();
            for (JsonObject u : r.store().where(AccountEndpoints.CLOUD.collection, u -> name.equals(JsonStore.text(u, "companyName")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", JsonStore.text(u, "id"));
                row.addProperty("name", JsonStore.text(u, "name"));
                row.addProperty("account", JsonStore.text(u, "account"));
                data.add(row);
            }
            return page(0, "成功", data);
        });

        // CompanyKhListActivity: resets an account's password to the initial one
        standIn.on("resertPwd", r -> {
            if (r.staffCaller() == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonObject u = r.store().find(AccountEndpoints.CLOUD.collection, "id", r.param("id"));
            if (u == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            u.addProperty("password", INITIAL_PASSWORD);
            return BackendStandIn.reply(200, "密码已重置为" + INITIAL_PASSWORD, null);
        });

        // AddKhNameActivity: companies whose name contains the typed text
        standIn.on("getListByName", r -> {
            String text = String.valueOf(r.param("companyName"));
            JsonArray data = new JsonArray();
            if (!text.trim().isEmpty()) {
                for (JsonObject c : r.store().where("chatCompanies", c -> JsonStore.text(c, "name").contains(text))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("chnname", JsonStore.text(c, "name"));
                    row.addProperty("vendorid", JsonStore.text(c, "cNo"));
                    data.add(row);
                }
            }
            return BackendStandIn.ok(data);
        });

        // AddKhUserActivity: the company's id by its name
        standIn.on("getDetail", r -> {
            JsonObject c = r.store().find("chatCompanies", "name", r.param("companyName"));
            if (c == null) {
                return BackendStandIn.error(500, "公司不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", JsonStore.text(c, "id"));
            return BackendStandIn.ok(data);
        });

        // AddKhUserActivity: opens a login account for the company's administrator
        standIn.on("add", r -> {
            if (r.staffCaller() == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonObject c = r.store().find("chatCompanies", "id", r.param("companyId"));
            if (c == null) {
                return BackendStandIn.error(500, "公司不存在");
            }
            if (byAccount(r.store(), r.param("account")) != null) {
                return BackendStandIn.error(500, "登录账户已存在");
            }
            JsonObject u = new JsonObject();
            u.addProperty("account", r.param("account"));
            u.addProperty("password", r.param("password"));
            u.addProperty("userType", "gys".equals(JsonStore.text(c, "type")) ? 3 : 1);
            u.addProperty("name", r.param("name"));
            u.addProperty("avatar", "");
            u.addProperty("isDriver", 0);
            u.addProperty("isShiper", 0);
            u.addProperty("companyName", JsonStore.text(c, "name"));
            u.addProperty("status", r.param("status"));
            u.addProperty("advisor", r.param("advisor"));
            r.store().insert(AccountEndpoints.CLOUD.collection, AccountEndpoints.CLOUD.idField, u);
            u.addProperty("imid", "im" + JsonStore.text(u, "id"));
            return BackendStandIn.reply(200, "添加成功", null);
        });
    }

    static final String INITIAL_PASSWORD = "123456";

    /** The shape of the paged company lists: {"code":0, "msg":…, "data":[…]} */
    static JsonObject page(int code, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** BaseParserBean shape: {"code":"0000", "text":…, "message":…, "data":…} */
    static JsonObject old(String code, String text, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("text", text);
        o.addProperty("message", text);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static int intParam(BackendStandIn.Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A cloud user or staff record by its id. */
    static JsonObject user(JsonStore store, String id) {
        JsonObject u = store.find(AccountEndpoints.CLOUD.collection, AccountEndpoints.CLOUD.idField, id);
        return u != null ? u : store.find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, id);
    }

    static JsonObject byAccount(JsonStore store, String account) {
        JsonObject u = store.find(AccountEndpoints.CLOUD.collection, "account", account);
        return u != null ? u : store.find(AccountEndpoints.STAFF.collection, "account", account);
    }

    static JsonObject byImId(JsonStore store, String imId) {
        JsonObject u = store.find(AccountEndpoints.CLOUD.collection, AccountEndpoints.CLOUD.imField, imId);
        return u != null ? u : store.find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.imField, imId);
    }

    static String idOf(JsonObject u) {
        String id = JsonStore.text(u, AccountEndpoints.CLOUD.idField);
        return id != null ? id : JsonStore.text(u, AccountEndpoints.STAFF.idField);
    }

    static String imIdOf(JsonObject u) {
        String im = JsonStore.text(u, AccountEndpoints.CLOUD.imField);
        return im != null ? im : JsonStore.text(u, AccountEndpoints.STAFF.imField);
    }

    /** A cloud user's company; staff belong to the company that runs the app (no org name kept). */
    static String orgName(JsonObject u) {
        String c = JsonStore.text(u, "companyName");
        return c == null ? "" : c;
    }

    static String deptName(JsonObject u) {
        JsonObject dept = u.has("deptList") && u.get("deptList").isJsonObject() ? u.getAsJsonObject("deptList") : null;
        return dept == null ? "" : JsonStore.text(dept, "name");
    }

    static boolean areFriends(JsonStore store, String a, String b) {
        return !store.where("chatFriendRequests", q -> "1".equals(JsonStore.text(q, "resResult"))
                && (a != null && b != null)
                && (a.equals(JsonStore.text(q, "userId")) && b.equals(JsonStore.text(q, "friendId"))
                || b.equals(JsonStore.text(q, "userId")) && a.equals(JsonStore.text(q, "friendId")))).isEmpty();
    }
}
