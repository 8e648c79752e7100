/*
 * Each test runs SignUpActivity against a StandInServer whose codes, set in setUp, are fixed.
 * agree() drives AgreementDialogActivity to get the result intent that the sign-up screen expects
 * back from the terms. The full path sends a code, fills the form, returns the terms result and
 * submits. formRulesComeBeforeTheRequest walks a table of form states, each of which must give its
 * own warning with no request made. The last test covers a registered phone and a wrong code.
 */
package cn.midaria.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.DeviceInfo;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.AgreementDialogActivity;
import cn.midaria.activity.SignUpActivity;

import static cn.midaria.account.Screens.tap;
import static cn.midaria.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up with code, password rules, terms and emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private static final String NEW_PHONE = "13912345678";
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Every code sent is this value, which the full path reads back through codeFor and then
        // types.
        server.state().setFixedCode("135790");
    }

    /** The terms screen answers agreed only after its page was read to the end. */
    private Intent agree() {
        AgreementDialogActivity terms = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        // A tap on agree before the page end gives the read-the-terms toast, and the screen stays
        // open.
        tap(terms, R.id.agree_tongyi);
        assertEquals("请仔细阅读完条款!", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isFinishing());
        // Calling onScrollChanged directly is what lets the second tap answer RESULT_OK; with no
        // real scrolling, all its values are zero.
        terms.onScrollChanged(0, 0, 0, 0);
        tap(terms, R.id.agree_tongyi);
        ShadowActivity st = shadowOf(terms);
        assertEquals(Activity.RESULT_OK, st.getResultCode());
        return st.getResultIntent();
    }

    @Test
    public void newUserSignsUpAndLandsHomeWithTheRealNameCheck() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a, R.id.edt_phone, NEW_PHONE);
        // The code button sends to the typed phone; the toast says a code is on its way, and the
        // server records the fixed code for that phone.
        tap(a, R.id.tv_ver_code);
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.prompt_ver_code_on_the_way), ShadowToast.getTextOfLatestToast());
        assertEquals("135790", server.state().codeFor(NEW_PHONE));
        type(a, R.id.edt_verification_code, "135790");
        type(a, R.id.edt_pwd, "drive2024");
        type(a, R.id.edt_pwd_again, "drive2024");
        type(a, R.id.et_login_contacts, "13700001111");

        // Tapping the box opens the terms screen for a result instead of checking the box.
        tap(a, R.id.cb_agree);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AgreementDialogActivity.class.getName(), open.getComponent().getClassName());
        // Only the RESULT_OK answer with agree()'s intent checks the box and enables submit.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, agree());
        assertTrue(((CheckBox) a.findViewById(R.id.cb_agree)).isChecked());
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());

        tap(a, R.id.btn_submit);
        StandIn.await(a::isFinishing);
        UserSession session = UserSession.getInstance();
        assertEquals(server.state().account(NEW_PHONE).customerId, session.getUserId());
        assertEquals(NEW_PHONE, session.getTelephone());
        assertFalse(session.getUserToken().isEmpty());
        assertEquals(NEW_PHONE, DeviceInfo.getAutoFillAccount());
        assertEquals(a.getString(R.string.prompt_sign_up_success), ShadowToast.getTextOfLatestToast());
        java.util.Set<String> started = new java.util.HashSet<>();
        // Every started intent is drained, because the screen starts both HomeActivity and the
        // real-name check and the set does not depend on their order.
        for (Intent it; (it = shadowOf(a).getNextStartedActivity()) != null; ) started.add(it.getComponent().getClassName());
        assertTrue(started.contains("cn.midaria.main.HomeActivity"));
        assertTrue(started.contains("cn.midaria.me.checkrealname.CheckRealNameActivity"));
    }

    @Test
    public void formRulesComeBeforeTheRequest() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each row holds phone, code, password, repeat, invitation code, contact and then the
        // expected toast. Rows add one valid field at a time, so each warning is the first rule
        // broken. For example, the seven-digit "1391234" is refused as a phone, "12345678" breaks
        // the password rule where "drive2024" passes, and "ab" is refused as an invitation code.
        String[][] steps = {
                {"", "", "", "", "", "", a.getString(R.string.warning_please_input_phone)},
                {"1391234", "", "", "", "", "", a.getString(R.string.warning_please_input_right_phone)},
                {NEW_PHONE, "", "", "", "", "", a.getString(R.string.warning_please_input_ver_code)},
                {NEW_PHONE, "135790", "", "", "", "", a.getString(R.string.warning_please_input_pwd)},
                {NEW_PHONE, "135790", "12345678", "", "", "", a.getString(R.string.warning_pwd_no_match_rule)},
                {NEW_PHONE, "135790", "drive2024", "drive2025", "", "", a.getString(R.string.warning_pwd_no_same)},
                {NEW_PHONE, "135790", "drive2024", "drive2024", "ab", "", a.getString(R.string.warning_invitation_code_error)},
                {NEW_PHONE, "135790", "drive2024", "drive2024", "", "", a.getString(R.string.warning_please_agree_rules)},
        };
        for (String[] s : steps) {
            type(a, R.id.edt_phone, s[0]);
            type(a, R.id.edt_verification_code, s[1]);
            type(a, R.id.edt_pwd, s[2]);
            type(a, R.id.edt_pwd_again, s[3]);
            type(a, R.id.edt_invitation_code, s[4]);
            type(a, R.id.et_login_contacts, s[5]);
            // onClick is called directly, without the looper run that tap does, and the toast is
            // read straight after.
            a.onClick(a.findViewById(R.id.btn_submit));
            assertEquals(s[6], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        type(a, R.id.et_login_contacts, "1370000");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.warning_please_link_man), ShadowToast.getTextOfLatestToast());
        StandIn.awaitReplies();
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefused() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a, R.id.edt_phone, Screens.PHONE);
        tap(a, R.id.tv_ver_code);
        // A phone that is already registered gets a dialog saying so, and the code button stays
        // enabled for another try.
        StandIn.await(() -> Screens.dialogText().contains("已注册"));
        assertTrue(a.findViewById(R.id.tv_ver_code).isEnabled());

        type(a, R.id.edt_phone, NEW_PHONE);
        tap(a, R.id.tv_ver_code);
        StandIn.await(() -> server.state().codeFor(NEW_PHONE) != null);
        type(a, R.id.edt_verification_code, "999999");
        type(a, R.id.edt_pwd, "drive2024");
        type(a, R.id.edt_pwd_again, "drive2024");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        tap(a, R.id.btn_submit);
        StandIn.await(() -> Screens.dialogText().contains("验证码错误"));
        // A wrong code creates no account for the new phone and leaves the screen open.
        assertEquals(null, server.state().account(NEW_PHONE));
        assertFalse(a.isFinishing());
    }
}
