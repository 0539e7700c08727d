package com.jalsafen.user;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalsafen.user.activity.MainActivity;
import com.jalsafen.user.activity.login.GuideActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app runs from the launcher the manifest names, through App, the way Android starts it,
 * and each screen it reaches is saved as target/screens/<n>-<name>.png (README: the start command).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenLoginAndAMemberReachesTheHomeTab() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        Activity splash = open(launcher, "1-splash");
        Activity guide = open(Screens.next(splash), "2-guide");
        assertTrue(guide instanceof GuideActivity);
        // the guide page's button calls toApp() of the page's JavaScript interface
        Object page = shadowOf((WebView) guide.findViewById(R.id.webview)).getJavascriptInterface("JavaScriptInterface");
        page.getClass().getMethod("toApp", String.class).invoke(page, "start");
        assertTrue(open(Screens.next(guide), "3-login") instanceof LoginActivity);

        // a later run: the launcher opens the login screen, where a registered member signs in
        splash = open(launcher, "4-splash");
        Activity login = open(Screens.next(splash), "5-login");
        assertTrue(login instanceof LoginActivity);
        Screens.signIn("13700000001", "1");
        ((EditText) login.findViewById(R.id.login_phone)).setText("13700000001");
        ((EditText) login.findViewById(R.id.login_psd)).setText("a123456");
        login.findViewById(R.id.user_login).performClick();
        Activity main = open(Screens.next(login), "6-main");
        assertTrue(main instanceof MainActivity);
        assertTrue(Screens.shown((MainActivity) main) instanceof HomeFragment);
    }

    private static Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.until(() -> true);
        Screens.save(activity, name);
        return activity;
    }
}
