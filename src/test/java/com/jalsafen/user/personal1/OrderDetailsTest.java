/*
 * Opens each order detail screen on orders kept in the stub server's store and checks what it
 * shows for the order's state: address and photos of a new order, the cancelled label, the pay and
 * rate buttons once the engineer finishes, and a complaint from the bank details screen. Further
 * tests check that the map screen picks a driving or walking route by distance, and that the voice
 * note prepares without blocking and is released when the screen is destroyed. detail() is the
 * shared entry, also used by OrderActionsTest: it starts a screen with the order id and extra
 * pairs and returns once the server's order number is on screen.
 */
package com.jalsafen.user.personal1;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.ImgShowActivity;
import com.jalsafen.user.activity.PictureShowActivity;
import com.jalsafen.user.activity.personal.EngineerInMapActivity;
import com.jalsafen.user.activity.personal.OrderBankDetailsActivity;
import com.jalsafen.user.activity.personal.OrderBankDetailsDoActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsDoActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsMessageActivity;
import com.jalsafen.user.baidu.DrivingRouteOverlay;
import com.jalsafen.user.baidu.WalkingRouteOverlay;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Member;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the detail screens of every state with their photos; job 6: the engineer on the map. */
@RunWith(AppTestRunner.class)
public class OrderDetailsTest {

    static int shown(Activity a, int id) {
        // Returns View.VISIBLE, INVISIBLE or GONE for the view with that id; a missing view
        // throws.
        return a.findViewById(id).getVisibility();
    }

    /** The screen once it shows the order the server sent. */
    static <T extends Activity> T detail(Class<T> screen, JsonObject o, String... extras) throws Exception {
        Intent intent = new Intent().putExtra("id", o.get("id").getAsString());
        // Extras come as key and value pairs; an odd count throws at the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Matching the stored orderSn shows the server's reply has reached the screen before the
        // caller asserts on its other fields.
        Screens.until(() -> o.get("orderSn").getAsString().equals(text(a, R.id.order_num)));
        return a;
    }

    @Test
    public void eachStateShowsItsDetailAndThePhotosOpen() throws Exception {
        Member m = Screens.signIn("13700071003", "1");
        JsonObject o = Screens.order(m.id, "1", "0");
        String url = StubServer.get().url() + "upload/1/";
        JsonArray imgs = new JsonArray();
        String[] names = new String[8];
        for (int i = 0; i < names.length; i++) {
            // The eight names run from a.png to h.png, as 'a' + i for i from 0 to 7.
            names[i] = url + (char) ('a' + i) + ".png";
            JsonObject img = new JsonObject();
            img.addProperty("httpUrl", names[i]);
            imgs.add(img);
        }
        o.add("imgs", imgs);
        // a new order as the repair form opens it (id only)
        OrderMarketDetailsActivity d = detail(OrderMarketDetailsActivity.class, o);
        assertEquals("北京市北京市东城区东长安街1号", text(d, R.id.order_address));
        assertEquals("2026-12-20 09:00至11:00", text(d, R.id.order_appointment));
        assertEquals(View.VISIBLE, shown(d, R.id.picture));
        RecyclerView photos = (RecyclerView) d.findViewById(R.id.recyclerview);
        // The first photo's image view opens the single-image screen with that photo's URL.
        photos.getChildAt(0).findViewById(R.id.image).performClick();
        Intent one = Screens.next(d);
        assertEquals(url + "a.png", one.getStringExtra(ImgShowActivity.INTENT_SHOW_IMG));
        photos.scrollBy(1000, 0); // to the last photo and back: the rows are drawn again
        photos.scrollBy(-1000, 0);
        // Clicking the second row itself, not its image, opens the gallery with all eight URLs in
        // order.
        photos.getChildAt(1).performClick();
        Intent all = Screens.next(d);
        assertEquals(Arrays.asList(names), all.getStringArrayListExtra("pathList"));
        PictureShowActivity show = Robolectric.buildActivity(PictureShowActivity.class, all).setup().get();
        // The gallery starts at the clicked photo: position 1 shown one-based as 2 of 8.
        assertEquals("2/8", text(show, R.id.tv_index));
        // This click has no assertion; it only has to run without error.
        Robolectric.buildActivity(ImgShowActivity.class, one).setup().get().findViewById(R.id.img).performClick();

        // cancelled
        d = detail(OrderMarketDetailsActivity.class, Screens.order(m.id, "1", "8"), "OrderStatus", "8");
        assertEquals("已取消", text(d, R.id.statu));
        assertEquals(View.GONE, shown(d, R.id.tv_cancel));

        // an order without photos: the server sends no image list
        o = Screens.order(m.id, "1", "0");
        // Removing the key rather than emptying the array checks the screen copes when the field
        // is absent, and it then hides the photo area.
        o.remove("imgs");
        d = detail(OrderMarketDetailsActivity.class, o);
        assertEquals(View.GONE, shown(d, R.id.picture));

        // to pay, after the engineer's quote and finish: the pay button, the engineer's header
        o = Screens.order(m.id, "1", "3");
        Orders.advance(o.get("id").getAsString(), "quote", "amount", "150");
        // finish answers with the server's success text; with a quote already given, the market
        // order lands on the to-pay state.
        assertEquals("成功", Orders.advance(o.get("id").getAsString(), "finish"));
        // The OrderStatus extra is read back from the server so the screen opens in the state that
        // finish produced.
        OrderMarketDetailsDoActivity market = detail(OrderMarketDetailsDoActivity.class, o, "OrderStatus", Orders.status(o), "lat", "39.915", "lon", "116.404");
        assertEquals("待支付", text(market, R.id.statu));
        assertEquals(View.VISIBLE, shown(market, R.id.tv_pay));
        assertEquals(View.GONE, shown(market, R.id.tv_cancel));
        assertEquals("张师傅", text(market, R.id.name));
        assertEquals("距离1.40km", text(market, R.id.distance));

        // a bank order finished by the engineer goes straight to be rated, with the service done
        Member bank = Screens.signIn("13700071004", "3");
        o = Screens.order(bank.id, "3", "4");
        Orders.advance(o.get("id").getAsString(), "finish", "serviceDesc", "更换皮带");
        // For a bank order finish goes straight to 6, to be rated, with no pay step in between.
        assertEquals("6", Orders.status(o));
        OrderBankDetailsDoActivity b = detail(OrderBankDetailsDoActivity.class, o, "OrderStatus", "6", "lat", "39.915", "lon", "116.404");
        assertEquals("服务类型：上门维修", text(b, R.id.serviceType));
        assertEquals("更换皮带", text(b, R.id.serviceDesc));
        assertEquals("认证工程师", text(b, R.id.title));
        assertEquals(View.VISIBLE, shown(b, R.id.tv_evaluate));

        // from a notice: the state comes from the server
        OrderMarketDetailsMessageActivity n = detail(OrderMarketDetailsMessageActivity.class, o, "lat", "39.915", "lon", "116.404", "position", "0", "engineerId", bank.id);
        assertEquals("待评价", text(n, R.id.statu));
        n.findViewById(R.id.tv_evaluate).performClick();
        // The rate button starts the next screen with id "eng1" rather than the order's id.
        assertEquals("eng1", Screens.next(n).getStringExtra("id"));

        // the bank order screen nothing opens: its complaint reaches the server
        OrderBankDetailsActivity plain = Robolectric.buildActivity(OrderBankDetailsActivity.class, new Intent().putExtra("id", o.get("id").getAsString())).setup().get();
        // This screen is built without waiting for the order to show; the complaint still reaches
        // the server, as the wait on the complaints table proves.
        plain.findViewById(R.id.tv_right).performClick();
        Orders.confirm("一直没人来");
        Screens.until(() -> StubServer.get().store.table("complaints").toString().contains("一直没人来"));
    }

    @Test
    public void theMapDrivesToAFarEngineerAndWalksToANearOne() throws Exception {
        Member m = Screens.signIn("13700071005", "1");
        JsonObject o = Screens.order(m.id, "1", "0");
        // The accept names eng2, whose end latitude of 39.990 appears in the map intent below.
        Orders.advance(o.get("id").getAsString(), "accept", "engineerId", "eng2");
        Orders.advance(o.get("id").getAsString(), "dispatch");
        OrderMarketDetailsMessageActivity n = detail(OrderMarketDetailsMessageActivity.class, o, "lat", "39.915", "lon", "116.404", "position", "0", "engineerId", m.id);
        n.findViewById(R.id.distance).performClick();
        Intent toMap = Screens.next(n);
        // The start of the route is the lat extra the detail screen was opened with.
        assertEquals("39.915", toMap.getStringExtra("myLatitude"));
        assertEquals("39.990", toMap.getStringExtra("endLatitude"));
        // From 39.915 to 39.990 is about 8.3 km by latitude alone, and for that distance the map
        // draws a driving route.
        assertTrue(route(toMap) instanceof DrivingRouteOverlay);

        // 0.01 degrees of latitude is about 1.11 km and 0.01 degrees of longitude here about 0.85
        // km, so this end lies about 1.40 km away, and the route drawn is a walking one.
        Intent near = new Intent().putExtra("myLatitude", "39.915").putExtra("myLongitude", "116.404")
                .putExtra("endLatitude", "39.925").putExtra("endLongitude", "116.414");
        assertTrue(route(near) instanceof WalkingRouteOverlay);
    }

    @Test
    public void theVoiceNoteLoadsWithoutHoldingTheScreenAndLeavingReleasesThePlayer() throws Exception {
        Member m = Screens.signIn("13700071009", "1");
        JsonObject o = Screens.order(m.id, "1", "3");
        String voice = StubServer.get().url() + "upload/1/voice.mp4";
        o.addProperty("voiceUrlPath", voice);
        // MediaInfo(3000, 500) gives the voice file a 3000 ms duration and a 500 ms preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 500));
        Intent intent = new Intent().putExtra("id", o.get("id").getAsString()).putExtra("OrderStatus", "3")
                .putExtra("lat", "39.915").putExtra("lon", "116.404");
        for (Class<? extends Activity> screen : Arrays.asList(OrderMarketDetailsActivity.class, OrderMarketDetailsDoActivity.class,
                OrderMarketDetailsMessageActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
            Activity a = c.get();
            Screens.until(() -> o.get("orderSn").getAsString().equals(text(a, R.id.order_num)));
            long before = SystemClock.uptimeMillis();
            a.findViewById(R.id.tv_playback).performClick();
            // The clock must not move during the click: a synchronous prepare on Robolectric's
            // player advances it by the 500 ms delay, so an unchanged uptime shows preparation was
            // left to run asynchronously.
            assertEquals(screen.getSimpleName(), before, SystemClock.uptimeMillis());
            MediaPlayer player = ReflectionHelpers.getField(a, "mPlayer");
            // Idling the main looper for 500 ms lets the asynchronous preparation finish and
            // playback start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(screen.getSimpleName(), player.isPlaying());
            // Destroying the screen must release the player, which Robolectric reports as the END
            // state.
            c.destroy();
            assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    /** The route drawn once the first fix came: its overlay (the map's marker listener), with the line and both ends. */
    private static Object route(Intent intent) throws Exception {
        // The map screen reads both ends of the route from the intent's latitude and longitude
        // extras.
        EngineerInMapActivity map = Robolectric.buildActivity(EngineerInMapActivity.class, intent).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        Screens.until(() -> baiduMap.getOverlays().size() == 3);
        // The field is read by reflection; callers tell a driving route from a walking one by the
        // class of the object returned.
        return ReflectionHelpers.getField(baiduMap, "markerClickListener");
    }
}
