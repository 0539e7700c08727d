/*
 * Tests the member's order lists against a stub server. Orders are seeded through Screens.order,
 * the list screen is opened, and rows/settle poll until the adapter count is right and the
 * pull-to-refresh frame's status field is back at rest. The retail test covers the per-state icons
 * and button bars, paging up to 11 rows and then a "no more" toast, the status spinner filter, the
 * keyword search and the title-bar phone dialog. The bank test covers type 2 and 3 orders,
 * recycled row views, an empty second page and a detail result after a dropped refresh. shown()
 * opens the list and the first row's detail and returns the texts of both.
 */
package com.jalsafen.user.personal1;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.activity.personal.PersonalOrderBackActivity;
import com.jalsafen.user.activity.personal.PersonalOrderMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

import stubserver.Member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the member's order lists after the location fix, filtered, searched, refreshed and paged. */
@RunWith(AppTestRunner.class)
public class OrderListTest {

    /**
     * Both order list activities use this list view id, so every helper here works on either
     * screen.
     */
    public static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.personal_order_listview);
    }

    /** Lets the frame's delayed refresh run, then waits until the list holds n rows and the frame is back at rest. */
    public static void rows(android.app.Activity a, int n) throws Exception {
        // The count is read through the adapter, so it matches only after a reply has been bound
        // to the list, not while a request is still out.
        settle(a, () -> list(a).getAdapter().getCount() == n);
    }

    /**
     * Polls the caller's condition together with the frame's private mStatus byte, read by
     * reflection, passing 300 ms to Screens.until; status 1 is what the tests treat as at rest.
     */
    static void settle(android.app.Activity a, java.util.concurrent.Callable<Boolean> done) throws Exception {
        Screens.until(Duration.ofMillis(300),
                () -> done.call() && (byte) ReflectionHelpers.getField(a.findViewById(R.id.rotate_header_list_view_frame), "mStatus") == 1);
    }

    /** What the member's order list shows of the newest order, and the detail screen its row opens. */
    public static String[] shown() throws Exception {
        // Opened with an empty Intent, the screen loads the signed-in member's own orders, so the
        // caller must have signed in and seeded at least one order for the wait below to succeed.
        PersonalOrderMarketActivity a = Screens.open(PersonalOrderMarketActivity.class, new Intent());
        settle(a, () -> list(a).getAdapter().getCount() > 0);
        // A null convert view makes the adapter inflate a fresh row for position 0, the newest
        // order.
        View row = list(a).getAdapter().getView(0, null, list(a));
        row.findViewById(R.id.order_market_detail).performClick();
        // The detail tap starts the detail screen, and Screens.next(a) takes that started intent
        // so the detail activity is built from it.
        OrderMarketDetailsActivity detail = Screens.open(OrderMarketDetailsActivity.class, Screens.next(a));
        // The order number fills in only after the detail's own request returns, so non-empty text
        // marks the screen as loaded.
        Screens.until(() -> Screens.text(detail, R.id.order_num).length() > 0);
        // Index 0 holds the row's texts and index 1 holds the texts of the whole detail window.
        return new String[]{Screens.texts(row), Screens.texts(detail.getWindow().getDecorView())};
    }

    @Test
    public void retailOrdersByStateSearchAndPages() throws Exception {
        Member m = Screens.signIn("13700071001", "1");
        // Another member's order is seeded as well, so if the list leaked it the total would reach
        // 12 instead of 11.
        Screens.order("someone-else", "1", "0");
        JsonObject[] o = new JsonObject[11];
        // The eleven orders take states i % 9, that is 0 to 8 and then 0 and 1, so every state
        // appears at least once.
        for (int i = 0; i < 11; i++) {
            o[i] = Screens.order(m.id, "1", String.valueOf(i % 9));
        }
        PersonalOrderMarketActivity a = Screens.open(PersonalOrderMarketActivity.class, new Intent());
        // The first page holds ten rows, so the oldest order (i = 0) only arrives with load-more.
        rows(a, 10);
        // newest first; each state its icon and its buttons
        int[] icons = {R.drawable.util_dsl, R.drawable.util_slz, R.drawable.util_dqr, R.drawable.util_pgz, R.drawable.util_wxz,
                R.drawable.util_dzf, R.drawable.util_dpj_im, R.drawable.util_ywc_im, R.drawable.util_yqx_im};
        // The bars array is indexed by state, and the 0 for state 8 matches none of the checked
        // ids, so that row shows no bar at all.
        int[] bars = {R.id.cancel_order_rl, R.id.yqd_ll, R.id.order_dqrry, R.id.order_dwx_ll, R.id.order_dwx_ll, R.id.order_dzf,
                R.id.order_pj_ll, R.id.ywc_ll, 0};
        for (int row = 0; row < 9; row++) {
            // Row r shows order 10 - r, newest first, with state (10 - r) % 9. For example, row 0
            // is order 10 in state 1, and row 2 is order 8 in state 8.
            int state = (10 - row) % 9;
            View v = list(a).getAdapter().getView(row, null, list(a));
            assertEquals(icons[state], Orders.icon(v));
            // Every bar id is checked on every row, so exactly the state's bar must be VISIBLE and
            // the rest GONE; states 3 and 4 share order_dwx_ll.
            for (int bar : new int[]{R.id.cancel_order_rl, R.id.yqd_ll, R.id.order_dqrry, R.id.order_dwx_ll, R.id.order_dzf, R.id.order_pj_ll, R.id.ywc_ll}) {
                assertEquals(bar == bars[state] ? View.VISIBLE : View.GONE, v.findViewById(bar).getVisibility());
            }
        }
        // The pull asks for page two, which holds the one remaining order, and canLoadMore turning
        // false marks that page as the last.
        Screens.pullUp(a);
        settle(a, () -> !(Boolean) ReflectionHelpers.getField(a, "canLoadMore"));
        assertEquals(11, list(a).getAdapter().getCount());
        // A pull after the last page shows the "no more" toast, which is read with no wait.
        Screens.pullUp(a);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        ((Spinner) a.findViewById(R.id.sp_order_status)).setSelection(5); // 待支付
        // Only order i = 5 has state 5, so the filtered list has exactly one row.
        rows(a, 1);
        assertEquals("5", ((com.jalsafen.user.bean.OrderBean.DataBean.RowsBean) list(a).getAdapter().getItem(0)).getOrderStatus());

        ((Spinner) a.findViewById(R.id.sp_order_status)).setSelection(0);
        // Position 0 lists all states again, so the first page is back to ten rows.
        rows(a, 10);
        EditText search = (EditText) a.findViewById(R.id.exittext);
        search.setText(o[3].get("model").getAsString());
        // The search runs from the keyboard's search action, which onEditorAction delivers the way
        // a tap on that key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(a, 1);
        assertEquals(o[3].get("id").getAsString(), ((com.jalsafen.user.bean.OrderBean.DataBean.RowsBean) list(a).getAdapter().getItem(0)).getId());

        // the title bar's phone: the hotline and the engineer of the member's district
        a.findViewById(R.id.im_right).performClick();
        // The dialog's numbers fill in asynchronously, so this polls until a dialog holding tv4
        // exists and both tv2 and tv4 show the expected values.
        Screens.until(() -> {
            android.app.Dialog d = Screens.dialog(R.id.tv4);
            return d != null && "400-800-6688".equals(((android.widget.TextView) d.findViewById(R.id.tv2)).getText().toString())
                    && "13800000001".equals(((android.widget.TextView) d.findViewById(R.id.tv4)).getText().toString());
        });
    }

    @Test
    public void bankAndGroupOrdersOnlyAndAnEmptyLastPageKeepsTheList() throws Exception {
        // Signed in with role "2", the member gets the bank list, and the type 1 order seeded next
        // must stay out of it.
        Member m = Screens.signIn("13700071002", "2");
        Screens.order(m.id, "1", "0"); // made before the member became a bank user: not in this list
        String[] states = {"0", "1", "2", "3", "4", "6", "7", "8", "7", "0"};
        for (int i = 0; i < states.length; i++) {
            // Order types alternate 2 and 3 by index parity. Newest first, row r shows states[9 -
            // r]: for example, row 1 shows state 7 and row 2 shows state 8.
            Screens.order(m.id, i % 2 == 0 ? "2" : "3", states[i]);
        }
        PersonalOrderBackActivity a = Screens.open(PersonalOrderBackActivity.class, new Intent());
        rows(a, 10);
        // This array is indexed by row rather than by state, so row 2 (state 8) has 0 and expects
        // every checked bar GONE.
        int[] bars = {R.id.cancel_order_rl, R.id.ywc_ll, 0, R.id.ywc_ll, R.id.order_pj_ll, R.id.order_dwx_ll, R.id.order_dwx_ll,
                R.id.order_dqrry, R.id.yqd_ll, R.id.cancel_order_rl};
        int[] icons = {R.drawable.util_dsl, R.drawable.util_ywc_im, R.drawable.util_yqx_im, R.drawable.util_ywc_im, R.drawable.util_dpj_im,
                R.drawable.util_wxz, R.drawable.util_pgz, R.drawable.util_dqr, R.drawable.util_slz, R.drawable.util_dsl};
        View recycled = null;
        for (int row = 0; row < 10; row++) {
            // Each row is drawn into the view of the row before, so an icon or bar left over from
            // the previous state would fail the checks; order_dzf is not checked because no state
            // 5 order is seeded here.
            View v = recycled = list(a).getAdapter().getView(row, recycled, list(a));
            assertEquals(icons[row], Orders.icon(v));
            for (int bar : new int[]{R.id.cancel_order_rl, R.id.yqd_ll, R.id.order_dqrry, R.id.order_dwx_ll, R.id.order_pj_ll, R.id.ywc_ll}) {
                assertEquals(bar == bars[row] ? View.VISIBLE : View.GONE, v.findViewById(bar).getVisibility());
            }
        }
        // a row drawn over a cancelled one shows its price and distance again
        View done = list(a).getAdapter().getView(1, list(a).getAdapter().getView(2, null, list(a)), list(a));
        assertEquals(View.VISIBLE, done.findViewById(R.id.item_money).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.mile).getVisibility());
        assertEquals("1.40km", ((android.widget.TextView) done.findViewById(R.id.mile)).getText().toString());

        Screens.pullUp(a);
        settle(a, () -> !(Boolean) ReflectionHelpers.getField(a, "canLoadMore"));
        // The second page comes back empty, and the ten rows already shown must stay in the
        // adapter.
        assertEquals(10, list(a).getAdapter().getCount());
        // The frame must stay visible after the empty page rather than give way to an empty view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rotate_header_list_view_frame).getVisibility());
        Screens.pullUp(a);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // a refresh whose line drops keeps the rows that a detail's result acts on
        list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.order_market_detail).performClick();
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        PtrFrameLayout f = a.findViewById(R.id.rotate_header_list_view_frame);
        // autoRefresh(true) starts a refresh from code while the request fails, and the wait below
        // ends once the frame stops refreshing.
        Screens.dropped(() -> f.autoRefresh(true));
        Screens.until(Duration.ofMillis(100), () -> !f.isRefreshing());
        // Result code 20000 comes back with the captured intent as data, and the count goes from
        // ten to nine, which shows the rows were still there for the result to act on.
        shadowOf(a).receiveResult(detail, 20000, detail);
        assertEquals(9, list(a).getAdapter().getCount());
    }
}
