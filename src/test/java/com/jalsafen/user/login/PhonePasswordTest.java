/*
 * Tests the phone binding, first password and password change screens against the stub server's
 * store. bind fills in the binding form from start to end, using the verification code the stub
 * recorded for that phone. Each test then compares the stub member's mobile number and MD5
 * password with the user bean saved on the device.
 */
package com.jalsafen.user.login;

import android.content.Intent;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.personal.ChangePassWordActivity;
import com.jalsafen.user.activity.personal.PhoneNumBindActivity;
import com.jalsafen.user.activity.personal.SetPassWordActivity;
import com.jalsafen.user.util.Md5Until;
import com.jalsafen.user.util.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;
import stubserver.Store;
import stubserver.StubServer;

import static com.jalsafen.user.Screens.type;
import static com.jalsafen.user.login.LoginTest.codeSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 5: bind a phone, set a password, change it. */
@RunWith(AppTestRunner.class)
public class PhonePasswordTest {
    /**
     * The shared stub store, read for the codes it sent and for the member records it changed.
     */
    private final Store store = StubServer.get().store;

    /**
     * Types the phone number, requests a code and waits via LoginTest.codeSent for the send. It
     * then submits the code the stub stored for that phone. It returns without waiting for the
     * server's reply, so each caller waits for its own outcome.
     */
    private PhoneNumBindActivity bind(String phone) throws Exception {
        PhoneNumBindActivity a = Robolectric.buildActivity(PhoneNumBindActivity.class).setup().get();
        type(a, R.id.edit_phone, phone);
        a.findViewById(R.id.send_verification_code).performClick();
        codeSent(a, R.id.send_verification_code);
        type(a, R.id.verification_code, store.codes.get(phone));
        a.findViewById(R.id.user_submit).performClick();
        return a;
    }

    /**
     * The mobile number from the locally saved user bean, which shows whether the app refreshed
     * its copy after binding.
     */
    private static String storedMobile() {
        return SharedPreferencesUser.getInstance().getUserBean().getData().getMobile();
    }

    @Test
    public void memberWithoutPhoneBindsItSetsAPasswordAndChangesIt() throws Exception {
        // An empty phone argument signs in a member with no mobile; the returned Member is the
        // stub record, so its fields show server-side changes directly.
        Member m = Screens.signIn("", "1");
        // For a member without a password, binding continues to SetPassWordActivity; its intent is
        // passed on unchanged, so the set screen receives whatever extras binding supplied.
        Intent next = Screens.next(bind("15904000041"));
        assertEquals(SetPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15904000041", m.mobile);

        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, next).setup().get();
        type(set, R.id.password, "set789");
        type(set, R.id.confirmPassword, "set789");
        set.findViewById(R.id.user_submit).performClick();
        Screens.until(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The stub stores the MD5 of the password, so the expected value is the plain text hashed
        // the same way.
        assertEquals(Md5Until.getInstance().getMD5("set789"), m.passWord);
        assertEquals("15904000041", storedMobile());

        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        // "set780" is not the password just set, so the server refuses the change and the screen
        // stays open.
        type(change, R.id.old_pass, "set780");
        type(change, R.id.password, "chg012");
        type(change, R.id.confirmPassword, "chg012");
        change.findViewById(R.id.user_submit).performClick();
        Screens.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // Only the old password is retyped; the new password fields keep their values from the
        // refused attempt.
        type(change, R.id.old_pass, "set789");
        change.findViewById(R.id.user_submit).performClick();
        Screens.until(change::isFinishing);
        assertEquals(Md5Until.getInstance().getMD5("chg012"), m.passWord);
    }

    @Test
    public void rebindingKeepsTheNewPhoneAndATakenPhoneIsRefused() throws Exception {
        // After two sign-ins, m is the current member; other only supplies a number that is
        // already bound.
        Member other = Screens.signIn("15904000042", "1");
        Member m = Screens.signIn("15904000043", "1");
        PhoneNumBindActivity a = bind(other.mobile);
        // Binding a number held by another member is refused with a toast, and the form stays
        // open.
        Screens.until(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // bind builds a new activity, so the refused one is simply left behind.
        a = bind("15904000044");
        Screens.until(a::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15904000044", m.mobile);
        assertEquals("15904000044", storedMobile());

        // The confirmation does not match, so the change is refused and the stored password is
        // still the hash of "a123456", its value before this test.
        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class).setup().get();
        type(set, R.id.password, "set789");
        type(set, R.id.confirmPassword, "set780");
        set.findViewById(R.id.user_submit).performClick();
        Screens.until(() -> "两次密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Md5Until.getInstance().getMD5("a123456"), m.passWord);
    }
}
