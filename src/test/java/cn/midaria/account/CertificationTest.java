/*
 * Tests the two-step real-name screen and the car-owner screen against StandInServer with a
 * signed-in user. Each test seeds account fields in the server state before building the activity,
 * then drives the views. It checks toasts after each refused step, and the server's stored status
 * after submission. photo simulates picking a picture and waits until exactly one more upload
 * request has arrived and the loading dialog has closed. count supplies that number from the paths
 * the server received.
 */
package cn.midaria.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CheckCarOwnerActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.me.checkrealname.CheckRealNameStepTwoFragment;

import static cn.midaria.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification in two steps and car-owner certification. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * A new server per test, created in setUp, so received paths and account state start fresh.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Sign-in happens before any activity is built, so each screen starts with a session.
        StandIn.signIn(server);
    }

    private static Fragment current(CheckRealNameActivity a) {
        // Both steps live in the same container, so this returns whichever step is showing now;
        // callers read it again after a transition instead of keeping it.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /** Taps a picture view in the fragment, takes a photo through the picker, waits for its upload. */
    private void photo(CheckRealNameActivity a, int viewId) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        Fragment f = current(a);
        // Counted before the tap so the wait expects exactly one new upload: with 2 earlier
        // uploads it waits for 3.
        int uploads = count("/web-api/system/uploadFastdfs/imageUpload.htm");
        f.getView().findViewById(viewId).performClick();
        // The picker is started for a result; its intent is handed to Screens.pickPhoto to build
        // the reply.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Intent result = Screens.pickPhoto(pick.intent);
        // The result goes straight to the fragment with request code 100, not through the
        // activity.
        f.onActivityResult(100, Activity.RESULT_OK, result);
        // The upload's loading dialog closes when its reply was handled.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The newest dialog must be the loading dialog here, so the wait below watches the right
        // one.
        assertTrue(loading instanceof cn.midaria.widget.LoadingDialog);
        StandIn.await(() -> count("/web-api/system/uploadFastdfs/imageUpload.htm") == uploads + 1 && !loading.isShowing());
    }

    private int count(String path) {
        // Counts only entries exactly equal to the path.
        return (int) server.received().stream().filter(path::equals).count();
    }

    @Test
    public void realNameInTwoStepsLeavesTheUserUnderReview() throws Exception {
        // Set before the screen is built, so the user info it loads starts from this status; the
        // end of the test checks that it changed.
        server.state().account(Screens.PHONE).userStatus = "注册中";
        CheckRealNameActivity a = Robolectric.buildActivity(CheckRealNameActivity.class).setup().get();
        StandIn.await(() -> server.received().contains("/order-api/api/user/findNewUserInfo.htm"));
        // Waits for the reply to be applied, not just for the request, before reading the
        // prefilled name.
        StandIn.awaitReplies();
        View one = current(a).getView();
        // What the account already holds is filled in.
        assertEquals(server.state().account(Screens.PHONE).name,
                ((android.widget.EditText) a.findViewById(R.id.et_real_name)).getText().toString());
        // Empty name first, so the first rule fails and its toast is checked.
        type(a, R.id.et_real_name, "");
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_real_name, "张三");
        type(a, R.id.et_id_num, "340202199001011234");
        type(a, R.id.et_file_num, "340200123456");
        one.findViewById(R.id.btn_next).performClick();
        // With all text filled in, the next refusal is for the missing photos.
        assertEquals("请上传身份证人像面照片", ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.img_id_back, R.id.img_id_front, R.id.img_license_1, R.id.img_license_2}) {
            photo(a, id);
        }
        one.findViewById(R.id.btn_next).performClick();
        // Lets the fragment transaction commit so current returns the second step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current(a) instanceof CheckRealNameStepTwoFragment);

        View two = current(a).getView();
        two.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
        photo(a, R.id.img_group);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        two.findViewById(R.id.btn_submit).performClick();
        // Finishing marks a completed submission; after it, the server state holds the new status
        // and name.
        StandIn.await(a::isFinishing);
        assertEquals(a.getString(R.string.prompt_for_submit_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("审核中", server.state().account(Screens.PHONE).userStatus);
        assertEquals("张三", server.state().account(Screens.PHONE).name);
    }

    @Test
    public void carOwnerFormIsSubmittedWithItsPhotoThenLocked() throws Exception {
        // An empty car status before the screen is built, so the form is open for input.
        server.state().account(Screens.PHONE).carStatus = "";
        CheckCarOwnerActivity a = Robolectric.buildActivity(CheckCarOwnerActivity.class).setup().get();
        StandIn.await(() -> server.received().contains("/order-api/api/carInfo/CustomerCarInfo.htm"));
        StandIn.awaitReplies();
        type(a, R.id.edt_car_owner, "张三");
        type(a, R.id.edt_car_brand, "比亚迪");
        type(a, R.id.edt_plate_number, "皖B12345");
        a.findViewById(R.id.btn_submit).performClick();
        // Text alone is not enough: submission is refused until a photo is taken.
        assertEquals(a.getString(R.string.prompt_please_take_a_pic), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.iv_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Here the result goes through the activity with receiveResult, unlike photo, which calls
        // the fragment directly.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Screens.pickPhoto(pick.intent));
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // polling.
        StandIn.await(() -> a.getString(R.string.upload_sucessful).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.btn_submit).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("待认证", server.state().account(Screens.PHONE).carStatus);

        // A second instance reads back what was submitted and shows it locked: the submit button
        // is gone and the fields are disabled.
        CheckCarOwnerActivity again = Robolectric.buildActivity(CheckCarOwnerActivity.class).setup().get();
        StandIn.await(() -> "皖B12345".equals(((android.widget.EditText) again.findViewById(R.id.edt_plate_number)).getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
        assertTrue(!again.findViewById(R.id.edt_car_owner).isEnabled());
    }
}
