/*
 * Paying an order takes two calls: pay.do checks that the order is in status 5 and that any chosen
 * coupon is usable against its totalAmount, then stores the coupon, its amount and a new paymentSn
 * on the order; small/change/pay.do later takes payFee less that amount from the balance, fails
 * with 余额不足 when the balance is short, marks the coupon status 2, sets orderStatus 6 and adds the
 * fee's whole yuan as points.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.find;
import static stubserver.StubServer.html;
import static stubserver.StubServer.now;
import static stubserver.StubServer.str;
import static stubserver.StubServer.today;

/**
 * Payment, wallet, coupons and points. Balances are BigDecimals in store.table("balances") by member id;
 * points are Member.score, each change a record in store.table("scores"); coupons, recharges and withdrawals
 * are JsonObjects in store.table("coupons"), ("recharges") and ("cash"). An order is paid from the balance
 * (small/change/pay.do) at its payFee less the coupon it carries; WeChat and Alipay are billing the server
 * never hears back from, so their prepaid orders and recharges stay unpaid. Paying earns a point a yuan;
 * points change to balance at the settings' scorePerYuan. Coupons come from the operator's side (another
 * program); a coupon past its endDate counts as 已过期.
 */
class WalletRoutes implements StubServer.Routes {
    private StubServer s;
    private Store store;

    @Override
    public void add(StubServer server) {
        s = server;
        store = server.store;
        s.on("rest/order/member/coupon.do", (p, f) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : coupons(p.get("memberId"))) {
                if (p.containsKey("limitAmount") ? usable(c, p.get("limitAmount")) : str(c, "status").equals(p.get("status"))) {
                    rows.add(c);
                }
            }
            return rows;
        });
        s.on("member/coupon/list.do", (p, f) -> {
            StringBuilder body = new StringBuilder();
            for (JsonObject c : coupons(p.get("memberId"))) {
                body.append("<p>").append(str(c, "amount")).append("元 满").append(str(c, "limitAmount")).append("元可用 有效期至")
                        .append(str(c, "endDate")).append(" ").append(new String[]{"", "未使用", "已使用", "已过期"}[Integer.parseInt(str(c, "status"))])
                        .append("</p>");
            }
            return html("我的优惠券", body.toString());
        });
        s.on("rest/order/pay.do", (p, f) -> {
            JsonObject o = unpaid(p.get("id"));
            String couponId = p.getOrDefault("couponId", "");
            String amount = "0";
            if (!couponId.isEmpty()) {
                JsonObject c = find(coupons(str(o, "memberId")), couponId);
                if (c == null || !usable(c, str(o, "totalAmount"))) {
                    throw new Fail("优惠券不可用");
                }
                amount = str(c, "amount");
            }
            o.addProperty("couponId", couponId);
            o.addProperty("couponAmount", amount);
            o.addProperty("paymentSn", "P" + store.nextId());
            JsonObject data = new JsonObject();
            data.addProperty("id", str(o, "id"));
            data.addProperty("paymentSn", str(o, "paymentSn"));
            data.addProperty("totalAmount", str(o, "totalAmount"));
            data.addProperty("payFee", net(o).toPlainString());
            return data;
        });
        s.on("rest/order/weChatPrepay.do", (p, f) -> {
            String sn = p.getOrDefault("paymentSn", "");
            if (payable(sn) == null) {
                throw new Fail("支付单不存在或已支付");
            }
            Map<String, String> req = new TreeMap<>();
            req.put("appid", "YOUR_WECHAT_APP_ID");
            req.put("partnerid", "YOUR_WECHAT_MCH_ID");
            req.put("prepayid", "wx" + store.nextId());
            req.put("package", "Sign=WXPay");
            req.put("noncestr", MemberRoutes.md5(sn + System.nanoTime()).substring(0, 16));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sign = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) {
                sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            JsonObject data = new JsonObject();
            data.addProperty("appid", req.get("appid"));
            data.addProperty("mch_id", req.get("partnerid"));
            data.addProperty("prepay_id", req.get("prepayid"));
            data.addProperty("package", req.get("package"));
            data.addProperty("nonce_str", req.get("noncestr"));
            data.addProperty("timestamp", req.get("timestamp"));
            data.addProperty("signNew", MemberRoutes.md5(sign.append("key=YOUR_WECHAT_API_KEY").toString()).toUpperCase());
            return data;
        });
        s.on("rest/order/small/change/pay.do", (p, f) -> {
            JsonObject o = unpaid(p.get("id"));
            String memberId = str(o, "memberId");
            BigDecimal fee = net(o);
            take(memberId, fee);
            JsonObject c = find(coupons(memberId), str(o, "couponId"));
            if (c != null) {
                c.addProperty("status", "2");
            }
            o.addProperty("orderStatus", "6");
            score(store.member(memberId), fee.intValue(), "订单支付");
            return null;
        });
        s.on("rest/order/submit/recharge.do", (p, f) -> {
            store.member(p.get("memberId"));
            BigDecimal amount = money(p.get("totalAmount"));
            if (amount.signum() <= 0) {
                throw new Fail("请输入正确的金额");
            }
            JsonObject r = new JsonObject();
            r.addProperty("paymentSn", "R" + store.nextId());
            r.addProperty("memberId", p.get("memberId"));
            r.addProperty("payFee", amount.toPlainString());
            r.addProperty("status", "0");
            r.addProperty("createDate", now());
            store.<JsonObject>table("recharges").put(str(r, "paymentSn"), r);
            return r;
        });
        s.on("rest/member/account/detail.do", (p, f) -> {
            Member m = store.member(p.get("id"));
            JsonObject info = new JsonObject(), data = new JsonObject();
            info.addProperty("smallChange", balance(m.id).toPlainString());
            info.addProperty("memberScore", String.valueOf(m.score));
            data.add("memberAccountInfo", info);
            return data;
        });
        s.on("rest/member/account/cash/smallChange.do", (p, f) -> {
            Member m = store.member(p.get("accountId"));
            if (!m.mobile.equals(p.get("mobile"))) {
                throw new Fail("请使用绑定的手机号");
            }
            BigDecimal amount = money(p.get("amount"));
            if (amount.compareTo(BigDecimal.TEN) < 0) {
                throw new Fail("提现最低金额为10元");
            }
            String bankName = s.dictionaryName("withdrawals", p.get("bankId"));
            if (bankName.isEmpty()) {
                throw new Fail("请选择银行");
            }
            store.useCode(m.mobile, p.get("validCode"));
            take(m.id, amount);
            JsonObject c = new JsonObject();
            c.addProperty("accountId", m.id);
            c.addProperty("amount", amount.toPlainString());
            c.addProperty("bankName", bankName);
            c.addProperty("bankCard", p.getOrDefault("bankCard", ""));
            c.addProperty("name", p.getOrDefault("name", ""));
            c.addProperty("createDate", now());
            store.<JsonObject>table("cash").put(store.nextId(), c);
            return null;
        });
        s.on("member/account/cash/list.do", (p, f) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.<JsonObject>table("cash").values()) {
                if (str(c, "accountId").equals(p.get("accountId"))) {
                    rows.add(c);
                }
            }
            Collections.reverse(rows);
            return rows;
        });
        s.on("rest/member/score/exchange/member.do", (p, f) -> {
            Member m = store.member(p.get("id"));
            int score;
            try {
                score = Integer.parseInt(p.getOrDefault("score", ""));
            } catch (NumberFormatException e) {
                throw new Fail("请输入兑换的积分");
            }
            if (score < 1000 || score % 1000 != 0) {
                throw new Fail("兑换的积分需是1000的整倍数");
            }
            if (score > m.score) {
                throw new Fail("积分不足");
            }
            String perYuan = s.catalogue.getAsJsonObject("settings").get("scorePerYuan").getAsString();
            balances().put(m.id, balance(m.id).add(new BigDecimal(score).divide(new BigDecimal(perYuan), 2, RoundingMode.DOWN)));
            score(m, -score, "积分兑换");
            return null;
        });
        s.on("rest/member/score/list.do", (p, f) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.<JsonObject>table("scores").values()) {
                if (str(r, "memberId").equals(p.get("memberId")) && str(r, "type").equals(p.getOrDefault("type", "1"))) {
                    rows.add(r);
                }
            }
            Collections.reverse(rows);
            return s.page(rows, p, 10);
        });
        s.on("rest/member/list/score/rank.do", (p, f) -> {
            List<Member> members = new ArrayList<>(store.members.values());
            members.sort((a, b) -> b.score - a.score);
            List<JsonObject> rows = new ArrayList<>();
            for (Member m : members) {
                rows.add(MemberRoutes.data(s, m));
            }
            return s.page(rows, p, 10);
        });
    }

    private List<JsonObject> coupons(String memberId) {
        String today = today();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.<JsonObject>table("coupons").values()) {
            if (str(c, "memberId").equals(memberId)) {
                if (str(c, "status").equals("1") && str(c, "endDate").compareTo(today) < 0) {
                    c.addProperty("status", "3");
                }
                list.add(c);
            }
        }
        return list;
    }

    private static boolean usable(JsonObject c, String orderAmount) {
        return str(c, "status").equals("1") && money(str(c, "limitAmount")).compareTo(money(orderAmount)) <= 0;
    }

    private JsonObject unpaid(String id) {
        JsonObject o = store.record("orders", id, "订单不存在");
        if (!str(o, "orderStatus").equals("5")) {
            throw new Fail("订单不是待支付状态");
        }
        return o;
    }

    /** The unpaid order or recharge with this payment number, or null. */
    private JsonObject payable(String sn) {
        for (JsonObject o : store.<JsonObject>table("orders").values()) {
            if (str(o, "paymentSn").equals(sn) && str(o, "orderStatus").equals("5")) {
                return o;
            }
        }
        JsonObject r = store.<JsonObject>table("recharges").get(sn);
        return r != null && str(r, "status").equals("0") ? r : null;
    }

    /** What the order costs: its payFee less its coupon. */
    private static BigDecimal net(JsonObject o) {
        return money(str(o, "payFee")).subtract(money(str(o, "couponAmount")));
    }

    private Map<String, BigDecimal> balances() {
        return store.table("balances");
    }

    private BigDecimal balance(String memberId) {
        return balances().getOrDefault(memberId, BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    private void take(String memberId, BigDecimal amount) {
        BigDecimal left = balance(memberId).subtract(amount);
        if (left.signum() < 0) {
            throw new Fail("余额不足");
        }
        balances().put(memberId, left);
    }

    private void score(Member m, int score, String remark) {
        m.score += score;
        JsonObject r = new JsonObject();
        r.addProperty("memberId", m.id);
        r.addProperty("type", "1");
        r.addProperty("score", (score > 0 ? "+" : "") + score);
        r.addProperty("remark", remark);
        r.addProperty("createDate", now());
        store.<JsonObject>table("scores").put(store.nextId(), r);
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value == null || value.isEmpty() ? "0" : value);
        } catch (NumberFormatException e) {
            throw new Fail("金额有误");
        }
    }
}
