/*
 * Covers the prompts HomeActivity raises from server state: a banner chosen by the account's
 * userStatus, userType and userFrozen, a frozen-account dialog, a billboard pager, an
 * unread-message dot, an ad after a rental payment and an update download. Each test edits the
 * StandInServer's state, builds the activity, waits for the prompt, clicks it and reads the next
 * started intent or dialog. nextOf and clickText filter out the other screens and dialogs home
 * opens at the same time.
 */
package cn.midaria.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ViolationActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.main.HomeActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.messagecenter.MessageCenterActivity;
import cn.midaria.util.AppUpdater;
import cn.midaria.widget.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's prompts: the user-state banner and frozen dialog, the billboard, the message dot, the update download. */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** The next screen home started, skipping what it started before (none of the kind asked). */
    private static String nextOf(HomeActivity home, Class<?> wanted) {
        // Idling first runs any posted clicks, so their startActivity calls are in the queue
        // before it is drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent it;
        // Drains the started-intent queue and discards unrelated intents. If the queue empties
        // without a match it returns null, and the caller's assertEquals then fails showing the
        // expected class name.
        while ((it = shadowOf(home).getNextStartedActivity()) != null) {
            if (it.getComponent() != null && wanted.getName().equals(it.getComponent().getClassName())) {
                return it.getComponent().getClassName();
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; it clicks that
     * view and reports whether one was found. Dialog buttons are found this way by their label,
     * not by an id.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Each call builds a new HomeActivity, so every banner case reads the account fields as they
     * are at that moment.
     */
    private HomeActivity homeWithBanner(String text) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the state is asked after 500 ms
        TextView prompt = (TextView) home.findViewById(R.id.rl_prompt).findViewById(R.id.tv_prompt);
        StandIn.await(() -> text.equals(prompt.getText().toString()));
        return home;
    }

    @Test
    public void userStateBannerAndFrozenDialogOpenTheirScreens() {
        // The account object is changed in place; each later homeWithBanner call builds a new home
        // that sees the changed fields.
        State.Account a = server.state().account("13800000000");
        a.userStatus = "未认证";
        HomeActivity home = homeWithBanner("您还没有实名认证，点我认证！");
        home.findViewById(R.id.rl_prompt).performClick();
        assertEquals(CheckRealNameActivity.class.getName(), nextOf(home, CheckRealNameActivity.class));

        a.userStatus = "已通过";
        // Once the status is 已通过, userType "0" gives the deposit banner; setting "1" below moves
        // on to the frozen case.
        a.userType = "0";
        home = homeWithBanner("您还没有交押金，点我交押金！");
        home.findViewById(R.id.rl_prompt).performClick();
        assertEquals(WalletActivity.class.getName(), nextOf(home, WalletActivity.class));

        a.userType = "1";
        a.userFrozen = "已冻结";
        // The reset limits getShownDialogs to dialogs shown by the home built after this point.
        ShadowDialog.reset();
        home = homeWithBanner("您的账户已冻结，请通过缴纳违章押金继续用车。");
        // The banner view is hidden even though tv_prompt holds the frozen text; the frozen prompt
        // comes as a dialog.
        assertEquals(View.GONE, home.findViewById(R.id.rl_prompt).getVisibility());
        boolean paid = false; // home's loading dialogs may show after the frozen one
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every dialog still showing is searched for the go_to_pay label. The || stops after
            // the first click, so only one dialog is clicked.
            paid = paid || (d.isShowing() && clickText(d.getWindow().getDecorView(), home.getString(R.string.go_to_pay)));
        }
        assertTrue(paid);
        assertEquals(ViolationActivity.class.getName(), nextOf(home, ViolationActivity.class));
    }

    @Test
    public void billboardPageAndMessageDotOpenTheirScreens() {
        // Two unread messages in state are what should make the toolbar action view show its dot.
        server.state().setUnreadMessages(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View dot = ((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_msg_prompt).getActionView();
        StandIn.await(() -> dot.findViewById(R.id.tv_prompt).getVisibility() == View.VISIBLE);
        ViewGroup billboard = (ViewGroup) home.findViewById(R.id.billboard_parentview);
        StandIn.await(() -> billboard.getVisibility() == View.VISIBLE);

        ViewPager pages = (ViewPager) billboard.findViewById(R.id.avr_viewpager);
        // This clicks the image on the pager's first child, which assumes at least one page has
        // been laid out.
        pages.getChildAt(0).findViewById(R.id.ivr_Image1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = null;
        // Keeps the last WebActivity intent in the queue and skips everything else; page stays
        // null if none was started.
        for (Intent it; (it = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (it.getComponent() != null && WebActivity.class.getName().equals(it.getComponent().getClassName())) page = it;
        }
        assertEquals("https://h5.carshare.example/carshareApp/views/novice/index.html", page.getStringExtra("url"));
        assertEquals("新用户首单立减", page.getStringExtra("title"));
        // The same click that opened the page also hides the billboard.
        assertEquals(View.GONE, billboard.getVisibility());

        dot.performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextOf(home, MessageCenterActivity.class));
        // Opening the message center clears the dot.
        assertEquals(View.GONE, dot.findViewById(R.id.tv_prompt).getVisibility());
    }

    @Test
    public void adPopupAfterPayingOpensItsPage() {
        // PayRentCarSuccActivity reads its input from a "data" bundle with type "rent" and the
        // order id.
        android.os.Bundle data = new android.os.Bundle();
        data.putString("type", "rent");
        data.putString("orderId", "R1");
        cn.midaria.activity.PayRentCarSuccActivity paid = Robolectric.buildActivity(
                cn.midaria.activity.PayRentCarSuccActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        ViewGroup ad = (ViewGroup) paid.findViewById(R.id.billboard_parentview);
        // Both conditions are awaited before the pager is read, because the ad can be visible
        // before it has a pager.
        StandIn.await(() -> ad.getVisibility() == View.VISIBLE && ad.findViewById(R.id.avr_viewpager) != null);
        ((ViewPager) ad.findViewById(R.id.avr_viewpager)).getChildAt(0).findViewById(R.id.ivr_Image1).performClick();
        Intent page = shadowOf(paid).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.carshare.example/carshareApp/index.html", page.getStringExtra("url"));
    }

    @Test
    public void updateDialogDownloadsTheNewVersionAndOffersItsInstall() throws Exception {
        // Storage access is granted up front; the test later reads the downloaded file at
        // AppUpdater's APK_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A version "4.6.0" in server state is what makes checkUpdate(false) show its CommonDialog
        // below.
        server.state().setLatestVersion("4.6.0", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.reset();
        new AppUpdater(home).checkUpdate(false);
        Dialog[] update = new Dialog[1]; // home's loading dialogs may show after it
        StandIn.await(() -> {
            // The last showing CommonDialog found is kept; other dialogs are ignored.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CommonDialog && d.isShowing()) update[0] = d;
            return update[0] != null;
        });
        assertTrue(clickText(update[0].getWindow().getDecorView(), "确定"));
        // the download runs on its own thread; the stand-in's download host answers the path's bytes
        java.lang.reflect.Field path = AppUpdater.class.getDeclaredField("APK_PATH");
        path.setAccessible(true);
        java.io.File apk = new java.io.File((String) path.get(null));
        byte[] expected = "/app/carshare-latest.apk".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The test waits until the file holds at least as many bytes as the request path, then
        // compares the whole content.
        StandIn.await(() -> apk.length() >= expected.length);
        assertEquals(new String(expected), new String(java.nio.file.Files.readAllBytes(apk.toPath())));
        Intent[] install = new Intent[1];
        StandIn.await(() -> {
            // The install offer is an ACTION_VIEW intent. All started intents are drained and the
            // last such intent is kept.
            for (Intent it; (it = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(it.getAction())) install[0] = it;
            }
            return install[0] != null;
        });
        // This package-archive MIME type marks the file as an app package to install.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
