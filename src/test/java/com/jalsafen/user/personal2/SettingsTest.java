/*
 * Checks the settings screen. Each entry must start the expected activity with the expected
 * extras, and the version check must react to the edition held in the stub server's catalogue. The
 * invitation screen must draw a QR code of the member's share link, and signing out must return to
 * login and clear the login flag. opens() clicks an entry, asserts the started activity's class
 * and returns its intent so callers can check its extras.
 */
package com.jalsafen.user.personal2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.FullWebViewActivity;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.activity.personal.ChangePassWordActivity;
import com.jalsafen.user.activity.personal.CreatCodeActivity;
import com.jalsafen.user.activity.personal.OpinionActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.activity.personal.SettingActivity;
import com.jalsafen.user.http.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9 job 5: settings: its pages and screens, the version check, the invitation QR code and signing out. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    static Intent opens(SettingActivity a, int entry, Class<?> screen) {
        a.findViewById(entry).performClick();
        // Consumes the recorded start, so successive opens() calls each see their own intent.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void entriesOpenTheirPagesAndScreensAndSignOutGoesBackToLogin() throws Exception {
        Screens.signIn("15909400001", "1");
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", text(a, R.id.tv_version));
        String help = opens(a, R.id.setting_help, FullWebViewActivity.class).getStringExtra("intent_all_to_webview_url");
        assertEquals(ServerUrl.Help, help);
        // Fetching the URL confirms the server actually serves the help page, not just that the
        // extra is set.
        assertTrue(Screens.page(help).contains("<title>帮助中心</title>"));
        assertEquals(ServerUrl.AboutApp, opens(a, R.id.setting_about_app, FullWebViewActivity.class).getStringExtra("intent_all_to_webview_url"));
        opens(a, R.id.setting_opinion, OpinionActivity.class);
        opens(a, R.id.creat_code, CreatCodeActivity.class);
        // The phone binding screen is opened with typeNum "2" from here.
        assertEquals("2", opens(a, R.id.setting_phone_num, PhoneNumBindActivity.class).getStringExtra("typeNum"));
        opens(a, R.id.setting_change_pass, ChangePassWordActivity.class);

        a.findViewById(R.id.user_submit).performClick();
        Screens.until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so the check passes only if the flag was explicitly written as
        // false, not if it is missing.
        assertFalse(a.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isLogin", true));
    }

    @Test
    public void versionCheckSaysLatestOrOffersTheNewerOnesPage() throws Exception {
        Screens.signIn("15909400002", "1");
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.setting_update).performClick();
        // With the catalogue untouched, the server's edition matches the app and the check reports
        // it as up to date.
        Screens.until(() -> "您使用的已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject edition = StubServer.get().catalogue.getAsJsonObject("edition");
        String current = edition.get("edition").getAsString();
        // Raising the catalogue's edition makes the server offer a newer version. The finally
        // block restores the shared catalogue even if the wait fails, so later tests see the
        // original.
        edition.addProperty("edition", "2");
        try {
            a.findViewById(R.id.setting_update).performClick();
            Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            edition.addProperty("edition", current);
        }
        // The dialog's yes button opens the newer version's page through an ACTION_VIEW intent on
        // the server URL plus urlPath.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(StubServer.get().url() + edition.get("urlPath").getAsString(), page.getDataString());
    }

    @Test
    public void invitationCodeIsAQrCodeOfMyShareLink() throws Exception {
        Member m = Screens.signIn("15909400003", "1");
        CreatCodeActivity a = Robolectric.buildActivity(CreatCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with stride width, the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing binarizes the bitmap and decodes it. A bitmap with no readable QR code makes
        // decode throw, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text must be the share URL with the member's id as its query.
        assertEquals(ServerUrl.Share + "?memberId=" + m.id, text);
        // The page at that link must name the inviting member's phone.
        assertTrue(Screens.page(text).contains("15909400003 邀请您注册"));
    }
}
