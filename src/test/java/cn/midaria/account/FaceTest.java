/*
 * Tests the face screen in register and verify modes with a signed-in user against StandInServer.
 * withPhoto builds the screen in the given mode and feeds a picker result to it. The tests then
 * tap confirm and check the finish result, the upload service it starts, or the dialogs. One test
 * registers and then verifies. The other verifies with no registered face until the third failure
 * sends the user to the password screen.
 */
package cn.midaria.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.FaceRecognitionActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.activity.VerifyUserActivity;
import cn.midaria.service.UploadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face check (iFlytek stand-in) with its front-camera photo; three failures lead to the password re-check. */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {
    /**
     * Created fresh in setUp for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** The screen in the given mode, with a photo taken through the picker. */
    private FaceRecognitionActivity withPhoto(int mode) throws Exception {
        // The mode extra chooses between registering a face and checking one.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionActivity.class)
                .putExtra(FaceRecognitionActivity.EXTRA_IS_FROM_ACTIVITY, mode);
        FaceRecognitionActivity a = Robolectric.buildActivity(FaceRecognitionActivity.class, start).setup().get();
        // The next-step tap must open the picker for a result; the assert below checks that it
        // targets PickPicActivity.
        a.findViewById(R.id.tv_next_step).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        // receiveResult routes the picture to the activity's own result handling.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Screens.pickPhoto(pick.intent));
        return a;
    }

    @Test
    public void registeredFaceIsUploadedAndThenPassesTheCheck() throws Exception {
        FaceRecognitionActivity reg = withPhoto(FaceRecognitionActivity.TYPE_REGISTER);
        reg.findViewById(R.id.tv_confirm).performClick();
        StandIn.await(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Registration ends by starting UploadService; Robolectric does not run it, so it is built
        // and started by hand below.
        Intent upload = shadowOf(reg).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        StandIn.await(() -> server.received().contains("/user-api/api/user/info/updateUserCommonInfo"));
        // The check that follows runs only after the upload request and its reply are handled.
        StandIn.awaitReplies();

        FaceRecognitionActivity check = withPhoto(FaceRecognitionActivity.TYPE_VERIFY);
        check.findViewById(R.id.tv_confirm).performClick();
        StandIn.await(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void threeFailedChecksLeadToThePasswordReCheck() throws Exception {
        // No face is registered in this test, so every check fails.
        FaceRecognitionActivity a = withPhoto(FaceRecognitionActivity.TYPE_VERIFY);
        // The first two failures each show an error dialog, which is dismissed before the next
        // tap.
        for (int i = 1; i <= 2; i++) {
            a.findViewById(R.id.tv_confirm).performClick();
            StandIn.await(() -> Screens.dialogText().contains("模型不存在"));
            ShadowDialog.getLatestDialog().dismiss();
        }
        a.findViewById(R.id.tv_confirm).performClick();
        StandIn.await(() -> Screens.dialogText().contains("连续验证失败3次"));
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming starts VerifyUserActivity with FLAG_ACTIVITY_FORWARD_RESULT, so its result
        // goes to whoever started the face screen, and the face screen finishes.
        d.findViewById(R.id.dialog_confirm).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VerifyUserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(a.isFinishing());
    }
}
