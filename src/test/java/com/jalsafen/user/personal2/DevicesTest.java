/*
 * Tests the member's device screens against the stub's products table. device() seeds a product
 * row, activities are built with Robolectric, results are passed between them with receiveResult,
 * and the table is read back to check what was saved or deleted. The scan test chains the list,
 * the scanner, the add form and the list again, whose new row then leads to repair and to details.
 * Other tests cover the add form's checks, a scan started from the form, deletion through the
 * confirm dialog, the bought-devices list and the detail's service history.
 */
package com.jalsafen.user.personal2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.personal.PersonalBuyEquipmentActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentAddActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentDetailsActivity;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.event.UpEquipmentEvent;
import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.type;
import static com.jalsafen.user.personal2.Seed.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9 job 3: my devices: scan to add, the SN lookup, the list, repair, delete, the service history, bought devices. */
@RunWith(AppTestRunner.class)
public class DevicesTest {

    /**
     * The device lists and the detail's service history all use this view id.
     */
    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    static JsonObject device(String memberId, String sn, String made, String isDated) {
        // The new id serves both as the table key and as the row's id field, so tests can look
        // rows up by containsKey and by str(x, "id").
        String id = Seed.store().nextId();
        return Seed.put(Seed.table("products"), id, "id", id, "memberId", memberId, "snCode", sn, "model", "JB-10", "categoryId", "cat2",
                "categoryName", "清分机", "brandId", "brand2", "brandName", "品牌二", "madeDate", made, "isDated", isDated);
    }

    @Test
    public void scanAddsTheLookedUpDeviceWhichTheListShowsAndSendsToRepair() throws Exception {
        Member m = Screens.signIn("15909000001", "1");
        // The list is kept as a controller so it can be stopped while the add form runs and
        // restarted later to reload.
        ActivityController<PersonalEquipmentActivity> c = Robolectric.buildActivity(PersonalEquipmentActivity.class).setup();
        final PersonalEquipmentActivity a = c.get();
        Screens.until(() -> list(a).getAdapter() != null);
        // A new member starts with no devices, so the loaded list is empty.
        assertEquals(0, list(a).getAdapter().getCount());

        a.findViewById(R.id.scan_add).performClick();
        Intent scan = Screens.next(a);
        assertEquals(ScanFragmentActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(ScanFragmentActivity.class, scan).setup().get();
        // The scanner's fields are reached by position under the content view: child 1 is the text
        // box and child 2 is the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("JS2024000001"); // the camera saw no code: typed
        form.getChildAt(2).performClick();
        // The scanner's result code and intent are handed back to the list as if the scanner had
        // finished, and the list answers by starting the add form with the SN.
        shadowOf(a).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent addIntent = Screens.next(a);
        assertEquals("JS2024000001", addIntent.getStringExtra("Sn"));
        // The list is stopped before the add form is built, so the later restart makes it reload.
        c.pause().stop();

        final boolean[] posted = new boolean[1];
        // The subscription is made before the add form exists, so an event posted when the form
        // saves is caught in posted[0].
        RxBus.getDefault().toObservable(UpEquipmentEvent.class).subscribe(e -> posted[0] = true);
        final PersonalEquipmentAddActivity add = Robolectric.buildActivity(PersonalEquipmentAddActivity.class, addIntent).setup().get();
        View root = add.getWindow().getDecorView(); // the keyboard comes up and goes down: the screen looks the SN up
        for (int grow : new int[]{600, -600}) {
            // The root grows by 600 and then shrinks back, with a global layout dispatched each
            // time; the form reads that height change as the keyboard and then looks up the SN.
            root.layout(0, 0, root.getWidth(), root.getHeight() + grow);
            root.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        Screens.until(() -> text(add, R.id.model).equals("JB-10"));
        Screens.settled(); // the lookup's reply reloads both lists, each reply picking the SN's row
        assertEquals(1, ((Spinner) add.findViewById(R.id.sp_type)).getSelectedItemPosition()); // cat2
        assertEquals(1, ((Spinner) add.findViewById(R.id.sp_equipment)).getSelectedItemPosition()); // brand2
        // Only the SN was typed; model, type, brand and date all came from the lookup.
        add.findViewById(R.id.commit).performClick();
        Screens.until(add::isFinishing);
        assertTrue(posted[0]);
        JsonObject d = Seed.table("products").values().stream().filter(x -> str(x, "memberId").equals(m.id)).findFirst().get();
        assertEquals("品牌二", str(d, "brandName"));
        assertEquals("清分机", str(d, "categoryName"));
        // The made date was never typed, so this value can only have come from the server's SN
        // lookup.
        assertEquals("2024-01-15", str(d, "madeDate"));

        c.restart().start().resume();
        // The restart reloads the list, which must now show the one saved device.
        Screens.until(() -> list(a).getAdapter().getCount() == 1);
        View row = list(a).getAdapter().getView(0, null, list(a));
        assertEquals("JS2024000001", text(row, R.id.sn));
        // The status icon is compared by the drawable resource it was created from.
        assertEquals(R.drawable.util_weiguobao, shadowOf(((ImageView) row.findViewById(R.id.equ_status)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.user_baoxiu).performClick();
        Intent repair = shadowOf(a).getNextStartedActivity();
        assertEquals(ReleaseRepairInfoActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("JS2024000001", repair.getStringExtra("snS"));
        assertEquals("JB-10", repair.getStringExtra("modelS"));
        // The repair intent carries the category and brand ids, cat2 and brand2, not their names.
        assertEquals("cat2", repair.getStringExtra("typeS"));
        assertEquals("brand2", repair.getStringExtra("brandS"));
        row.findViewById(R.id.item_personal_equipment_rl).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalEquipmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row body opens the details screen, passing the product's table id.
        assertEquals(str(d, "id"), details.getStringExtra("id"));
    }

    @Test
    public void addRefusesAnEmptySnOrModel() throws Exception {
        Screens.signIn("15909000002", "1");
        // Built with no intent, the form has no SN extra and starts with empty fields.
        PersonalEquipmentAddActivity add = Robolectric.buildActivity(PersonalEquipmentAddActivity.class).setup().get();
        add.findViewById(R.id.commit).performClick();
        assertEquals("请输入SN码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.snCode, "XX1");
        add.findViewById(R.id.commit).performClick();
        assertEquals("请输入设备型号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.model, "JB-10"); // an SN that is not genuine is not added
        add.findViewById(R.id.commit).performClick();
        // The SN check is done by the server, so its toast is polled; afterwards the form stays
        // open and no XX1 row exists.
        Screens.until(() -> "sn码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(Seed.table("products").values().stream().noneMatch(x -> str(x, "snCode").equals("XX1")));
    }

    @Test
    public void aScanOnTheFormLooksTheSnUpWithNoKeyboard() throws Exception {
        Screens.signIn("15909000005", "1");
        final PersonalEquipmentAddActivity add = Robolectric.buildActivity(PersonalEquipmentAddActivity.class).setup().get();
        // The form's own scan control starts the scanner for a result, and that result triggers
        // the lookup with no layout change.
        add.findViewById(R.id.img_sn).performClick();
        Intent scan = Screens.next(add);
        Activity scanner = Robolectric.buildActivity(ScanFragmentActivity.class, scan).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("JS2019000002"); // the camera saw no code: typed
        form.getChildAt(2).performClick();
        shadowOf(add).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Screens.until(() -> text(add, R.id.model).equals("SQ-2"));
        Screens.settled(); // the lookups that follow are answered before the next test
    }

    @Test
    public void deleteTakesTheDialogAndTheBoughtDevicesDeleteNothing() throws Exception {
        Member m = Screens.signIn("15909000003", "1");
        JsonObject keep = device(m.id, "SN-KEEP", "", "0");
        JsonObject gone = device(m.id, "SN-GONE", "", "0");
        final PersonalEquipmentActivity a = Robolectric.buildActivity(PersonalEquipmentActivity.class).setup().get();
        Screens.until(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 2);
        // The rows are newest first, so row 0 is the device seeded last, "gone".
        View row = list(a).getAdapter().getView(0, null, list(a)); // newest first
        row.findViewById(R.id.user_delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel must leave the row in the table.
        assertTrue(Seed.table("products").containsKey(str(gone, "id")));
        row.findViewById(R.id.user_delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // After confirming, the list reloads without the deleted device.
        Screens.until(() -> list(a).getAdapter().getCount() == 1);
        assertFalse(Seed.table("products").containsKey(str(gone, "id")));

        PersonalBuyEquipmentActivity buy = Robolectric.buildActivity(PersonalBuyEquipmentActivity.class).setup().get();
        assertEquals(3, list(buy).getAdapter().getCount());
        list(buy).getAdapter().getView(0, null, list(buy)).findViewById(R.id.user_delete1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming the delete on the first bought device must only close the dialog: the
        // member's product "keep" stays in the table.
        d.findViewById(R.id.sure).performClick();
        Screens.until(() -> !d.isShowing());
        assertTrue(Seed.table("products").containsKey(str(keep, "id")));
    }

    @Test
    public void detailsShowTheDeviceAndItsServiceHistory() throws Exception {
        Member m = Screens.signIn("15909000004", "2");
        // The made date carries a time, and the details screen shows only its date part.
        JsonObject d = device(m.id, "SN-HIST", "2019-03-02 00:00:00", "0");
        // A type 2 order in state 7 is linked to the device through its snCode, which puts it in
        // the device's service history.
        JsonObject o = Screens.order(m.id, "2", "7");
        o.addProperty("snCode", "SN-HIST");
        o.addProperty("serviceTypeName", "上门维修");
        o.addProperty("serviceDesc", "更换进钞轮");
        // The detail screen takes its header fields from these extras; the history list and the
        // address are loaded separately.
        Intent extras = new Intent().putExtra("snS", "SN-HIST").putExtra("modelS", "JB-10").putExtra("typeS", "清分机")
                .putExtra("brandS", "品牌二").putExtra("dateS", str(d, "madeDate")).putExtra("statu", "0").putExtra("id", str(d, "id"));
        final PersonalEquipmentDetailsActivity a = Robolectric.buildActivity(PersonalEquipmentDetailsActivity.class, extras).setup().get();
        assertEquals("2019-03-02", text(a, R.id.made_date));
        // The title joins the typeS extra and the model with no separator.
        assertEquals("清分机JB-10", text(a, R.id.tv_title));
        Screens.until(() -> list(a).getAdapter().getCount() == 1);
        // This address and the row's engineer and time come from the order data served by the
        // stub, not from the extras.
        assertEquals("北京市北京市东城区东长安街1号", text(a, R.id.address));
        View row = list(a).getAdapter().getView(0, null, list(a));
        assertEquals("张师傅", text(row, R.id.name));
        assertEquals("2026-12-20 09:00至11:00", text(row, R.id.time));
        assertEquals("服务类型：上门维修", text(row, R.id.service_type));
        assertEquals(View.VISIBLE, row.findViewById(R.id.service).getVisibility()); // a bank user sees the service
    }
}
