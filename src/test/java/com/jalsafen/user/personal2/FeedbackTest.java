/*
 * Drives the feedback, help and about screens under Robolectric against the stub server and checks
 * what they show and what they store. The feedback test signs in first and submits a blank text,
 * then a real one, on the same screen. It finally reads the server's feedback table to find the
 * record stored under the member's id.
 */
package com.jalsafen.user.personal2;

import android.widget.ListView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.AboutAppActivity;
import com.jalsafen.user.activity.personal.HelpActivity;
import com.jalsafen.user.activity.personal.OpinionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.type;
import static com.jalsafen.user.personal2.Seed.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 9 job 6: feedback (an empty one is refused), and the help and about screens as their code has them. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        final Member m = Screens.signIn("15909500001", "1");
        final OpinionActivity a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        // Two spaces rather than an empty string, so the refusal toast shows that the screen
        // treats whitespace-only text as empty.
        type(a, R.id.editText, "  ");
        a.findViewById(R.id.user_submit).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        // The refused submit must leave the screen open, because the second attempt below runs on
        // the same activity.
        assertFalse(a.isFinishing());
        type(a, R.id.editText, "希望增加夜间上门服务");
        a.findViewById(R.id.user_submit).performClick();
        // The reply comes after the click, so wait for the screen to close before reading the
        // toast and the table.
        Screens.until(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Matching both the member id and the text keeps any other feedback record in the shared
        // table from satisfying the check.
        assertTrue(Seed.table("feedback").values().stream()
                .anyMatch(f -> str(f, "memberId").equals(m.id) && str(f, "msgContent").equals("希望增加夜间上门服务")));
    }

    @Test
    public void helpListsItsTopicsAndAboutShowsItsTitle() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView topics = (ListView) help.findViewById(R.id.listview);
        assertEquals(8, topics.getAdapter().getCount());
        assertEquals("CE1符号的含义", topics.getAdapter().getItem(0));
        assertEquals("帮助", text(help, R.id.tv_title));
        assertEquals("关于软件", text(Robolectric.buildActivity(AboutAppActivity.class).setup().get(), R.id.tv_title));
    }
}
