/*
 * Tests the personal centre reached from the home toolbar, its rows, the settings page, and the
 * web page with its JavaScript bridge, with a signed-in user. next and started read the next
 * explicit intent an activity started, after idling the main looper. Each opened screen is built
 * from the intent that started it, so the navigation is followed one screen at a time. The web
 * test fetches the loaded URL over HTTP and calls the registered bridge object directly.
 */
package cn.midaria.account;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.ChangePwdActivity;
import cn.midaria.activity.MeActivity;
import cn.midaria.activity.MidariaAgreementActivity;
import cn.midaria.activity.MoreActivity;
import cn.midaria.activity.SignInActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.activity.MyProfileActivity;
import cn.midaria.callback.ApiUrls;
import cn.midaria.main.HomeActivity;
import cn.midaria.util.JsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre from the home toolbar, its rows, the settings page, and the h5 pages with their bridge. */
@RunWith(RobolectricTestRunner.class)
public class MeAndWebTest {

    /**
     * Created fresh in setUp for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** The next app screen started (a system screen or a permission request that home asked for meanwhile is passed over). */
    private static Intent next(android.app.Activity a) {
        // Idling first lets posted work queue its starts before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent it = shadowOf(a).getNextStartedActivity();
        // Implicit intents are skipped; it returns null once the queue is empty, and started would
        // then throw NullPointerException.
        while (it != null && it.getComponent() == null) {
            it = shadowOf(a).getNextStartedActivity();
        }
        return it;
    }

    private static String started(android.app.Activity a) {
        return next(a).getComponent().getClassName();
    }

    @Test
    public void homeNavigationOpensTheRefreshedPersonalCentreAndItsRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.support.v7.widget.Toolbar bar = home.findViewById(R.id.toolbar);
        clickNavigation(bar);
        Intent me = next(home);
        // Home may start other screens first, so intents are drained until the personal centre's
        // appears.
        while (me != null && !MeActivity.class.getName().equals(me.getComponent().getClassName())) {
            me = next(home);
        }
        MeActivity centre = Robolectric.buildActivity(MeActivity.class, me).setup().get();
        // The account shows the phone with its middle four digits masked.
        assertEquals("138****0000", ((TextView) centre.findViewById(R.id.tv_account)).getText().toString());
        StandIn.await(() -> "张三".equals(((TextView) centre.findViewById(R.id.tv_user_name)).getText().toString()));
        assertEquals("张三", UserSession.getInstance().getRealName());
        // Each poll clears the click debounce and taps again, until the call dialog appears.
        StandIn.await(() -> {
            StandIn.forgetLastClick();
            Screens.tap(centre, R.id.tv_to_call);
            return Screens.dialogText().contains("确定拨打客服电话4000000000");
        });

        // The debounce is cleared before each tap so consecutive taps on different rows are not
        // swallowed.
        StandIn.forgetLastClick();
        Screens.tap(centre, R.id.profile_layout);
        assertEquals(MyProfileActivity.class.getName(), started(centre));
        StandIn.forgetLastClick();
        Screens.tap(centre, R.id.piv_service);
        Intent web = next(centre);
        // Only the URL extra is checked, not the target class.
        assertEquals(ApiUrls.serviceIndexUrl, web.getStringExtra(WebActivity.EXTRA_URL));
        StandIn.forgetLastClick();
        Screens.tap(centre, R.id.piv_more);
        Intent more = next(centre);
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());

        MoreActivity settings = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        Screens.tap(settings, R.id.tv_change_pwd);
        assertEquals(ChangePwdActivity.class.getName(), started(settings));
        Screens.tap(settings, R.id.tv_agreement);
        Intent agreement = next(settings);
        assertEquals(MidariaAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // Only checks that the agreement screen builds without throwing.
        Robolectric.buildActivity(MidariaAgreementActivity.class, agreement).setup();
    }

    private static void clickNavigation(android.support.v7.widget.Toolbar bar) {
        // The first ImageButton child is taken as the navigation button; AssertionError if the
        // toolbar has none.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void h5PageIsServedAndItsBridgeReachesTheScreens() throws Exception {
        Intent it = new Intent().putExtra(WebActivity.EXTRA_URL, ApiUrls.vipCenterUrl);
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                it.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
        WebView view = page.findViewById(R.id.webview);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(ApiUrls.vipCenterUrl, url);
        // A real HTTP request to the loaded URL; the content type must start with text/html.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(c.getContentType().startsWith("text/html"));
        String html;
        try (InputStream in = c.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("jsObject.goSetting()"));

        // The object registered under the name jsObject is called directly, without running the
        // page's script.
        JsBridge bridge = (JsBridge) shadowOf(view).getJavascriptInterface("jsObject");
        bridge.goSetting();
        assertEquals(MoreActivity.class.getName(), started(page));
        // goLogin opens sign-in and clears the stored token to an empty string.
        bridge.goLogin();
        assertEquals(SignInActivity.class.getName(), started(page));
        assertEquals("", UserSession.getInstance().getUserToken());
    }
}
