/*
 * Tests the home tab and the notice tab of MainActivity. Each test signs in its own member through
 * MainScreenTest.main and reads the visible fragment through Screens.shown. The home test checks
 * the banners served by the stub and the screen each entry starts. Another test feeds photo-picker
 * and scanner results back through receiveResult to reach the repair form, and the last one lists
 * the notices and opens one.
 */
package com.jalsafen.user.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.BannerActivity;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.index.ActivityDetailActivity;
import com.jalsafen.user.activity.index.BankEquipmentActivity;
import com.jalsafen.user.activity.index.BusinessEnterActivity;
import com.jalsafen.user.activity.index.CommercialEquipmentActivity;
import com.jalsafen.user.activity.index.MessageActivity;
import com.jalsafen.user.activity.index.ProductInfoActivity;
import com.jalsafen.user.activity.index.ReleaseRepairInfoActivity;
import com.jalsafen.user.activity.index.ServiceExplainActivity;
import com.jalsafen.user.activity.index.ServicePeopleActivity;
import com.jalsafen.user.activity.index.ToCheckTrueActivity;
import com.kedll.zxinglibrary.zxing.activity.ScanFragmentActivity;
import com.lantazo.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.jalsafen.user.Screens.shown;
import static com.jalsafen.user.main.MainScreenTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the 维融 tab (issue 5 jobs 2 and 3). */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * The class name an explicit intent targets, used to compare started screens by name.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheServersBannersAndStartsEachEntry() throws Exception {
        MainActivity main = main("13500000011");
        View home = shown(main).getView();
        ViewPager banner = (ViewPager) home.findViewById(R.id.home_banner);
        // The stub serves two banners, but the pager's page views appear only after layout, so the
        // test waits for them before clicking the first one.
        assertEquals(2, banner.getAdapter().getCount());
        Screens.until(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent page = Screens.next(main);
        assertEquals(BannerActivity.class.getName(), screen(page));
        // A banner click passes its title and HTML content as extras.
        assertEquals("春季设备保养季", page.getStringExtra("description"));
        assertTrue(page.getStringExtra("content").startsWith("<p>春季保养"));

        // Each pair is a view id and the activity its click must start.
        Object[][] entries = {{R.id.home_msg, MessageActivity.class}, {R.id.home_product, ProductInfoActivity.class},
                {R.id.home_commercial, CommercialEquipmentActivity.class}, {R.id.home_bank, BankEquipmentActivity.class},
                {R.id.home_check_true, ToCheckTrueActivity.class}, {R.id.home_palm_check, MapViewActivity.class},
                {R.id.home_service_explain, ServiceExplainActivity.class}, {R.id.home_service_people, ServicePeopleActivity.class},
                {R.id.home_business, BusinessEnterActivity.class}, {R.id.home_activity, ActivityDetailActivity.class}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent started = Screens.next(main);
            assertEquals(((Class<?>) entry[1]).getName(), screen(started));
            // Only the map entry must also set the "is_first" extra to true.
            if (entry[1] == MapViewActivity.class) {
                assertTrue(started.getBooleanExtra("is_first", false));
            }
        }
    }

    @Test
    public void aPickedPhotoOrAScannedSnOpensTheRepairFormAndACancelNothing() throws Exception {
        MainActivity main = main("13500000012");
        View home = shown(main).getView();
        home.findViewById(R.id.home_photo_repair).performClick();
        // The photo entry starts the multi-image selector for a result; a result holding one path
        // under "select_result" yields the repair form with type "picture" and that path.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), screen(pick.intent));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/DCIM/fault.jpg"))));
        Intent form = Screens.next(main);
        assertEquals(ReleaseRepairInfoActivity.class.getName(), screen(form));
        assertEquals("picture", form.getStringExtra("type"));
        assertEquals("/sdcard/DCIM/fault.jpg", form.getStringExtra("image_url"));

        home.findViewById(R.id.home_scan_repair).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanFragmentActivity.class.getName(), screen(scan.intent));
        // The scanner's result arrives with result code 111 rather than RESULT_OK, and the scanned
        // text under "result" becomes the form's "Sn" extra.
        shadowOf(main).receiveResult(scan.intent, 111, new Intent().putExtra("result", "WR2024SN001"));
        form = Screens.next(main);
        assertEquals(ReleaseRepairInfoActivity.class.getName(), screen(form));
        assertEquals("WR2024SN001", form.getStringExtra("Sn"));

        home.findViewById(R.id.home_scan_repair).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult();
        // A cancel with no data must start no form; the loop takes every remaining started intent
        // and checks that none targets the repair form.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        for (Intent after; (after = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse("no form after a cancelled scan", String.valueOf(after.getComponent()).contains("ReleaseRepairInfo"));
        }
    }

    @Test
    public void rongTabListsTheNoticesAndOpensOne() throws Exception {
        MainActivity main = main("13500000013");
        // Switches to the notice tab and settles, so that its list is filled from the stub.
        main.findViewById(R.id.layout_rongyun).performClick();
        Screens.settled();
        ListView list = (ListView) shown(main).getView().findViewById(R.id.rong_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The rows are plain title strings; clicking row 1 opens BannerActivity with that notice's
        // title and content.
        assertEquals("维融服务网点扩展至广东", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 1);
        Intent page = Screens.next(main);
        assertEquals(BannerActivity.class.getName(), screen(page));
        assertEquals("春节期间服务安排", page.getStringExtra("description"));
        assertEquals("<p>春节期间 400 热线正常值守。</p>", page.getStringExtra("content"));
    }
}
