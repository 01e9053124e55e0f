package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Part of the backend stand-in (stands in for the backend's sign-in service and the calls the app
 * makes at start): cloud-user login (R.string.login), staff login (phoneLogin2), the
 * older login (userLogin: the account bean that the older services name the user by), the
 * mini-program token exchange (changeToken), the IM tokens (getIMToken, getServerIMToken) and the
 * driver's pickup counts that StartingActivity uses as its token check (lbList); and the account
 * jobs: SMS codes (getCode, sysGetCode and their checks), registration (userReg, userReg1),
 * forgotten and changed passwords (changepwdbycodeflag, changPwd, changePwd, adminchangePwd),
 * change of phone number (changePhoneByCodeFlag) and logout (userLogout).
 *
 * Accounts: stubs/server/data/cloudUsers.json (id, account = phone, password, and the fields of the
 * app's CloudToken) and staffUsers.json (userId, account, password, and the fields of
 * AdminCLoudToken: name, nickName, avatar, imId, roleList, deptList). A login token is a JWT whose
 * payload is the record without its secrets, plus "sub" (which record) and "iat".
 * A record's "deviceNo" is the device the account is bound to: a login from another device gets
 * code 501 (the app then asks for an SMS code, CheckDeviceLoginActivity) and the device is kept as
 * "pendingDeviceNo" for the code check to bind.
 */
final class AccountEndpoints {

    /** Where the accounts of one kind live. */
    static final class Kind {
        final String collection;
        final String idField;
        final String imField;

        Kind(String collection, String idField, String imField) {
            this.collection = collection;
            this.idField = idField;
            this.imField = imField;
        }
    }

    static final Kind CLOUD = new Kind("cloudUsers", "id", "imid");
    static final Kind STAFF = new Kind("staffUsers", "userId", "imId");
    private static final String[] SECRETS = {"password", "deviceNo", "pendingDeviceNo"};
    static final String SMS_CODES = "accountSmsCodes";
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(BackendStandIn standIn) {
        standIn.on("login", r -> {
            JsonObject user = checkPassword(r, CLOUD);
            if (user == null) {
                return BackendStandIn.error(500, "用户名或密码错误");
            }
            if (!sameDevice(user, r.param("deviceNo"))) {
                return BackendStandIn.error(501, "系统检测到您本次登录更换了设备，需通过验证码登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", tokenOf(user, CLOUD));
            return BackendStandIn.reply(200, "登录成功", data);
        });

        standIn.on("phoneLogin2", r -> {
            JsonObject staff = checkPassword(r, STAFF);
            if (staff == null) {
                return BackendStandIn.error(500, "账号或密码错误");
            }
            if (!sameDevice(staff, r.param("deviceNo"))) {
                return BackendStandIn.error(501, "检测到登录设备异常，需要手机验证码登录");
            }
            return BackendStandIn.reply(200, "登录成功", new JsonPrimitive(tokenOf(staff, STAFF)));
        });

        // mini-program -> app: the mini-program's token (a token of this service) for an app token
        standIn.on("changeToken", r -> {
            String given = BackendStandIn.stripBearer(r.param("token"));
            JsonObject user = userOf(r.store(), given, CLOUD);
            if (user == null) {
                return BackendStandIn.error(401, "登录Token异常");
            }
            String token = tokenOf(user, CLOUD);
            JsonObject data = new JsonObject();
            data.addProperty("ssoLoginId", JsonStore.text(user, CLOUD.idField));
            data.addProperty("token", token);
            data.addProperty("ssoToken", given);
            data.addProperty("_Drame_Authorization", token);
            return BackendStandIn.ok(data);
        });

        // the older login (LoginParserBean, code "0000"): account, password of a cloud user or a staff member
        standIn.on("userLogin", r -> {
            for (Kind kind : new Kind[]{CLOUD, STAFF}) {
                JsonObject account = accountOf(r.store(), kind, r.param("account"));
                if (account != null && passwordMatches(account, r.param("password"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("id", Integer.parseInt(JsonStore.text(account, kind.idField)));
                    data.addProperty("account", JsonStore.text(account, "account"));
                    data.addProperty("fullName", JsonStore.text(account, "name"));
                    data.addProperty("headImg", JsonStore.text(account, "avatar"));
                    data.addProperty("imId", JsonStore.text(account, kind.imField));
                    for (String field : new String[]{"authState", "birthday", "joinDate"}) {
                        if (account.has(field)) {
                            data.add(field, account.get(field));
                        }
                    }
                    return FinanceEndpoints.old("0000", "登录成功", data);
                }
            }
            return FinanceEndpoints.old("0001", "账号或密码错误", null);
        });

        standIn.on("getIMToken", r -> imToken(r, CLOUD));
        standIn.on("getServerIMToken", r -> imToken(r, STAFF));

        // the driver's pickup notices of base CZ counted by state (ntlbList: base NT): [{"state":0,"c":"2","isDelivery":0}, …]
        standIn.on("lbList", r -> {
            if (r.cloudCaller() == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            String driverId = r.param("driverId");
            if (r.store().find(CLOUD.collection, CLOUD.idField, driverId) == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JsonObject notice : r.store().where("pickupNotices",
                    n -> driverId.equals(JsonStore.text(n, "driverId")) && !"1".equals(JsonStore.text(n, "isDelivery"))
                            && !"NT".equals(JsonStore.text(n, "baseName")))) {
                counts.merge(notice.get("state").getAsInt(), 1, Integer::sum);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("state", e.getKey());
                item.addProperty("c", String.valueOf(e.getValue()));
                item.addProperty("isDelivery", 0);
                data.add(item);
            }
            return BackendStandIn.ok(data);
        });

        registerCodesAndChanges(standIn);
    }

    /**
     * The SMS codes and what they unlock: registration (type 2), forgotten password (type 1),
     * change of phone number (type 3) and the new-device check (type 4). A code is issued into
     * accountSmsCodes (one record per phone: phone, type, code, verified), as the SMS the user
     * reads; a check marks it verified, and the change it unlocks (…ByCodeFlag, userReg, changPwd)
     * needs that mark and uses the code up.
     */
    private static void registerCodesAndChanges(BackendStandIn standIn) {
        standIn.on("getCode", r -> {
            String phone = r.param("phone");
            String type = r.param("type");
            boolean known = accountOf(r.store(), CLOUD, phone) != null;
            if ("2".equals(type) || "3".equals(type)) {
                if (known) {
                    return BackendStandIn.error(500, "该手机号已注册");
                }
            } else if (!known && !("4".equals(type) && accountOf(r.store(), STAFF, phone) != null)) {
                return BackendStandIn.error(500, "该手机号未注册");
            }
            return issueCode(r, phone, type);
        });
        standIn.on("sysGetCode", r -> accountOf(r.store(), STAFF, r.param("phone")) == null
                ? BackendStandIn.error(500, "该手机号未注册")
                : issueCode(r, r.param("phone"), r.param("type")));

        standIn.on("checkCode", r -> checkCode(r, r.param("phone"), r.param("type")));
        standIn.on("checkchangepwdcode", r -> checkCode(r, r.param("phone"), r.param("type")));
        standIn.on("checkChangePhoneCode", r -> withText(checkCode(r, r.param("phone"), "3")));
        standIn.on("checkloginCode", r -> {
            JsonObject answer = checkCode(r, r.param("phone"), r.param("type"));
            if (answer.get("code").getAsInt() == 200) {
                useCode(r.store(), r.param("phone"));
                // the checked device becomes the account's device
                for (Kind kind : new Kind[]{CLOUD, STAFF}) {
                    JsonObject account = accountOf(r.store(), kind, r.param("phone"));
                    if (account != null && account.has("pendingDeviceNo")) {
                        account.add("deviceNo", account.remove("pendingDeviceNo"));
                    }
                }
            }
            return answer;
        });

        // registration: phone (a cleaner's ends with "_"), pwd, name, headImg
        standIn.on("userReg", r -> {
            String phone = r.param("phone");
            boolean cleaner = phone != null && phone.endsWith("_");
            return register(r, cleaner ? phone.substring(0, phone.length() - 1) : phone, cleaner ? 4 : 0);
        });
        standIn.on("userReg1", r -> register(r, r.param("phone"), 2));

        // forgotten password, cloud user (phone, newPwd) and staff (account, newPwd)
        standIn.on("changepwdbycodeflag", r -> setPasswordByCode(r, CLOUD, r.param("phone")));
        standIn.on("changPwd", r -> setPasswordByCode(r, STAFF, r.param("account")));

        // change of password, cloud user: id, newPwd, oldPwd
        standIn.on("changePwd", r -> {
            JsonObject user = r.cloudCaller();
            if (user == null || !JsonStore.text(user, CLOUD.idField).equals(r.param("id"))) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            if (!passwordMatches(user, r.param("oldPwd"))) {
                return BackendStandIn.error(500, "原密码错误");
            }
            user.addProperty("password", r.param("newPwd"));
            return BackendStandIn.reply(200, "修改成功", null);
        });
        // change of password, staff: oldPassword, newPassword, repeatPassword
        standIn.on("adminchangePwd", r -> {
            JsonObject staff = r.staffCaller();
            if (staff == null) {
                return BackendStandIn.error(401, "登录已失效，请重新登录");
            }
            if (!passwordMatches(staff, r.param("oldPassword"))) {
                return BackendStandIn.error(500, "原密码错误");
            }
            if (!String.valueOf(r.param("newPassword")).equals(r.param("repeatPassword"))) {
                return BackendStandIn.error(500, "两次输入的新密码不一致");
            }
            staff.addProperty("password", r.param("newPassword"));
            return BackendStandIn.reply(200, "修改成功", null);
        });

        // change of phone number: phone (the current account), newPhone (checked by its code)
        standIn.on("changePhoneByCodeFlag", r -> {
            JsonObject user = r.cloudCaller();
            String newPhone = r.param("newPhone");
            if (user == null || !JsonStore.text(user, "account").equals(r.param("phone"))) {
                return withText(BackendStandIn.error(401, "登录已失效，请重新登录"));
            }
            if (!codeVerified(r.store(), newPhone, "3")) {
                return withText(BackendStandIn.error(500, "请先验证新手机号"));
            }
            if (accountOf(r.store(), CLOUD, newPhone) != null) {
                return withText(BackendStandIn.error(500, "该手机号已注册"));
            }
            useCode(r.store(), newPhone);
            user.addProperty("account", newPhone);
            return withText(BackendStandIn.reply(200, "修改成功", null));
        });

        // logout of a cloud user: username, token (the device)
        standIn.on("userLogout", r -> {
            JsonObject user = accountOf(r.store(), CLOUD, r.param("username"));
            if (user == null) {
                return BackendStandIn.error(500, "用户不存在");
            }
            user.addProperty("logoutTime", System.currentTimeMillis());
            return BackendStandIn.reply(200, "退出成功", null);
        });
    }

    private static JsonObject accountOf(JsonStore store, Kind kind, String phone) {
        return store.find(kind.collection, "account", phone);
    }

    /** The account that an id of the older login names: a staff member's userId or a cloud user's id. */
    static JsonObject olderLoginAccount(JsonStore store, String id) {
        JsonObject staff = store.find(STAFF.collection, STAFF.idField, id);
        return staff != null ? staff : store.find(CLOUD.collection, CLOUD.idField, id);
    }

    private static JsonObject issueCode(BackendStandIn.Request r, String phone, String type) {
        JsonObject record = r.store().find(SMS_CODES, "phone", phone);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("phone", phone);
            r.store().insert(SMS_CODES, "phone", record);
        }
        record.addProperty("type", type);
        record.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        record.addProperty("verified", false);
        return BackendStandIn.reply(200, "验证码已发送", null);
    }

    /** Checks the code sent for the phone (and the type, when the app sends one). */
    private static JsonObject checkCode(BackendStandIn.Request r, String phone, String type) {
        JsonObject record = r.store().find(SMS_CODES, "phone", phone);
        if (record == null || (type != null && !type.equals(JsonStore.text(record, "type")))) {
            return BackendStandIn.error(500, "请先获取验证码");
        }
        if (!JsonStore.text(record, "code").equals(r.param("code"))) {
            return BackendStandIn.error(500, "验证码错误");
        }
        record.addProperty("verified", true);
        return BackendStandIn.reply(200, "验证成功", null);
    }

    private static boolean codeVerified(JsonStore store, String phone, String type) {
        JsonObject record = store.find(SMS_CODES, "phone", phone);
        return record != null && "true".equals(JsonStore.text(record, "verified"))
                && (type == null || type.equals(JsonStore.text(record, "type")));
    }

    private static void useCode(JsonStore store, String phone) {
        JsonObject record = store.find(SMS_CODES, "phone", phone);
        record.addProperty("verified", false);
        record.remove("code");
    }

    private static JsonObject register(BackendStandIn.Request r, String phone, int userType) {
        if (accountOf(r.store(), CLOUD, phone) != null) {
            return BackendStandIn.error(500, "该手机号已注册");
        }
        if (!codeVerified(r.store(), phone, "2")) {
            return BackendStandIn.error(500, "请先验证手机号");
        }
        useCode(r.store(), phone);
        JsonObject user = new JsonObject();
        user.addProperty("account", phone);
        user.addProperty("password", r.param("pwd"));
        user.addProperty("userType", userType);
        user.addProperty("name", r.param("name"));
        user.addProperty("avatar", r.param("headImg"));
        user.addProperty("isDriver", userType == 0 ? 1 : 0);
        user.addProperty("isShiper", userType == 2 ? 1 : 0);
        user.addProperty("companyName", "");
        r.store().insert(CLOUD.collection, CLOUD.idField, user);
        user.addProperty(CLOUD.imField, "im" + JsonStore.text(user, CLOUD.idField));
        return BackendStandIn.reply(200, "注册成功", null);
    }

    private static JsonObject setPasswordByCode(BackendStandIn.Request r, Kind kind, String phone) {
        JsonObject account = accountOf(r.store(), kind, phone);
        if (account == null) {
            return BackendStandIn.error(500, "该手机号未注册");
        }
        if (!codeVerified(r.store(), phone, "1")) {
            return BackendStandIn.error(500, "请先验证手机号");
        }
        useCode(r.store(), phone);
        account.addProperty("password", r.param("newPwd"));
        return BackendStandIn.reply(200, "设置成功", null);
    }

    /** BaseParserBean answers: the message also as "text", which those screens show. */
    private static JsonObject withText(JsonObject answer) {
        answer.addProperty("text", JsonStore.text(answer, "message"));
        return answer;
    }

    /**
     * The password rule: the login screens send the password as typed (no EncryptUtils), and the
     * seed records keep it as typed.
     */
    static boolean passwordMatches(JsonObject account, String sent) {
        String stored = JsonStore.text(account, "password");
        return stored != null && stored.equals(sent);
    }

    /** The record that a token of this service names, or null (unknown user, not a token). */
    static JsonObject userOf(JsonStore store, String token, Kind kind) {
        JsonObject payload = Jwt.payload(token);
        String sub = payload == null ? null : JsonStore.text(payload, "sub");
        String prefix = kind.collection + ":";
        if (sub == null || !sub.startsWith(prefix)) {
            return null;
        }
        return store.find(kind.collection, kind.idField, sub.substring(prefix.length()));
    }

    private static JsonObject checkPassword(BackendStandIn.Request r, Kind kind) {
        JsonObject account = r.store().find(kind.collection, "account", r.param("username"));
        return account != null && passwordMatches(account, r.param("password")) ? account : null;
    }

    private static boolean sameDevice(JsonObject account, String deviceNo) {
        String bound = JsonStore.text(account, "deviceNo");
        if (bound == null || bound.isEmpty() || deviceNo == null || bound.equals(deviceNo)) {
            return true;
        }
        account.addProperty("pendingDeviceNo", deviceNo);
        return false;
    }

    private static String tokenOf(JsonObject account, Kind kind) {
        JsonObject payload = JsonStore.without(account, SECRETS);
        payload.addProperty("sub", kind.collection + ":" + JsonStore.text(account, kind.idField));
        payload.addProperty("iat", System.currentTimeMillis() / 1000);
        return Jwt.encode(payload);
    }

    private static JsonObject imToken(BackendStandIn.Request r, Kind kind) {
        JsonObject account = r.store().find(kind.collection, kind.idField, r.param("userId"));
        if (account == null || !String.valueOf(r.param("account")).equals(JsonStore.text(account, "account"))) {
            return BackendStandIn.error(500, "用户不存在");
        }
        JsonObject im = new JsonObject();
        im.addProperty("userID", JsonStore.text(account, kind.imField));
        im.addProperty("platform", r.param("platform"));
        JsonObject data = new JsonObject();
        data.addProperty("token", Jwt.encode(im));
        data.addProperty("userID", JsonStore.text(account, kind.imField));
        return BackendStandIn.ok(data);
    }
}
