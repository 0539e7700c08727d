/*
 * Checks the points screen and the ranking screen against score records and members put on the
 * stub server. The first test seeds twelve records and a score of 1200, expects the newest ten
 * first, then pulls up for the other two and follows the header's right button to the ranking. The
 * ranking tests put the signed-in member in SharedPreferencesUser, from which the ranking header
 * is filled. They also check that the list still loads when that stored member is missing or
 * empty.
 */
package com.jalsafen.user.personal2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.IntegralRankActivity;
import com.jalsafen.user.activity.personal.PersonalIntegralActivity;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.SharedPreferencesUser;
import com.jalsafen.user.util.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8 job 4: my points, newest first a page of ten, and the ranking under my own header. */
@RunWith(AppTestRunner.class)
public class PointsTest {

    @Test
    public void pointsShowTheBalanceAndTheNewestTenRecords() throws Exception {
        Member m = Screens.signIn("15908300001", "1");
        // Setting the member's field changes what the server reports, as the 1200 expected in
        // tv_integral below shows.
        m.score = 1200;
        for (int i = 1; i <= 12; i++) {
            // Record i scores +100·i and its createDate rises with i, so the newest is i = 12,
            // showing "+1200" and remark ending in 12.
            Seed.put(Seed.table("scores"), Seed.store().nextId(), "memberId", m.id, "type", "1", "score", "+" + (100 * i),
                    "remark", "订单支付" + i, "createDate", "2026-12-" + (10 + i) + " 10:00:00");
        }
        final PersonalIntegralActivity a = Screens.open(PersonalIntegralActivity.class, new Intent());
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The first page holds ten of the twelve records, and the balance must be shown as well.
        Screens.until(Duration.ofMillis(300), () -> list.getAdapter().getCount() == 10 && text(a, R.id.tv_integral).equals("1200"));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("订单支付12", ((TextView) first.findViewById(R.id.remark)).getText().toString());
        assertEquals("+1200", ((TextView) first.findViewById(R.id.score)).getText().toString());
        // Pulling up loads the next page, which adds the remaining 12 − 10 = 2 records.
        Screens.pullUp(a);
        Screens.until(Duration.ofMillis(300), () -> list.getAdapter().getCount() == 12);

        a.findViewById(R.id.tv_right).performClick();
        assertEquals(IntegralRankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingListsTheMembersByPointsUnderMyHeader() throws Exception {
        Member top = Screens.signIn("15908300002", "1");
        top.score = 990000;
        // The later sign-in is the current member; the first one exists only to rank above it.
        Member me = Screens.signIn("15908300003", "1");
        me.score = 980000;
        me.nickName = "第二名";
        // the member as sign-in stores it: login.do's reply, with its rank
        SharedPreferencesUser.getInstance().setUserBean(new Gson().fromJson(
                Screens.post(ServerUrl.LOGIN, "mobile", me.mobile, "passWord", me.passWord), User.class));
        final IntegralRankActivity a = Screens.open(IntegralRankActivity.class, new Intent());
        // The header reads the rank from the stored login reply: one member has more points, so
        // this one is 2.
        assertEquals("2", text(a, R.id.brank));
        assertEquals("980000", text(a, R.id.tv_num));
        assertEquals("第二名", text(a, R.id.tv_name_age));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_rank).getVisibility());
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Screens.until(Duration.ofMillis(300), () -> list.getAdapter().getCount() >= 2);
        // Rows are ordered by points, highest first: row 0 shows the top member's score and row 1
        // the current member's phone.
        assertEquals("990000", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("15908300003", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void rankingWithoutTheStoredMemberSaysSoAndStillLists() throws Exception {
        Screens.signIn("15908300004", "1");
        // Both a missing user and a User without data must raise the error toast and still let the
        // list fill.
        for (User stored : new User[]{null, new User()}) { // none, or one without its data
            SharedPreferencesUser.getInstance().setUserBean(stored);
            final IntegralRankActivity a = Screens.open(IntegralRankActivity.class, new Intent());
            assertEquals("数据有误，请稍后尝试", ShadowToast.getTextOfLatestToast());
            final ListView list = (ListView) a.findViewById(R.id.listview);
            Screens.until(Duration.ofMillis(300), () -> list.getAdapter().getCount() >= 1);
        }
    }
}
