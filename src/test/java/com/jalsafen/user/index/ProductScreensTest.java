/*
 * Robolectric tests that drive the home page's SN check, product, device-list and page screens,
 * checking toasts, started intents, list rows and the pages the web views load. Each test builds a
 * screen, acts on its views, then takes the intent the screen started from Screens.next and builds
 * that target with the local open helper, so one screen leads into the next. List screens first go
 * through refreshed, which lets their delayed first refresh run and waits for the expected row
 * count. Tests that need a member call Screens.signIn before building their screens.
 */
package com.jalsafen.user.index;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.index.ActionDetailsActivity;
import com.jalsafen.user.activity.index.ActivityDetailActivity;
import com.jalsafen.user.activity.index.BankEquipmentActivity;
import com.jalsafen.user.activity.index.BusinessEnterActivity;
import com.jalsafen.user.activity.index.CommercialEquipmentActivity;
import com.jalsafen.user.activity.index.PalmCheckActivity;
import com.jalsafen.user.activity.index.PhotographRepairActivity;
import com.jalsafen.user.activity.index.ProductInfoActivity;
import com.jalsafen.user.activity.index.ProductInformationActivity;
import com.jalsafen.user.activity.index.ServiceExplainActivity;
import com.jalsafen.user.activity.index.ServicePeopleActivity;
import com.jalsafen.user.activity.index.ToCheckTrueActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.jalsafen.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check, product and page screens of the home page (issue 6, jobs 4 to 8). */
@RunWith(AppTestRunner.class)
public class ProductScreensTest {

    @Test
    public void aGenuineSnTypedOrScannedShowsItsMakerAnyOtherIsToldNotGenuine() throws Exception {
        // A member with a phone number is signed in because the scan icon at the end behaves
        // differently once the phone is taken away.
        Screens.signIn("13600000021", "1");
        // Camera and storage are granted up front, so pressing the scan icon at 135 starts the
        // scanner rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToCheckTrueActivity check = Robolectric.buildActivity(ToCheckTrueActivity.class).setup().get();
        check.findViewById(R.id.query).performClick();
        // An empty SN is refused with a toast, and no screen is started.
        assertEquals("请输入SN码", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.sn_code)).setText("JS2024000001");
        check.findViewById(R.id.query).performClick();
        // A genuine SN starts the product information screen; it is built from that intent so its
        // fields fill from the extras.
        Activity info = open(Screens.next(check));
        assertTrue(info instanceof ProductInformationActivity);
        // The three fields are joined with spaces into one string, so a single assertion covers
        // code, date and maker.
        assertEquals("6901234500017 2024-01-15 示例机电有限公司", text(info, R.id.goods_code) + " " + text(info, R.id.make_time)
                + " " + text(info, R.id.manufacture_name));

        ((EditText) check.findViewById(R.id.sn_code)).setText("JS0000000000");
        check.findViewById(R.id.query).performClick();
        // An SN that is not genuine starts no screen, and the toast only appears after the reply,
        // so the test waits for it.
        Screens.until(() -> "很遗憾!该产品不是正品".equals(ShadowToast.getTextOfLatestToast()));

        check.findViewById(R.id.im_right).performClick();
        // The scan icon starts the scanner; that intent is kept so its result can be handed back
        // to the check screen.
        Intent scan = Screens.next(check);
        // A scanner result carries the code in the "result" extra and runs the same lookup as a
        // typed SN.
        shadowOf(check).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "JS2019000002"));
        // For JS2019000002 the started information intent carries a MakeTime of 2019-03-02.
        assertEquals("2019-03-02", Screens.next(check).getStringExtra("MakeTime"));

        // Signing in with an empty phone number leaves the member without a bound phone.
        Screens.signIn("", "1");
        check.findViewById(R.id.im_right).performClick();
        // Without a bound phone, the scan icon sends the member to the phone binding screen and
        // shows a toast.
        assertEquals(PhoneNumBindActivity.class.getName(), Screens.next(check).getComponent().getClassName());
        assertEquals("请先进行手机号绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productsPageByTenARowLeadsToItsPartsPageAndThePartDetailShares() throws Exception {
        ProductInfoActivity products = Screens.open(ProductInfoActivity.class, new Intent());
        // The first refresh gives one page of ten rows; pullUp then asks for the next page.
        ListView list = refreshed(products, R.id.listview, 10);
        Screens.pullUp(products);
        // The second page holds a single product, so the list grows from 10 to 11 and row 10 is
        // that product.
        Screens.until(() -> list.getAdapter().getCount() == 11);
        assertEquals("JB-110", text(list.getAdapter().getView(10, null, list), R.id.product_model));
        // A product without an introduction shows the placeholder text instead.
        assertEquals("暂无产品介绍", text(list.getAdapter().getView(1, null, list), R.id.product_discount));
        Screens.pullUp(products);
        // A third pull finds nothing more and says so in a toast.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(0, null, list).performClick();
        // Clicking row 0 starts the product detail with that row's productId, p1.
        Activity detail = open(Screens.next(products));
        assertEquals("p1", detail.getIntent().getStringExtra("productId"));
        detail.findViewById(R.id.rl_parts_list).performClick();
        Activity parts = open(Screens.next(detail));
        // The parts list is a web page, and its URL carries the same productId.
        String url = shadowOf((WebView) parts.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ServerUrl.SERVICE + "product/parts/list.do?productId=p1", url);
        // Screens.page fetches that URL, so this checks the served page rather than only the
        // address.
        assertTrue(Screens.page(url).contains("主电机 JB-10-M"));
        parts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The page screen only handles the back key; a volume key must pass through and leave it
        // open.
        assertFalse("a volume key leaves the page open", parts.isFinishing());
        parts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(parts.isFinishing());

        detail.findViewById(R.id.rl_parts_details).performClick();
        Activity part = open(Screens.next(detail));
        // The share icon opens a dialog of share targets; choosing item 0 ends in a success toast
        // after the share reply.
        part.findViewById(R.id.im_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commercialAndBankListsShowTheirOwnDevicesAndRefreshInPlace() throws Exception {
        Activity commercial = Screens.open(CommercialEquipmentActivity.class, new Intent());
        // Each device screen lists its own devices: two rows each, with different first models
        // (SD-1 and YQ-8).
        ListView list = refreshed(commercial, R.id.listView, 2);
        assertEquals("SD-1", text(list.getAdapter().getView(0, null, list), R.id.product_model));
        PtrFrameLayout frame = commercial.findViewById(R.id.rotate_header_list_view_frame);
        frame.autoRefresh(); // as a pull does: the frame refreshes until the list's reply completes it
        assertTrue(frame.isRefreshing());
        Screens.until(() -> !frame.isRefreshing());
        // A refresh replaces the rows rather than appending them, so the count stays at 2.
        assertEquals(2, list.getAdapter().getCount());

        Activity bank = Screens.open(BankEquipmentActivity.class, new Intent());
        ListView banks = refreshed(bank, R.id.listView, 2);
        assertEquals("YQ-8", text(banks.getAdapter().getView(0, null, banks), R.id.product_model));

        // a refresh whose line drops before the reply ends as well, and says why
        for (Activity screen : new Activity[]{commercial, bank}) {
            PtrFrameLayout f = screen.findViewById(R.id.rotate_header_list_view_frame);
            // Screens.dropped runs the refresh with the connection cut; the frame must still stop
            // refreshing and show the failure toast.
            Screens.dropped(() -> f.autoRefresh(true));
            Screens.until(() -> !f.isRefreshing());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void serviceNotesAndCooperationOpenTheServersPages() throws Exception {
        Screens.signIn("13600000022", "1");
        Activity notes = Robolectric.buildActivity(ServiceExplainActivity.class).setup().get();
        // The three arrays line up by index: row, page title and the id in the page URL; the ids
        // run 3, 4, 2 rather than in row order.
        int[] rows = {R.id.rl_service_process, R.id.rl_policy, R.id.rl_detail};
        String[] titles = {"服务流程", "三包政策", "报修细则"};
        String[] ids = {"3", "4", "2"};
        for (int i = 0; i < 3; i++) {
            notes.findViewById(rows[i]).performClick();
            Activity page = open(Screens.next(notes));
            assertEquals(titles[i], text(page, R.id.tv_title));
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(ServerUrl.SERVICE + "systemFullText.do?id=" + ids[i], url);
            // Fetching the loaded URL checks that the served page's own title matches the screen's
            // title.
            assertTrue(Screens.page(url).contains("<title>" + titles[i] + "</title>"));
        }

        Activity business = Robolectric.buildActivity(BusinessEnterActivity.class).setup().get();
        ListView list = business.findViewById(R.id.listview);
        // Clicking the tv_type view inside each adapter row starts that row's action: row 0 a web
        // form, row 1 a dial intent and row 3 a toast.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_type).performClick();
        Activity web = open(Screens.next(business));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(Screens.page(url).contains("<form"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_type).performClick();
        Intent dial = Screens.next(business);
        // Only a dial intent with a fixed number is started, and no call is placed.
        assertEquals(Intent.ACTION_DIAL + " tel:0000-00000000", dial.getAction() + " " + dial.getData());
        list.getAdapter().getView(3, null, list).findViewById(R.id.tv_type).performClick();
        assertEquals("开发中敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleOnlyScreensOpenWithTheirLayouts() {
        // Each of these screens only shows a title and a back icon; both detail screens share the
        // same title.
        Class<?>[] screens = {ActionDetailsActivity.class, ActivityDetailActivity.class, PalmCheckActivity.class,
                PhotographRepairActivity.class, ServicePeopleActivity.class};
        String[] titles = {"活动详情", "活动详情", "掌上验钞", "确认照片", "在线客服"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], text(a, R.id.tv_title));
            // The back icon finishes the screen itself rather than starting another one.
            a.findViewById(R.id.iv_back).performClick();
            assertTrue(a.isFinishing());
        }
    }

    /**
     * Lets the list's delayed first refresh run, its frame ending its refresh at once (its least loading time is
     * wall-clock time, the delayed end waits on the standing clock).
     */
    private static ListView refreshed(Activity screen, int list, int rows) throws Exception {
        ((PtrFrameLayout) screen.findViewById(R.id.rotate_header_list_view_frame)).setLoadingMinTime(0);
        // Advancing the main looper's clock by 200 ms lets the screen's delayed first refresh
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView view = screen.findViewById(list);
        // An exact count is awaited, so the returned list already holds the whole first page.
        Screens.until(() -> view.getAdapter().getCount() == rows);
        return view;
    }

    /**
     * Builds whatever activity class the started intent names and passes the intent, so the screen
     * sees its extras; unlike Screens.open, the caller need not know the target class.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.until(() -> true);
        return a;
    }

}
