/*
 * Drives the voice repair order end to end on Robolectric screens backed by StubServer.
 * recordOnMainScreen signs a member in, grants the permissions the main screen asks for, opens it
 * and holds its repair button. Meanwhile recorded() puts an eight-byte file at each screen's
 * static PATH and gives the shadow metadata retriever and media player a 3000 ms length for it.
 * The first test sends that recording through two dialogs, checks the stored order and upload,
 * then plays, complains about and cancels the order on its detail screen. The second test covers a
 * member with no phone, deleting a recording, and a press held until recording stops on its own.
 */
package com.jalsafen.user.index;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.index.OrderMarketVoiceActivity;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.personal1.OrderListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice order of the main screen's repair button, and the order's detail screen (issue 6, jobs 1 and 3). */
@RunWith(AppTestRunner.class)
public class VoiceOrderTest {

    /** The microphone is the device: what MediaRecorder would write, with the length the player reads. */
    static void recorded() throws Exception {
        // both screens keep the folder of the test that first loaded them, the same one on a device
        for (Class<?> screen : new Class<?>[]{MainActivity.class, ReleaseRepairInfoActivity.class}) {
            // The path comes from each class's static PATH by reflection, so the file lands
            // exactly where that screen looks for its recording.
            String path = ReflectionHelpers.getStaticField(screen, "PATH") + "xiudada.mp4";
            new File(path).getParentFile().mkdirs();
            // Eight bytes are written, and the first test asserts the uploaded file is exactly 8
            // bytes long, so this array and that check must change together.
            Files.write(new File(path).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            // The same 3000 ms length is given twice: by path to the metadata retriever and, as a
            // data source, to the media player. MediaInfo(3000, 0) means a 3000 ms duration with
            // no preparation delay.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    /** Signs a member in, opens the main screen, and records by holding its repair button. */
    static MainActivity recordOnMainScreen(String phone) throws Exception {
        Screens.signIn(phone, "1");
        // all that the screen asks for as it opens: else its permission request lies on top of the started screens,
        // and Screens.next gives it back when the awaited screen comes with a later reply
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.until(() -> true);
        View button = main.findViewById(R.id.to_repair);
        // The file is written between the down and up events, so it exists when the release ends
        // the recording; the up event's time is 100 ms after the down.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recorded();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        return main;
    }

    @Test
    public void heldButtonRecordsAndSendSubmitsAVoiceOrderWhoseDetailPlaysComplainsAndCancels() throws Exception {
        MainActivity main = recordOnMainScreen("13600000001");
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.play).performClick();
        assertEquals(R.drawable.puse, shadowOf(((android.widget.ImageView) send.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
        send.findViewById(R.id.send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.release_order).performClick();

        // The intent must name OrderMarketVoiceActivity and carry the new order's id extra, which
        // is used below both to read the order from the store and to start the detail screen.
        Intent detail = Screens.next(main);
        assertEquals(OrderMarketVoiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = StubServer.get().store.<JsonObject>table("orders").get(detail.getStringExtra("id"));
        assertEquals("0", order.get("isFull").getAsString());
        assertEquals("东城区", order.get("areaName").getAsString());
        String voice = order.get("voiceUrlPath").getAsString();
        // The voice path stored on the order is the key of the upload, whose size must be the 8
        // bytes recorded() wrote.
        assertEquals(8, Files.size(StubServer.get().store.uploads.get(voice)));

        // the order list and the detail its row opens show no field the member did not give as null
        for (String shown : OrderListTest.shown()) {
            assertFalse(shown, shown.contains("null"));
        }

        // job 3: the detail shows the order, plays its voice from the server's URL, complains and cancels
        ActivityController<OrderMarketVoiceActivity> shown = Robolectric.buildActivity(OrderMarketVoiceActivity.class, detail).setup();
        OrderMarketVoiceActivity screen = shown.get();
        // The order number appears only after the screen's request returns, so this wait comes
        // before any check of the shown fields.
        Screens.until(() -> ((TextView) screen.findViewById(R.id.order_num)).getText().length() > 0);
        assertEquals(order.get("orderSn").getAsString(), ((TextView) screen.findViewById(R.id.order_num)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.picture).getVisibility());
        // A 500 ms preparation delay for the server URL makes loading take looper time, which the
        // next checks measure.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 500));
        long tap = SystemClock.uptimeMillis();
        screen.findViewById(R.id.tv_playback).performClick();
        MediaPlayer player = ReflectionHelpers.getField(screen, "mPlayer");
        // Equal clock readings show the click returned without the clock moving, so the 500 ms
        // preparation is left to the looper instead of blocking the screen.
        assertEquals("the screen does not wait for the voice to load", tap, SystemClock.uptimeMillis());
        assertFalse(player.isPlaying());
        // Idling exactly the 500 ms preparation delay lets preparation finish and playback start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(voice), shadowOf(player).getDataSource());

        screen.findViewById(R.id.complaint).performClick();
        Dialog complaint = Screens.dialog(R.id.but01);
        ((EditText) complaint.findViewById(R.id.tv_content)).setText("工程师迟迟不来");
        complaint.findViewById(R.id.sure).performClick();
        Screens.until(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.get().store.<JsonObject>table("complaints").values().stream()
                .anyMatch(c -> c.get("complaintContent").getAsString().equals("工程师迟迟不来")));

        screen.findViewById(R.id.cancel_order).performClick();
        Dialog cancel = Screens.dialog(R.id.tv_content);
        cancel.findViewById(R.id.sure).performClick();
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.tv_content)).setText("不用修了");
        cancel.findViewById(R.id.sure).performClick();
        Screens.until(screen::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // This reads the same JsonObject fetched after submitting, so it passes only if the stub
        // store updates that object in place.
        assertEquals("8", order.get("orderStatus").getAsString());
        // Pausing, stopping and destroying the screen walks it through its full teardown before
        // the player's state is read.
        shown.pause().stop().destroy();
        assertEquals("the player is let go with the screen", ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void withoutABoundPhoneThePressOpensBindingAndADeletedRecordingCannotBeSent() throws Exception {
        // An empty phone signs in a member with no bound phone, so the down event alone starts the
        // binding screen instead of recording.
        Screens.signIn("", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.to_repair).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(PhoneNumBindActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        assertEquals("请先进行手机号绑定", ShadowToast.getTextOfLatestToast());

        main = recordOnMainScreen("13600000002");
        File file = new File(ReflectionHelpers.getStaticField(MainActivity.class, "PATH") + "xiudada.mp4");
        Dialog send = ShadowDialog.getLatestDialog();
        // Deleting must remove the file at MainActivity's PATH, show a toast and close the send
        // dialog.
        send.findViewById(R.id.del).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertFalse(send.isShowing());

        // a press held for a minute stops by itself and offers the recording
        main.findViewById(R.id.to_repair).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recorded();
        // No up event follows, so only time ends the press. After 59 s the latest dialog is still
        // the closed send dialog; the next second reaches 60 s and brings up a new one with a send
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(send, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.send) != null);
    }
}
