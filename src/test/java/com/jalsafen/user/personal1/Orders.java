package com.jalsafen.user.personal1;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Orders as order/submit.do leaves them on the stub server, the engineer's side that moves them on, and the dialogs. */
final class Orders {
    private static final OkHttpClient client = new OkHttpClient();

    static Map<String, JsonObject> table() {
        return StubServer.get().store.table("orders");
    }

    /** A new order of the member in state 0; given a later state, with engineer eng1 as the engineer's side leaves it. */
    static JsonObject add(String memberId, String identityType, String status) {
        JsonObject o = new JsonObject();
        String id = StubServer.get().store.nextId();
        String[] kv = {"id", id, "memberId", memberId, "identityType", identityType, "orderStatus", status, "orderSn", "XD" + id,
                "createDate", "2026-12-01 08:30:00", "provinceName", "北京市", "cityName", "北京市", "areaName", "东城区", "address", "东长安街1号",
                "lat", "39.915", "lon", "116.404", "snCode", "SN" + id, "brandName", "品牌一", "categoryName", "点钞机", "model", "M-" + id,
                "reservationStart", "2026-12-20 09:00:00", "reservationEnd", "2026-12-20 11:00:00", "problemDesc", "不进钞",
                "voiceUrlPath", "", "isFull", "1", "totalAmount", "120", "payFee", "120"};
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        o.add("imgs", new com.google.gson.JsonArray());
        if (!status.equals("0") && !status.equals("8")) {
            o.addProperty("engineerId", "eng1");
            o.addProperty("engineerName", "张师傅");
            o.addProperty("engineerMobile", "13800000001");
        }
        table().put(id, o);
        return o;
    }

    static String status(JsonObject o) {
        return o.get("orderStatus").getAsString();
    }

    /** The engineer's side (stub/order/advance.do): the server's msg. */
    static String advance(String id, String action, String... kv) throws IOException {
        FormBody.Builder body = new FormBody.Builder().add("id", id).add("action", action);
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(StubServer.get().url() + "stub/order/advance.do").post(body.build()).build();
        try (okhttp3.Response r = client.newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().get("msg").getAsString();
        }
    }

    /** The last dialog shown with a 确认 (a loading dialog may come after it): types the text (when given) and taps 确认. */
    static Dialog confirm(String text) {
        Dialog d = null;
        for (Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            d = shown.findViewById(com.jalsafen.user.R.id.sure) != null ? shown : d;
        }
        if (text != null) {
            ((EditText) d.findViewById(com.jalsafen.user.R.id.tv_content)).setText(text);
        }
        d.findViewById(com.jalsafen.user.R.id.sure).performClick();
        return d;
    }

    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(com.jalsafen.user.R.id.order_status)).getDrawable()).getCreatedFromResId();
    }
}
