/*
 * The test checks that a code-4 reply shows the reLogin dialog once, even when a second request
 * fails the same way. It also checks that confirming the dialog clears the session and starts
 * SignInActivity in a cleared task. setUp resets ApiResponseListener.loginDialogShown, a static
 * flag that guards against a second dialog.
 */
package cn.midaria.account;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.ChangePwdActivity;
import cn.midaria.callback.ApiResponseListener;

import static cn.midaria.account.Screens.tap;
import static cn.midaria.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply with code 4 asks for a new sign-in once; confirming clears the session. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // The flag is static and lives on between tests in the same JVM. Resetting it means a
        // value left by another test cannot stop this dialog from showing.
        ApiResponseListener.loginDialogShown = false;
    }

    @Test
    public void expiredTokenLeadsBackToSignInWithTheSessionCleared() {
        StandIn.signIn(server);
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The session's token no longer counts: the backend answers code 4.
        UserSession.getInstance().setUserToken("expired");
        type(a, R.id.edt_original_pwd, Screens.PASSWORD);
        type(a, R.id.edt_pwd, "fresh2024");
        type(a, R.id.edt_pwd_again, "fresh2024");
        tap(a, R.id.btn_submit);
        StandIn.await(() -> Screens.dialogText().contains(a.getString(R.string.reLogin)));
        Dialog relogin = ShadowDialog.getLatestDialog();

        // A second submit meets code 4 as well. The awaits wait for both requests, and then
        // exactly one dialog other than a loading one may have been shown.
        tap(a, R.id.btn_submit);
        StandIn.await(() -> server.received().size() == 2);
        StandIn.await(() -> ShadowDialog.getShownDialogs().size() >= 1);
        long reloginDialogs = ShadowDialog.getShownDialogs().stream()
                .filter(d -> !(d instanceof cn.midaria.widget.LoadingDialog)).count();
        assertEquals(1, reloginDialogs);

        relogin.findViewById(R.id.dialog_confirm).performClick();
        // Confirming sets both token and user id to "" and finishes the screen.
        assertEquals("", UserSession.getInstance().getUserToken());
        assertEquals("", UserSession.getInstance().getUserId());
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(cn.midaria.activity.SignInActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the sign-in screen starts in a fresh task
        // rather than on top of the old screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
