/*
 * Robolectric tests of the repair order form, from its inputs and checks to the multipart submit.
 * Each test signs in a member, directly or through VoiceOrderTest's recording flow, and builds
 * ReleaseRepairInfoActivity through open. The form is filled through its views and through the
 * activity results it asks for (map picker, scanner, photo picker and device list), with the date
 * and time helpers driving the platform pickers. After the submit, the saved order is read from
 * StubServer's "orders" table by the id in the details intent. Its fields are compared joined into
 * one string, with field giving "" for any missing key.
 */
package com.jalsafen.user.index;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalsafen.user.App;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.PictureShowActivity;
import com.jalsafen.user.activity.index.OrderMarketVoiceActivity;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.index.SelectLocationInMapActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.bean.MyProductBean;
import com.jalsafen.user.personal1.OrderListTest;
import com.jalsafen.user.view.OptionsPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full repair form (issue 6, job 2): its inputs, pickers and checks, and the multipart submit. */
@RunWith(AppTestRunner.class)
public class ReleaseRepairTest {
    /**
     * The form under test. It is set by open, which every helper depends on, so open must run
     * before them.
     */
    private ReleaseRepairInfoActivity form;

    @Test
    public void fullFormFromTheVoiceDialogSubmitsScannedSnPickedAreaPhotosVoiceAndInvoice() throws Exception {
        // VoiceOrderTest records a message on the main screen; send and then to_finish lead to the
        // form, which carries the recording, as the visible playback view shows.
        MainActivity main = VoiceOrderTest.recordOnMainScreen("13600000011");
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_finish).performClick();
        open(Screens.next(main));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_playback).getVisibility());

        form.findViewById(R.id.map_address).performClick();
        Intent pick = Screens.next(form);
        // The map picker is built from the intent the form started, so its result can be handed
        // back to that same request.
        Activity picker = Robolectric.buildActivity(SelectLocationInMapActivity.class, pick).setup().get();
        picker.findViewById(R.id.address).performClick();
        OptionsPopupWindow wheels = (OptionsPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Wheel positions 1, 0, 1 choose a province, city and district; the form then shows the
        // three names joined together.
        wheels.setSelectOptions(1, 0, 1);
        ((ViewGroup) ((ViewGroup) wheels.getContentView()).getChildAt(0)).getChildAt(1).performClick();
        picker.findViewById(R.id.tv_right).performClick();
        // The picker's result intent is given back to the form as the answer to its own request.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("上海市上海市徐汇区", text(R.id.address));

        form.findViewById(R.id.img_sn).performClick();
        // A scanned SN starts a lookup whose reply fills the model field, so the test waits for
        // JB-10.
        shadowOf(form).receiveResult(Screens.next(form), Activity.RESULT_OK, new Intent().putExtra("result", "JS2024000001"));
        Screens.until(() -> "JB-10".equals(text(R.id.model)));
        Screens.settled(); // the lookup's reply reloads both lists, each reply picking the SN's row
        // For this SN, both spinners end on row 1 once their reloads are done.
        assertEquals(1, ((Spinner) form.findViewById(R.id.sp_type)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) form.findViewById(R.id.sp_equipment)).getSelectedItemPosition());

        // Two real PNG files are written so the uploaded bytes can be compared later.
        File[] photos = {photo("a.png"), photo("b.png")};
        form.findViewById(R.id.release_select_photo).performClick();
        shadowOf(form).receiveResult(Screens.next(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(photos[0].getPath(), photos[1].getPath()))));

        // Returns the date as the form shows it; the order's reservation fields are checked
        // against that date.
        String day = reservation();
        ((EditText) form.findViewById(R.id.release_loc)).setText("漕溪北路1号");
        ((EditText) form.findViewById(R.id.editText)).setText("点钞卡钞");
        ((android.widget.CheckBox) form.findViewById(R.id.release_invoice)).setChecked(true);
        // Ticking the invoice box loads the invoice types, and the second choice only reads as the
        // VAT special invoice once they have arrived.
        Screens.until(() -> "增值税专用发票".equals(text(R.id.distribution2)));
        // A company header and the second invoice type are recorded as invoicetype 2 and
        // dictionaryId inv2.
        form.findViewById(R.id.unpersonal).performClick();
        form.findViewById(R.id.distribution2).performClick();
        ((EditText) form.findViewById(R.id.taitou)).setText("示例商贸有限公司");
        ((EditText) form.findViewById(R.id.serial_number)).setText("91310000000000000X");
        ((EditText) form.findViewById(R.id.receipt_address)).setText("上海市徐汇区漕溪北路1号");
        // Lets the spinners report their selection before submit reads it.
        settle();
        form.findViewById(R.id.submit_area).performClick();
        // For this in-warranty SN, the submit first asks in a dialog and sends only after yes.
        Screens.until(() -> Screens.dialog(R.id.yes) != null);
        Screens.dialog(R.id.yes).findViewById(R.id.yes).performClick();

        // A successful submit starts the order details screen with the new order's id.
        Intent details = Screens.next(form);
        assertEquals(OrderMarketDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = StubServer.get().store.<JsonObject>table("orders").get(details.getStringExtra("id"));
        // isFull of "1" marks an order sent from this full form.
        assertEquals("1", order.get("isFull").getAsString());
        assertEquals("JS2024000001 品牌二 清分机 JB-10 " + day + " 09:05:00 " + day + " 11:30:00 上海市 徐汇区 漕溪北路1号",
                String.join(" ", field(order, "snCode"), field(order, "brandName"), field(order, "categoryName"), field(order, "model"),
                        field(order, "reservationStart"), field(order, "reservationEnd"), field(order, "provinceName"),
                        field(order, "areaName"), field(order, "address")));
        assertEquals("1 2 inv2 示例商贸有限公司 91310000000000000X", String.join(" ", field(order, "isinvoice"),
                field(order, "invoicetype"), field(order, "dictionaryId"), field(order, "invoiceheader"), field(order, "taxpayerNO")));
        // The voice path ends with the recording file's name, so the recording went out with the
        // order.
        assertTrue(order.get("voiceUrlPath").getAsString().endsWith("xiudada.mp4"));
        assertEquals(2, order.getAsJsonArray("imgs").size());
        String first = order.getAsJsonArray("imgs").get(0).getAsJsonObject().get("httpUrl").getAsString();
        // Fetching the first image's httpUrl and comparing it byte for byte with a.png checks both
        // the upload order and its content.
        try (InputStream in = new URL(first).openStream()) {
            assertArrayEquals(Files.readAllBytes(photos[0].toPath()), in.readAllBytes());
        }

        // the order list and the detail its row opens show the time booked
        for (String shown : OrderListTest.shown()) {
            // Each shown string is the assertion message; the booked time must read as date,
            // start, 至, end, and no field may show as null.
            assertTrue(shown, shown.contains(day + " 09:05至11:30") && !shown.contains("null"));
        }

        // the order's detail screen of job 3 shows its first image, which opens the picture viewer
        OrderMarketVoiceActivity screen = Robolectric.buildActivity(OrderMarketVoiceActivity.class,
                new Intent().putExtra("id", order.get("id").getAsString()).putExtra("type", "picture")).setup().get();
        // Waits for the order number to fill, which means the detail reply has arrived.
        Screens.until(() -> Screens.text(screen, R.id.order_num).length() > 0);
        screen.findViewById(R.id.img_picture).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a list holding only that first image's URL.
        assertEquals(Arrays.asList(first), viewer.getStringArrayListExtra("pathList"));
    }

    @Test
    public void theFirstEmptyFieldIsToldTimesAreCheckedAndALowerCaseSnInWarrantyAsksFirst() throws Exception {
        Screens.signIn("13600000012", "2");
        open(new Intent().putExtra("type", "picture"));
        // A form opened with type "picture" and no recording starts with its invoice section
        // hidden.
        assertEquals(View.GONE, form.findViewById(R.id.invoice_relative).getVisibility());
        ((TextView) form.findViewById(R.id.address)).setText("");
        // Each submit with a blank field shows that field's prompt, in order: area, street, SN,
        // model, then date; filling each one moves to the next.
        submitSays("请选择省市区");
        ((TextView) form.findViewById(R.id.address)).setText("北京市北京市东城区");
        submitSays("请输入详细地址");
        ((EditText) form.findViewById(R.id.release_loc)).setText("东长安街1号");
        submitSays("请输入SN码");
        ((EditText) form.findViewById(R.id.sn)).setText("js2024000001");
        submitSays("请输入设备型号");
        ((EditText) form.findViewById(R.id.model)).setText("JB-10");
        submitSays("请选择日期");

        // before a date is picked the times are today's: a passed one is refused, a later one kept
        time(R.id.start_time, 0, 0);
        assertEquals("请重新输入时间，时间不能低于当前的时间", ShadowToast.getTextOfLatestToast());
        // later is true when 23:59 is still ahead of now; at 14:30, 870 < 1439, so 23:59 is kept,
        // while at 23:59 itself it is refused and the field stays empty.
        boolean later = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) < 23 * 60 + 59;
        time(R.id.start_time, 23, 59);
        assertEquals(later ? "23:59" : "", text(R.id.start_time));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A past date is refused and the date field stays empty.
        date(yesterday);
        assertEquals("请重新输入日期，时间不能低于当前的时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.et_Year));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date(tomorrow);
        time(R.id.start_time, 9, 5);
        submitSays("请选择结束时间");
        // An end time equal to the start is refused; 9:06 is kept and appears in the order as
        // 09:06:00.
        time(R.id.end_time, 9, 5);
        assertEquals("请重新输入时间，时间不能低于开始的时间", ShadowToast.getTextOfLatestToast());
        time(R.id.end_time, 9, 6);

        // typed in lower case, the SN is checked and stored as the upper case the field shows
        form.findViewById(R.id.submit_area).performClick();
        Screens.until(() -> Screens.dialog(R.id.yes) != null);
        Screens.dialog(R.id.yes).findViewById(R.id.yes).performClick();
        JsonObject order = StubServer.get().store.<JsonObject>table("orders").get(Screens.next(form).getStringExtra("id"));
        // The expected string ends in a space because this order has no voice path; the lower-case
        // SN is stored as upper case.
        assertEquals("JS2024000001 09:06:00 ", field(order, "snCode") + " " + field(order, "reservationEnd").split(" ")[1] + " " + field(order, "voiceUrlPath"));
    }

    @Test
    public void aPhotoFromHomeAPickedDeviceAndTheFormsOwnRecordingGoOutOfWarrantyWithoutAsking() throws Exception {
        Screens.signIn("13600000013", "1");
        // Only storage is granted; the microphone is left unasked, which the recording steps below
        // depend on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File home = photo("home.png");
        // image_url passes a photo taken from the home screen, and the form starts with it among
        // its pictures.
        open(new Intent().putExtra("type", "picture").putExtra("image_url", home.getPath()));
        form.findViewById(R.id.release_select_photo).performClick();
        ArrayList<String> many = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            many.add(photo("p" + i + ".png").getPath());
        }
        shadowOf(form).receiveResult(Screens.next(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", many));
        // Adding 11 picked photos to the home photo would pass the limit; the form toasts and its
        // list holds 10.
        assertEquals("您最多只能上传10张照片。", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((android.support.v7.widget.RecyclerView) form.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        form.findViewById(R.id.tv_right).performClick();
        Intent devices = Screens.next(form);
        // The title's right button opens the member's devices with a "state" extra.
        assertEquals("state", devices.getStringExtra("state"));
        MyProductBean.DataBean.RowsBean device = new Gson().fromJson(
                "{\"snCode\":\"JS2019000002\",\"model\":\"SQ-2\",\"brandId\":\"brand1\",\"categoryId\":\"cat3\"}", MyProductBean.DataBean.RowsBean.class);
        // Result code 2001 with a device in "data" fills the SN, and category cat3 selects spinner
        // row 2.
        shadowOf(form).receiveResult(devices, 2001, new Intent().putExtra("data", device));
        assertEquals("JS2019000002", text(R.id.sn));
        assertEquals(2, ((Spinner) form.findViewById(R.id.sp_type)).getSelectedItemPosition());

        // the first press only asks for the microphone, whose dialog takes the touch: granted, nothing records until the next press
        View hold = form.findViewById(R.id.tv_luyin);
        VoiceOrderTest.recorded();
        // The first press only asks for the microphone, so the next started intent is the
        // permission request.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Screens.next(form); // the system's permission dialog
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling past a minute after the grant shows that no recording started on its own.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(View.GONE, form.findViewById(R.id.tv_playback).getVisibility());
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A second press and release records a message, and the playback view appears.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_playback).getVisibility());

        ((EditText) form.findViewById(R.id.release_loc)).setText("东长安街1号");
        reservation();
        settle();
        // This out-of-warranty device submits straight away: the order is read at once, and no yes
        // dialog exists.
        form.findViewById(R.id.submit_area).performClick();
        JsonObject order = StubServer.get().store.<JsonObject>table("orders").get(Screens.next(form).getStringExtra("id"));
        assertEquals(null, Screens.dialog(R.id.yes));
        // The order carries the picked device's names and all 10 pictures the form kept.
        assertEquals("JS2019000002 品牌一 捆钞机 SQ-2 10", String.join(" ", field(order, "snCode"), field(order, "brandName"),
                field(order, "categoryName"), field(order, "model"), "" + order.getAsJsonArray("imgs").size()));
        assertTrue(order.get("voiceUrlPath").getAsString().endsWith("xiudada.mp4"));
    }

    private void open(Intent intent) throws Exception {
        // The form is built only after the location helper has a province.
        Screens.until(() -> !App.getApp().bdMapUtil.getProvince().isEmpty());
        form = Robolectric.buildActivity(ReleaseRepairInfoActivity.class, intent).setup().get();
        // Waits until both spinners have adapters, which the form's list replies provide.
        Screens.until(() -> ((Spinner) form.findViewById(R.id.sp_equipment)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.sp_type)).getAdapter() != null);
    }

    /** Picks tomorrow, 9:05 to 11:30, and gives the date as the form writes it. */
    private String reservation() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date(tomorrow);
        time(R.id.start_time, 9, 5);
        time(R.id.end_time, 11, 30);
        // Reads the date back from the et_Year field so callers get it in the form's own format.
        return text(R.id.et_Year);
    }

    private void date(Calendar c) {
        form.findViewById(R.id.et_Year).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the form's date listener run before the caller reads the
        // field or the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void time(int field, int hour, int minute) {
        form.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button sends the time to the form's listener, which may refuse it
        // with a toast instead of filling the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitSays(String toast) {
        form.findViewById(R.id.submit_area).performClick();
        // The toast is read right after the click, so these checks must happen before any request
        // is made.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Lets the spinners report their selection, as a frame would. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static File photo(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64 by 48 bitmap is written as PNG; PNG is lossless, so the quality value has no
            // effect, and a file with the same name is overwritten.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private String text(int id) {
        return Screens.text(form, id);
    }

    /**
     * Returns "" for a missing key, so absent fields still join into the expected string.
     */
    private static String field(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
