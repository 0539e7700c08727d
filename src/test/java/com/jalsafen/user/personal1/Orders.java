package com.jalsafen.user.personal1;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The engineer's side that moves orders on, and the order dialogs and icons. */
final class Orders {

    static String status(JsonObject o) {
        return o.get("orderStatus").getAsString();
    }

    /** The engineer's side (stub/order/advance.do): the server's msg. */
    static String advance(String id, String action, String... kv) throws IOException {
        List<String> form = new ArrayList<>(Arrays.asList("id", id, "action", action));
        form.addAll(Arrays.asList(kv));
        return Screens.post(StubServer.get().url() + "stub/order/advance.do", form.toArray(new String[0])).get("msg").getAsString();
    }

    /** The last dialog shown with a 确认 (a loading dialog may come after it): types the text (when given) and taps 确认. */
    static Dialog confirm(String text) {
        Dialog d = Screens.dialog(R.id.sure);
        if (text != null) {
            ((EditText) d.findViewById(R.id.tv_content)).setText(text);
        }
        d.findViewById(R.id.sure).performClick();
        return d;
    }

    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.order_status)).getDrawable()).getCreatedFromResId();
    }
}
