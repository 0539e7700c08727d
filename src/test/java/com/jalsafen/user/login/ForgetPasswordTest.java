/*
 * Tests the password reset screen against StubServer. A member is created with Screens.signIn, a
 * code is requested for the phone and read back from the store's codes map, and the member's
 * stored password is compared with the app's own MD5 of the expected one. The failures checked are
 * an unregistered phone, mismatched passwords and a wrong code.
 */
package com.jalsafen.user.login;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.login.ForgetPasswordActivity;
import com.jalsafen.user.util.Md5Until;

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

/** Job 3: a forgotten password is replaced with the code sent to the registered phone. */
@RunWith(AppTestRunner.class)
public class ForgetPasswordTest {
    private final Store store = StubServer.get().store;
    /**
     * Built as a field, so JUnit's new instance for each test method gives every test its own
     * screen.
     */
    private final ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();

    @Test
    public void newPasswordReplacesTheOld() throws Exception {
        Member m = Screens.signIn("15904000021", "1");
        type(a, R.id.edit_phone, m.mobile);
        a.findViewById(R.id.btn_verification_code).performClick();
        // The code is read from the store only after the countdown shows the reply arrived.
        codeSent(a, R.id.btn_verification_code);
        type(a, R.id.verification_code, store.codes.get(m.mobile));
        type(a, R.id.password, "new456");
        type(a, R.id.confirmPassword, "new456");
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(a::isFinishing);
        assertEquals(Md5Until.getInstance().getMD5("new456"), m.passWord);
    }

    @Test
    public void unregisteredPhoneGetsNoCodeAndPasswordsMustMatch() throws Exception {
        type(a, R.id.edit_phone, "15904000022");
        a.findViewById(R.id.btn_verification_code).performClick();
        Screens.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(store.codes.containsKey("15904000022"));

        Member m = Screens.signIn("15904000023", "1");
        type(a, R.id.edit_phone, m.mobile);
        a.findViewById(R.id.btn_verification_code).performClick();
        codeSent(a, R.id.btn_verification_code);
        type(a, R.id.verification_code, store.codes.get(m.mobile));
        type(a, R.id.password, "new456");
        type(a, R.id.confirmPassword, "new457");
        a.findViewById(R.id.user_submit).performClick();
        // The mismatch toast is read at once, without waiting, so the screen refuses before any
        // reply could come.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.confirmPassword, "new456");
        // Picks a code that cannot match: "000000", or "111111" when the sent code is "000000".
        type(a, R.id.verification_code, "000000".equals(store.codes.get(m.mobile)) ? "111111" : "000000");
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Both rejections leave the member's password as the hash of "a123456", the one it had
        // before.
        assertEquals(Md5Until.getInstance().getMD5("a123456"), m.passWord);
    }
}
