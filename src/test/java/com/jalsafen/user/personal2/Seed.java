/*
 * Helpers that write orders, coupons and balances straight into the stub server's store, and read
 * fields back from its JSON records.
 */
package com.jalsafen.user.personal2;

import com.google.gson.JsonObject;

import com.jalsafen.user.Screens;

import java.math.BigDecimal;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Records put on the stub server as the other sides leave them (the engineer's quote, the operator's coupons). */
final class Seed {

    static Store store() {
        return StubServer.get().store;
    }

    static Map<String, JsonObject> table(String name) {
        return store().table(name);
    }

    /** An order of the member quoted at amount and finished by the engineer: state 5, 待支付. */
    static JsonObject order(String memberId, String amount) {
        // Screens.order creates the base record in state 5; the amounts and coupon fields are then
        // overwritten so the order is unpaid and has no discount.
        JsonObject o = Screens.order(memberId, "1", "5");
        o.addProperty("totalAmount", amount);
        o.addProperty("payFee", amount);
        o.addProperty("couponId", "");
        o.addProperty("couponAmount", "0");
        // The payment number is derived from the order id, so an order with id 7 gets "P7".
        o.addProperty("paymentSn", "P" + str(o, "id"));
        return o;
    }

    static JsonObject coupon(String memberId, String amount, String limit, String endDate, String status) {
        // Coupon ids share the store's counter and carry a "C" prefix, so two coupons never share
        // a key.
        String id = "C" + store().nextId();
        return put(table("coupons"), id, "id", id, "memberId", memberId, "amount", amount, "limitAmount", limit,
                "endDate", endDate, "status", status);
    }

    static void balance(String memberId, String amount) {
        // Kept as BigDecimal and read back with toPlainString, so a value such as 119.99 comes
        // back exactly, without exponent notation.
        store().<BigDecimal>table("balances").put(memberId, new BigDecimal(amount));
    }

    static String balance(String memberId) {
        // A member with no balance set gives a NullPointerException here.
        return store().<BigDecimal>table("balances").get(memberId).toPlainString();
    }

    static JsonObject put(Map<String, JsonObject> table, String key, String... kv) {
        JsonObject o = new JsonObject();
        // kv is read as key, value pairs. An odd length throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        // A record already under the same key is replaced.
        table.put(key, o);
        return o;
    }

    static String str(JsonObject o, String key) {
        // An absent key gives a NullPointerException, since get returns null.
        return o.get(key).getAsString();
    }
}
