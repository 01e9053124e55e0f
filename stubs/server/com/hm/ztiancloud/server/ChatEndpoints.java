/*
 * Registers named request handlers on a BackendStandIn, each reading and changing JSON records in
 * the request's JsonStore collections for friend requests, user lookup, service accounts and their
 * articles, company accounts, ID-card approval, the organisation directory and task groups with
 * members, messages and to-dos. Records are changed in place, and later requests read those
 * changes: a request made by requestFriend and accepted by responseFriend is what areFriends
 * finds, and createTask adds the actors that respForActor, modifyTask and the to-do handlers
 * check. Task and directory handlers find the caller through employee, while friend and user
 * lookups search cloud users first and then staff. Replies come in three shapes:
 * BackendStandIn.ok, error or reply; old with a text code such as "0000"; and page with a numeric
 * code and msg.
 */
package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.hm.ztiancloud.server.BackendStandIn.Endpoint;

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
                JsonObject asker = user(r.store(), JsonStore.text(q, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("id", JsonStore.text(q, "id"));
                row.addProperty("friendName", asker == null ? "" : JsonStore.text(asker, "name"));
                row.addProperty("friendHeadImg", asker == null ? "" : JsonStore.text(asker, "avatar"));
                row.addProperty("friendOrgName", asker == null ? "" : orgName(asker));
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
        registerArticles(standIn);
        registerCompanies(standIn);
        registerAuth(standIn);
        registerDirectory(standIn);
        registerTasks(standIn);
    }

    /**
     * Articles of the service accounts (ArticleDetailActivity, opened by an article push). Articles:
     * collection chatArticles (id, paId, paName, title, content, img, readTimes, publishTime in ms);
     * a reader's like (optType 2) or complaint (3): collection chatArticleOpts (articleId, userId, optType).
     */
    static void registerArticles(BackendStandIn standIn) {
        standIn.on("getArticleDetail", r -> {
            JsonObject a = r.store().find("chatArticles", "id", r.param("articleId"));
            if (a == null) {
                return old("1001", "文章不存在", null);
            }
            a.addProperty("readTimes", String.valueOf(intOf(JsonStore.text(a, "readTimes")) + 1));
            JsonObject data = a.deepCopy();
            String me = String.valueOf(r.param("userId"));
            data.addProperty("likeTimes", opts(r.store(), JsonStore.text(a, "id"), null, "2").size());
            data.addProperty("liked", !opts(r.store(), JsonStore.text(a, "id"), me, "2").isEmpty());
            data.addProperty("complainted", !opts(r.store(), JsonStore.text(a, "id"), me, "3").isEmpty());
            return old("0000", "成功", data);
        });
        standIn.on("articleOpt", r -> {
            String id = r.param("articleId");
            String type = r.param("optType");
            if (r.store().find("chatArticles", "id", id) == null) {
                return old("1001", "文章不存在", null);
            }
            if (!"2".equals(type) && !"3".equals(type)) {
                return old("1002", "参数错误", null);
            }
            if (!opts(r.store(), id, r.param("userId"), type).isEmpty()) {
                return old("1003", "2".equals(type) ? "您已点过赞" : "您已投诉过", null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("articleId", id);
            o.addProperty("userId", r.param("userId"));
            o.addProperty("optType", type);
            r.store().insert("chatArticleOpts", "id", o);
            return old("0000", "成功", null);
        });
        registerPublicAccounts(standIn);
    }

    /**
     * Service accounts (AddPublicStepOneActivity, SearchPublicActivity, OneServerInfoActivity,
     * MyServerListActivity, OneServerMsgListActivity, ServerMsgListActivity): collection
     * chatPublicAccounts (id, name, icon, content); a user's follow: chatPublicFollows (paId, userId).
     * An account's articles are the chatArticles with its paId, newest first.
     */
    static void registerPublicAccounts(BackendStandIn standIn) {
        standIn.on("getAllPublicAccounts", r -> old("0000", "成功",
                page(r, r.store().where("chatPublicAccounts", a -> true))));
        standIn.on("searchPublicAccount", r -> {
            String key = String.valueOf(r.param("keyword"));
            return old("0000", "成功", page(r, r.store().where("chatPublicAccounts",
                    a -> JsonStore.text(a, "name").contains(key))));
        });
        standIn.on("getPublicAccountById", r -> {
            JsonObject a = r.store().find("chatPublicAccounts", "id", r.param("paId"));
            if (a == null) {
                return old("1001", "服务号不存在", null);
            }
            JsonObject data = a.deepCopy();
            data.addProperty("doFollowed", follows(r.store(), r.param("paId"), r.param("userId")).isEmpty() ? 0 : 1);
            return old("0000", "成功", data);
        });
        // the same request follows an account or, when followed, unfollows it
        standIn.on("followIt", r -> {
            String paId = r.param("paId");
            if (r.store().find("chatPublicAccounts", "id", paId) == null) {
                return old("1001", "服务号不存在", null);
            }
            List<JsonObject> mine = r.store().where("chatPublicFollows", f -> paId.equals(JsonStore.text(f, "paId"))
                    && String.valueOf(r.param("userId")).equals(JsonStore.text(f, "userId")));
            JsonObject f = mine.isEmpty() ? new JsonObject() : mine.get(0);
            if (mine.isEmpty()) {
                f.addProperty("paId", paId);
                f.addProperty("userId", r.param("userId"));
                r.store().insert("chatPublicFollows", "id", f);
            }
            f.addProperty("followed", mine.isEmpty() || !f.get("followed").getAsBoolean());
            return old("0000", "成功", null);
        });
        standIn.on("getMyPublicAccounts", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject f : follows(r.store(), null, r.param("userId"))) {
                JsonObject a = r.store().find("chatPublicAccounts", "id", JsonStore.text(f, "paId"));
                if (a == null) {
                    continue;
                }
                JsonObject item = a.deepCopy();
                List<JsonObject> articles = articlesOf(r.store(), JsonStore.text(a, "id"));
                if (!articles.isEmpty()) {
                    item.addProperty("latestTitle", JsonStore.text(articles.get(0), "title"));
                    item.add("latestTime", articles.get(0).get("publishTime"));
                }
                data.add(item);
            }
            return old("0000", "成功", data);
        });
        // the push tags of the user: one per followed account (its id), so its articles reach the user
        standIn.on("getPushTags", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject f : follows(r.store(), null, r.param("userId"))) {
                data.add(JsonStore.text(f, "paId"));
            }
            return old("0000", "成功", data);
        });
        standIn.on("getArticleByPublicAccount", r -> old("0000", "成功",
                page(r, summaries(r.store(), articlesOf(r.store(), r.param("paId"))))));
        // the articles of every account the user follows, newest first
        standIn.on("getArticleStream", r -> {
            List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject f : follows(r.store(), null, r.param("userId"))) {
                all.addAll(articlesOf(r.store(), JsonStore.text(f, "paId")));
            }
            all.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
            return old("0000", "成功", page(r, summaries(r.store(), all)));
        });
        // the older hub's newest articles (TabZeroActivity): the newest of each followed account,
        // with the reader's like and complaint
        standIn.on("getLatestArticle", r -> {
            List<JsonObject> latest = new java.util.ArrayList<>();
            for (JsonObject f : follows(r.store(), null, r.param("userId"))) {
                List<JsonObject> articles = articlesOf(r.store(), JsonStore.text(f, "paId"));
                if (!articles.isEmpty()) {
                    latest.add(articles.get(0));
                }
            }
            latest.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
            List<JsonObject> rows = summaries(r.store(), latest);
            for (JsonObject row : rows) {
                String id = JsonStore.text(row, "id");
                row.addProperty("liked", !opts(r.store(), id, String.valueOf(r.param("userId")), "2").isEmpty());
                row.addProperty("complainted", !opts(r.store(), id, String.valueOf(r.param("userId")), "3").isEmpty());
            }
            return old("0000", "成功", JsonStore.array(rows));
        });
    }

    private static List<JsonObject> follows(JsonStore store, String paId, String userId) {
        return store.where("chatPublicFollows", f -> f.get("followed").getAsBoolean() && (paId == null || paId.equals(JsonStore.text(f, "paId")))
                && String.valueOf(userId).equals(JsonStore.text(f, "userId")));
    }

    private static List<JsonObject> articlesOf(JsonStore store, String paId) {
        List<JsonObject> list = store.where("chatArticles", a -> String.valueOf(paId).equals(JsonStore.text(a, "paId")));
        list.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        return list;
    }

    /** List rows of articles: the account's name and icon, a summary cut from the text. */
    private static List<JsonObject> summaries(JsonStore store, List<JsonObject> articles) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject a : articles) {
            JsonObject row = JsonStore.without(a, "content");
            String text = JsonStore.text(a, "content").replaceAll("<[^>]*>", "");
            row.addProperty("summary", text.length() > 40 ? text.substring(0, 40) : text);
            JsonObject pa = store.find("chatPublicAccounts", "id", JsonStore.text(a, "paId"));
            if (pa != null) {
                row.addProperty("paIcon", JsonStore.text(pa, "icon"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The page pageNum (from 1) of pageSize records. */
    private static JsonArray page(BackendStandIn.Request r, List<JsonObject> all) {
        int size = Math.max(1, intOf(r.param("pageSize")));
        int from = Math.max(0, intOf(r.param("pageNum")) - 1) * size;
        return JsonStore.array(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static List<JsonObject> opts(JsonStore store, String articleId, String userId, String type) {
        return store.where("chatArticleOpts", o -> String.valueOf(articleId).equals(JsonStore.text(o, "articleId"))
                && (userId == null || userId.equals(JsonStore.text(o, "userId"))) && type.equals(JsonStore.text(o, "optType")));
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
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

    /**
     * CompanyAuthActivity (enterprise authentication of a cleaning-crew account): the ID card
     * number must be the one the company keeps on the account (idCardNo); then the account is
     * approved (qcState "1", as isApprove reports it). data.status "1" verified, "0" not.
     */
    static void registerAuth(BackendStandIn standIn) {
        standIn.on("identityAuth", r -> {
            JsonObject user = r.store().find(AccountEndpoints.CLOUD.collection, "account", r.param("account"));
            if (r.cloudCaller() == null || user == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            String kept = JsonStore.text(user, "idCardNo");
            boolean match = kept != null && kept.equalsIgnoreCase(String.valueOf(r.param("idCardNo")).trim());
            if (match) {
                user.addProperty("qcState", "1");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", match ? "1" : "0");
            return BackendStandIn.ok(data);
        });
    }

    /**
     * The company directory of the older employee system (SimpleExpandListViewActivity and the Xt…
     * member pickers). Callers name themselves by "userId" = the older login's id (staffUsers.userId).
     * Organisations: chatOrgs (id, name, parentId "0" for the top ones); departments: chatDepts
     * (id, orgId, name); a department's members are the staff whose deptList.name is its name.
     * Answers in the BaseParserBean shape (code "0000").
     */
    static void registerDirectory(BackendStandIn standIn) {
        standIn.on("getOrgContact", r -> {
            if (employee(r) == null) {
                return old("1001", "用户不存在", null);
            }
            JsonArray data = new JsonArray();
            for (JsonObject org : r.store().where("chatOrgs", o -> "0".equals(JsonStore.text(o, "parentId")))) {
                JsonObject row = idName(org);
                JsonArray children = new JsonArray();
                for (JsonObject c : r.store().where("chatOrgs", o -> JsonStore.text(org, "id").equals(JsonStore.text(o, "parentId")))) {
                    children.add(idName(c));
                }
                row.add("children", children);
                data.add(row);
            }
            return old("0000", "成功", data);
        });

        standIn.on("getDeptByOrgId", r -> {
            if (employee(r) == null) {
                return old("1001", "用户不存在", null);
            }
            if (r.store().find("chatOrgs", "id", r.param("orgId")) == null) {
                return old("1002", "组织不存在", null);
            }
            JsonArray data = new JsonArray();
            for (JsonObject d : r.store().where("chatDepts", d -> String.valueOf(r.param("orgId")).equals(JsonStore.text(d, "orgId")))) {
                data.add(idName(d));
            }
            return old("0000", "成功", data);
        });

        Endpoint byDept = r -> {
            if (employee(r) == null) {
                return old("1001", "用户不存在", null);
            }
            JsonObject dept = r.store().find("chatDepts", "id", r.param("deptId"));
            if (dept == null) {
                return old("1002", "部门不存在", null);
            }
            return old("0000", "成功", members(r.store(), s -> JsonStore.text(dept, "name").equals(deptName(s))));
        };
        standIn.on("getUserByDeptId", byDept);
        // XtDepartMemberActivity when editing a task: the department's members as well
        standIn.on("getActorByOrgId", byDept);

        // MembersActivity: everyone in the organisation's departments
        standIn.on("getUserByOrgId", r -> {
            if (employee(r) == null) {
                return old("1001", "用户不存在", null);
            }
            String orgId = r.param("orgId");
            List<String> depts = new java.util.ArrayList<>();
            for (JsonObject d : r.store().where("chatDepts", d -> String.valueOf(orgId).equals(JsonStore.text(d, "orgId")))) {
                depts.add(JsonStore.text(d, "name"));
            }
            return old("0000", "成功", members(r.store(), s -> depts.contains(deptName(s))));
        });

        // SearchUserActivity, XtSearchUserActivity: staff whose name or account holds the keyword
        standIn.on("searchUser", r -> {
            if (employee(r) == null) {
                return old("1001", "用户不存在", null);
            }
            String key = String.valueOf(r.param("keyword")).trim();
            if (key.isEmpty() || "null".equals(key)) {
                return old("1003", "请输入关键字", null);
            }
            JsonArray found = members(r.store(), s -> JsonStore.text(s, "name").contains(key)
                    || JsonStore.text(s, "account").contains(key));
            int size = intParam(r, "pageSize", 20);
            int from = (intParam(r, "pageNum", 1) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
                JsonObject m = found.get(i).getAsJsonObject();
                JsonObject dept = new JsonObject();
                dept.addProperty("name", JsonStore.text(user(r.store(), JsonStore.text(m, "id")).getAsJsonObject("deptList"), "name"));
                m.add("dept", dept);
                data.add(m);
            }
            return old("0000", "成功", data);
        });
    }

    /** The staff record the request's "userId" names (the older login's id), or null. */
    static JsonObject employee(BackendStandIn.Request r) {
        return r.store().find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, r.param("userId"));
    }

    static JsonObject idName(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Long.parseLong(JsonStore.text(o, "id")));
        row.addProperty("name", JsonStore.text(o, "name"));
        return row;
    }

    /** Staff that pass the filter, in MemberParserBean's shape. */
    static JsonArray members(JsonStore store, java.util.function.Predicate<JsonObject> filter) {
        JsonArray data = new JsonArray();
        for (JsonObject s : store.where(AccountEndpoints.STAFF.collection, filter)) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Long.parseLong(JsonStore.text(s, "userId")));
            m.addProperty("account", JsonStore.text(s, "account"));
            m.addProperty("fullName", JsonStore.text(s, "name"));
            m.addProperty("nickName", JsonStore.text(s, "nickName"));
            m.addProperty("headImg", JsonStore.text(s, "avatar"));
            m.addProperty("imId", JsonStore.text(s, "imId"));
            m.addProperty("flag", 0);
            JsonObject org = new JsonObject();
            org.addProperty("name", "");
            m.add("org", org);
            data.add(m);
        }
        return data;
    }

    /**
     * 协同 task groups (XTListActivity, FragmentTask, XTCreateActivity, XTTaskEditActivity,
     * XTInvActivity, XTChatActivity, XtMembersActivity). Tasks: chatTasks (id, name, state 1 in
     * progress / 2 finished / 0 closed, expCompTime, createUserId, actors: [{id, userId, type 1
     * initiator / 2 member, state 0 deleted / 1 confirmed / 2 invited / 3 refused}]); messages:
     * chatTaskMsgs (id, taskId, fromId, msgTime, content = the message JSON, readBy: [userIds]);
     * to-dos: chatTaskItems (id, taskId, name, state 1 open / 2 done, expCompTime, actCompTime,
     * createUserId, userIds: [the members it names]).
     */
    static void registerTasks(BackendStandIn standIn) {
        // FragmentTask: the caller's tasks; no state: those not finished; state "2": finished ones
        standIn.on("taskList", r -> {
            JsonObject me = employee(r);
            if (me == null) {
                return old("1001", "用户不存在", null);
            }
            String state = r.param("state");
            long uid = Long.parseLong(JsonStore.text(me, "userId"));
            List<JsonObject> mine = r.store().where("chatTasks", t -> {
                JsonObject a = actor(t, uid);
                String s = JsonStore.text(t, "state");
                return a != null && a.get("state").getAsInt() != 0
                        && (state == null || state.trim().isEmpty() ? !"2".equals(s) : state.equals(s));
            });
            java.util.Collections.reverse(mine);
            int size = intParam(r, "pageSize", 10);
            int from = (intParam(r, "pageNum", 1) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
                data.add(taskRow(r.store(), mine.get(i), uid));
            }
            return old("0000", "成功", data);
        });

        // XTCreateActivity: a new task; the caller starts it, the named members are invited
        standIn.on("createTask", r -> {
            JsonObject me = employee(r);
            if (me == null) {
                return old("1001", "用户不存在", null);
            }
            String name = String.valueOf(r.param("name")).trim();
            if (name.isEmpty() || "null".equals(name)) {
                return old("1003", "请输入任务名称", null);
            }
            List<Long> invited = ids(r.param("userIds"));
            invited.remove(Long.valueOf(JsonStore.text(me, "userId")));
            if (invited.isEmpty()) {
                return old("1003", "请添加成员", null);
            }
            for (Long id : invited) {
                if (r.store().find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, String.valueOf(id)) == null) {
                    return old("1002", "成员不存在", null);
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("name", name);
            t.addProperty("state", 1);
            t.addProperty("expCompTime", ts(r.param("ts")));
            t.addProperty("createUserId", Long.parseLong(JsonStore.text(me, "userId")));
            t.add("actors", new JsonArray());
            r.store().insert("chatTasks", "id", t);
            addActor(t, Long.parseLong(JsonStore.text(me, "userId")), 1, 1);
            for (Long id : invited) {
                addActor(t, id, 2, 2);
            }
            return old("0000", "创建成功", null);
        });

        standIn.on("taskDetail", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            if (me == null || t == null || actor(t, Long.parseLong(JsonStore.text(me, "userId"))) == null) {
                return old("1002", "任务不存在", null);
            }
            return old("0000", "成功", taskRow(r.store(), t, Long.parseLong(JsonStore.text(me, "userId"))));
        });

        // XTInvActivity: the invited caller joins (whatToDo 1) or refuses (0)
        standIn.on("respForActor", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            JsonObject a = me == null || t == null ? null : actor(t, Long.parseLong(JsonStore.text(me, "userId")));
            if (a == null || a.get("state").getAsInt() != 2) {
                return old("1002", "没有待确认的邀请", null);
            }
            String what = r.param("whatToDo");
            if (!"1".equals(what) && !"0".equals(what)) {
                return old("1003", "参数错误", null);
            }
            a.addProperty("state", "1".equals(what) ? 1 : 3);
            return old("0000", "成功", null);
        });

        // XTTaskEditActivity and XTChatActivity's menu: the initiator renames, re-dates, invites,
        // finishes (state 2), reopens (1) or closes (0) the task
        standIn.on("modifyTask", r -> {
            JsonObject t = initiatorsTask(r);
            if (t == null) {
                return old("1004", "您没有编辑权限", null);
            }
            String name = String.valueOf(r.param("name")).trim();
            if (!name.isEmpty() && !"null".equals(name)) {
                t.addProperty("name", name);
            }
            if (!String.valueOf(r.param("ts")).trim().isEmpty() && r.param("ts") != null) {
                t.addProperty("expCompTime", ts(r.param("ts")));
            }
            String state = r.param("state");
            if ("0".equals(state) || "1".equals(state) || "2".equals(state)) {
                t.addProperty("state", Integer.parseInt(state));
            }
            invite(r.store(), t, ids(r.param("userIds")));
            return old("0000", "修改成功", null);
        });

        standIn.on("reqForActor", r -> {
            JsonObject t = initiatorsTask(r);
            if (t == null) {
                return old("1004", "您没有编辑权限", null);
            }
            invite(r.store(), t, ids(r.param("userIds")));
            return old("0000", "邀请已发送", null);
        });

        standIn.on("delActor", r -> {
            JsonObject t = initiatorsTask(r);
            if (t == null) {
                return old("1004", "您没有编辑权限", null);
            }
            JsonObject a = actor(t, parseLong(r.param("actorUserId")));
            if (a == null || a.get("type").getAsInt() == 1) {
                return old("1002", "成员不存在", null);
            }
            a.addProperty("state", 0);
            return old("0000", "已移除", null);
        });

        // XtMembersActivity: the task's members, confirmed or invited
        standIn.on("taskActorList", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            if (me == null || t == null || actor(t, Long.parseLong(JsonStore.text(me, "userId"))) == null) {
                return old("1002", "任务不存在", null);
            }
            return old("0000", "成功", actorRows(r.store(), t));
        });

        // XTChatActivity: the task's messages, newest first; msgIds marks those as read by the caller
        standIn.on("taskMsgList", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            if (me == null || t == null || actor(t, Long.parseLong(JsonStore.text(me, "userId"))) == null) {
                return old("1002", "任务不存在", null);
            }
            String uid = JsonStore.text(me, "userId");
            List<String> read = java.util.Arrays.asList(String.valueOf(r.param("msgIds")).trim().split(","));
            List<JsonObject> msgs = r.store().where("chatTaskMsgs", m -> JsonStore.text(t, "id").equals(JsonStore.text(m, "taskId")));
            java.util.Collections.reverse(msgs);
            int size = intParam(r, "pageSize", 10);
            int from = (intParam(r, "pageNum", 1) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, msgs.size()); i++) {
                JsonObject m = msgs.get(i);
                JsonObject sender = user(r.store(), JsonStore.text(m, "fromId"));
                JsonObject row = new JsonObject();
                row.addProperty("id", JsonStore.text(m, "id"));
                row.addProperty("isRead", readBy(m, uid) ? 1 : 0);
                row.addProperty("msgTime", m.get("msgTime").getAsLong());
                row.addProperty("fromId", JsonStore.text(m, "fromId"));
                row.addProperty("fullname", sender == null ? "" : JsonStore.text(sender, "name"));
                row.addProperty("headImg", sender == null ? "" : JsonStore.text(sender, "avatar"));
                row.addProperty("content", JsonStore.text(m, "content"));
                data.add(row);
            }
            for (JsonObject m : msgs) {
                if (read.contains(JsonStore.text(m, "id")) && !readBy(m, uid)) {
                    m.getAsJsonArray("readBy").add(uid);
                }
            }
            return old("0000", "成功", data);
        });

        // XTChatActivity: a message (Base64 of the message JSON) from a confirmed member
        standIn.on("sendTaskMsg", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            JsonObject a = me == null || t == null ? null : actor(t, Long.parseLong(JsonStore.text(me, "userId")));
            if (a == null || a.get("state").getAsInt() != 1) {
                return old("1002", "您不是该任务的成员", null);
            }
            String content;
            try {
                content = new String(java.util.Base64.getMimeDecoder().decode(String.valueOf(r.param("msg"))), java.nio.charset.StandardCharsets.UTF_8);
                com.google.gson.JsonParser.parseString(content).getAsJsonObject();
            } catch (RuntimeException e) {
                return old("1003", "消息格式错误", null);
            }
            JsonObject m = new JsonObject();
            m.addProperty("taskId", JsonStore.text(t, "id"));
            m.addProperty("fromId", JsonStore.text(me, "userId"));
            m.addProperty("msgTime", System.currentTimeMillis());
            m.addProperty("content", content);
            JsonArray readBy = new JsonArray();
            readBy.add(JsonStore.text(me, "userId"));
            m.add("readBy", readBy);
            r.store().insert("chatTaskMsgs", "id", m);
            return old("0000", "发送成功", null);
        });

        // XTChatActivity's to-do popup: the task's to-dos
        standIn.on("taskItemList", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            if (me == null || t == null || actor(t, Long.parseLong(JsonStore.text(me, "userId"))) == null) {
                return old("1002", "任务不存在", null);
            }
            JsonArray data = new JsonArray();
            for (JsonObject it : items(r.store(), t)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Long.parseLong(JsonStore.text(it, "id")));
                row.addProperty("name", JsonStore.text(it, "name"));
                row.addProperty("state", it.get("state").getAsInt());
                row.addProperty("expCompTime", it.get("expCompTime").getAsLong());
                row.addProperty("actCompTime", it.has("actCompTime") ? it.get("actCompTime").getAsLong() : 0);
                row.addProperty("yqts", overdueDays(it.get("expCompTime").getAsLong(), it.get("state").getAsInt() == 2));
                row.addProperty("createUserId", it.get("createUserId").getAsLong());
                JsonArray actors = new JsonArray();
                for (com.google.gson.JsonElement a : actorRows(r.store(), t)) {
                    if (it.getAsJsonArray("userIds").contains(a.getAsJsonObject().get("userId"))) {
                        actors.add(a);
                    }
                }
                row.add("actors", actors);
                data.add(row);
            }
            return old("0000", "成功", data);
        });

        // the header counts: open to-dos / all to-dos, and each member's open ones
        standIn.on("getTaskItemForActor", r -> {
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            if (employee(r) == null || t == null) {
                return old("1002", "任务不存在", null);
            }
            List<JsonObject> all = items(r.store(), t);
            JsonObject total = new JsonObject();
            total.addProperty("c1", all.stream().filter(it -> it.get("state").getAsInt() != 2).count());
            total.addProperty("c2", all.size());
            JsonArray perActor = new JsonArray();
            for (com.google.gson.JsonElement e : t.getAsJsonArray("actors")) {
                long uid = e.getAsJsonObject().get("userId").getAsLong();
                JsonObject a = new JsonObject();
                a.addProperty("user_id", uid);
                a.addProperty("c1", all.stream().filter(it -> it.get("state").getAsInt() != 2
                        && it.getAsJsonArray("userIds").contains(new com.google.gson.JsonPrimitive(uid))).count());
                perActor.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("total", total);
            data.add("actor", perActor);
            return old("0000", "成功", data);
        });

        standIn.on("createTaskItem", r -> {
            JsonObject me = employee(r);
            JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
            JsonObject a = me == null || t == null ? null : actor(t, Long.parseLong(JsonStore.text(me, "userId")));
            if (a == null || a.get("state").getAsInt() != 1) {
                return old("1002", "您不是该任务的成员", null);
            }
            String name = String.valueOf(r.param("name")).trim();
            if (name.isEmpty() || "null".equals(name)) {
                return old("1003", "请先输入事项名称", null);
            }
            JsonObject it = new JsonObject();
            it.addProperty("taskId", JsonStore.text(t, "id"));
            it.addProperty("name", name);
            it.addProperty("state", 1);
            it.addProperty("expCompTime", ts(r.param("ts")));
            it.addProperty("createUserId", Long.parseLong(JsonStore.text(me, "userId")));
            it.add("userIds", longs(ids(r.param("userIds"))));
            r.store().insert("chatTaskItems", "id", it);
            return old("0000", "添加成功", null);
        });

        // to-dos may be changed or deleted by their creator or the task's initiator
        standIn.on("modifyTaskItem", r -> {
            JsonObject it = editableItem(r);
            if (it == null) {
                return old("1004", "您没有编辑权限", null);
            }
            String name = String.valueOf(r.param("name")).trim();
            if (!name.isEmpty() && !"null".equals(name)) {
                it.addProperty("name", name);
            }
            it.addProperty("expCompTime", ts(r.param("ts")));
            it.add("userIds", longs(ids(r.param("userIds"))));
            if ("1".equals(r.param("state")) || "2".equals(r.param("state"))) {
                it.addProperty("state", Integer.parseInt(r.param("state")));
                it.addProperty("actCompTime", "2".equals(r.param("state")) ? System.currentTimeMillis() : 0);
            }
            return old("0000", "修改成功", null);
        });

        standIn.on("delTaskItem", r -> {
            JsonObject it = editableItem(r);
            if (it == null) {
                return old("1004", "您没有删除权限", null);
            }
            it.addProperty("deleted", true);
            return old("0000", "删除成功", null);
        });
    }

    static JsonObject actor(JsonObject task, long userId) {
        for (com.google.gson.JsonElement e : task.getAsJsonArray("actors")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void addActor(JsonObject task, long userId, int type, int state) {
        JsonArray actors = task.getAsJsonArray("actors");
        JsonObject a = new JsonObject();
        a.addProperty("id", Long.parseLong(JsonStore.text(task, "id")) * 100 + actors.size() + 1);
        a.addProperty("userId", userId);
        a.addProperty("type", type);
        a.addProperty("state", state);
        actors.add(a);
    }

    /** Invites the named staff not yet confirmed or invited (again, after a refusal or removal). */
    static void invite(JsonStore store, JsonObject task, List<Long> userIds) {
        for (Long id : userIds) {
            if (store.find(AccountEndpoints.STAFF.collection, AccountEndpoints.STAFF.idField, String.valueOf(id)) == null) {
                continue;
            }
            JsonObject a = actor(task, id);
            if (a == null) {
                addActor(task, id, 2, 2);
            } else if (a.get("state").getAsInt() == 0 || a.get("state").getAsInt() == 3) {
                a.addProperty("state", 2);
            }
        }
    }

    /** The task of "taskId" when the caller started it, else null. */
    static JsonObject initiatorsTask(BackendStandIn.Request r) {
        JsonObject me = employee(r);
        JsonObject t = r.store().find("chatTasks", "id", r.param("taskId"));
        JsonObject a = me == null || t == null ? null : actor(t, Long.parseLong(JsonStore.text(me, "userId")));
        return a != null && a.get("type").getAsInt() == 1 ? t : null;
    }

    /** The to-do of "itemId" when the caller created it or started its task, else null. */
    static JsonObject editableItem(BackendStandIn.Request r) {
        JsonObject me = employee(r);
        JsonObject it = r.store().find("chatTaskItems", "id", r.param("itemId"));
        if (me == null || it == null || it.has("deleted")) {
            return null;
        }
        long uid = Long.parseLong(JsonStore.text(me, "userId"));
        JsonObject t = r.store().find("chatTasks", "id", JsonStore.text(it, "taskId"));
        JsonObject a = actor(t, uid);
        return it.get("createUserId").getAsLong() == uid || a != null && a.get("type").getAsInt() == 1 ? it : null;
    }

    static List<JsonObject> items(JsonStore store, JsonObject task) {
        return store.where("chatTaskItems", it -> JsonStore.text(task, "id").equals(JsonStore.text(it, "taskId")) && !it.has("deleted"));
    }

    /** A task as TaskListBean.TaskDataBean reads it, seen by the user uid. */
    static JsonObject taskRow(JsonStore store, JsonObject t, long uid) {
        List<JsonObject> all = items(store, t);
        long exp = t.get("expCompTime").getAsLong();
        JsonObject row = new JsonObject();
        row.addProperty("id", Long.parseLong(JsonStore.text(t, "id")));
        row.addProperty("name", JsonStore.text(t, "name"));
        row.addProperty("state", t.get("state").getAsInt());
        row.addProperty("astate", actor(t, uid).get("state").getAsInt());
        row.addProperty("expCompTime", exp);
        row.addProperty("jds", all.size());
        row.addProperty("wcs", all.stream().filter(it -> it.get("state").getAsInt() == 2).count());
        row.addProperty("jdyqs", all.stream().filter(it -> overdueDays(it.get("expCompTime").getAsLong(), it.get("state").getAsInt() == 2) > 0).count());
        row.addProperty("xxs", store.where("chatTaskMsgs", m -> JsonStore.text(t, "id").equals(JsonStore.text(m, "taskId"))
                && !readBy(m, String.valueOf(uid))).size());
        row.addProperty("yqts", overdueDays(exp, t.get("state").getAsInt() != 1));
        row.add("actors", actorRows(store, t));
        return row;
    }

    /** The task's members with their names (TaskActorBean), without the removed ones. */
    static JsonArray actorRows(JsonStore store, JsonObject t) {
        JsonArray rows = new JsonArray();
        for (com.google.gson.JsonElement e : t.getAsJsonArray("actors")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("state").getAsInt() == 0) {
                continue;
            }
            JsonObject u = user(store, JsonStore.text(a, "userId"));
            JsonObject row = a.deepCopy();
            row.addProperty("fullName", u == null ? "" : JsonStore.text(u, "name"));
            row.addProperty("headImg", u == null ? "" : JsonStore.text(u, "avatar"));
            rows.add(row);
        }
        return rows;
    }

    static boolean readBy(JsonObject msg, String uid) {
        return msg.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(uid));
    }

    /** Whole days past a due time (0 when none is set, not yet due, or done). */
    static long overdueDays(long due, boolean done) {
        long late = System.currentTimeMillis() - due;
        return due <= 0 || done || late <= 0 ? 0 : late / (24L * 3600 * 1000);
    }

    /** A time in ms as the app sends it; " " or nothing is no time (0). */
    static long ts(String value) {
        return parseLong(value);
    }

    static long parseLong(String value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Comma-separated ids ("5,7", ",5,7", " " for none). */
    static List<Long> ids(String value) {
        List<Long> ids = new java.util.ArrayList<>();
        for (String s : String.valueOf(value).split(",")) {
            long id = parseLong(s);
            if (id > 0 && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    static JsonArray longs(List<Long> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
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
