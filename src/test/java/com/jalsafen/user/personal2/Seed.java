package com.jalsafen.user.personal2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.jalsafen.user.Screens;

import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Records put on the stub server as the other sides leave them (the engineer's quote, the operator's coupons), and screen text. */
final class Seed {

    static Store store() {
        return StubServer.get().store;
    }

    static Map<String, JsonObject> table(String name) {
        return store().table(name);
    }

    /** An order of the member quoted at amount and finished by the engineer: state 5, 待支付. */
    static JsonObject order(String memberId, String amount) {
        String id = store().nextId();
        JsonObject o = put(table("orders"), id, "id", id, "memberId", memberId, "identityType", "1", "orderStatus", "5",
                "orderSn", "XD" + id, "model", "M-" + id, "categoryName", "点钞机", "snCode", "SN" + id, "engineerId", "eng1",
                "totalAmount", amount, "payFee", amount, "couponId", "", "couponAmount", "0", "paymentSn", "P" + id);
        o.add("imgs", new com.google.gson.JsonArray());
        return o;
    }

    static JsonObject coupon(String memberId, String amount, String limit, String endDate, String status) {
        String id = "C" + store().nextId();
        return put(table("coupons"), id, "id", id, "memberId", memberId, "amount", amount, "limitAmount", limit,
                "endDate", endDate, "status", status);
    }

    static void balance(String memberId, String amount) {
        store().<BigDecimal>table("balances").put(memberId, new BigDecimal(amount));
    }

    static String balance(String memberId) {
        return store().<BigDecimal>table("balances").get(memberId).toPlainString();
    }

    static JsonObject put(Map<String, JsonObject> table, String key, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        table.put(key, o);
        return o;
    }

    /** What the stub server answers to a form post (as another client would ask it). */
    static JsonObject post(String url, String... kv) throws java.io.IOException {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body.build()).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** The screen, its pull-to-refresh frames closing at once (a Scroller never ends while Robolectric's clock stands). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a layout pass: the pager makes its pages
        quick(a.getWindow().getDecorView());
        return a;
    }

    private static void quick(View v) {
        if (v instanceof PtrFrameLayout) {
            ((PtrFrameLayout) v).setDurationToClose(0);
            ((PtrFrameLayout) v).setDurationToCloseHeader(0);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                quick(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Lets the delayed refresh of the screen's lists run until done holds. */
    static void until(final Callable<Boolean> done) throws Exception {
        Screens.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return done.call();
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
