/*
 * Takes orders through the member's actions as the order list and the detail screens perform them,
 * checking each step against the row on screen and the order held by the stub server. Orders are
 * created straight in the stub's store with a status and moved on by Orders.advance as the
 * engineer's side would move them; each dialog is answered through Orders.confirm, often first
 * empty to see the prompt and then with text. A detail screen is built from the intent the list
 * queued, and its result code and intent are handed back with receiveResult, so the list's
 * handling of those codes runs without a real back stack.
 */
package com.jalsafen.user.personal1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.OrderBankDetailsDoActivity;
import com.jalsafen.user.activity.personal.OrderEvaluateActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsDoActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsMessageActivity;
import com.jalsafen.user.activity.personal.PersonalOrderBackActivity;
import com.jalsafen.user.bean.OrderBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Member;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: cancel, confirm or change the engineer, complain and call; job 5: rate. Each as the list and details do it. */
@RunWith(AppTestRunner.class)
public class OrderActionsTest {

    static View row(Activity list, int position) {
        // getView with no view to reuse builds a fresh row bound to the item at that position, so
        // its buttons reach the adapter's listeners although the list is never laid out; call it
        // again after a change to see the new data.
        ListView v = OrderListTest.list(list);
        return v.getAdapter().getView(position, null, v);
    }

    static String rowStatus(Activity list, int position) {
        // The status comes from the adapter's item, not the row's text, so it shows what the list
        // holds after the server's reply.
        return ((OrderBean.DataBean.RowsBean) OrderListTest.list(list).getAdapter().getItem(position)).getOrderStatus();
    }

    static void toast(String text) throws Exception {
        // Only the newest toast is compared, so an earlier toast with the same text also satisfies
        // the wait; tests that repeat a text reset the toasts first.
        Screens.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen the list started for a result, as Android would. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once when the list started a different screen from the one the test means to
        // open.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void cancelConfirmChangeCallAndComplainUpdateTheRowAndTheServer() throws Exception {
        Member m = Screens.signIn("13700071006", "2");
        // Created in this order, the list shows them newest first: row 0 is accepted, row 1
        // second, row 2 first and row 3 waiting.
        JsonObject waiting = Screens.order(m.id, "2", "0"), first = Screens.order(m.id, "2", "2"), second = Screens.order(m.id, "2", "2"),
                accepted = Screens.order(m.id, "2", "1");
        PersonalOrderBackActivity list = Screens.open(PersonalOrderBackActivity.class, new Intent());
        OrderListTest.rows(list, 4);

        row(list, 3).findViewById(R.id.cancel_order_rl).performClick();
        // An empty reason only brings a prompt; the order is cancelled by the second answer.
        Orders.confirm("");
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        Orders.confirm("不用修了");
        toast("取消成功");
        // Status 8 is the cancelled state in both the row and the server's order, and the reason
        // is stored with the order.
        assertEquals("8", rowStatus(list, 3));
        assertEquals("8", Orders.status(waiting));
        assertEquals("不用修了", waiting.get("cancelReason").getAsString());

        row(list, 2).findViewById(R.id.ensure_people).performClick();
        // Confirming the engineer takes no text, hence null; status 2 moves to 3.
        Orders.confirm(null);
        toast("确认成功");
        assertEquals("3", rowStatus(list, 2));
        assertEquals("3", Orders.status(first));

        row(list, 1).findViewById(R.id.change_people).performClick();
        Orders.confirm("");
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        Orders.confirm("想换一位");
        toast("提交成功");
        assertEquals("0", rowStatus(list, 1));
        assertEquals("0", Orders.status(second));
        assertEquals("想换一位", second.get("changeReason").getAsString());
        // Changing the engineer returns the order to status 0 and removes its engineerId from the
        // stored order.
        assertFalse(second.has("engineerId"));

        row(list, 0).findViewById(R.id.call1).performClick();
        Intent dial = Screens.next(list);
        // Joining action and data lets one comparison cover both the dial action and the
        // engineer's number.
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getData());

        // the detail: complain (the hotline comes from the settings), call, then cancel: the list drops the row
        row(list, 0).findViewById(R.id.order_market_detail).performClick();
        Intent started = Screens.next(list);
        OrderBankDetailsDoActivity d = open(OrderBankDetailsDoActivity.class, started);
        // The detail screen loads the order itself, so the test waits for the engineer's phone
        // before acting.
        Screens.until(() -> "13800000001".equals(Screens.text(d, R.id.phone)));
        d.findViewById(R.id.tv_right).performClick();
        // The dialog confirm returns must show the hotline in tv3; the empty answer given by
        // confirm(null) leaves the prompt toast checked next.
        Screens.until(() -> "400-800-6688".equals(((TextView) Orders.confirm(null).findViewById(R.id.tv3)).getText().toString()));
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        Orders.confirm("迟到了");
        toast("投诉成功");
        // Searching the complaints table as text for the order id is enough to show the complaint
        // was stored against this order.
        assertTrue(StubServer.get().store.table("complaints").toString().contains(accepted.get("id").getAsString()));
        d.findViewById(R.id.phone).performClick();
        assertEquals("tel:13800000001", Screens.next(d).getData().toString());
        d.findViewById(R.id.tv_cancel).performClick();
        Orders.confirm("");
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        Orders.confirm("临时有事");
        toast("取消订单成功");
        // 20000 is the code the detail sets after a cancel; handed to the list with the detail's
        // result intent it removes the row, so 4 rows become 3.
        assertEquals(20000, shadowOf(d).getResultCode());
        shadowOf(list).receiveResult(started, 20000, shadowOf(d).getResultIntent());
        assertEquals(3, OrderListTest.list(list).getAdapter().getCount());
        assertEquals("8", Orders.status(accepted));
    }

    @Test
    public void aBankOrderLivesOnToBeRated() throws Exception {
        Member m = Screens.signIn("13700071007", "2");
        JsonObject o = Screens.order(m.id, "2", "0");
        String id = o.get("id").getAsString();
        // Accept then dispatch move the order as the engineer's side would, and the accept leaves
        // a notice in the member's messages.
        Orders.advance(id, "accept");
        Orders.advance(id, "dispatch");
        assertTrue(StubServer.get().store.table("messages").toString().contains("您的订单已被工程师张师傅接单"));
        PersonalOrderBackActivity list = Screens.open(PersonalOrderBackActivity.class, new Intent());
        OrderListTest.rows(list, 1);

        // the member confirms the engineer in the detail screen: 20001 sets the row to 派工中
        row(list, 0).findViewById(R.id.order_market_detail).performClick();
        Intent started = Screens.next(list);
        OrderBankDetailsDoActivity d = open(OrderBankDetailsDoActivity.class, started);
        d.findViewById(R.id.tv_sure).performClick();
        Orders.confirm(null);
        toast("确认成功");
        // The detail's own result code and intent are passed back, so the list reacts to whatever
        // code the confirmation set.
        shadowOf(list).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("3", rowStatus(list, 0));

        Orders.advance(id, "quote", "amount", "200");
        Orders.advance(id, "finish");
        ((PtrFrameLayout) list.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
        OrderListTest.settle(list, () -> "6".equals(rowStatus(list, 0)));

        row(list, 0).findViewById(R.id.order_evaluate).performClick();
        started = Screens.next(list);
        OrderEvaluateActivity rate = open(OrderEvaluateActivity.class, started);
        Screens.until(() -> "张师傅".equals(Screens.text(rate, R.id.name)));
        ((RatingBar) rate.findViewById(R.id.time_ratingBar)).setRating(3);
        ((RatingBar) rate.findViewById(R.id.quality_ratingBar)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.skill_ratingBar)).setRating(4);
        // Setting the rating updates the label beside the bar at once, before any submit.
        assertEquals("一般", Screens.text(rate, R.id.time_tv));
        rate.findViewById(R.id.submit_area).performClick();
        // Submitting with no text is refused with a prompt and the screen stays open.
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.content)).setText("修得很快");
        rate.findViewById(R.id.submit_area).performClick();
        Screens.until(rate::isFinishing);
        // 20003 is the code the rating screen finishes with; handed to the list it moves the row
        // to 7.
        assertEquals(20003, shadowOf(rate).getResultCode());
        shadowOf(list).receiveResult(started, 20003, shadowOf(rate).getResultIntent());
        assertEquals("7", rowStatus(list, 0));
        assertEquals("7", Orders.status(o));
        // The response-time rating is stored as the float 3 written out as "3.0".
        assertEquals("3.0", o.get("evaluateResponseTimes").getAsString());
        assertEquals("修得很快", o.get("evaluateContent").getAsString());

        // the engineer's stars are now the mean of the ratings
        OrderBankDetailsDoActivity done = OrderDetailsTest.detail(OrderBankDetailsDoActivity.class, o, "OrderStatus", "7", "lat", "39.915", "lon", "116.404");
        // (3 + 5 + 4) / 3 = 4.0, compared with a 0.01 tolerance for float rounding.
        assertEquals(4.0f, ((RatingBar) done.findViewById(R.id.ratingbar)).getRating(), 0.01f);
    }

    @Test
    public void aCancelAfterTheEngineerMovedOnShowsTheServersAnswerAndKeepsTheScreen() throws Exception {
        Member m = Screens.signIn("13700071008", "2");
        JsonObject o = Screens.order(m.id, "2", "1");
        // The screen is opened while the order is still at status 1, so it still offers cancel
        // when the server moves the order on to 2.
        OrderBankDetailsDoActivity d = OrderDetailsTest.detail(OrderBankDetailsDoActivity.class, o, "OrderStatus", "1", "lat", "39.915", "lon", "116.404");
        Orders.advance(o.get("id").getAsString(), "dispatch");
        d.findViewById(R.id.tv_cancel).performClick();
        Orders.confirm("不修了");
        // The refusal text comes from the server's reply; the screen stays open and the order
        // keeps status 2.
        toast("订单已派工，不能取消");
        assertFalse(d.isFinishing());
        assertEquals("2", Orders.status(o));
    }

    @Test
    public void aComplaintTheServerRefusesShowsItsAnswer() throws Exception {
        Member m = Screens.signIn("13700071010", "1");
        JsonObject o = Screens.order(m.id, "1", "3");
        String[] extras = {"OrderStatus", "3", "lat", "39.915", "lon", "116.404"};
        // All four detail screens are built while the order still exists, since detail waits for
        // the order number to show.
        List<Activity> screens = Arrays.asList(OrderDetailsTest.detail(OrderMarketDetailsActivity.class, o, extras),
                OrderDetailsTest.detail(OrderMarketDetailsDoActivity.class, o, extras),
                OrderDetailsTest.detail(OrderMarketDetailsMessageActivity.class, o, extras),
                OrderDetailsTest.detail(OrderBankDetailsDoActivity.class, o, extras));
        // the order is gone from the server when the member complains
        StubServer.get().store.table("orders").remove(o.get("id").getAsString());
        for (Activity d : screens) {
            // Resetting toasts keeps the previous screen's identical toast from satisfying the
            // wait for this one.
            ShadowToast.reset();
            d.findViewById(R.id.tv_right).performClick();
            Orders.confirm("工程师迟迟不来");
            toast("订单不存在");
        }
    }
}
