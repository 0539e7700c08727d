/*
 * Tests the note scanner, com.lantazo.MainActivity, opened from the map screen. Each test sets the
 * system property rmb.note to the note a frame should yield. frame() fires the scanner's surface
 * callbacks and hands its camera one preview frame, and back() carries the scanner's result into
 * the map screen as it returns to the front. The tests cover a whole note traced after returning,
 * a note scanned before the map has a location fix, and the serial-strip mode that retries until
 * it reads, together with the flash toggle and camera release.
 */
package com.jalsafen.user.lantazo;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.lantazo.MainActivity;
import com.lantazo.MapViewActivity;
import com.lantazo.ResultType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import camera.view.ScannerView;
import util.type.MoneyRequestType;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.until;
import static com.jalsafen.user.lantazo.TraceMapTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a note scanned from the map screen comes back under "moneyInfo" and is traced. */
@RunWith(AppTestRunner.class)
public class ScanTest {

    @After
    public void clear() {
        // The property is global to the JVM, so it is cleared after each test; the serial-strip
        // test relies on starting with none set.
        System.clearProperty("rmb.note");
    }

    @Test
    public void wholeNoteScannedFromTheMapIsTraced() throws Exception {
        ActivityController<MapViewActivity> map = map();
        Intent scan = openScanner(map);

        // Comma-separated fields, read back below as the 100 in the denomination, the 2015 in the
        // version and AB12345678 as the serial.
        System.setProperty("rmb.note", "100,2015,AB12345678");
        ActivityController<MainActivity> scanner = Robolectric.buildActivity(MainActivity.class, scan).setup();
        frame(scanner.get());
        // The scanner finishes itself once a frame is recognised, and back() then requires the
        // HAD_VALUE result code.
        until(() -> scanner.get().isFinishing());
        back(map, scan, scanner.get());
        assertEquals("冠字号:AB12345678", text(map.get(), R.id.crown_num));
        assertEquals("面额:100元 版本:2015版", text(map.get(), R.id.detail_info));
        assertEquals("真伪： 真币", text(map.get(), R.id.true_cash));
        // sent with the next fix: the screen's own location client, locationService having stopped with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MapView mapView = map.get().findViewById(R.id.bmapView);
        // Exactly one overlay, a marker, is expected after the fix; the last trace carries the
        // scanned serial and the device's place.
        until(() -> mapView.getMap().getOverlays().size() == 1);
        assertTrue(mapView.getMap().getOverlays().get(0) instanceof Marker);
        assertEquals("AB12345678", last().get("gzh").getAsString());
        assertEquals("北京市东城区", last().get("location").getAsString());
        // the panel, opened whole, covers none of 历史
        Rect history = new Rect(), hide = new Rect();
        map.get().findViewById(R.id.cash_history).getGlobalVisibleRect(history);
        map.get().findViewById(R.id.hide).getGlobalVisibleRect(hide);
        assertFalse(history + " " + hide, Rect.intersects(history, hide));
    }

    @Test
    public void aNoteScannedBeforeTheFirstFixIsTracedWithIt() throws Exception {
        System.setProperty("rmb.note", "100,2015,FX87654321");
        // Built without an intent and before any map screen exists, so the result is ready before
        // the map is even created.
        ActivityController<MainActivity> scanner = Robolectric.buildActivity(MainActivity.class).setup();
        frame(scanner.get());
        until(() -> scanner.get().isFinishing());
        // create() alone leaves the map screen unstarted, so no location fix has arrived when the
        // result comes in.
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, new Intent().putExtra("is_first", true)).create().get();
        map.findViewById(R.id.cash_scan).performClick();
        Intent scan = shadowOf(map).getNextStartedActivityForResult().intent;
        // The map's own request intent is paired with the result intent the earlier scanner
        // produced, as if that scan answered this request.
        shadowOf(map).receiveResult(scan, ResultType.HAD_VALUE, shadowOf(scanner.get()).getResultIntent());
        until(() -> "FX87654321".equals(last().get("gzh").getAsString()));
    }

    @Test
    public void serialStripScanRetriesUntilReadAndShowsTheSerialOnly_flashToggles() throws Exception {
        ActivityController<MapViewActivity> map = map();
        Intent scan = openScanner(map);
        ActivityController<MainActivity> scanner = Robolectric.buildActivity(MainActivity.class, scan).setup();
        scanner.get().findViewById(R.id.scan_crown).performClick();
        assertEquals("注：请将冠字号区域正面朝上，平整的铺在选框内", text(scanner.get(), R.id.hint_info));

        // No rmb.note value is set yet, so this first frame yields nothing and the scanner must
        // ask for another.
        Camera camera = frame(scanner.get());
        final Object preview = ReflectionHelpers.getField(ReflectionHelpers.getField(
                scanner.get().findViewById(R.id.scanner_view), "cameraManager"), "previewCallback");
        // nothing recognised: the next frame is asked for
        until(() -> ReflectionHelpers.getField(preview, "onDecode") != null);
        assertFalse(scanner.get().isFinishing());
        // A fourth field, false, is added; with it the map hides the authenticity line, as checked
        // below.
        System.setProperty("rmb.note", "50,2005,CX87654321,false");
        // 640 * 480 * 3 / 2 = 460800 bytes: one 640 by 480 frame at 1.5 bytes per pixel, the
        // layout of the camera's default NV21 preview.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        until(() -> scanner.get().isFinishing());
        MoneyRequestType money = (MoneyRequestType) shadowOf(scanner.get()).getResultIntent().getSerializableExtra("moneyInfo");
        assertEquals(1, money.getType());

        back(map, scan, scanner.get());
        assertEquals("冠字号:CX87654321", text(map.get(), R.id.crown_num));
        assertEquals(View.GONE, map.get().findViewById(R.id.true_cash).getVisibility());

        // The flash is still driven on the finishing scanner; two clicks go from torch back to
        // off.
        scanner.get().findViewById(R.id.flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        scanner.get().findViewById(R.id.flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        scanner.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    private static ActivityController<MapViewActivity> map() {
        return Robolectric.buildActivity(MapViewActivity.class, new Intent().putExtra("is_first", true)).setup();
    }

    /** 扫描 on the map screen opens the scanner for a result; the map screen goes to the back. */
    private static Intent openScanner(ActivityController<MapViewActivity> map) {
        map.get().findViewById(R.id.cash_scan).performClick();
        Intent scan = shadowOf(map.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping the map mirrors it going behind the scanner, which back() undoes
        // with restart().
        map.pause().stop();
        return scan;
    }

    /** The surface appears and the camera delivers one preview frame, as the device would. */
    private static Camera frame(MainActivity activity) {
        ScannerView view = activity.findViewById(R.id.scanner_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view.getChildAt(0)).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated, as the system would call it, and the
        // camera field is read only after this.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "cameraManager"), "camera");
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        return camera;
    }

    /** The scanner's result reaches the map screen as it comes back to the front. */
    private static void back(ActivityController<MapViewActivity> map, Intent request, MainActivity scanner) {
        ShadowActivity result = shadowOf(scanner);
        assertEquals(ResultType.HAD_VALUE, result.getResultCode());
        map.restart();
        // The result is delivered between restart() and resume(), the order in which a returning
        // activity receives its result before it resumes.
        shadowOf(map.get()).receiveResult(request, result.getResultCode(), result.getResultIntent());
        map.resume();
    }
}
