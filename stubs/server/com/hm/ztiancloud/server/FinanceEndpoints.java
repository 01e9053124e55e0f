/*
 * Registers handlers on the given BackendStandIn that read and change records in the request's
 * JsonStore, named by the collection constants below. Customer-finance handlers find the caller
 * through cloudCaller's id and answer through reply, ok or erp, while employee, hub and HR
 * handlers look up staffUsers by the userId parameter and answer through old. Payment
 * confirmations and transfers change availableamt as BigDecimal text at scale 2, and accountOf
 * opens an empty account when the target sales office has none. Door-pass handlers need a
 * getAccessToken call within the last seven days, kept as erpAuthTime on the staff record. A card
 * page needs a ticket, which the first call adds to the card.
 */
package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (stands in for the company's backend): finance, salary, one-card, birthday benefit, attendance and door records.
 *
 * Customer finance (资金台账), records in stubs/server/data: financeAccounts (a customer's
 * sub-accounts per company and sales office, userId = the cloud user's id), financeOrgs (the
 * sales offices of the companies), financePayments (payment notices 打款, status "1" to confirm /
 * "2" received) and financeTransfers (transfers between sub-accounts, state 0 failed / 1 done /
 * 2 in review). Lists answer {code: 0, message, data: [...]}, the others {code: 200, ...}.
 */
final class FinanceEndpoints {

    static final String ACCOUNTS = "financeAccounts";
    static final String ORGS = "financeOrgs";
    static final String PAYMENTS = "financePayments";
    static final String TRANSFERS = "financeTransfers";
    static final String SALARIES = "financeSalaries";
    static final String CARDS = "financeCards";
    static final String CARD_RECORDS = "financeCardRecords";
    static final String CAKES = "financeCakes";
    static final int CAKES_A_DAY = 20;
    static final String APPS = "financeApps";
    static final String USER_APPS = "financeUserApps";
    static final String ATTENDANCE = "financeAttendance";
    static final String OUT_PROOFS = "financeOutProofs";

    private FinanceEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        registerCustomerFinance(standIn);
        registerEmployee(standIn);
        registerHub(standIn);
        registerHr(standIn);
    }

    // ---------------------------------------------------------------- customer finance

    private static void registerCustomerFinance(BackendStandIn standIn) {
        // the caller's sub-accounts, a page of them
        standIn.on("detailList", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            return BackendStandIn.reply(0, "操作成功", page(r, r.store().where(ACCOUNTS, a -> userId.equals(JsonStore.text(a, "userId")))));
        });

        // the balance over all sub-accounts
        standIn.on("sumPrice", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject a : r.store().where(ACCOUNTS, a -> userId.equals(JsonStore.text(a, "userId")))) {
                sum = sum.add(amount(JsonStore.text(a, "availableamt")));
            }
            JsonObject sumPrice = new JsonObject();
            sumPrice.addProperty("accountSum", sum.setScale(2).toPlainString());
            sumPrice.addProperty("createTime", now());
            JsonObject data = new JsonObject();
            data.add("sumPrice", sumPrice);
            return BackendStandIn.ok(data);
        });

        // payments still to confirm, transfers still in review
        standIn.on("getUnCheckNum", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("unCheckNum", r.store().where(PAYMENTS,
                    p -> userId.equals(JsonStore.text(p, "userId")) && !"2".equals(JsonStore.text(p, "status"))).size());
            data.addProperty("unFinishedNum", r.store().where(TRANSFERS,
                    t -> userId.equals(JsonStore.text(t, "userId")) && "2".equals(JsonStore.text(t, "state"))).size());
            return BackendStandIn.ok(data);
        });

        standIn.on("paymentlist", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            return BackendStandIn.reply(0, "操作成功", page(r, r.store().where(PAYMENTS, p -> userId.equals(JsonStore.text(p, "userId")))));
        });

        // sales offices, of one company when financialOrgId is given
        standIn.on("getCustOrgList", r -> {
            if (cloudId(r) == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String compId = r.param("financialOrgId");
            List<JsonObject> orgs = r.store().where(ORGS, o -> compId == null || compId.equals(JsonStore.text(o, "compId")));
            JsonObject data = new JsonObject();
            data.add("list", JsonStore.array(orgs));
            return BackendStandIn.ok(data);
        });

        // the companies the caller holds accounts with
        standIn.on("getCustCompList", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonArray list = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject a : r.store().where(ACCOUNTS, a -> userId.equals(JsonStore.text(a, "userId")))) {
                if (seen.add(JsonStore.text(a, "compId"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("compId", JsonStore.text(a, "compId"));
                    c.addProperty("compName", JsonStore.text(a, "compName"));
                    list.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return BackendStandIn.ok(data);
        });

        // confirms a payment into a sales office's account: billno, salesOffice (name), salesOfficeId
        standIn.on("check", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            JsonObject payment = r.store().find(PAYMENTS, "billno", r.param("billno"));
            if (payment == null || !userId.equals(JsonStore.text(payment, "userId"))) {
                return BackendStandIn.error(500, "打款单不存在");
            }
            if ("2".equals(JsonStore.text(payment, "status"))) {
                return erp("0", "该打款已确认收款，不能重复确认");
            }
            JsonObject org = r.store().find(ORGS, "orgId", r.param("salesOfficeId"));
            if (org == null || !JsonStore.text(org, "compId").equals(JsonStore.text(payment, "financialOrgId"))) {
                return erp("0", "销售部门不属于该财务组织");
            }
            payment.addProperty("status", "2");
            payment.addProperty("salesOffice", r.param("salesOffice"));
            payment.addProperty("salesOfficeId", r.param("salesOfficeId"));
            JsonObject account = accountOf(r.store(), userId, JsonStore.text(payment, "custNo"), org);
            account.addProperty("availableamt", amount(JsonStore.text(account, "availableamt"))
                    .add(amount(JsonStore.text(payment, "amount"))).setScale(2).toPlainString());
            return erp("1", "确认成功，款项已入账");
        });

        // moves money between two sub-accounts of the caller
        standIn.on("transfer", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String custNo = r.param("custNo");
            JsonObject from = null;
            for (JsonObject a : r.store().where(ACCOUNTS, a -> userId.equals(JsonStore.text(a, "userId"))
                    && String.valueOf(custNo).equals(JsonStore.text(a, "custNo"))
                    && String.valueOf(r.param("fromCId")).equals(JsonStore.text(a, "compId"))
                    && String.valueOf(r.param("fromOrg")).equals(JsonStore.text(a, "salesOffice")))) {
                from = a;
            }
            if (from == null) {
                return BackendStandIn.error(500, "转出账户不存在");
            }
            JsonObject org = r.store().find(ORGS, "orgId", r.param("toOrg"));
            if (org == null || !JsonStore.text(org, "compId").equals(r.param("toCId"))) {
                return erp("0", "销售部门不属于该财务组织");
            }
            if (JsonStore.text(org, "orgId").equals(JsonStore.text(from, "salesOffice"))) {
                return erp("0", "转入账户不能与转出账户相同");
            }
            BigDecimal amt = amount(r.param("amt"));
            BigDecimal balance = amount(JsonStore.text(from, "availableamt"));
            if (amt.signum() <= 0 || amt.compareTo(balance) > 0) {
                return erp("0", "转款金额超出可用余额");
            }
            JsonObject to = accountOf(r.store(), userId, custNo, org);
            from.addProperty("availableamt", balance.subtract(amt).setScale(2).toPlainString());
            to.addProperty("availableamt", amount(JsonStore.text(to, "availableamt")).add(amt).setScale(2).toPlainString());
            JsonObject t = new JsonObject();
            t.addProperty("userId", userId);
            t.addProperty("custNo", custNo);
            t.addProperty("amt", amt.setScale(2).toPlainString());
            t.addProperty("fromCompId", JsonStore.text(from, "compId"));
            t.addProperty("fromCompName", JsonStore.text(from, "compName"));
            t.addProperty("fromSalesOffice", JsonStore.text(from, "salesOffice"));
            t.addProperty("fromSalesOfficeName", JsonStore.text(from, "salesOfficeName"));
            t.addProperty("toCompId", JsonStore.text(to, "compId"));
            t.addProperty("toCompName", JsonStore.text(to, "compName"));
            t.addProperty("toSalesOffice", JsonStore.text(to, "salesOffice"));
            t.addProperty("toSalesOfficeName", JsonStore.text(to, "salesOfficeName"));
            t.addProperty("state", "1");
            t.addProperty("isDel", "0");
            t.addProperty("createBy", userId);
            t.addProperty("createTime", now());
            r.store().insert(TRANSFERS, "id", t);
            return erp("1", "转款成功");
        });

        // the caller's transfers, newest first, of one customer number when custNo is given
        standIn.on("transferlist", r -> {
            String userId = cloudId(r);
            if (userId == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String custNo = r.param("custNo");
            List<JsonObject> rows = r.store().where(TRANSFERS, t -> userId.equals(JsonStore.text(t, "userId"))
                    && (custNo == null || custNo.equals(JsonStore.text(t, "custNo"))));
            java.util.Collections.reverse(rows);
            return BackendStandIn.reply(0, "操作成功", page(r, rows));
        });
    }

    // ---------------------------------------------------------------- employee services (older system)

    /**
     * The older employee services answer {code: "0000", text, data} (BaseParserBean) and name the
     * employee by userId (the staffUsers userId). Records: financeSalaries (one month's pay slip
     * per record, the fields named as the payroll names them), financeCards (an employee's
     * one-card: personalMoney, companyMoney, lastCount, state "1" in use / "0" reported lost) and
     * financeCardRecords (its bookings, AccountDay in ms). The wallet's recharge and loss pages are
     * served under their endpoint's path: .../page?ticket=… (GET shows, POST acts).
     */
    private static void registerEmployee(BackendStandIn standIn) {
        standIn.on("getSalary", r -> {
            JsonObject staff = employee(r);
            if (staff == null) {
                return old("0001", "用户不存在", null);
            }
            return old("0000", "查询成功", JsonStore.array(r.store().where(SALARIES,
                    s -> r.param("userId").equals(JsonStore.text(s, "userId")))));
        });

        standIn.on("getMealCardConsList", r -> {
            JsonObject card = cardOf(r);
            if (card == null) {
                return old("0001", employee(r) == null ? "用户不存在" : "您还没有一卡通", null);
            }
            JsonObject data = new JsonObject();
            data.add("balance", JsonStore.without(card, "ticket"));
            List<JsonObject> details = r.store().where(CARD_RECORDS, d -> r.param("userId").equals(JsonStore.text(d, "userId")));
            details.sort((a, b) -> Long.compare(b.get("AccountDay").getAsLong(), a.get("AccountDay").getAsLong()));
            data.add("details", JsonStore.array(details));
            return old("0000", "查询成功", data);
        });

        registerCake(standIn);
        standIn.on("getCardPayThirdUrl", r -> cardPage(r, "recharge"));
        standIn.on("getCardLoseCardThirdUrl", r -> cardPage(r, "lose"));
    }

    /**
     * Birthday benefit: financeCakes holds an employee's booking (appointDate "yyyy-MM-dd" or "",
     * address). The calendar offers one month a page: this year's from the current month, or next
     * year's from January (year=1); a day can be booked from tomorrow on, CAKES_A_DAY to a day.
     */
    private static void registerCake(BackendStandIn standIn) {
        standIn.on("getCakeCalendar", r -> {
            JsonObject cake = cakeOf(r);
            if (cake == null) {
                return old("0001", "用户不存在", null);
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.YearMonth first = r.param("year") != null
                    ? java.time.YearMonth.of(today.getYear() + 1, 1) : java.time.YearMonth.from(today);
            java.time.YearMonth month = first.plusMonths(Math.max(1, intParam(r, "pageNum", 1)) - 1);
            JsonArray months = new JsonArray();
            if (month.getYear() == first.getYear()) {
                JsonArray days = new JsonArray();
                for (int d = 1; d <= month.lengthOfMonth(); d++) {
                    String date = month.atDay(d).toString();
                    JsonObject day = new JsonObject();
                    day.addProperty("day", d);
                    day.addProperty("id", d);
                    day.addProperty("appointment_date", date);
                    day.addProperty("appointment_date_update", date);
                    day.addProperty("range", month.atDay(d).isAfter(today));
                    day.addProperty("full", bookings(r.store(), date) >= CAKES_A_DAY);
                    days.add(day);
                }
                JsonObject m = new JsonObject();
                m.addProperty("date", month.toString());
                m.add("day", days);
                months.add(m);
            }
            JsonObject data = new JsonObject();
            data.addProperty("appointDate", JsonStore.text(cake, "appointDate"));
            data.add("data", months);
            return old("0000", "查询成功", data);
        });

        standIn.on("getCake", r -> {
            JsonObject cake = cakeOf(r);
            if (cake == null) {
                return old("0001", "用户不存在", null);
            }
            java.time.LocalDate day;
            try {
                day = java.time.LocalDate.parse(String.valueOf(r.param("date")));
            } catch (RuntimeException e) {
                return old("0001", "预约日期有误", null);
            }
            if (!day.isAfter(java.time.LocalDate.now())) {
                return old("0001", "只能预约明天以后的日期", null);
            }
            if (bookings(r.store(), day.toString()) >= CAKES_A_DAY) {
                return old("0001", "该日期已约满，请选择其他日期", null);
            }
            cake.addProperty("appointDate", day.toString());
            return old("0000", "预约成功", null);
        });

        standIn.on("getCakeQRCode", r -> {
            JsonObject cake = cakeOf(r);
            if (cake == null) {
                return old("0001", "用户不存在", null);
            }
            String date = JsonStore.text(cake, "appointDate");
            if (date == null || date.isEmpty()) {
                return old("0001", "请先预约领取时间", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("address", JsonStore.text(cake, "address"));
            data.addProperty("takedate", date);
            data.addProperty("cakecode", "CK" + JsonStore.text(cake, "userId") + date.replace("-", ""));
            return old("0000", "查询成功", data);
        });
    }

    // ---------------------------------------------------------------- older apps hub

    /**
     * The older apps hub (移动中天 / 企业应用), BaseParserBean shape, the employee named by userId:
     * financeApps is the catalogue (interfaceId, name, icon, type, url, comment, display),
     * financeUserApps the apps an employee keeps on the hub (userId, interfaceId, usecount,
     * selected). The to-do list is computed: door passes waiting for the employee's audit and a
     * birthday cake not yet booked; the 协同 counts come from chatTasks / chatTaskMsgs.
     */
    private static void registerHub(BackendStandIn standIn) {
        standIn.on("getSelectedServ", r -> {
            if (employee(r) == null) {
                return old("0001", "用户不存在", null);
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : r.store().where(USER_APPS, a -> r.param("userId").equals(JsonStore.text(a, "userId"))
                    && "true".equals(JsonStore.text(a, "selected")))) {
                JsonObject app = r.store().find(APPS, "interfaceId", JsonStore.text(a, "interfaceId"));
                if (app != null) {
                    JsonObject sel = new JsonObject();
                    sel.addProperty("interfaceId", a.get("interfaceId").getAsInt());
                    sel.addProperty("usecount", a.get("usecount").getAsInt());
                    sel.add("enterpriseServ", JsonStore.without(app, "interfaceId"));
                    list.add(sel);
                }
            }
            return old("0000", "查询成功", list);
        });

        standIn.on("getSelectableServ", r -> {
            if (employee(r) == null) {
                return old("0001", "用户不存在", null);
            }
            JsonArray list = new JsonArray();
            for (JsonObject app : r.store().where(APPS, a -> true)) {
                JsonObject mine = userApp(r, JsonStore.text(app, "interfaceId"));
                JsonObject one = new JsonObject();
                one.addProperty("id", app.get("interfaceId").getAsInt());
                one.addProperty("flag", mine != null && "true".equals(JsonStore.text(mine, "selected")) ? 1 : 0);
                one.add("enterpriseServ", JsonStore.without(app, "interfaceId"));
                list.add(one);
            }
            return old("0000", "查询成功", list);
        });

        standIn.on("addUserServ", r -> selectApp(r, true));
        standIn.on("removeUserServ", r -> selectApp(r, false));

        standIn.on("todo", r -> {
            if (employee(r) == null) {
                return old("0001", "用户不存在", null);
            }
            JsonArray list = new JsonArray();
            int passes = r.store().where(OUT_PROOFS, p -> r.param("userId").equals(JsonStore.text(p, "approverId"))
                    && "G".equals(JsonStore.text(p, "status"))).size();
            if (passes > 0) {
                list.add(todo(r, 5, "您有" + passes + "张出门证待审核"));
            }
            JsonObject cake = r.store().find(CAKES, "userId", r.param("userId"));
            if (cake != null && (JsonStore.text(cake, "appointDate") == null || JsonStore.text(cake, "appointDate").isEmpty())) {
                list.add(todo(r, 7, "您的生日蛋糕还未预约领取时间"));
            }
            // a page of ten (pageNo from 1)
            JsonArray page = new JsonArray();
            int from = (Math.max(1, intParam(r, "pageNo", 1)) - 1) * 10;
            for (int i = from; i < Math.min(list.size(), from + 10); i++) {
                page.add(list.get(i));
            }
            return old("0000", "查询成功", page);
        });

        standIn.on("taskIdx", r -> {
            String userId = r.param("userId");
            if (employee(r) == null) {
                return old("0001", "用户不存在", null);
            }
            int jxz = 0;
            int yyq = 0;
            int xxs = 0;
            for (JsonObject t : r.store().where("chatTasks", t -> "1".equals(JsonStore.text(t, "state")))) {
                boolean member = false;
                for (com.google.gson.JsonElement a : t.getAsJsonArray("actors")) {
                    JsonObject actor = a.getAsJsonObject();
                    member |= userId.equals(JsonStore.text(actor, "userId")) && "1".equals(JsonStore.text(actor, "state"));
                }
                if (!member) {
                    continue;
                }
                jxz++;
                if (t.get("expCompTime").getAsLong() < System.currentTimeMillis()) {
                    yyq++;
                }
                xxs += r.store().where("chatTaskMsgs", m -> JsonStore.text(t, "id").equals(JsonStore.text(m, "taskId"))
                        && !m.getAsJsonArray("readBy").toString().contains("\"" + userId + "\"")).size();
            }
            JsonObject data = new JsonObject();
            data.addProperty("jxz", jxz);
            data.addProperty("yyq", yyq);
            data.addProperty("xxs", xxs);
            return old("0000", "获取主界面信息成功", data);
        });

        // the older login's role (a staff member's or a cloud user's): 10 employee, 20 customer, 30 supplier
        standIn.on("chooseRole", r -> {
            JsonObject user = AccountEndpoints.olderLoginAccount(r.store(), r.param("userId"));
            if (user == null) {
                return old("0001", "用户不存在", null);
            }
            String role = String.valueOf(r.param("role"));
            if (!role.equals("10") && !role.equals("20") && !role.equals("30")) {
                return old("0001", "请选择角色", null);
            }
            user.addProperty("authState", Integer.parseInt(role));
            return old("0000", "设置成功", null);
        });

        // birthday benefit: 1 to book (no day yet), 2 booked (result = the day); rc = changes left
        standIn.on("getCakeState", r -> {
            JsonObject cake = cakeOf(r);
            if (cake == null) {
                return old("0001", "用户不存在", null);
            }
            String date = JsonStore.text(cake, "appointDate");
            JsonObject data = new JsonObject();
            data.addProperty("code", date == null || date.isEmpty() ? 1 : 2);
            data.addProperty("result", date == null ? "" : date);
            data.addProperty("rc", cake.has("rc") ? cake.get("rc").getAsInt() : 1);
            return old("0000", "查询成功", data);
        });
    }

    private static JsonObject userApp(BackendStandIn.Request r, String interfaceId) {
        for (JsonObject a : r.store().where(USER_APPS, a -> r.param("userId").equals(JsonStore.text(a, "userId"))
                && interfaceId.equals(JsonStore.text(a, "interfaceId")))) {
            return a;
        }
        return null;
    }

    private static Object selectApp(BackendStandIn.Request r, boolean selected) {
        if (employee(r) == null) {
            return old("0001", "用户不存在", null);
        }
        if (r.store().find(APPS, "interfaceId", r.param("servId")) == null) {
            return old("0001", "应用不存在", null);
        }
        JsonObject mine = userApp(r, r.param("servId"));
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("userId", r.param("userId"));
            mine.addProperty("interfaceId", Integer.parseInt(r.param("servId")));
            mine.addProperty("usecount", 0);
            r.store().insert(USER_APPS, "id", mine);
        }
        mine.addProperty("selected", selected);
        return old("0000", selected ? "添加成功" : "移除成功", null);
    }

    private static JsonObject todo(BackendStandIn.Request r, int interfaceId, String msg) {
        JsonObject app = r.store().find(APPS, "interfaceId", String.valueOf(interfaceId));
        JsonObject t = new JsonObject();
        t.addProperty("id", interfaceId);
        t.addProperty("app", JsonStore.text(app, "name"));
        t.addProperty("icon", JsonStore.text(app, "icon"));
        t.addProperty("type", app.get("type").getAsInt());
        t.addProperty("url", JsonStore.text(app, "url"));
        t.addProperty("comment", JsonStore.text(app, "comment"));
        t.addProperty("msg", msg);
        t.addProperty("ts", now());
        return t;
    }

    // ---------------------------------------------------------------- attendance and door passes

    /**
     * Attendance (financeAttendance: userId, c_Name, c_IDCard, c_userid, c_date, c_Type) and the
     * ERP's door passes 出门证 (financeOutProofs: the OutProofParserBean fields, status ""/G sent
     * for review/H approved/J returned/I withdrawn/X closed, applicantId, approverId = staffUsers
     * userId, items = its goods, audits = its review steps). The door passes need the ERP
     * authorization (getAccessToken: the employee's own account and password, MD5) within seven
     * days; otherwise code "0001".
     */
    private static void registerHr(BackendStandIn standIn) {
        standIn.on("getUserAttendance", r -> {
            if (employee(r) == null) {
                return old("0001", "用户不存在", null);
            }
            List<JsonObject> rows = r.store().where(ATTENDANCE, a -> r.param("userId").equals(JsonStore.text(a, "userId")));
            rows.sort((a, b) -> JsonStore.text(b, "c_date").compareTo(JsonStore.text(a, "c_date")));
            return old("0000", "查询成功", JsonStore.array(rows));
        });

        standIn.on("getAccessToken", r -> {
            JsonObject staff = employee(r);
            if (staff == null) {
                return old("0002", "用户不存在", null);
            }
            if (!JsonStore.text(staff, "account").equals(r.param("userName"))
                    || !md5(JsonStore.text(staff, "password")).equals(r.param("userPass"))) {
                return old("0002", "ERP用户名或密码错误", null);
            }
            staff.addProperty("erpAuthTime", System.currentTimeMillis());
            return old("0000", "授权成功", null);
        });

        standIn.on("getOutProof", r -> {
            JsonObject staff = employee(r);
            if (staff == null || !erpAuthorized(staff)) {
                return old("0001", "ERP授权已过期，请重新登录", null);
            }
            String userId = r.param("userId");
            // the search screen sends a criterion it has no value for as the text "null"
            String outNo = given(r, "outNo");
            String reason = given(r, "reason");
            String begin = given(r, "begin");
            String end = given(r, "end");
            List<JsonObject> rows = r.store().where(OUT_PROOFS, p -> (userId.equals(JsonStore.text(p, "applicantId"))
                    || userId.equals(JsonStore.text(p, "approverId")))
                    && (outNo == null || JsonStore.text(p, "BRINGOUTNO").contains(outNo))
                    && (reason == null || reason.equals(JsonStore.text(p, "REASONTYPE")))
                    && (begin == null || JsonStore.text(p, "BRINGOUTDATE").compareTo(begin) >= 0)
                    && (end == null || JsonStore.text(p, "BRINGOUTDATE").compareTo(end) <= 0));
            int page = Math.max(1, intParam(r, "pageNo", 1));
            int size = Math.max(1, intParam(r, "pageSize", 20));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                out.add(JsonStore.without(rows.get(i), "items", "audits", "applicantId", "approverId", "status", "isBack"));
            }
            return old("0000", "查询成功", out);
        });

        standIn.on("getOutProofDetail", r -> {
            JsonObject staff = employee(r);
            if (staff == null || !erpAuthorized(staff)) {
                return old("0001", "ERP授权已过期，请重新登录", null);
            }
            JsonObject p = outProof(r);
            if (p == null) {
                return old("0002", "出门证不存在", null);
            }
            JsonObject head = new JsonObject();
            head.addProperty("bringOutNo", JsonStore.text(p, "BRINGOUTNO"));
            head.addProperty("bringOutDate", JsonStore.text(p, "BRINGOUTDATE"));
            head.addProperty("bringOutEmpNo", JsonStore.text(p, "CNAME"));
            head.addProperty("isBack", JsonStore.text(p, "isBack"));
            head.addProperty("bringOutStus", JsonStore.text(p, "status"));
            JsonArray buttons = new JsonArray();
            if ("G".equals(JsonStore.text(p, "status"))) {
                if (r.param("userId").equals(JsonStore.text(p, "approverId"))) {
                    buttons.add("AP");
                    buttons.add("SB");
                }
                if (r.param("userId").equals(JsonStore.text(p, "applicantId"))) {
                    buttons.add("B");
                }
            }
            JsonObject data = new JsonObject();
            data.add("data", head);
            data.add("data2", p.get("items"));
            data.add("data3", p.get("audits"));
            data.add("buttons", buttons);
            return old("0000", "查询成功", data);
        });

        // AP approve, SB return (approver); B withdraw (applicant); only while sent for review
        standIn.on("doOutProofAudit", r -> {
            JsonObject staff = employee(r);
            if (staff == null || !erpAuthorized(staff)) {
                return old("0001", "ERP授权已过期，请重新登录", null);
            }
            JsonObject p = outProof(r);
            if (p == null) {
                return old("0002", "出门证不存在", null);
            }
            String action = String.valueOf(r.param("action"));
            String who = "B".equals(action) ? "applicantId" : "approverId";
            if (!"G".equals(JsonStore.text(p, "status")) || !r.param("userId").equals(JsonStore.text(p, who))) {
                return old("0002", "该出门证当前不能由您处理", null);
            }
            String text;
            switch (action) {
                case "AP":
                    p.addProperty("status", "H");
                    text = "核准";
                    break;
                case "SB":
                    p.addProperty("status", "J");
                    text = "退回";
                    break;
                case "B":
                    p.addProperty("status", "I");
                    text = "撤回";
                    break;
                default:
                    return old("0002", "未知的审核动作", null);
            }
            JsonObject step = new JsonObject();
            step.addProperty("comment", r.param("comment"));
            step.addProperty("actionText", text);
            step.addProperty("userField1", JsonStore.text(staff, "name"));
            step.addProperty("userField2", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            p.getAsJsonArray("audits").add(step);
            return old("0000", "已" + text, null);
        });
    }

    private static String given(BackendStandIn.Request r, String name) {
        String v = r.param(name);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    private static JsonObject outProof(BackendStandIn.Request r) {
        JsonObject p = r.store().find(OUT_PROOFS, "BRINGOUTNO", r.param("outNo"));
        if (p == null || !(r.param("userId").equals(JsonStore.text(p, "applicantId"))
                || r.param("userId").equals(JsonStore.text(p, "approverId")))) {
            return null;
        }
        return p;
    }

    private static boolean erpAuthorized(JsonObject staff) {
        return staff.has("erpAuthTime") && System.currentTimeMillis() - staff.get("erpAuthTime").getAsLong() <= 7L * 24 * 3600 * 1000;
    }

    /** Lowercase hex MD5 of the UTF-8 text (how the app sends the ERP password). */
    private static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject cakeOf(BackendStandIn.Request r) {
        return employee(r) == null ? null : r.store().find(CAKES, "userId", r.param("userId"));
    }

    private static int bookings(JsonStore store, String date) {
        return store.where(CAKES, c -> date.equals(JsonStore.text(c, "appointDate"))).size();
    }

    /** The page's address for the app (a ticket for the card), or the page itself (args "page"). */
    private static Object cardPage(BackendStandIn.Request r, String kind) {
        if (!r.args.isEmpty() && "page".equals(r.args.get(0))) {
            JsonObject card = r.store().find(CARDS, "ticket", r.param("ticket"));
            if (card == null) {
                return html("链接已失效", "<p>链接已失效，请重新打开</p>");
            }
            String message = "";
            if ("POST".equals(r.method())) {
                if ("lose".equals(kind)) {
                    card.addProperty("state", "0");
                    message = "<p id=\"msg\">挂失成功</p>";
                } else {
                    BigDecimal amt = amount(r.param("amount"));
                    if (amt.signum() <= 0) {
                        message = "<p id=\"msg\">请输入正确的充值金额</p>";
                    } else if (!"1".equals(JsonStore.text(card, "state"))) {
                        message = "<p id=\"msg\">卡已挂失，不能充值</p>";
                    } else {
                        card.addProperty("personalMoney", amount(JsonStore.text(card, "personalMoney")).add(amt).doubleValue());
                        JsonObject d = new JsonObject();
                        d.addProperty("userId", JsonStore.text(card, "userId"));
                        d.addProperty("personalMoney", amt.doubleValue());
                        d.addProperty("companyMoney", 0.0);
                        d.addProperty("T_Money", amt.setScale(2).toPlainString());
                        d.addProperty("AccountDay", System.currentTimeMillis());
                        r.store().insert(CARD_RECORDS, "id", d);
                        message = "<p id=\"msg\">充值成功</p>";
                    }
                }
            }
            String state = "1".equals(JsonStore.text(card, "state")) ? "正常" : "已挂失";
            String form = "lose".equals(kind)
                    ? "<form method=\"post\"><button type=\"submit\">确认挂失</button></form>"
                    : "<form method=\"post\"><input name=\"amount\" type=\"number\"/><button type=\"submit\">充值</button></form>";
            return html("lose".equals(kind) ? "一卡通挂失" : "一卡通充值", message
                    + "<p>卡号：" + JsonStore.text(card, "cardNo") + "（" + state + "）</p>"
                    + "<p>个人帐户：￥" + JsonStore.text(card, "personalMoney") + "</p>" + form);
        }
        JsonObject card = cardOf(r);
        if (card == null) {
            return old("0001", employee(r) == null ? "用户不存在" : "您还没有一卡通", null);
        }
        if (!card.has("ticket")) {
            card.addProperty("ticket", java.util.UUID.randomUUID().toString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", r.url() + "/page?ticket=" + JsonStore.text(card, "ticket"));
        return old("0000", "成功", data);
    }

    private static JsonObject employee(BackendStandIn.Request r) {
        return r.store().find("staffUsers", "userId", r.param("userId"));
    }

    private static JsonObject cardOf(BackendStandIn.Request r) {
        return employee(r) == null ? null : r.store().find(CARDS, "userId", r.param("userId"));
    }

    /** BaseParserBean shape: {code: "0000" | error code, text, data}. */
    static JsonObject old(String code, String text, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("text", text);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** The caller's account at a sales office, opened (empty) when there is none yet. */
    private static JsonObject accountOf(JsonStore store, String userId, String custNo, JsonObject org) {
        for (JsonObject a : store.where(ACCOUNTS, a -> userId.equals(JsonStore.text(a, "userId"))
                && JsonStore.text(org, "orgId").equals(JsonStore.text(a, "salesOffice")))) {
            return a;
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("custNo", custNo);
        a.addProperty("compId", JsonStore.text(org, "compId"));
        a.addProperty("compName", JsonStore.text(org, "compName"));
        a.addProperty("salesOffice", JsonStore.text(org, "orgId"));
        a.addProperty("salesOfficeName", JsonStore.text(org, "orgName"));
        a.addProperty("availableamt", "0.00");
        return store.insert(ACCOUNTS, "id", a);
    }

    /** The ERP's answer inside a 200 reply (ZkApplyBean): data.resMap {code, erpMsg}. */
    private static JsonObject erp(String code, String msg) {
        JsonObject resMap = new JsonObject();
        resMap.addProperty("code", code);
        resMap.addProperty("erpMsg", msg);
        JsonObject data = new JsonObject();
        data.add("resMap", resMap);
        return BackendStandIn.reply(200, msg, data);
    }

    // ---------------------------------------------------------------- shared

    private static String cloudId(BackendStandIn.Request r) {
        JsonObject caller = r.cloudCaller();
        return caller == null ? null : JsonStore.text(caller, "id");
    }

    /** One page of the rows: page (from 1) and limit (10 when not given). */
    private static JsonArray page(BackendStandIn.Request r, List<JsonObject> rows) {
        int page = Math.max(1, intParam(r, "page", 1));
        int limit = Math.max(1, intParam(r, "limit", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static int intParam(BackendStandIn.Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
