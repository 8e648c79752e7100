/*
 * With an account signed in on a StandInServer, one test starts VerifyUserActivity with type code
 * 1. It tries an empty, a wrong and the right password, and only the right one finishes with
 * RESULT_OK. The other test starts ModifyNicknameActivity with a nickname extra, clears it and
 * saves through the toolbar menu. It then checks the server's stored nickname and the result
 * intent.
 */
package cn.midaria.account;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ModifyNicknameActivity;
import cn.midaria.activity.VerifyUserActivity;
import cn.midaria.widget.EToolbar;

import static cn.midaria.account.Screens.tap;
import static cn.midaria.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password re-check and the nickname. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAndNicknameTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void passwordReCheckAnswersOkOnlyForTheRightPassword() {
        Intent start = new Intent().putExtra(VerifyUserActivity.KEY_TYPE_CODE, VerifyUserActivity.TYPE_CODE_1);
        start.setClass(org.robolectric.RuntimeEnvironment.getApplication(), VerifyUserActivity.class);
        VerifyUserActivity a = Robolectric.buildActivity(VerifyUserActivity.class, start).setup().get();
        tap(a, R.id.tv_verify);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_input_psd, "wrong111");
        // Typing makes the clear icon visible, and the test later uses it to empty the field.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.img_clen).getVisibility());
        tap(a, R.id.tv_verify);
        // String.valueOf turns a null toast text into "null" while the reply is pending, so the
        // poll compares without a null check.
        StandIn.await(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());

        // The clear icon empties the wrong password before the right one is typed.
        tap(a, R.id.img_clen);
        type(a, R.id.et_input_psd, Screens.PASSWORD);
        tap(a, R.id.tv_verify);
        StandIn.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void nicknameIsSavedFromTheToolbarMenu() {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ModifyNicknameActivity.class)
                .putExtra("nickname", "老司机");
        ModifyNicknameActivity a = Robolectric.buildActivity(ModifyNicknameActivity.class, start).setup().get();
        // The "nickname" extra fills the input when the screen starts.
        assertEquals("老司机", ((android.widget.EditText) a.findViewById(R.id.edt_input)).getText().toString());
        tap(a, R.id.iv_clear);
        EToolbar toolbar = a.findViewById(R.id.toolbar);
        // Save is a toolbar menu item, not a view, so it is fired through the menu by its id.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // An empty nickname is stopped by the screen with a toast before any request.
        assertEquals(a.getString(R.string.nickname_is_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edt_input, "新昵称");
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        StandIn.await(a::isFinishing);
        assertEquals("新昵称", server.state().account(Screens.PHONE).nickName);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new nickname goes back to the caller under "nickname" as well as being saved through
        // updateNickName.
        assertEquals("新昵称", shadowOf(a).getResultIntent().getStringExtra("nickname"));
        assertTrue(server.received().contains("/order-api/api/user/updateNickName.htm"));
    }
}
