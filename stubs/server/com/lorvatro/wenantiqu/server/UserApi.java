package com.lorvatro.wenantiqu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the sign-in, user, billing and feedback services, which cannot be had. Any phone
 * with a non-empty password signs in (token and userCode are derived from the phone) and is
 * remembered; orders are created and always stay unpaid: only a test's own call to
 * {@link #markPaid} pays one, and then its user's vipState is "1". A signed-in user may change their
 * name, gender, birthday and avatar address, and their password (which sign-in does not check).
 * Feedback is kept in memory.
 */
public class UserApi {
    /** The signed-in users by token: the userInfo /user/getUserData answers. */
    public static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The orders by outTradeNo: outTradeNo, token, specsId, configId, orderState ("0" unpaid, "1" paid). */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The feedback texts received, oldest first. */
    public static final List<String> feedback = new CopyOnWriteArrayList<>();
    private static final AtomicInteger orderCount = new AtomicInteger();
    private static final JSONArray specs = new JSONArray()
            .put(StubServer.object("id", "1", "specsName", "月度会员", "specsPrice", "19.9", "specsDay", "30"))
            .put(StubServer.object("id", "2", "specsName", "年度会员", "specsPrice", "99", "specsDay", "365"));
    private static final JSONArray payTypes = new JSONArray()
            .put(StubServer.object("configId", "1", "payName", "微信支付"))
            .put(StubServer.object("configId", "2", "payName", "支付宝"));

    static void register(StubServer s) {
        s.route("/user/userPhoneLogin", call -> {
            String phone = call.body.optString("userPhone");
            if (phone.isEmpty() || call.body.optString("passWord").isEmpty()) {
                return StubServer.error(500, "手机号或密码不能为空");
            }
            String token = "token" + phone;
            users.computeIfAbsent(token, t -> StubServer.object("userCode", "U" + phone, "userPhone", phone,
                    "userName", "", "userUrl", "", "vipState", "0", "vipTime", "", "vipDay", "0",
                    "gender", "", "birthDay", ""));
            return userData(token);
        });
        s.route("/user/getUserData", call -> userData(call.token()));
        s.route("/user/updateUserData", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return StubServer.error(401, "登录已失效，请重新登录");
            }
            for (String key : new String[]{"userName", "gender", "birthDay", "userUrl"}) {
                user.put(key, call.body.optString(key));
            }
            return StubServer.ok(user);
        });
        s.route("/user/updatePwd", call -> {
            if (user(call) == null) {
                return StubServer.error(401, "登录已失效，请重新登录");
            }
            // The new password is only checked for being non-empty and is never stored, so sign-in
            // goes on accepting any password, where a real account service would save the change.
            return call.body.optString("passWord").isEmpty() ? StubServer.error(500, "密码不能为空") : StubServer.ok("");
        });
        s.route("/pay/getPaySpecs", call -> StubServer.ok(specs));
        s.route("/pay/getPayTypeList", call -> StubServer.ok(payTypes));
        s.route("/pay/unifiedOrder", call -> {
            if (user(call) == null) {
                return StubServer.error(401, "请先登录");
            }
            if (spec(call.body.optString("specsId")) == null) {
                return StubServer.error(500, "会员套餐不存在");
            }
            String outTradeNo = "WA" + System.currentTimeMillis() + orderCount.incrementAndGet();
            orders.put(outTradeNo, StubServer.object("outTradeNo", outTradeNo, "token", call.token(),
                    "specsId", call.body.optString("specsId"), "configId", call.body.optString("configId"),
                    "orderState", "0"));
            return StubServer.ok(StubServer.object("outTradeNo", outTradeNo));
        });
        s.route("/pay/queryOrder", call -> {
            JSONObject order = orders.get(call.body.optString("outTradeNo"));
            if (order == null) {
                return StubServer.error(500, "订单不存在");
            }
            return StubServer.ok(StubServer.object("outTradeNo", order.getString("outTradeNo"),
                    "orderState", order.getString("orderState")));
        });
        s.route("/own/submitOpinionFeedback", call -> {
            String text = call.body.optString("opinionContent");
            if (text.isEmpty()) {
                return StubServer.error(500, "反馈内容不能为空");
            }
            feedback.add(text);
            return StubServer.ok("");
        });
    }

    /** The signed-in user the request's "token" header names, or null. */
    public static JSONObject user(StubServer.Call call) {
        return call.token() == null ? null : users.get(call.token());
    }

    private static JSONObject userData(String token) {
        JSONObject user = token == null ? null : users.get(token);
        if (user == null) {
            return StubServer.error(401, "登录已失效，请重新登录");
        }
        return StubServer.ok(StubServer.object("token", token, "userInfo", user));
    }

    private static JSONObject spec(String id) {
        for (int i = 0; i < specs.length(); i++) {
            if (specs.optJSONObject(i).optString("id").equals(id)) {
                return specs.optJSONObject(i);
            }
        }
        return null;
    }

    /** Pays an order, as only a test may: its user becomes VIP for the order's days. */
    public static void markPaid(String outTradeNo) throws Exception {
        JSONObject order = orders.get(outTradeNo);
        order.put("orderState", "1");
        String days = spec(order.getString("specsId")).getString("specsDay");
        users.get(order.getString("token")).put("vipState", "1").put("vipDay", days)
                .put("vipTime", String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(days) * 86400));
    }
}
