/*
 * Drives a signed-in main screen under Robolectric against the stub server and checks what it
 * shows: the tab fragments and the find screen, the two-press back exit, the update offer when the
 * server's edition is newer, the order alert dialogs raised by pushes, and the return to login
 * when the chat client reports a sign-in elsewhere. Each test signs in its own phone number, so
 * members stay apart, but the stub server's catalogue is shared, so any change to it is undone
 * before the test ends. Dialogs are found through Robolectric's record of shown dialogs and
 * filtered to the screen under test.
 */
package com.jalsafen.user.main;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Error;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.FindActivity;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.activity.personal.OrderMarketDetailsDoActivity;
import com.jalsafen.user.dialog.AlertDialog;
import com.jalsafen.user.dialog.SureDialog;
import com.jalsafen.user.fragment.HomeFragment;
import com.jalsafen.user.fragment.PersonalFragment;
import com.jalsafen.user.fragment.RongFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.settled;
import static com.jalsafen.user.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs and back key, the version check, the order alerts of a push, the forced sign-out (issue 5 jobs 1, 6, 7, 8). */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    /** A signed-in member's main screen, its first replies handled. */
    static MainActivity main(String phone) throws Exception {
        // Signing in comes first so the screen built next starts as that member; settled() then
        // lets its first server replies land before any test asserts on it.
        Screens.signIn(phone, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settled();
        return main;
    }

    /** The dialogs shown so far whose window belongs to the screen. */
    static List<Dialog> dialogs(Class<?> kind, MainActivity of) {
        List<Dialog> list = new ArrayList<>();
        // getShownDialogs also keeps dialogs that were shown and later dismissed, in the order
        // shown, so counts and indexes taken here include closed ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // An activity is itself a ContextWrapper, so the walk has to stop on reaching the
            // screen: unwrapping further would pass it to its base context and no dialog would
            // ever match. A context that is not a wrapper ends the walk too and simply fails the
            // match.
            while (c instanceof ContextWrapper && c != of) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (kind.isInstance(d) && c == of) {
                list.add(d);
            }
        }
        return list;
    }

    static String message(Dialog d) {
        // Works only for dialogs whose layout has a TextView with the message id; any other dialog
        // fails with a cast or null pointer error.
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void tabsSwitchFindOpensItsScreenAndTwoBacksWithinTwoSecondsLeave() throws Exception {
        MainActivity main = main("13500000001");
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.layout_rongyun).performClick();
        Screens.until(() -> shown(main) instanceof RongFragment);
        main.findViewById(R.id.layout_personal).performClick();
        Screens.until(() -> shown(main) instanceof PersonalFragment);
        main.findViewById(R.id.layout_index).performClick();
        Screens.until(() -> shown(main) instanceof HomeFragment);
        main.findViewById(R.id.layout_find).performClick();
        // Unlike the other three tabs, find starts another screen, so the test checks the started
        // intent rather than the shown fragment.
        Intent find = Screens.next(main);
        assertEquals(FindActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("0", find.getStringExtra("from"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms puts the second press past the two-second window, so it counts as a
        // new first press; the third press, with no time advanced, falls inside the window opened
        // by the second and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a second press after two seconds only warns again", main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateTheCurrentOneNothing() throws Exception {
        // This screen is built while the server still reports edition 1, so its version check has
        // already run when the edition is raised below.
        MainActivity current = main("13500000002");
        JsonObject edition = StubServer.get().catalogue.getAsJsonObject("edition");
        // The catalogue belongs to the shared stub server, so the raise must be undone in the
        // finally block or later tests would all be offered an update.
        edition.addProperty("edition", "2");
        try {
            MainActivity older = main("13500000003");
            // Built after the raise, this screen must offer the update exactly once.
            assertEquals(1, dialogs(SureDialog.class, older).size());
            Dialog update = dialogs(SureDialog.class, older).get(0);
            assertEquals("发现有新的版本，是否打开网页进行更新？", message(update));
            update.findViewById(R.id.yes).performClick();
            Intent web = Screens.next(older);
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(StubServer.get().url() + "app/download.do", web.getDataString());
            // The stub's download page names the edition it serves, which ties the opened link to
            // the raised value.
            assertTrue(Screens.page(web.getDataString()).contains("最新版本 2"));
        } finally {
            edition.addProperty("edition", "1");
        }
        // Checked after the reset: the screen built at edition 1 never got the offer, although the
        // server reported edition 2 while it was open.
        assertTrue(dialogs(SureDialog.class, current).isEmpty());
    }

    @Test
    public void pushesShowTheOrderAlertsAndLookOpensTheGrabbedOrder() throws Exception {
        // A screen with nobody signed in is taken through its whole life to destroy to check that
        // its media player is released; its controller is kept to show at the end that a destroyed
        // screen takes no push alerts.
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        gone.pause().stop().destroy();
        MediaPlayer player = ReflectionHelpers.getField(gone.get(), "mPlayer");
        assertEquals("the player goes with the screen", ShadowMediaPlayer.State.END, shadowOf(player).getState());
        MainActivity main = main("13500000004");
        Context app = RuntimeEnvironment.getApplication();

        // An empty orderId brings the waiting-too-long alert, whose button only closes it.
        JPushInterface.deliver(app, "订单提醒", "{\"orderId\":\"\"}");
        Screens.until(() -> dialogs(AlertDialog.class, main).size() == 1);
        Dialog wait = dialogs(AlertDialog.class, main).get(0);
        assertEquals("您有订单超过10分钟未被接单\n请耐心等待或尝试重新发布订单", message(wait));
        wait.findViewById(R.id.yes).performClick();
        assertFalse(wait.isShowing());

        JPushInterface.deliver(app, "订单提醒", "{\"orderId\":\"7001\"}");
        // The count is 2, not 1, because the dismissed first alert stays in the list of shown
        // dialogs; index 1 is the newer one.
        Screens.until(() -> dialogs(AlertDialog.class, main).size() == 2);
        Dialog grabbed = dialogs(AlertDialog.class, main).get(1);
        assertEquals("您的订单已被抢", message(grabbed));
        grabbed.findViewById(R.id.yes).performClick();
        // The grabbed alert starts the order details for a result, so the intent is read from the
        // for-result queue; it carries the pushed id with order status 2.
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderMarketDetailsDoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7001", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("OrderStatus"));
        assertTrue("a closed main screen no longer takes the alerts", dialogs(AlertDialog.class, gone.get()).isEmpty());
    }

    @Test
    public void onlyASignInElsewhereSignsOutToLoginWithTheStoredFlagCleared() throws Exception {
        MainActivity main = main("13500000005");
        SharedPreferences first = main.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        first.edit().putBoolean("isLogin", true).commit();
        // A code one above USER_LOGIN_ANOTHER_DEVICE is a different disconnection error, which
        // must not sign the member out.
        ChatClient.getInstance().disconnect(Error.USER_LOGIN_ANOTHER_DEVICE + 1);
        settled();
        // Draining Robolectric's queue of started activities checks every screen started so far
        // and leaves the queue empty, so the next intent read comes after the second
        // disconnection.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse("a mere disconnection keeps the member in", String.valueOf(started.getComponent()).contains("LoginActivity"));
        }
        ChatClient.getInstance().disconnect(Error.USER_LOGIN_ANOTHER_DEVICE);
        Intent login = Screens.next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("账号在其他地方登陆", ShadowToast.getTextOfLatestToast());
        // The default of true in getBoolean means the assertion passes only if false was actually
        // stored, not if the key was merely removed.
        assertFalse(first.getBoolean("isLogin", true));
        assertTrue(main.isFinishing());
    }
}
