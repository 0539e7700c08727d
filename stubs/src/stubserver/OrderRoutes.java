package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.find;
import static stubserver.StubServer.now;
import static stubserver.StubServer.str;

/**
 * The member's orders: lists, details, cancel, confirm or change the engineer, complain, rate; the engineer's
 * details, a device's orders, the settings and the local engineer (by the member's district, else city).
 * Orders are JsonObjects in store.table("orders") with the fields the app reads (order/submit.do puts them
 * there in state 0); engineers are the catalogue's "engineers".
 * States: 0 待受理, 1 受理中, 2 待确认, 3 派工中, 4 维修中, 5 待支付, 6 待评价, 7 已完成, 8 已取消.
 * The engineer's side is another program: stub/order/advance.do {id, action} (never used by the app) moves an
 * order on: accept 0→1 (engineerId, else the first engineer; the member gets an order notice), dispatch 1→2
 * (put to the member to confirm), quote 3→4 (amount), finish 4→5, or 4→6 for bank and group orders (their
 * screens have no payment).
 */
class OrderRoutes implements StubServer.Routes {
    private StubServer s;
    private Map<String, JsonObject> orders;

    @Override
    public void add(StubServer server) {
        s = server;
        orders = server.store.table("orders");
        s.on("rest/order/member/list.do", (p, f) -> {
            String status = p.getOrDefault("orderStatus", ""), key = p.getOrDefault("keyWords", "");
            List<String> types = p.containsKey("identityTypeIn") ? Arrays.asList(p.get("identityTypeIn").split(",")) : null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (str(o, "memberId").equals(p.get("memberId")) && (status.isEmpty() || status.equals(str(o, "orderStatus")))
                        && (types == null || types.contains(str(o, "identityType")))
                        && (str(o, "orderSn") + str(o, "snCode") + str(o, "brandName") + str(o, "categoryName") + str(o, "model")).contains(key)) {
                    JsonObject row = o.deepCopy();
                    row.addProperty("distance", distance(p.get("lat"), p.get("lon"), engineer(str(o, "engineerId"))));
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
            return s.page(rows, p, 10);
        });
        s.on("rest/order/member/detail.do", (p, f) -> {
            JsonObject o = order(p.get("id")), e = engineer(str(o, "engineerId")), member = new JsonObject(), see = new JsonObject();
            String lat = p.getOrDefault("lat", ""), lon = p.getOrDefault("lon", "");
            member.addProperty("lat", lat.isEmpty() ? str(o, "lat") : lat);
            member.addProperty("lon", lon.isEmpty() ? str(o, "lon") : lon);
            see.addProperty("issee", e == null ? 0 : 1);
            JsonObject info = o.deepCopy(), data = new JsonObject();
            info.addProperty("distance", distance(str(member, "lat"), str(member, "lon"), e));
            data.add("orderInfo", info);
            data.add("engineerInfo", e == null ? new JsonObject() : e);
            data.add("memberInfo", member);
            data.add("seeInfo", see);
            return data;
        });
        s.on("rest/order/cancel.do", (p, f) -> {
            JsonObject o = order(p.get("id"));
            if (!"0".equals(str(o, "orderStatus")) && !"1".equals(str(o, "orderStatus"))) {
                throw new Fail("订单已派工，不能取消");
            }
            o.addProperty("cancelReason", p.get("cancelReason"));
            return set(o, "8");
        });
        s.on("rest/order/member/confirm.do", (p, f) -> set(inState(p.get("id"), "2"), "3"));
        s.on("rest/order/member/change/engineer.do", (p, f) -> {
            JsonObject o = inState(p.get("id"), "2");
            o.addProperty("changeReason", p.get("changeReason"));
            for (String k : new String[]{"engineerId", "engineerName", "engineerMobile"}) {
                o.remove(k);
            }
            return set(o, "0");
        });
        s.on("rest/order/member/complaint.do", (p, f) -> {
            JsonObject c = new JsonObject();
            c.addProperty("orderId", order(p.get("id")).get("id").getAsString());
            c.addProperty("complaintContent", p.get("complaintContent"));
            c.addProperty("createDate", now());
            s.store.<JsonObject>table("complaints").put(s.store.nextId(), c);
            return null;
        });
        s.on("rest/order/member/evaluate.do", (p, f) -> {
            JsonObject o = inState(p.get("id"), "6");
            for (String k : new String[]{"evaluateContent", "evaluateResponseTimes", "evaluateServiceQuality", "evaluateTechnicalLevel"}) {
                o.addProperty(k, p.get(k));
            }
            return set(o, "7");
        });
        s.on("rest/engineer/detail.do", (p, f) -> {
            JsonObject e = engineer(p.get("id"));
            if (e == null) {
                throw new Fail("工程师不存在");
            }
            return e;
        });
        s.on("rest/systemSetting/list.do", (p, f) -> {
            JsonObject set = s.catalogue.getAsJsonObject("settings"), data = new JsonObject();
            data.addProperty("value2", str(set, "hotline"));
            data.addProperty("value3", str(set, "scorePerYuan"));
            return data;
        });
        s.on("rest/agent/local.do", (p, f) -> {
            String area = p.getOrDefault("area", ""), city = p.getOrDefault("city", "");
            JsonObject near = null;
            for (JsonElement el : s.list("engineers")) {
                String address = str(el.getAsJsonObject(), "address");
                if (!area.isEmpty() && address.contains(area)) {
                    near = el.getAsJsonObject();
                    break;
                }
                if (near == null && !city.isEmpty() && address.contains(city)) {
                    near = el.getAsJsonObject();
                }
            }
            if (near == null) {
                throw new Fail("当地暂无业务员");
            }
            JsonObject data = new JsonObject(), setting = new JsonObject(), engineer = new JsonObject();
            setting.addProperty("svalue", str(s.catalogue.getAsJsonObject("settings"), "hotline"));
            engineer.addProperty("mobile", str(near, "mobile"));
            data.add("systemSetting", setting);
            data.add("engineer", engineer);
            return data;
        });
        s.on("rest/order/list/history.do", (p, f) -> {
            JsonObject device = s.store.<JsonObject>table("products").get(p.get("productId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (device != null && str(o, "snCode").equalsIgnoreCase(str(device, "snCode")) && str(o, "memberId").equals(str(device, "memberId"))) {
                    rows.add(o);
                }
            }
            return rows;
        });
        s.on("stub/order/advance.do", (p, f) -> {
            String action = p.getOrDefault("action", "");
            JsonObject o;
            if (action.equals("accept")) {
                o = inState(p.get("id"), "0");
                JsonObject e = engineer(p.getOrDefault("engineerId", s.list("engineers").get(0).getAsJsonObject().get("id").getAsString()));
                if (e == null) {
                    throw new Fail("工程师不存在");
                }
                o.addProperty("engineerId", str(e, "id"));
                o.addProperty("engineerName", str(e, "realName"));
                o.addProperty("engineerMobile", str(e, "mobile"));
                MainRoutes.message(s.store, str(o, "memberId"), "0", "订单已被接单", "您的订单已被工程师" + str(e, "realName") + "接单", str(o, "id"));
                return set(o, "1");
            } else if (action.equals("dispatch")) {
                return set(inState(p.get("id"), "1"), "2");
            } else if (action.equals("quote")) {
                o = inState(p.get("id"), "3");
                String amount = p.getOrDefault("amount", "");
                if (!amount.matches("\\d+(\\.\\d{1,2})?")) {
                    throw new Fail("报价金额有误");
                }
                o.addProperty("totalAmount", amount);
                o.addProperty("payFee", amount);
                o.addProperty("couponId", "");
                o.addProperty("couponAmount", "0");
                o.addProperty("paymentSn", "P" + s.store.nextId());
                return set(o, "4");
            } else if (action.equals("finish")) {
                o = inState(p.get("id"), "4");
                o.addProperty("serviceTypeName", p.getOrDefault("serviceTypeName", "上门维修"));
                o.addProperty("serviceDesc", p.getOrDefault("serviceDesc", ""));
                return set(o, "1".equals(str(o, "identityType")) ? "5" : "6");
            }
            throw new Fail("action 为 accept、dispatch、quote 或 finish");
        });
    }

    private JsonObject order(String id) {
        return s.store.record("orders", id, "订单不存在");
    }

    private JsonObject inState(String id, String status) {
        JsonObject o = order(id);
        if (!status.equals(str(o, "orderStatus"))) {
            throw new Fail("订单状态已变化，请刷新");
        }
        return o;
    }

    private static Object set(JsonObject o, String status) {
        o.addProperty("orderStatus", status);
        return null;
    }

    /** A catalogue engineer, its evaluate the mean of the ratings of its rated orders when it has any. */
    private JsonObject engineer(String id) {
        JsonObject e = find(s.list("engineers"), id);
        if (e == null) {
            return null;
        }
        e = e.deepCopy();
        double sum = 0;
        int n = 0;
        for (JsonObject o : orders.values()) {
            if (id.equals(str(o, "engineerId")) && o.has("evaluateServiceQuality")) {
                for (String k : new String[]{"evaluateResponseTimes", "evaluateServiceQuality", "evaluateTechnicalLevel"}) {
                    sum += Double.parseDouble(str(o, k));
                    n++;
                }
            }
        }
        if (n > 0) {
            e.addProperty("evaluate", String.format(Locale.ROOT, "%.1f", sum / n));
        }
        return e;
    }

    /** Kilometres from the given point to the engineer, two decimals; "" without both. */
    private static String distance(String lat, String lon, JsonObject e) {
        if (e == null || lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) {
            return "";
        }
        return String.format(Locale.ROOT, "%.2f", MainRoutes.distance(Double.parseDouble(lat), Double.parseDouble(lon),
                Double.parseDouble(str(e, "lat")), Double.parseDouble(str(e, "lon"))) / 1000);
    }
}
