/*
 * Opens RedPacketLineActivity as a site card does, with a bundle under "infoBean" holding the
 * site's id, name, coordinates and isShowButton, and checks what the server's answer for that site
 * produces. The first test covers the map markers, the rules line's start of WebActivity, and the
 * button's start of Appoint4CarListActivity. It then covers the offline dialog for site 102, whose
 * confirm finishes the activity and sends HomeRentCarFragment.BROADCAST_ACTION. The second test
 * checks that the LoadingDialog is not left showing, both with no network and when the server
 * refuses the site.
 */
package cn.midaria.rental;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.Appoint4CarListActivity;
import cn.midaria.activity.RedPacketLineActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.main.HomeRentCarFragment;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The red-packet lines from a site (RedPacketLineActivity), its rules line and its button; an offline line sends the rent tab the reload broadcast. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketLineTest {

    /** As the site card's red-packet row starts it. */
    private static RedPacketLineActivity open(String id, String name, String lat, String lng) {
        // All site values travel in one Bundle under the single "infoBean" extra, not as separate
        // intent extras.
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("name", name);
        b.putString("lat", lat);
        b.putString("lng", lng);
        b.putBoolean("isShowButton", true);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), RedPacketLineActivity.class).putExtra("infoBean", b);
        return Robolectric.buildActivity(RedPacketLineActivity.class, it).setup().get();
    }

    /** A finger's tap at the middle of the view, through the window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates is the location plus half the size. For example, a 200 by
        // 40 view at (0, 300) is tapped at (100, 320).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching at the root view lets the window route the touch to whatever is under that
        // point, rather than calling one view's click listener as performClick does.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper so work posted by the touch runs before the caller checks started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linesAreDrawnAndAnOfflineLineReloadsTheRentTab() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RedPacketLineActivity a = open("101", "人民广场站", "31.2317", "121.4726");
        BaiduMap map = ((TextureMapView) a.findViewById(R.id.red_packet_bd_map)).getMap();
        // the pick-up site and the one return site with a coupon (徐家汇站), with the route to it
        StandIn.await(() -> map.getMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 31.1955) < 1e-6));
        assertTrue(map.getMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 31.2317) < 1e-6));
        // the rules line: a tap on it opens the coupon rules page; the button opens the site's cars
        View line = a.findViewById(R.id.tv_hide);
        StandIn.assertShown(line, "优惠券发放时间00:00-23:59");
        tap(line);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.carshare.example/redpacket/rule.html", page.getStringExtra("url"));
        StandIn.assertShown(a.findViewById(R.id.tv_submit_bt), "立即预约");
        a.findViewById(R.id.tv_submit_bt).performClick();
        Intent cars = shadowOf(a).getNextStartedActivity();
        assertEquals(Appoint4CarListActivity.class.getName(), cars.getComponent().getClassName());
        // siteId arrives here as an int, although the bundle carried the id as the string "101".
        assertEquals(101, cars.getIntExtra("siteId", 0));
        assertEquals("1", cars.getStringExtra("redOrderSource"));

        RedPacketLineActivity offline = open("102", "徐家汇站", "31.1955", "121.4376");
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString().startsWith("此红包线路已被下线"));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(offline.isFinishing());
        // Only the last broadcast is checked, so any earlier broadcast in the test does not affect
        // the result.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(HomeRentCarFragment.BROADCAST_ACTION, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aFailedOrRefusedRequestHidesTheLoadingView() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the loading dialog has been created but is not showing by the
        // time setup returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("101", "人民广场站", "31.2317", "121.4726");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a site the stand-in no longer has: it refuses (success false)
        shadowOf(cm).setActiveNetworkInfo(online);
        // Network restored; the server answers site 999 with success false.
        open("999", "已撤站点", "31.2317", "121.4726");
        // The dialog is read right after open(), so the check below is on this activity's loading
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // Waits for the refusal to be handled before asserting that the dialog is hidden.
        StandIn.awaitReplies();
        assertFalse(loading.isShowing());
    }
}
