/*
 * Hosts PersonalFragment in a bare FragmentActivity and checks what the personal tab shows and
 * where its entries lead, for a personal member and for a bank member. tab() attaches the fragment
 * synchronously so its views exist when it returns. opens() clicks one entry and reads the class
 * of the activity it started, which Robolectric records instead of launching. The first test also
 * posts a refresh event on RxBus and waits for the tab to send the member's position to the stub
 * server, then shares through the first platform in the chooser dialog.
 */
package com.jalsafen.user.personal2;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.index.MessageActivity;
import com.jalsafen.user.activity.personal.DiscountActivity;
import com.jalsafen.user.activity.personal.MyWalletActivity;
import com.jalsafen.user.activity.personal.PersonalActivity;
import com.jalsafen.user.activity.personal.PersonalAuthenticationActivity;
import com.jalsafen.user.activity.personal.PersonalBuyEquipmentActivity;
import com.jalsafen.user.activity.personal.PersonalEquipmentActivity;
import com.jalsafen.user.activity.personal.PersonalIntegralActivity;
import com.jalsafen.user.activity.personal.PersonalOrderBackActivity;
import com.jalsafen.user.activity.personal.PersonalOrderMarketActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.activity.personal.SettingActivity;
import com.jalsafen.user.event.PersonalRefreshEvent;
import com.jalsafen.user.event.RxBus;
import com.jalsafen.user.fragment.PersonalFragment;
import com.jalsafen.user.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainRoutes;
import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.personal2.Seed.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9 job 1: the personal tab: who I am, the unread badge, my position, its entries and sharing the app. */
@RunWith(AppTestRunner.class)
public class PersonalTabTest {

    static FragmentActivity tab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow rather than commit, so the fragment's views are attached before any caller
        // looks them up; a plain commit would only queue the transaction.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commitNow();
        return host;
    }

    static String opens(FragmentActivity host, int entry) {
        host.findViewById(entry).performClick();
        // Each call consumes one recorded start. A click that starts nothing gives null here and
        // fails with an exception instead of an assertion.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabShowsTheMemberAndBadgeSendsThePositionOpensItsScreensAndShares() throws Exception {
        final Member m = Screens.signIn("15909100001", "1");
        // One unread message is seeded before the tab is created, so the badge has a count to
        // show.
        MainRoutes.message(Seed.store(), m.id, "0", "订单已被接单", "您的订单已被工程师接单", "");
        final FragmentActivity host = tab();
        // The expected count is asked from the server's UnreadMessage endpoint rather than
        // hard-coded, so the check holds whatever else the member has unread.
        final String unread = str(Screens.post(ServerUrl.UnreadMessage, "memberId", m.id), "data");
        final TextView badge = (TextView) host.findViewById(R.id.unread_message);
        Screens.until(() -> badge.getText().toString().equals(unread));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(m.mobile, text(host, R.id.personal_name));
        assertEquals("个人用户", text(host, R.id.personal_type));

        RxBus.getDefault().post(new PersonalRefreshEvent());
        // After the refresh event the tab reports its location. Wait until the positions table
        // holds an entry for the member, then compare it with the fixed test coordinates.
        Screens.until(() -> Seed.store().table("positions").containsKey(m.id));
        JsonObject at = Seed.table("positions").get(m.id);
        assertEquals("39.915", str(at, "lat"));
        assertEquals("116.404", str(at, "lon"));

        // The two arrays are parallel: entry i must open screens[i], so both need the same order
        // and length.
        int[] entries = {R.id.personal_icon, R.id.home_msg, R.id.personal_setting1, R.id.personal_integral, R.id.my_wallet,
                R.id.my_discount, R.id.personal_order, R.id.personal_equipment, R.id.personal_authentication, R.id.personal_buy_equipment};
        Class<?>[] screens = {PersonalActivity.class, MessageActivity.class, SettingActivity.class, PersonalIntegralActivity.class,
                MyWalletActivity.class, DiscountActivity.class, PersonalOrderMarketActivity.class, PersonalEquipmentActivity.class,
                PersonalAuthenticationActivity.class, PersonalBuyEquipmentActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), opens(host, entries[i]));
        }

        host.findViewById(R.id.personal_share).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first platform in the share dialog should end in the success toast.
        shadowOf(platforms).clickOnItem(0);
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBankUserWithoutAPhoneSeesBankOrdersNoCouponsAndIsSentToBindAPhone() throws Exception {
        // An empty mobile with type "2" signs in the member the tab labels as a bank user.
        Screens.signIn("", "2");
        FragmentActivity host = tab();
        assertEquals("银行用户", text(host, R.id.personal_type));
        // Coupons are hidden for this member, and orders open the bank order list instead of the
        // market one.
        assertEquals(View.GONE, host.findViewById(R.id.my_discount).getVisibility());
        assertEquals(PersonalOrderBackActivity.class.getName(), opens(host, R.id.personal_order));
        // Without a bound phone, the wallet entry leads to phone binding and explains why in a
        // toast.
        assertEquals(PhoneNumBindActivity.class.getName(), opens(host, R.id.my_wallet));
        assertEquals("请先进行手机号绑定", ShadowToast.getTextOfLatestToast());
    }
}
