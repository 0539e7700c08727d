package com.jalsafen.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.PostCall;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.User;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Member;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: run the main looper until the app has handled a reply (or every reply); sign a member in; save a screen;
 * open a screen with a list, read and fill its views, find its dialogs; seed an order; ask the stub server as another client does.
 */
public final class Screens {
    /** Another client of the stub server than the app (a WebView, the engineer's side): not counted by settled(). */
    private static final OkHttpClient other = new OkHttpClient();

    /** Replies arrive on okhttp's thread and are handed to the main looper: idle it until done holds. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** As until, the clock running on by step each round: for what the app posts with a delay (a list's first refresh). */
    public static void until(Duration step, Callable<Boolean> done) throws Exception {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return done.call();
        });
    }

    /** Until the app has no request out and has handled every reply. */
    public static void settled() throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(PostCall.class, "client");
        until(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app asks (as ask does) while the server holds its answer, then the line drops: the request fails. */
    public static void dropped(Runnable ask) throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(PostCall.class, "client");
        synchronized (StubServer.get().store) {
            ask.run();
            until(Duration.ofMillis(20), () -> client.dispatcher().runningCallsCount() > 0);
            client.dispatcher().cancelAll();
        }
    }

    /** The next screen the activity starts, once it has started one. */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A member on the stub server (password "a123456"), signed in on the device as the login screens store it. */
    public static Member signIn(String phone, String identityType) {
        Store store = StubServer.get().store;
        Member m = new Member();
        m.id = store.nextId();
        m.mobile = phone;
        m.nickName = phone;
        m.identityType = identityType;
        m.passWord = Md5Until.getInstance().getMD5("a123456");
        store.members.put(m.id, m);
        SharedPreferencesUser.getInstance().setUserBean(new Gson().fromJson("{\"result\":1,\"data\":{\"id\":\"" + m.id
                + "\",\"mobile\":\"" + phone + "\",\"nickName\":\"" + phone + "\",\"identityType\":\"" + identityType + "\"}}", User.class));
        return m;
    }

    /** Saves what the screen shows as target/screens/<name>.png (needs @GraphicsMode(NATIVE)). */
    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }

    /**
     * The screen, its pull-to-refresh frames closing at once (a Scroller never ends while Robolectric's clock stands):
     * those of its layout before it starts (a list may refresh as it starts), those of its pages once laid out.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).create();
        quick(c.get().getWindow().getDecorView());
        T a = c.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a layout pass: a pager makes its pages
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

    /** Scrolls the screen's list to its end, then pulls it up past the end with a finger on the frame, as a member asks for more. */
    public static void pullUp(Activity a) throws Exception {
        pullUp(a.getWindow().getDecorView());
    }

    /**
     * As pullUp, on the list of this page (a screen with two pages has two frames), once its refresh and its last load-more
     * have ended (the frame posts the end of a load that was shorter than its minimum with the rest as a delay).
     */
    public static void pullUp(View page) throws Exception {
        PtrFrameLayout frame = (PtrFrameLayout) page.findViewById(R.id.rotate_header_list_view_frame);
        until(Duration.ofMillis(100), () -> !frame.isRefreshing() && !(Boolean) ReflectionHelpers.getField(frame, "loadingMore"));
        AbsListView list = (AbsListView) frame.getContentView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a layout pass
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f, y = frame.getHeight() * 0.8f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            y -= frame.getHeight() * 0.1f;
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tab the screen shows. */
    public static Fragment shown(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The last dialog shown that holds this view (a loading dialog may have come after it), or null. */
    public static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** What the shown text views under v show, one line each. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder shown = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return shown.toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A new order of the member in state 0 as order/submit.do leaves it; given a later state, with engineer eng1 as the engineer's side leaves it. */
    public static JsonObject order(String memberId, String identityType, String status) {
        Store store = StubServer.get().store;
        JsonObject o = new JsonObject();
        String id = store.nextId();
        String[] kv = {"id", id, "memberId", memberId, "identityType", identityType, "orderStatus", status, "orderSn", "XD" + id,
                "createDate", "2026-12-01 08:30:00", "provinceName", "北京市", "cityName", "北京市", "areaName", "东城区", "address", "东长安街1号",
                "lat", "39.915", "lon", "116.404", "snCode", "SN" + id, "brandName", "品牌一", "categoryName", "点钞机", "model", "M-" + id,
                "reservationStart", "2026-12-20 09:00:00", "reservationEnd", "2026-12-20 11:00:00", "problemDesc", "不进钞",
                "voiceUrlPath", "", "isFull", "1", "totalAmount", "120", "payFee", "120"};
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        o.add("imgs", new JsonArray());
        if (!status.equals("0") && !status.equals("8")) {
            o.addProperty("engineerId", "eng1");
            o.addProperty("engineerName", "张师傅");
            o.addProperty("engineerMobile", "13800000001");
        }
        store.<JsonObject>table("orders").put(id, o);
        return o;
    }

    /** The page at url, as a WebView gets it. */
    public static String page(String url) throws IOException {
        try (Response r = other.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** The stub server's reply to a form post from another client. */
    public static JsonObject post(String url, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        try (Response r = other.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
