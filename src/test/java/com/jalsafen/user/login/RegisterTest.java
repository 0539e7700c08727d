/*
 * Tests registration for the three kinds of user that the type spinner offers: personal, bank and
 * group. Every test shares one RegisterActivity built by the field initializer. select and pick
 * imitate a user's spinner and drop-down choices. register fills the common fields, uses the code
 * the stub sent, submits, and returns the member the stub created. The stored identityType,
 * organisation and area codes are then compared with the choices made. The last test covers the
 * code checks and the password strength hint.
 */
package com.jalsafen.user.login;

import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.login.RegisterActivity;
import com.jalsafen.user.activity.login.RegistrationAgreementActivity;
import com.jalsafen.user.util.Md5Until;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Member;
import stubserver.Store;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static com.jalsafen.user.Screens.type;
import static com.jalsafen.user.login.LoginTest.codeSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: register as a personal, a bank and a group user with the code the server sent. */
@RunWith(AppTestRunner.class)
public class RegisterTest {
    /**
     * The stub store, source of the sent codes and of the members that registration creates.
     */
    private final Store store = StubServer.get().store;
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own freshly
     * set-up screen.
     */
    private final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    /** Selects a row, the spinner telling its listener once as on a device (Robolectric's setSelection(int) tells it twice). */
    private void select(int spinner, int position) throws Exception {
        ((Spinner) a.findViewById(spinner)).setSelection(position, false);
        // The condition is true at once; the call only lets Screens.until run the selection's
        // pending work before the caller continues.
        Screens.until(() -> true);
    }

    /** Picks a row of an AutoCompleteTextView's list, as a tap on its drop-down does. */
    private void pick(int id, int position) {
        // A throwaway ListView wraps the field's adapter only to give onItemClick a parent; the
        // clicked view is null and the id equals the position.
        AutoCompleteTextView v = (AutoCompleteTextView) a.findViewById(id);
        ListView list = new ListView(a);
        list.setAdapter(v.getAdapter());
        // Writes the row's text as the adapter's filter converts it, with filtering off so the
        // drop-down is not refiltered. The listener is then called by hand, because setText does
        // not fire it.
        v.setText(((Filterable) v.getAdapter()).getFilter().convertResultToString(v.getAdapter().getItem(position)), false);
        v.getOnItemClickListener().onItemClick(list, null, position, position);
    }

    /** Phone, the code the server sent to it, password twice and the agreement ticked, then 注册. */
    private Member register(String phone) throws Exception {
        type(a, R.id.edit_phone, phone);
        // Sending the code also starts the button's countdown, which the personal-user test
        // checks.
        a.findViewById(R.id.btn_verification_code).performClick();
        codeSent(a, R.id.btn_verification_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The typed code is whatever the stub stored for this phone.
        type(a, R.id.verification_code, store.codes.get(phone));
        type(a, R.id.password, "abc123");
        type(a, R.id.confirmPassword, "abc123");
        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(true);
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Finds the member the stub created for the phone; its stored password must be the MD5 of
        // "abc123".
        Member m = store.byMobile(phone);
        assertEquals(Md5Until.getInstance().getMD5("abc123"), m.passWord);
        return m;
    }

    @Test
    public void personalUserWithCountdownAndAgreement() throws Exception {
        // The agreement link must start RegistrationAgreementActivity.
        a.findViewById(R.id.user_agreement).performClick();
        assertEquals(RegistrationAgreementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Member m = register("15904000011");
        assertEquals("1", m.identityType);
        Button code = (Button) a.findViewById(R.id.btn_verification_code);
        // After a send, the button shows a 60-second countdown and is disabled. Idling the main
        // looper for 60 seconds runs the countdown out, which restores the label and re-enables
        // the button.
        assertEquals("60秒后重发", code.getText().toString());
        assertFalse(code.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void bankUserPicksBankAreaAndNodeFromTheServer() throws Exception {
        // Row 1 of the type spinner is the bank user. The banks arrive from the server later, so
        // the test waits for the company field's adapter before picking from it.
        select(R.id.sp_type, 1);
        Screens.until(() -> ((AutoCompleteTextView) a.findViewById(R.id.company)).getAdapter() != null);
        pick(R.id.company, 0);
        // Picking a bank loads its nodes into the point field, which also arrives asynchronously.
        Screens.until(() -> ((AutoCompleteTextView) a.findViewById(R.id.point)).getAdapter() != null);
        pick(R.id.point, 0);
        // Picking a node fills the address field from that node's record.
        assertEquals("北京市东城区东长安街1号", ((TextView) a.findViewById(R.id.address)).getText().toString());
        Member m = register("15904000012");
        assertEquals("2", m.identityType);
        // The stored values are joined with spaces: bank "bank1", node "node1", then the province,
        // city and area codes 110000, 110100 and 110101 of the picked node.
        assertEquals("bank1 node1 110000 110100 110101", m.bankId + " " + m.bankNodeId + " " + m.province + " " + m.city + " " + m.area);
    }

    @Test
    public void groupUserPicksCompanyAndArea() throws Exception {
        // Row 2 is the group user; the company spinner gets its adapter only after the server
        // answers.
        select(R.id.sp_type, 2);
        Screens.until(() -> ((Spinner) a.findViewById(R.id.compent)).getAdapter() != null);
        select(R.id.compent, 1);
        // Province row 1 is stored as code "310000", as the last assertion checks.
        select(R.id.province, 1);
        type(a, R.id.address, "某路1号");
        Member m = register("15904000013");
        assertEquals("3 group2 某路1号", m.identityType + " " + m.groupCompanyId + " " + m.address);
        assertEquals("310000", m.province);
    }

    @Test
    public void codeChecksAndStrengthHint() throws Exception {
        // Signing in first makes this phone an existing member, so the code request is refused.
        Screens.signIn("15904000014", "1");
        type(a, R.id.edit_phone, "15904000014");
        a.findViewById(R.id.btn_verification_code).performClick();
        Screens.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.edit_phone, "15904000015");
        a.findViewById(R.id.btn_verification_code).performClick();
        codeSent(a, R.id.btn_verification_code);
        type(a, R.id.verification_code, store.codes.get("15904000015"));
        type(a, R.id.password, "abc123");
        type(a, R.id.confirmPassword, "abc123");
        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(true);
        // Changing the phone after the code was sent is caught on submit before any request, so
        // the toast can be read at once.
        type(a, R.id.edit_phone, "15904000016");
        a.findViewById(R.id.user_submit).performClick();
        assertEquals("请输入发送验证码的手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_phone, "15904000015");
        // The prefixed code cannot match the stored one, so the server refuses it and no member is
        // created for the phone.
        type(a, R.id.verification_code, "x" + store.codes.get("15904000015"));
        a.findViewById(R.id.user_submit).performClick();
        Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(null, store.byMobile("15904000015"));

        // weak, medium, strong: the red word of "弱 中 强" moves along
        String[][] cases = {{"abcdef", "弱"}, {"abc123", "中"}, {"abc12!", "强"}};
        // For each password, the text of every red span in the hint is concatenated; exactly one
        // of the three words should come out red.
        for (String[] c : cases) {
            type(a, R.id.password, c[0]);
            Spanned hint = (Spanned) ((TextView) a.findViewById(R.id.forget_password_di)).getText();
            String red = "";
            for (TextAppearanceSpan span : hint.getSpans(0, hint.length(), TextAppearanceSpan.class)) {
                // A span counts as red when the default colour of its colour list equals colorRed
                // from the resources.
                if (span.getTextColor().getDefaultColor() == a.getResources().getColor(R.color.colorRed)) {
                    red += hint.subSequence(hint.getSpanStart(span), hint.getSpanEnd(span));
                }
            }
            assertEquals(c[1], red);
        }
    }
}
