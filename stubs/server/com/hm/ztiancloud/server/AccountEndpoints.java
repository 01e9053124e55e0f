package com.hm.ztiancloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in (stands in for the backend's sign-in service and the calls the app
 * makes at start): cloud-user login (R.string.login), staff login (phoneLogin2), the
 * mini-program token exchange (changeToken), the IM tokens (getIMToken, getServerIMToken) and the
 * driver's pickup counts that StartingActivity uses as its token check (lbList).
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

        standIn.on("getIMToken", r -> imToken(r, CLOUD));
        standIn.on("getServerIMToken", r -> imToken(r, STAFF));

        // the driver's pickup notices counted by state: [{"state":0,"c":"2","isDelivery":0}, …]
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
                    n -> driverId.equals(JsonStore.text(n, "driverId")) && !"1".equals(JsonStore.text(n, "isDelivery")))) {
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
