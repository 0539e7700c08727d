/*
 * Tests the login screen: login() builds a fresh screen, fills phone and password, sets the
 * remember box and presses login. The first test follows a successful login into the stored user
 * and then a next start that opens the main screen at once with the remembered fields. It then
 * clears the isLogin flag and checks that a login with remember unticked leaves the next screen
 * empty. The second test covers field checks and a wrong password, and codeSent is shared with
 * ForgetPasswordTest.
 */
package com.jalsafen.user.login;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.util.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static com.jalsafen.user.Screens.text;
import static com.jalsafen.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: sign in with phone and password, remember password, and the stored flag on the next start. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /** Waits until the code button counts down: the server has sent the code and the screen took the reply. */
    static void codeSent(Activity a, int button) throws Exception {
        Screens.until(() -> ((TextView) a.findViewById(button)).getText().toString().endsWith("秒后重发"));
    }

    private static LoginActivity login(String phone, String pass, boolean remember) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_phone, phone);
        type(a, R.id.login_psd, pass);
        ((CheckBox) a.findViewById(R.id.remeber_check)).setChecked(remember);
        a.findViewById(R.id.user_login).performClick();
        return a;
    }

    @Test
    public void memberReachesMainIsStoredAndIsRememberedUntilUnticked() throws Exception {
        Member m = Screens.signIn("15904000001", "1");
        // The stored user is cleared first, so the id check below proves this login wrote it.
        SharedPreferencesUser.getInstance().setUserBean(null);
        LoginActivity a = login(m.mobile, "a123456", true);
        assertEquals(MainActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(m.id, SharedPreferencesUser.getInstance().getUserBean().getData().getId());

        // the next start: the stored flag opens the main screen at once; the fields hold the remembered login
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is clicked on this screen, so the started main screen comes from creation alone.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertEquals(m.mobile, text(again, R.id.login_phone));
        assertEquals("a123456", text(again, R.id.login_psd));

        // signed out (the flag cleared, as the settings screen does): the screen stays; unticked, the login is forgotten
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isLogin", false).commit();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(a.isFinishing());
        assertTrue(((CheckBox) a.findViewById(R.id.remeber_check)).isChecked());
        ((CheckBox) a.findViewById(R.id.remeber_check)).setChecked(false);
        a.findViewById(R.id.user_login).performClick();
        // Waiting for the main screen ensures the unticked login finished before the next screen
        // reads what was remembered.
        Screens.next(a);
        again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(again, R.id.login_phone));
        assertFalse(((CheckBox) again.findViewById(R.id.remeber_check)).isChecked());
    }

    @Test
    public void checksAndWrongPasswordKeepTheScreen() throws Exception {
        // Each row is phone, password and expected toast; a single space counts as no password.
        String[][] cases = {{"", "x", "手机号不能为空"}, {"1590400", "x", "请输入11位合法手机号"}, {"15904000002", " ", "请输入密码"}};
        for (String[] c : cases) {
            // Remember is off here, so these attempts leave nothing remembered.
            LoginActivity a = login(c[0], c[1], false);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        Member m = Screens.signIn("15904000002", "1");
        LoginActivity a = login(m.mobile, "wrong1", false);
        Screens.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A wrong password starts no screen at all.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
