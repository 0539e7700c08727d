/*
 * Drives the wallet screens under Robolectric against the test server, whose records are seeded
 * and read back through Seed. Each test signs in its own mobile number, sets the member's balance
 * or score, builds a screen, then types, clicks and waits with Screens.until for the asynchronous
 * answer. It checks the outcome in three places: the started intents, the latest toast, and the
 * server's tables, filtered by the member's id. The private withdraw helper fills and submits the
 * withdrawal form, and two tests share it.
 */
package com.jalsafen.user.personal2;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.CreditsExchangeActivity;
import com.jalsafen.user.activity.personal.MyWalletActivity;
import com.jalsafen.user.activity.personal.RechargeActivity;
import com.jalsafen.user.activity.personal.WithDrawalsActivity;
import com.jalsafen.user.activity.personal.WithDrawalsDetailsActivity;
import com.jalsafen.user.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.type;
import static com.jalsafen.user.personal2.Seed.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8 job 2: the wallet, top up, withdraw, the withdrawal list and the points exchange. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsBalanceAndPointsAndLeadsToItsEntries() throws Exception {
        Member m = Screens.signIn("15908100001", "1");
        Seed.balance(m.id, "88.5");
        // The score is set on the server's member object, not seeded as a record; the wallet
        // screen shows it as "3000".
        m.score = 3000;
        final MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Waits because the figures arrive after the screen's request; the balance shows two
        // decimals, so the seeded "88.5" reads "88.50".
        Screens.until(() -> text(a, R.id.tv_balance).equals("88.50"));
        assertEquals("3000", text(a, R.id.tv_score));
        // The two arrays are parallel: clicking entries[i] must start screens[i].
        int[] entries = {R.id.recharge, R.id.withdrawals, R.id.withdrawals_details, R.id.credits_exchange};
        Class<?>[] screens = {RechargeActivity.class, WithDrawalsActivity.class, WithDrawalsDetailsActivity.class, CreditsExchangeActivity.class};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes the intent, so each click is checked against only
            // its own start.
            started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // After the loop, started holds the exchange screen's intent, which carries the score as
        // the string extra MemberScore.
        assertEquals("3000", started.getStringExtra("MemberScore"));
    }

    @Test
    public void topUpMakesARechargeThatWeChatAndAlipayLeaveUnpaid() throws Exception {
        Member m = Screens.signIn("15908100002", "1");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(a, R.id.money, "50");
        a.findViewById(R.id.commit).performClick();
        // With no other method picked, committing 50 starts the WeChat pay screen.
        Intent reply = Screens.next(a);
        assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
        // Building that screen with the reply gives the toast "支付失败" (payment failed).
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // findFirst().get() throws if no recharge was written, so this also proves the record
        // exists; status "0" means it stayed unpaid.
        JsonObject recharge = Seed.table("recharges").values().stream().filter(r -> str(r, "memberId").equals(m.id)).findFirst().get();
        assertEquals("50", str(recharge, "payFee"));
        assertEquals("0", str(recharge, "status"));

        // Clicking R.id.ZFB switches to Alipay, whose PayTask answers resultStatus 4000, so the
        // payment again fails.
        a.findViewById(R.id.ZFB).performClick();
        // Resetting the toasts makes the wait on the next lines see a new failure toast, not the
        // WeChat one.
        ShadowToast.reset();
        a.findViewById(R.id.commit).performClick();
        Screens.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment must create no balance record at all for the member.
        assertFalse(Seed.store().table("balances").containsKey(m.id));
    }

    @Test
    public void withdrawWithTheSmsCodeThenTheListShowsIt() throws Exception {
        Member m = Screens.signIn("15908100003", "1");
        Seed.balance(m.id, "100");
        final WithDrawalsActivity a = withdraw(m, "20");
        Screens.until(a::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the 20 withdrawn gives 80, shown with two decimals.
        assertEquals("80.00", Seed.balance(m.id));
        // The second withdrawal of 30 is drawn from the remaining 80.
        final WithDrawalsActivity second = withdraw(m, "30");
        Screens.until(second::isFinishing);

        // both records show, each a row laid out in the list
        final WithDrawalsDetailsActivity list = Screens.open(WithDrawalsDetailsActivity.class, new Intent());
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        Screens.until(Duration.ofMillis(300), () -> rows.getChildCount() == 2);
        // The bank is the spinner's first entry, which withdraw() never changes.
        JsonObject cash = (JsonObject) Seed.table("cash").values().stream().filter(c -> str(c, "accountId").equals(m.id)).findFirst().get();
        assertEquals("中国工商银行", str(cash, "bankName"));
        // Rows run newest first: the later 30 comes before the earlier 20.
        assertEquals("-30元 -20元", text(rows.getChildAt(0), R.id.amount) + " " + text(rows.getChildAt(1), R.id.amount));
        // The header joins the bank name and the card number typed in withdraw().
        assertEquals("中国工商银行 6222000011112222", text(list, R.id.bank));
    }

    @Test
    public void withdrawRefusesUnderTenAndMoreThanTheBalance() throws Exception {
        Member m = Screens.signIn("15908100004", "1");
        Seed.balance(m.id, "15");
        // 9.99 is below the minimum of 10; the toast is asserted at once, with no wait.
        WithDrawalsActivity a = withdraw(m, "9.99");
        assertEquals("提现最低金额为10元", ShadowToast.getTextOfLatestToast());
        // 15.01 exceeds the seeded 15 by one cent, so this refusal comes only after a wait.
        type(a, R.id.money, "15.01");
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused screen stays open and the balance keeps its seeded string "15".
        assertFalse(a.isFinishing());
        assertEquals("15", Seed.balance(m.id));
    }

    /** Fills the form with the first bank and the SMS code the server sent, and submits. */
    private static WithDrawalsActivity withdraw(final Member m, String amount) throws Exception {
        final WithDrawalsActivity a = Robolectric.buildActivity(WithDrawalsActivity.class).setup().get();
        // The form is prefilled with the signed-in member's mobile.
        assertEquals(m.mobile, text(a, R.id.mobile));
        final Spinner banks = (Spinner) a.findViewById(R.id.bankName);
        // the first bank is taken once the spinner is laid out with its banks
        Screens.until(Duration.ofMillis(20), () -> banks.getAdapter() != null && !ReflectionHelpers.<String>getField(a, "bankId").isEmpty());
        a.findViewById(R.id.btn_validCode).performClick();
        // Clicking sends the SMS request; the server then records a code under this mobile.
        Screens.until(() -> Seed.store().codes.containsKey(m.mobile));
        type(a, R.id.money, amount);
        // R.id.code takes a holder name here; the SMS code goes into R.id.validCode below.
        type(a, R.id.code, "张三");
        type(a, R.id.cardNumber, "6222000011112222");
        type(a, R.id.validCode, Seed.store().codes.get(m.mobile));
        a.findViewById(R.id.user_submit).performClick();
        return a;
    }

    @Test
    public void pointsChangeToBalanceInThousands() throws Exception {
        Member m = Screens.signIn("15908100005", "1");
        m.score = 2500;
        // The exchange screen takes the score from the MemberScore extra, as a string, the same
        // way the wallet passes it.
        final CreditsExchangeActivity a = Robolectric.buildActivity(CreditsExchangeActivity.class,
                new Intent().putExtra("MemberScore", "2500")).setup().get();
        // The remark states the rate: 100 points per yuan.
        Screens.until(() -> text(a, R.id.remark).equals("*现有积分2500,100积分兑换一元"));
        // Each pair is an input and its toast: 999 is under the 1000 floor, and 1500 is not a
        // multiple of 1000; both are checked without waiting.
        String[][] refused = {{"999", "积分1000起兑"}, {"1500", "换的积分需是1000的整倍数"}};
        for (String[] r : refused) {
            type(a, R.id.money, r[0]);
            a.findViewById(R.id.user_submit).performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // 3000 exceeds the member's 2500 points and is refused after the request.
        type(a, R.id.money, "3000");
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.money, "2000");
        a.findViewById(R.id.user_submit).performClick();
        // 2000 points at 100 per yuan give 20.00. The score drops from 2500 to 500, and a scores
        // record of -2000 is written.
        Screens.until(a::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(500, m.score);
        assertEquals("20.00", Seed.balance(m.id));
        assertTrue(Seed.table("scores").values().stream().anyMatch(r -> str(r, "memberId").equals(m.id) && str(r, "score").equals("-2000")));
    }
}
