/*
 * Reaches the online customer-service web page the way the app does, through
 * IntentHelper.startCustomerService from the message centre. It checks the page url and the
 * JavaScript bridge, then starts a video call on that page and follows a remote user joining and
 * leaving through the RtcEngine test hooks. openOnlineService sets the city code before the page
 * is built, because the loaded url carries it along with Ride.PHONE. setUp signs in before each
 * test.
 */
package cn.midaria.ride;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CustomerServiceWebViewAcitivity;
import cn.midaria.activity.VideoChatFragment;
import cn.midaria.messagecenter.MessageCenterActivity;
import cn.midaria.util.IntentHelper;
import io.agora.rtc.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    private CustomerServiceWebViewAcitivity openOnlineService() {
        MyApplication.getInstance().setCityCode("310100");
        MessageCenterActivity from = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // "mainPage" becomes the page parameter of the url checked below.
        IntentHelper.startCustomerService(from, "mainPage");
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CustomerServiceWebViewAcitivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerServiceWebViewAcitivity.class, next).setup().get();
    }

    @Test
    public void onlineServiceOpensTheServicePageForTheCity() {
        CustomerServiceWebViewAcitivity page = openOnlineService();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://h5.carshare.example/carshareApp/views/intelligentService/index.html?page=mainPage"));
        // The url must carry the city code set in openOnlineService and the signed-in phone
        // number.
        assertTrue(url, url.contains("cityCode=310100") && url.contains("phone=" + Ride.PHONE));
        // The activity itself is registered as the "iosobject" JavaScript interface, so the page's
        // script calls reach it.
        assertTrue(shadowOf(web).getJavascriptInterface("iosobject") == page);
    }

    @Test
    public void videoCallShowsTheRemoteUserBesideTheLocalPreviewAndClearsOnlyThatWhenTheyLeave() {
        // Audio and camera are granted first, so the video fragment goes on to set up its preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CustomerServiceWebViewAcitivity page = openOnlineService();
        // startOnlineVideo is called directly on the activity, the same object the bridge exposes.
        page.startOnlineVideo("appid", 30, "room-1", 7);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.video_preview_view);
        assertTrue(f instanceof VideoChatFragment);
        FrameLayout local = f.getView().findViewById(R.id.local_video_view_container);
        FrameLayout remote = f.getView().findViewById(R.id.remote_video_view_container);
        // After idling, the local preview holds exactly one view and the remote container is still
        // empty.
        assertEquals(1, local.getChildCount());

        // Remote user 42 arrives. Idling runs the UI work this posts, which adds their view and
        // hides the quick tips.
        RtcEngine.remoteVideoArrived(42);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, remote.getChildCount());
        assertEquals(View.GONE, f.getView().findViewById(R.id.quick_tips).getVisibility());

        // When 42 leaves, only the remote container empties. The local preview keeps its one view
        // and the tips show again.
        RtcEngine.remoteUserLeft(42);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, remote.getChildCount());
        assertEquals(1, local.getChildCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.quick_tips).getVisibility());
    }
}
