/*
 * Checks the message screens against the stub server: opening an order notice marks it read on the
 * server and lowers the unread count on the main screen's home tab, opening an activity starts its
 * detail, the context menu deletes one activity, and the activity list pages by ten. Each test
 * signs in its own number; as the counts below show, every new member already has two activities
 * in the stub's store before a test adds any message.
 */
package com.jalsafen.user.main;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.MessageDetailsActivity;
import com.jalsafen.user.activity.index.MessageActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsMessageActivity;
import com.jalsafen.user.fragment.ActivityFragment;
import com.jalsafen.user.fragment.NoticeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Map;

import stubserver.Member;
import stubserver.MainRoutes;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.settled;
import static com.jalsafen.user.Screens.shown;
import static com.jalsafen.user.main.FindTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Messages: the order notices and activities, read, opened and deleted, and the unread count (issue 5 job 5). */
@RunWith(AppTestRunner.class)
public class MessageTest {

    /** Until a list has its rows: the pages load by an animated pull-to-refresh, so time runs on. */
    static ListView rows(View page, int count) throws Exception {
        // Notices and activities both use the notice_listview id, so one helper serves either
        // page.
        ListView list = (ListView) page.findViewById(R.id.notice_listview);
        Screens.until(Duration.ofMillis(100), () -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void readingANoticeMarksItReadOpensItsOrderAndLowersTheHomeCount() throws Exception {
        Member m = Screens.signIn("13500000031", "1");
        // Message type "0" with an order id makes an order notice; the returned object is the
        // stored row, so its isRead field can be read directly later.
        JsonObject notice = MainRoutes.message(StubServer.get().store, m.id, "0", "订单已被接单", "工程师张师傅已接单", "9001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settled();
        TextView badge = (TextView) shown(main).getView().findViewById(R.id.unread_message);
        assertEquals("the notice and the two activities", "3", badge.getText().toString());

        shown(main).getView().findViewById(R.id.home_msg).performClick();
        MessageActivity messages = Screens.open(MessageActivity.class, Screens.next(main));
        ListView list = rows(page(messages, NoticeFragment.class).getView(), 1);
        // performItemClick with a null view at position 0 fires the list's item click listener for
        // the first row.
        list.performItemClick(null, 0, 0);
        Intent order = Screens.next(messages);
        assertEquals(OrderMarketDetailsMessageActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9001", order.getStringExtra("id"));
        settled();
        assertEquals("1", notice.get("isRead").getAsString());
        // The badge view fetched before is asserted again, so the home fragment's count is updated
        // in place: three unread less the notice just read gives 2.
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void anActivityOpensItsDetailTheMenuDeletesOneAndNoneUnreadHidesTheCount() throws Exception {
        Member m = Screens.signIn("13500000032", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settled();
        MessageActivity messages = Screens.open(MessageActivity.class, new Intent());
        // The activities page is reached through its tab button, the way a member switches to it.
        messages.findViewById(R.id.message_activity).performClick();
        ListView list = rows(page(messages, ActivityFragment.class).getView(), 2);
        list.performItemClick(null, 0, 0);
        Intent detail = Screens.next(messages);
        assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("设备以旧换新", detail.getStringExtra("title"));
        assertEquals("旧点验钞机可折价换购新机。", detail.getStringExtra("content"));
        settled();
        TextView badge = (TextView) shown(main).getView().findViewById(R.id.unread_message);
        // This member has only the two seeded activities unread, and reading one leaves 1.
        assertEquals("1", badge.getText().toString());

        // onMenuItemSelected with FEATURE_CONTEXT_MENU hands the item on to onContextItemSelected;
        // RoboMenuItem carries no menu info of its own, so the override supplies an
        // AdapterContextMenuInfo for position 1, the second row.
        messages.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
            }
        });
        settled();
        assertEquals(1, list.getAdapter().getCount());
        Map<String, JsonObject> stored = StubServer.get().store.table("messages");
        for (JsonObject left : stored.values()) {
            // Position 1 must be the unread activity with this title, which the store no longer
            // holds for this member, while the read one at row 0 stays.
            assertFalse("积分翻倍活动 is deleted", m.id.equals(left.get("memberId").getAsString()) && "积分翻倍活动".equals(left.get("title").getAsString()));
        }
        // The home tab is chosen again before the check; with the unread activity deleted and the
        // other already read, zero unread leaves the badge INVISIBLE rather than GONE.
        main.findViewById(R.id.layout_index).performClick();
        settled();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void twelveActivitiesShowTenThenTwelveAfterAPullUp() throws Exception {
        Member m = Screens.signIn("13500000033", "1");
        for (int i = 0; i < 10; i++) {
            // Ten added to the two seeded activities make twelve, so a first page of ten leaves
            // two for the second.
            MainRoutes.message(StubServer.get().store, m.id, "1", "活动" + i, "内容" + i, "");
        }
        MessageActivity messages = Screens.open(MessageActivity.class, new Intent());
        messages.findViewById(R.id.message_activity).performClick();
        View page = page(messages, ActivityFragment.class).getView();
        ListView list = rows(page, 10);
        Screens.pullUp(page);
        rows(page, 12);
        // Settling and counting again shows the pull-up loaded the second page once, with no rows
        // added twice.
        settled();
        assertEquals(12, list.getAdapter().getCount());
    }
}
