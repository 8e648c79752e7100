/*
 * speech() goes through ISVGuideActivity with an intention extra, follows its forwarded intent
 * into ISVSpeechActivity and taps start. The "train" and "verify" intentions each run until the
 * screen finishes with RESULT_OK. After training, the screen starts UploadService; the test runs
 * that service by hand, so updateUserCommonInfo reaches the server before verifying starts. The
 * share test taps one platform and expects the success toast and a finished screen.
 */
package cn.midaria.account;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ISVGuideActivity;
import cn.midaria.activity.ISVSpeechActivity;
import cn.midaria.activity.ShareDialogNormalActivity;
import cn.midaria.service.UploadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voiceprint (through the iFlytek verifier stand-in) and sharing (through the Umeng stand-in). */
@RunWith(RobolectricTestRunner.class)
public class VoiceprintAndShareTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        // Audio and storage permissions are granted up front, so the speech screen runs with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The guide passes its intention on to the speech screen, which then runs it. */
    private ISVSpeechActivity speech(String intention) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ISVGuideActivity.class)
                .putExtra(ISVSpeechActivity.EXTRA_INTENTION, intention);
        ISVGuideActivity guide = Robolectric.buildActivity(ISVGuideActivity.class, start).setup().get();
        guide.findViewById(R.id.tv_go_next).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ISVSpeechActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT sends the speech screen's result to whatever started the
        // guide.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ISVSpeechActivity s = Robolectric.buildActivity(ISVSpeechActivity.class, next).setup().get();
        // The looper is drained so the speech screen's setup work is done before start is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        s.findViewById(R.id.tv_start_speech).performClick();
        return s;
    }

    @Test
    public void voiceprintIsTrainedUploadedAndThenVerifies() {
        ISVSpeechActivity train = speech("train");
        StandIn.await(train::isFinishing);
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(train).getResultCode());
        Intent upload = shadowOf(train).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records started services, so the test creates UploadService and
        // delivers the intent itself as start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        StandIn.await(() -> server.received().contains("/user-api/api/user/info/updateUserCommonInfo"));
        // Replies are drained, so the upload is complete before verification begins.
        StandIn.awaitReplies();

        ISVSpeechActivity verify = speech("verify");
        StandIn.await(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void shareReachesThePlatformChosen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareDialogNormalActivity.class)
                .putExtra("title", "邀请好友").putExtra("content", "一起用车").putExtra("urlWX", "https://h5.carshare.example/invite");
        ShareDialogNormalActivity a = Robolectric.buildActivity(ShareDialogNormalActivity.class, start).setup().get();
        // One platform button is tapped; after the looper runs, the success toast shows and the
        // dialog screen finishes.
        a.findViewById(R.id.asd_weixin_circle).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
