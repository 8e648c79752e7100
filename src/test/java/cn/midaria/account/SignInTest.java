/*
 * Each test builds SignInActivity against a fresh StandInServer, types into the fields through
 * Screens and taps sign-in. assertSignedInAndHome waits for the screen to finish, then checks
 * UserSession, DeviceInfo's auto-fill account and the HomeActivity intent. The SMS test turns on
 * the server's code requirement with fixed codes. It runs the resend countdown out by posting
 * ticks to the activity's private handler, read through reflection, and shows that a resend makes
 * the earlier code fail.
 */
package cn.midaria.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.StandInServer;
import cn.midaria.DeviceInfo;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.MeActivity;
import cn.midaria.activity.SignInActivity;
import cn.midaria.main.HomeActivity;

import static cn.midaria.account.Screens.tap;
import static cn.midaria.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with phone (or a type-two account name) and password, its messages, and the SMS check on a new device. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    private void assertSignedInAndHome(SignInActivity a) {
        // Finishing marks the sign-in reply as handled; the checks that follow read what the
        // screen saved.
        StandIn.await(a::isFinishing);
        UserSession session = UserSession.getInstance();
        assertEquals(server.state().account(Screens.PHONE).customerId, session.getUserId());
        assertEquals(Screens.PHONE, session.getTelephone());
        // The saved token must be one the server has issued to an account.
        assertTrue(server.state().accountByToken(session.getUserToken()) != null);
        // The typed account is also stored as DeviceInfo's auto-fill account.
        assertEquals(Screens.PHONE, DeviceInfo.getAutoFillAccount());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void phoneAndPasswordLeadHomeWithTheUserSaved() {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.edt_phone, Screens.PHONE);
        type(a, R.id.edt_pwd, Screens.PASSWORD);
        tap(a, R.id.btn_sigin_in);
        assertSignedInAndHome(a);
    }

    @Test
    public void typeTwoAccountSignsInWithItsAccountNameWhichThePersonalCentreShows() {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // An account name goes in the phone field; for a type-two account the screen sends it as
        // the sign-in name.
        type(a, R.id.edt_phone, "qiye001");
        type(a, R.id.edt_pwd, Screens.PASSWORD);
        tap(a, R.id.btn_sigin_in);
        StandIn.await(a::isFinishing);
        assertTrue(UserSession.getInstance().isUserTypeTwo());
        assertEquals("qiye001", DeviceInfo.getAutoFillAccount());
        // MeActivity is built after sign-in and shows the type-two account name from the session,
        // not a phone number.
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        assertEquals("qiye001", ((TextView) me.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirMessages() {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.edt_phone, Screens.PHONE);
        // With the password empty, the screen stops at a toast. awaitReplies followed by the empty
        // received list confirms that no request left the screen.
        tap(a, R.id.btn_sigin_in);
        assertEquals(a.getString(R.string.warning_please_input_account_or_pwd), ShadowToast.getTextOfLatestToast());
        StandIn.awaitReplies();
        assertTrue(server.received().isEmpty());

        type(a, R.id.edt_pwd, "wrong999");
        tap(a, R.id.btn_sigin_in);
        // The server refuses the wrong password with a message that the screen shows in a dialog.
        // The screen stays open and the token stays "".
        StandIn.await(() -> Screens.dialogText().contains("手机号或密码错误"));
        assertFalse(a.isFinishing());
        assertEquals("", UserSession.getInstance().getUserToken());
    }

    @Test
    public void newDeviceIsAskedForTheSmsCodeThenSignsIn() throws Exception {
        // a type-two account, which signs in with its name: the codes go by that name
        server.state().setLoginNeedsCode(true);
        server.state().setFixedCode("111111");
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.edt_phone, "qiye001");
        type(a, R.id.edt_pwd, Screens.PASSWORD);
        tap(a, R.id.btn_sigin_in);
        // The seconds counter in the dialog text shows that the code dialog opened and its
        // countdown started; no token is saved yet.
        StandIn.await(() -> Screens.dialogText().contains("秒后重新获取"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("", UserSession.getInstance().getUserToken());

        // The countdown runs out (the timer's 60 ticks delivered at once): "obtain again" resends.
        Field f = SignInActivity.class.getDeclaredField("handler");
        f.setAccessible(true);
        Handler ticks = (Handler) f.get(a);
        for (int i = 0; i < 60; i++) ticks.sendEmptyMessage(0x01);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView again = dialog.findViewById(R.id.sendCodeBtn);
        assertEquals(a.getString(R.string.sign_check_code_dialog_obtain_again), again.getText().toString());
        // The fixed code changes before the resend, so the server now issues the second code and
        // the first must be refused.
        server.state().setFixedCode("222222");
        again.performClick();
        StandIn.await(() -> server.received().contains("/user-api/api/user/sendAuthCode"));
        StandIn.awaitReplies();

        ((EditText) dialog.findViewById(R.id.checkCode)).setText("111111");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The old code gets the invalid-or-expired toast, and the dialog stays for another try.
        StandIn.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.checkCode)).setText("222222");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        StandIn.await(a::isFinishing);
        // The account that signed in by name is stored under its own phone, and that record's
        // customerId is what the session must hold.
        assertEquals(server.state().account("13900000002").customerId, UserSession.getInstance().getUserId());
        assertTrue(UserSession.getInstance().isUserTypeTwo());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
