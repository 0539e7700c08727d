/*
 * Tests tracing a serial typed on the map screen against the StubServer "traces" table, and holds
 * helpers that HistoryTest and ScanTest share. open() builds the map screen and waits until it
 * shows the device's district, and search() types a serial and presses search. overlays() picks
 * the map overlays of one class, seed() stores a record, and last() returns the final record the
 * table yields. The tests cover rejected serials, the markers and arc drawn for a trace, a marker
 * tap, nearby points sharing a marker, a search before the first fix, and failed queries.
 */
package com.jalsafen.user.lantazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.mapapi.map.Arc;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.lantazo.MapViewActivity;
import com.rentarex.RestAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 1: a serial typed on the map screen is traced with the position, its records drawn on the map. */
@RunWith(AppTestRunner.class)
public class TraceMapTest {

    @Test
    public void badSerialsAreRefusedAGoodOneIsTracedAndAMarkerShowsItsAddress() throws Exception {
        seed("ZX12345678", "上海市黄浦区", "31.23", "121.47", "2016-05-01 09:00:00");
        // 掌上验钞 on the home tab opens the map screen
        Screens.signIn("13700000110", "1");
        Activity home = Robolectric.buildActivity(com.jalsafen.user.activity.MainActivity.class).setup().get();
        home.findViewById(R.id.home_palm_check).performClick();
        MapViewActivity map = open(Screens.next(home));
        int before = traces().size();
        // An empty serial and the five-character "ZX123" are each refused with an error on the
        // field, and the unchanged trace count shows neither reached the server.
        assertEquals("冠字号不能为空", search(map, "").getError().toString());
        assertEquals("冠字号格式不对", search(map, "ZX123").getError().toString());
        assertEquals(before, traces().size());

        search(map, "zx12345678");
        // Two markers and one arc are drawn for one seeded record plus the query, and the
        // lower-case serial is shown in upper case.
        until(() -> overlays(map, Marker.class).size() == 2);
        assertEquals("冠字号:ZX12345678", text(map, R.id.crown_num));
        assertEquals(1, overlays(map, Arc.class).size());
        JsonObject sent = last();
        assertEquals("ZX12345678", sent.get("gzh").getAsString());
        assertEquals("北京市东城区", sent.get("location").getAsString());
        // The query carries the device's fix, latitude 39.91 and longitude 116.4.
        assertEquals("39.91", sent.get("latitude").getAsString());
        assertEquals("116.4", sent.get("longitude").getAsString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        MapView mapView = map.findViewById(R.id.bmapView);
        // Marker 0 is the seeded record: its position is projected to screen pixels, a touch-up
        // there selects it, and the address awaited below starts with 31.2 from its latitude
        // 31.23.
        Point p = mapView.getMap().getProjection().toScreenLocation(overlays(map, Marker.class).get(0).getPosition());
        mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // the stand-in geocoder names a point far from the device by its coordinates
        until(() -> text(map, R.id.map_address).startsWith("31.2"));
    }

    @Test
    public void aPointCloseToTheLastSharesItsMarkerButOneOnTheSameParallelDoesNot() throws Exception {
        // the second rounds to the first's point; the query from Beijing lies on their parallel, 400 km west
        seed("PL12345678", "河北省唐山市", "39.91", "118.47", "2016-05-01 09:00:00");
        // The two seeds differ by 0.005 in each coordinate. The query at latitude 39.91 shares the
        // first seed's latitude but lies far off in longitude.
        seed("PL12345678", "河北省唐山市", "39.905", "118.465", "2016-05-02 09:00:00");
        MapViewActivity map = open();
        search(map, "PL12345678");
        // Three points therefore give two markers, and the single arc must end at the second
        // marker's longitude, to within 1e-9.
        until(() -> overlays(map, Marker.class).size() == 2);
        List<Arc> arcs = overlays(map, Arc.class);
        assertEquals(1, arcs.size());
        assertEquals(overlays(map, Marker.class).get(1).getPosition().longitude, arcs.get(0).getEndPoint().longitude, 1e-9);
    }

    @Test
    public void aSearchBeforeTheFirstFixIsSentWithIt() throws Exception {
        // Only create() runs, so the search is made before the screen has a location fix.
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, new Intent().putExtra("is_first", true)).create().get();
        search(map, "FX12345678");
        // Both conditions are awaited together, so the dialog must still close once the delayed
        // query is sent.
        until(() -> "FX12345678".equals(last().get("gzh").getAsString()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("北京市东城区", last().get("location").getAsString());
    }

    @Test
    public void aFailedQueryToastsAndReleasesTheScreen() throws Exception {
        // The host is a static field shared by every test, so it is restored in finally even when
        // a wait fails.
        String host = RestAPI.host;
        // no such path, then a reply of another service, without the trace's errCode
        for (String other : new String[]{"antifakeWebApi/none", "xddFront/rest/systemSetting/list.do"}) {
            RestAPI.host = StubServer.get().base() + other;
            try {
                MapViewActivity map = open();
                // Toasts from opening the screen are cleared so only the failed query's toast can
                // end the wait.
                ShadowToast.reset();
                search(map, "ER12345678");
                until(() -> "访问出错".equals(ShadowToast.getTextOfLatestToast()));
                Dialog dlg = ShadowDialog.getLatestDialog();
                assertFalse(dlg.isShowing());
            } finally {
                RestAPI.host = host;
            }
        }
    }

    static MapViewActivity open() throws Exception {
        return open(new Intent().putExtra("is_first", true));
    }

    static MapViewActivity open(Intent intent) throws Exception {
        final MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        // The map screen is returned only once its address view shows the district the tests use
        // as the device's place.
        until(() -> text(map, R.id.map_address).equals("北京市东城区"));
        return map;
    }

    static EditText search(MapViewActivity map, String serial) {
        EditText input = map.findViewById(R.id.crown_input_search);
        input.setText(serial);
        map.findViewById(R.id.do_search).performClick();
        return input;
    }

    /**
     * Matching overlays keep their map order, which the index-based checks rely on.
     */
    static <T> List<T> overlays(MapViewActivity map, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    static Map<String, JsonObject> traces() {
        return StubServer.get().store.table("traces");
    }

    /**
     * Every value is stored as a string, so a record with no position carries the text "null" for
     * its coordinates.
     */
    static void seed(String gzh, String location, String lat, String lon, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("gzh", gzh);
        t.addProperty("location", location);
        t.addProperty("longitude", lon);
        t.addProperty("latitude", lat);
        t.addProperty("recordTime", time);
        traces().put(StubServer.get().store.nextId(), t);
    }

    /**
     * Returns null for an empty table; which record is last follows the table's iteration order.
     */
    static JsonObject last() {
        JsonObject last = null;
        for (JsonObject t : traces().values()) {
            last = t;
        }
        return last;
    }
}
