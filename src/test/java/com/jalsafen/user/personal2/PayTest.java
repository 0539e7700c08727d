/*
 * Exercises the order pay screen end to end. Seed puts an unpaid order in state 5, coupons and a
 * balance on the stub server, and open() starts the pay screen as the order list does, waiting
 * until the amounts are shown. Each test then picks a coupon or a payment method and presses
 * submit. A coupon choice travels back through receiveResult, because the select screen is built
 * separately. Payment replies come from the balance call, from a WXPayEntryActivity built with the
 * intent the pay screen started, or from the Alipay SDK, which answers paid only under
 * PaidPayTask. The seeded JsonObjects are read afterwards, since the server changes them in place.
 */
package com.jalsafen.user.personal2;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.OrdeSelectDiscountActivity;
import com.jalsafen.user.activity.personal.OrderMarketPayActivity;
import com.jalsafen.user.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.personal2.Seed.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8 job 1: paying an order in state 5 with a coupon, from the balance, by WeChat and by Alipay. */
@RunWith(AppTestRunner.class)
public class PayTest {

    /** The pay screen as the order list opens it ("去支付"), once the order's amounts are shown. */
    static OrderMarketPayActivity open(JsonObject order) throws Exception {
        // The id extra names the seeded order; the other extras are the fixed coordinates and list
        // position the pay screen also receives.
        final OrderMarketPayActivity a = Robolectric.buildActivity(OrderMarketPayActivity.class, new Intent()
                .putExtra("lat", "39.915").putExtra("lon", "116.404").putExtra("position", 0).putExtra("id", str(order, "id")))
                .setup().get();
        // The amounts arrive from the server after setup, so return only once the money field is
        // filled, or callers would read an empty text.
        Screens.until(() -> !text(a, R.id.money).isEmpty());
        return a;
    }

    @Test
    public void couponRepricesThenTheBalancePaysAndTheOrderAwaitsRating() throws Exception {
        Member m = Screens.signIn("15908000001", "1");
        // Worked case: the order is 120 and the balance is 150. The coupon of 20 with limit 100
        // applies because 120 is at least 100, while the 50 coupon with limit 500 does not. The
        // order then costs 100 and leaves 50.00.
        JsonObject order = Seed.order(m.id, "120");
        JsonObject coupon = Seed.coupon(m.id, "20", "100", "2099-12-31", "1");
        Seed.coupon(m.id, "50", "500", "2099-12-31", "1");
        Seed.balance(m.id, "150");
        final OrderMarketPayActivity a = open(order);
        assertEquals("120元", text(a, R.id.money));
        assertEquals("120元", text(a, R.id.real_money));

        a.findViewById(R.id.order_pay_select_discount).performClick();
        Intent pick = Screens.next(a);
        // The select screen receives the order amount as its limit, which is why only one of the
        // two coupons is listed.
        assertEquals("120", pick.getStringExtra("limit"));
        final OrdeSelectDiscountActivity select = Robolectric.buildActivity(OrdeSelectDiscountActivity.class, pick).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.myListview);
        Screens.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount()); // the 500 one is out of reach for 120
        shadowOf(list).performItemClick(0);
        // Results are not delivered between separately built activities, so the select screen's
        // result code and intent are handed to the pay screen by hand, under the same request
        // intent.
        shadowOf(a).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("已优惠20元", text(a, R.id.favorable));
        assertEquals("100元", text(a, R.id.real_money));

        a.findViewById(R.id.wallet).performClick();
        // Clicking wallet first switches the method away from the WeChat default, so submit pays
        // from the balance.
        a.findViewById(R.id.submit_area).performClick();
        Screens.until(a::isFinishing);
        // Every successful method in this class is expected to finish with this same result code.
        assertEquals(20002, shadowOf(a).getResultCode());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The server changed the seeded objects in place: the order moves from state 5 to 6 and
        // records the coupon id, and the coupon's status goes from "1" to "2".
        assertEquals("6", str(order, "orderStatus"));
        assertEquals(str(coupon, "id"), str(order, "couponId"));
        assertEquals("2", str(coupon, "status"));
        assertEquals("50.00", Seed.balance(m.id));
        assertEquals(100, m.score);
    }

    @Test
    public void tooSmallABalanceIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        Member m = Screens.signIn("15908000002", "1");
        JsonObject order = Seed.order(m.id, "120");
        // One cent short of the 120 due, the closest case that must still be refused.
        Seed.balance(m.id, "119.99");
        OrderMarketPayActivity a = open(order);
        a.findViewById(R.id.wallet).performClick();
        a.findViewById(R.id.submit_area).performClick();
        // The refusal arrives as a toast after the server replies, so poll for it rather than
        // asserting at once.
        Screens.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("5", str(order, "orderStatus"));
        // The order still in state 5 and the unchanged balance show that nothing was taken.
        assertEquals("119.99", Seed.balance(m.id));
    }

    @Test
    public void weChatAnswersUnpaidAndOnlyAPaidReplyClosesTheScreen() throws Exception {
        Member m = Screens.signIn("15908000003", "1");
        JsonObject order = Seed.order(m.id, "80");
        ActivityController<OrderMarketPayActivity> left = Robolectric.buildActivity(OrderMarketPayActivity.class,
                new Intent().putExtra("id", str(order, "id"))).setup();
        // An earlier pay screen for the same order, built and then destroyed; the last assertion
        // checks that the paid WeChat reply does not finish it.
        left.pause().stop().destroy(); // the member left an earlier pay screen
        OrderMarketPayActivity a = open(order);
        a.findViewById(R.id.submit_area).performClick(); // WeChat is the default
        Intent reply = Screens.next(a);
        assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
        // The entry screen built from the pay screen's own intent lacks an error code of 0, so it
        // reports failure and finishes itself, and the pay screen stays open.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup().get().isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The same reply with error code 0 is the paid case; it finishes the pay screen with the
        // success result code.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(reply).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(20002, shadowOf(a).getResultCode());
        assertFalse("a closed pay screen no longer takes the payment", left.get().isFinishing());
    }

    @Test
    public void aCouponTakenOnAnUnpaidTryStaysForTheNextPay() throws Exception {
        Member m = Screens.signIn("15908000006", "1");
        JsonObject order = Seed.order(m.id, "120");
        JsonObject coupon = Seed.coupon(m.id, "20", "100", "2099-12-31", "1");
        Seed.balance(m.id, "150");
        OrderMarketPayActivity first = open(order);
        first.findViewById(R.id.order_pay_select_discount).performClick();
        Intent pick = Screens.next(first);
        OrdeSelectDiscountActivity select = Robolectric.buildActivity(OrdeSelectDiscountActivity.class, pick).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.myListview);
        Screens.until(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        shadowOf(first).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The coupon is taken before this WeChat attempt, which then answers unpaid.
        first.findViewById(R.id.submit_area).performClick(); // WeChat answers unpaid
        Robolectric.buildActivity(WXPayEntryActivity.class, Screens.next(first)).setup();

        // A fresh pay screen reads the order from the server, so showing 100元 proves the coupon
        // stayed on the order after the unpaid try.
        OrderMarketPayActivity a = open(order);
        assertEquals("100元", text(a, R.id.real_money));
        a.findViewById(R.id.wallet).performClick();
        a.findViewById(R.id.submit_area).performClick();
        Screens.until(a::isFinishing);
        assertEquals("50.00", Seed.balance(m.id));
        // The coupon is marked used only once the balance payment goes through.
        assertEquals("2", str(coupon, "status"));
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        Member m = Screens.signIn("15908000004", "1");
        OrderMarketPayActivity a = open(Seed.order(m.id, "80"));
        a.findViewById(R.id.Ali).performClick();
        a.findViewById(R.id.submit_area).performClick();
        // Without the PaidPayTask shadow the SDK's answer is not 9000, so the screen reports
        // failure and stays open.
        Screens.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    /** Only here is Alipay paid: the SDK answers 9000. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // The map carries only resultStatus 9000. Only tests that list this class in @Config
            // get it in place of the real payV2.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidAlipayAnswerClosesTheScreen() throws Exception {
        Member m = Screens.signIn("15908000005", "1");
        OrderMarketPayActivity a = open(Seed.order(m.id, "80"));
        a.findViewById(R.id.Ali).performClick();
        a.findViewById(R.id.submit_area).performClick();
        Screens.until(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20002, shadowOf(a).getResultCode());
    }
}
