/*
 * Tests the forgotten-password and change-password screens against StandInServer, then confirms
 * the outcome by signing in. setUp fixes the SMS code the server issues, so a test can type it,
 * and only the change tests sign in first. signInWith calls the app's sign-in component with the
 * encoded password and blocks until the callback reports success or refusal. The rule tests check
 * each local refusal in order, and the last one checks that nothing reached the server.
 */
package cn.midaria.account;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.StandInServer;
import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ChangePwdActivity;
import cn.midaria.activity.ForgetPwdActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.UserResult;
import cn.midaria.util.PasswordEncoder;

import static cn.midaria.account.Screens.PHONE;
import static cn.midaria.account.Screens.tap;
import static cn.midaria.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password and password change; the new password signs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Created fresh in setUp for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // A fixed code lets the test type the same code the server will accept.
        server.state().setFixedCode("246810");
    }

    /** The outcome of a sign-in call with this password: true signed in, false refused. */
    private Boolean signInWith(String password) {
        // A one-element array lets the callback set the outcome; null means no reply yet, and the
        // wait polls for a value.
        final Boolean[] result = {null};
        Map<String, String> p = new HashMap<>();
        p.put("phone", PHONE);
        // The password is encoded the same way the app sends it.
        p.put("password", PasswordEncoder.encode(password));
        MyApplication.getComponents().signIn(RuntimeEnvironment.getApplication(), p, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                result[0] = true;
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                result[0] = false;
            }
        }, UserResult.class);
        StandIn.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.edt_phone, PHONE);
        tap(a, R.id.tv_ver_code);
        // Waits until the server has recorded a code for the phone before filling in the form.
        StandIn.await(() -> server.state().codeFor(PHONE) != null);
        type(a, R.id.edt_verification_code, "246810");
        type(a, R.id.edt_pwd, "newpass99");
        type(a, R.id.edt_pwd_again, "newpass99");
        tap(a, R.id.btn_submit);
        // peek leaves the intent queued, so getNextStartedActivity below still reads it.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(a.getString(R.string.change_pwd_successfully), ShadowToast.getTextOfLatestToast());
        // After the reset, the phone is kept for auto-fill.
        assertEquals(PHONE, DeviceInfo.getAutoFillAccount());
        assertEquals("cn.midaria.activity.CustomerServiceActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signInWith("newpass99"));
        // Boolean.FALSE is compared explicitly, so a refusal is told apart from a missing reply.
        assertEquals(Boolean.FALSE, signInWith(Screens.PASSWORD));
    }

    @Test
    public void forgottenPasswordRulesAndWrongCode() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        tap(a, R.id.tv_ver_code);
        assertEquals(a.getString(R.string.warning_please_input_phone), ShadowToast.getTextOfLatestToast());
        // A too-short number is refused locally before any code is requested.
        type(a, R.id.edt_phone, "1380000");
        tap(a, R.id.tv_ver_code);
        assertEquals(a.getString(R.string.warning_please_input_right_phone), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edt_phone, PHONE);
        type(a, R.id.edt_verification_code, "000000");
        // Letters only fail the password rule; the next step uses a matching-rule password with a
        // different confirmation.
        type(a, R.id.edt_pwd, "abcdef");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.warning_pwd_no_match_rule), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_pwd, "abc12345");
        type(a, R.id.edt_pwd_again, "abc12346");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.warning_pwd_no_same_for_new), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edt_pwd_again, "abc12345");
        tap(a, R.id.btn_submit);
        // The local checks pass, so the wrong code reaches the server and comes back as a dialog;
        // the old password still signs in.
        StandIn.await(() -> Screens.dialogText().contains("验证码错误"));
        assertTrue(signInWith(Screens.PASSWORD));
    }

    @Test
    public void signedInUserChangesThePassword() {
        StandIn.signIn(server);
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The server refuses a wrong original password and the screen shows its message as a
        // toast.
        type(a, R.id.edt_original_pwd, "wrong111");
        type(a, R.id.edt_pwd, "fresh2024");
        type(a, R.id.edt_pwd_again, "fresh2024");
        tap(a, R.id.btn_submit);
        StandIn.await(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        type(a, R.id.edt_original_pwd, Screens.PASSWORD);
        tap(a, R.id.btn_submit);
        // peek keeps the started intent queued for the class check below.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.midaria.activity.CustomerServiceActivity", next.getComponent().getClassName());
        assertTrue(signInWith("fresh2024"));
    }

    @Test
    public void changePasswordChecksItsFieldsFirst() {
        StandIn.signIn(server);
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Empty original password first; then a new password that breaks the rule.
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.warning_input_original_pwd), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_original_pwd, Screens.PASSWORD);
        type(a, R.id.edt_pwd, "12345678");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.warning_pwd_no_match_rule), ShadowToast.getTextOfLatestToast());
        StandIn.awaitReplies();
        // Both refusals are local: after all replies, the server has received no request.
        assertTrue(server.received().isEmpty());
    }
}
