/*
 * Seeds three coupons for a signed-in member, two with a future end date and one with a past one.
 * The test then goes from the personal tab to the coupon screen, whose three fragment pages must
 * each list one coupon. Each page is also refreshed over a dropped connection and must end with
 * the network failure toast. Last, the title-bar button opens a web view on the coupon list URL
 * with the member id, and the served page must show all three states.
 */
package com.jalsafen.user.personal2;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.FullWebViewActivity;
import com.jalsafen.user.activity.personal.DiscountActivity;
import com.jalsafen.user.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8 job 3: my coupons from the personal tab, their three pages by state, and the web coupon page beside them. */
@RunWith(AppTestRunner.class)
public class CouponTest {

    @Test
    public void personalTabLeadsToTheThreeCouponPagesAndTheWebPage() throws Exception {
        Member m = Screens.signIn("15908200001", "1");
        // The page text checked at the end, "20元 满100元可用 有效期至2099-12-31", ties these arguments to
        // amount, threshold and end date.
        Seed.coupon(m.id, "20", "100", "2099-12-31", "1");
        Seed.coupon(m.id, "30", "200", "2099-12-31", "2");
        Seed.coupon(m.id, "40", "300", "2020-01-01", "1");

        FragmentActivity host = PersonalTabTest.tab();
        host.findViewById(R.id.my_discount).performClick();
        Intent coupons = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscountActivity.class.getName(), coupons.getComponent().getClassName());

        final DiscountActivity a = Screens.open(DiscountActivity.class, coupons);
        final List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        // The ¥40 coupon carries the same last argument as ¥20, yet it lands on the expired page
        // because of its end date.
        String[] amounts = {"¥20", "¥40", "¥30"}; // 未使用, 已过期 (its end date is past), 已使用
        for (int i = 0; i < 3; i++) {
            final ListView list = (ListView) pages.get(i).getView().findViewById(R.id.listview);
            // Each fragment loads its own list, so its adapter is awaited before the count is
            // read.
            Screens.until(Duration.ofMillis(300), () -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            TextView amount = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_amount);
            assertEquals(amounts[i], amount.getText().toString());
            // a refresh whose line drops ends as well, and says why
            PtrFrameLayout f = (PtrFrameLayout) pages.get(i).getView().findViewById(R.id.rotate_header_list_view_frame);
            Screens.until(Duration.ofMillis(100), () -> (byte) ReflectionHelpers.getField(f, "mStatus") == 1); // at rest
            // The toasts are cleared so that the toast read afterwards can only come from this
            // refresh.
            ShadowToast.reset();
            Screens.dropped(() -> f.autoRefresh(true));
            Screens.until(Duration.ofMillis(100), () -> !f.isRefreshing());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }

        a.findViewById(R.id.tv_right).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(FullWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("intent_all_to_webview_url");
        // The URL must carry exactly the member id as its query, or the served page would not list
        // this member's coupons.
        assertEquals(ServerUrl.CouponListUrl + "?memberId=" + m.id, url);
        String html = Screens.page(url);
        assertTrue(html, html.contains("20元 满100元可用 有效期至2099-12-31 未使用") && html.contains("已过期") && html.contains("已使用"));
    }
}
