/*
 * Tests the role authentication screen for a member signed in with a given role. open() builds the
 * screen so that its spinner selection behaves as on a device, a role is picked, drop-down fields
 * are filled through pick(), and submitAndSignInAgain checks the success toast, the jump to
 * LoginActivity and the stored isLogin flag. Each test then reads the stub's Member record, or the
 * seeded store, to confirm the new role and its ids.
 */
package com.jalsafen.user.personal2;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.login.LoginActivity;
import com.jalsafen.user.activity.personal.PersonalAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static com.jalsafen.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9 job 4: role authentication as a bank or group user (or back to personal); success asks for a new sign-in. */
@RunWith(AppTestRunner.class)
public class AuthenticationTest {

    /** The screen as Android makes it: its role spinner reports the member's role at layout, after onCreate. */
    static PersonalAuthenticationActivity open() {
        // The property is set only around the build and cleared in finally, so other tests keep
        // the default spinner behaviour even if setup throws.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            return Robolectric.buildActivity(PersonalAuthenticationActivity.class).setup().get();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Picks the first entry of a drop-down field, as a tap on it does. */
    static void pick(PersonalAuthenticationActivity a, final AutoCompleteTextView field) throws Exception {
        // The field's adapter arrives with a server reply, so the pick waits for it first.
        Screens.until(() -> field.getAdapter() != null);
        // A throwaway ListView with the same adapter stands in as the AdapterView that the
        // item-click listener expects.
        ListView shown = new ListView(a);
        shown.setAdapter(field.getAdapter());
        // Sets item 0's display text with filtering off (false), then fires the click for position
        // 0, the same order a tap on the drop-down uses.
        field.setText(((android.widget.Filterable) field.getAdapter()).getFilter().convertResultToString(field.getAdapter().getItem(0)), false);
        field.getOnItemClickListener().onItemClick(shown, null, 0, 0);
    }

    static void submitAndSignInAgain(PersonalAuthenticationActivity a) throws Exception {
        a.findViewById(R.id.user_submit).performClick();
        // Success finishes the screen, so the wait ends only after the submit reply has been
        // handled.
        Screens.until(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Because the default passed is true, the check fails unless false is actually stored
        // under isLogin.
        assertFalse(a.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isLogin", true));
    }

    @Test
    public void aPersonalMemberBecomesABankUserAtAnOutlet() throws Exception {
        Member m = Screens.signIn("15909300001", "1");
        final PersonalAuthenticationActivity a = open();
        ((Spinner) a.findViewById(R.id.sp_type)).setSelection(1);
        a.findViewById(R.id.user_submit).performClick();
        // This toast is read without a wait, so it comes from the screen's own check and not from
        // the server.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        pick(a, (AutoCompleteTextView) a.findViewById(R.id.company));
        type(a, R.id.point, "工商银行东城支行"); // typed, not picked: the server refuses it
        type(a, R.id.address, "东长安街1号");
        a.findViewById(R.id.user_submit).performClick();
        // The outlet refusal comes from the server reply, so it is polled, and the screen must
        // stay open afterwards.
        Screens.until(() -> "请选择银行网点".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        pick(a, (AutoCompleteTextView) a.findViewById(R.id.point)); // 北京市 北京市 东城区: the outlets of that area
        // Picking the outlet fills the address with its area in front of the street typed earlier.
        assertEquals("北京市东城区东长安街1号", Screens.text(a, R.id.address));
        submitAndSignInAgain(a);
        assertEquals("2", m.identityType);
        assertEquals("bank1", m.bankId);
        assertEquals("node1", m.bankNodeId);
        assertEquals("110101", m.area);
    }

    @Test
    public void aBankUserBecomesAGroupUserThenPersonalAgain() throws Exception {
        Member m = Screens.signIn("15909300002", "2");
        final PersonalAuthenticationActivity a = open();
        ((Spinner) a.findViewById(R.id.sp_type)).setSelection(2);
        final Spinner companies = (Spinner) a.findViewById(R.id.compent);
        // The group spinner is filled from the server, and waiting for it keeps the submit from
        // running before a group is selected.
        Screens.until(() -> companies.getAdapter() != null);
        type(a, R.id.address, "示例路1号");
        submitAndSignInAgain(a);
        assertEquals("3", m.identityType);
        assertEquals("group1", m.groupCompanyId);
        assertEquals("示例路1号", m.address);

        Screens.signIn("15909300003", "3");
        PersonalAuthenticationActivity back = open();
        ((Spinner) back.findViewById(R.id.sp_type)).setSelection(0);
        submitAndSignInAgain(back);
        // No Member is kept for this third sign-in, so its role is read back from the seeded store
        // by mobile number.
        assertEquals("1", Seed.store().byMobile("15909300003").identityType);
    }
}
