/*
 * Robolectric tests that drive the login screens through social and alternative sign-ins against
 * the in-process stub server. They then check three things: the stub's member record, the locally
 * stored user bean, and the "isLogin" flag in the "first_pref" preferences. The social-button test
 * clears those preferences between rounds, so each round starts signed out. A shadowed chat client
 * shows that a refused chat login leaves the member signed out. Another test walks the three items
 * of the "more methods" dialog. The remembered-login test shows the OAuth screen keeps its saved
 * login apart from the phone login screen's.
 */
package com.jalsafen.user.login;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.activity.login.LoginGSActivity;
import com.jalsafen.user.activity.login.LoginJWActivity;
import com.jalsafen.user.activity.login.LoginWRYActivity;
import com.jalsafen.user.bean.login.RememberPassInfo;
import com.jalsafen.user.shared.RememberPassShared;
import com.jalsafen.user.util.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.Member;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: QQ, Weibo and WeChat sign-in, the "more sign-in methods" dialog and the OAuth sign-in. */
@RunWith(AppTestRunner.class)
public class OtherLoginTest {

    /**
     * Scans the stub store's members linearly for the one whose mkey equals the given key, and
     * returns null when none matches; mkey itself must not be null, since equals is called on it.
     */
    private static Member byKey(String mkey) {
        for (Member m : StubServer.get().store.members.values()) {
            if (mkey.equals(m.mkey)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Sign-in state as the app records it: the "isLogin" boolean in the private "first_pref"
     * preferences, read as false when the key is absent, for example right after the clear at the
     * end of each round.
     */
    private static boolean signedIn() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    @Test
    public void qqWeiboAndWeChatSignInThroughOtherLogin() throws Exception {
        // names and buttons are parallel arrays: index i pairs a provider prefix with its button,
        // and the stub holds the member under that prefix plus "_user", for example "QQ_user".
        String[] names = {"QQ", "SinaWeibo", "Wechat"};
        int[] buttons = {R.id.qq_login, R.id.sina_login, R.id.wechat_login};
        for (int i = 0; i < names.length; i++) {
            // A fresh LoginActivity is built for every round, because the previous round's screen
            // has already moved on to MainActivity.
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            a.findViewById(buttons[i]).performClick();
            assertEquals(MainActivity.class.getName(), Screens.next(a).getComponent().getClassName());
            Member m = byKey(names[i] + "_user");
            // Nickname and sex are joined by a space, so the expected value means a nickname of
            // the prefix followed by "用户" and a sex of "1".
            assertEquals(names[i] + "用户 1", m.nickName + " " + m.sex);
            // The locally saved user bean must carry the stub member's id, which ties this social
            // sign-in to that record.
            assertEquals(m.id, SharedPreferencesUser.getInstance().getUserBean().getData().getId());
            assertTrue(signedIn());
            // Clears every key in "first_pref", so the next provider's round does not start
            // already signed in; commit writes synchronously, before the next activity reads the
            // flag.
            RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** The chat server refuses the sign-in. */
    @Implements(ChatClient.class)
    public static class RefusingChatClient {
        @Implementation
        protected void login(String userName, String password, Callback callback) {
            callback.onError(1, "refused");
        }
    }

    @Test
    @Config(shadows = RefusingChatClient.class)
    public void aRefusedChatSignInLeavesTheMemberSignedOut() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.qq_login).performClick();
        // The failure toast is the only visible sign of the refusal, so the test waits for its
        // exact text before checking the stored state.
        Screens.until(() -> "登录失败请稍后再次尝试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signedIn());
        // A LoginActivity built afterwards that is not finishing shows the app did not treat the
        // member as signed in on the next start.
        assertFalse("the next start shows the login screen", Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    @Test
    public void moreMethodsDialogOpensEachSignIn() throws Exception {
        // screens and items are parallel arrays: clicking dialog item i must start screens[i].
        Class<?>[] screens = {LoginGSActivity.class, LoginJWActivity.class, LoginWRYActivity.class};
        int[] items = {R.id.dialog_ganshang, R.id.dialog_jinwang, R.id.dialog_weirongyun};
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < items.length; i++) {
            // The dialog is reopened in every round, because choosing an item dismisses it, as
            // asserted two steps later.
            a.findViewById(R.id.login_more_method).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(items[i]).performClick();
            assertFalse(dialog.isShowing());
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // activity started by its own click.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the first two screens are checked for their title and their placeholder toast;
        // LoginWRYActivity is covered by the remembered-login test.
        String[] titles = {"敢尚商城登录", "金网卫士登录"};
        for (int i = 0; i < titles.length; i++) {
            // asSubclass narrows the Class<?> to an Activity class, so that buildActivity accepts
            // it.
            android.app.Activity s = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class)).setup().get();
            assertEquals(titles[i], ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
            s.findViewById(R.id.user_login).performClick();
            assertEquals("未完善", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void oauthSignInRemembersItsOwnLogin() throws Exception {
        // Seeds a remembered phone login under key 100001, mapping the account to its password, so
        // the test can show the OAuth screen stores its own login apart from this one.
        HashMap<String, String> phoneLogin = new HashMap<>();
        phoneLogin.put("15904000031", "a123456");
        HashMap<Integer, HashMap<String, String>> slots = new HashMap<>();
        slots.put(100001, phoneLogin);
        RememberPassInfo remembered = new RememberPassInfo();
        remembered.setPass(slots);
        RememberPassShared.getInstance().setPass(remembered);
        LoginWRYActivity a = Robolectric.buildActivity(LoginWRYActivity.class).setup().get();
        a.findViewById(R.id.user_login).performClick();
        // An empty account is rejected locally and the toast appears synchronously, so no wait is
        // needed here.
        assertEquals("用户账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_phone, "wry_user");
        type(a, R.id.login_psd, "wrong");
        a.findViewById(R.id.user_login).performClick();
        // A wrong password goes to the stub server, so its error toast arrives later and has to be
        // waited for.
        Screens.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.login_psd, "wry123456");
        ((CheckBox) a.findViewById(R.id.remeber_check)).setChecked(true);
        // With the remember box ticked, a correct password starts MainActivity and saves this
        // screen's credentials.
        a.findViewById(R.id.user_login).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        // The stub keys this member as "70001", not by the account name typed on the screen.
        Member m = byKey("70001");
        assertEquals("示例云用户 1", m.nickName + " " + m.sex);
        assertEquals(m.id, SharedPreferencesUser.getInstance().getUserBean().getData().getId());

        // the next visit holds its own remembered login, and the phone login screen still holds its own
        LoginWRYActivity again = Robolectric.buildActivity(LoginWRYActivity.class).setup().get();
        // Both fields come back from this screen's own remembered slot.
        assertEquals("wry_user", text(again, R.id.login_phone));
        assertEquals("wry123456", text(again, R.id.login_psd));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone login screen still shows the seeded number, so saving the OAuth login left
        // slot 100001 untouched.
        assertEquals("15904000031", text(login, R.id.login_phone));

        // signed out, a sign-in here unticked forgets this screen's login and not the other's
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().clear().commit();
        // A new screen built after the sign-out is prefilled from its remembered slot, so the
        // untick-and-click signs in again with the saved credentials while telling the app to
        // forget them.
        a = Robolectric.buildActivity(LoginWRYActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.remeber_check)).setChecked(false);
        a.findViewById(R.id.user_login).performClick();
        // A successful sign-in is observed here as the screen finishing.
        Screens.until(a::isFinishing);
        // An empty account field on the next visit shows the unticked sign-in removed only this
        // screen's remembered login.
        assertEquals("", text(Robolectric.buildActivity(LoginWRYActivity.class).setup().get(), R.id.login_phone));
        assertEquals("15904000031", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_phone));
    }
}
