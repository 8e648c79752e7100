/*
 * Starts from HomeActivity and checks the charge tab as the user reaches it: its site markers on
 * the shared Baidu map, the floating card, the current-order bar and the list action. It also
 * follows the QR scan into the charge panel and on to signing the contract and starting a charge.
 * chargeTab, marker, map, signContract and startedForResult are package-level statics, and
 * ChargeOrderScreensTest reuses signContract. Results of activities started for a result are
 * delivered by hand with receiveResult, standing in for the screens that would return them.
 */
package cn.midaria.charge;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.Appoint4ChargeListActivity;
import cn.midaria.activity.MerchantsDealDialogActivity;
import cn.midaria.activity.MipcaActivityCapture;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.activity.PointListActivity;
import cn.midaria.chargepanel.ChargePanelActivity;
import cn.midaria.chargepanel.ChargePanelContract;
import cn.midaria.main.HomeActivity;
import cn.midaria.main.HomeChargeFragmet;
import cn.midaria.model.OrderInfo3;
import cn.midaria.model.SiteListResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's home: the charge tab's markers, card, order bar and list; scan → panel → contract → start. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTabTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** Home, then the named tab, once its own sites are on the map. */
    static HomeActivity chargeTab(String tab, Class<?> markerData) {
        // Waits for all 5 tabs before searching, so the tab named by the text is there to select.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        StandIn.await(() -> tabs.getTabCount() == 5);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // Runs the main looper's pending work so the selected tab's fragment starts loading before
        // the map is polled.
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((TextureMapView) home.findViewById(R.id.bdMap)).getMap();
        // the map is the home's: the rent tab's markers stand until this tab's own replace them
        StandIn.await(() -> marker(map, markerData) != null);
        return home;
    }

    /** A marker of this tab's sites (the rent tab, loaded first, may still add its own to the shared map). */
    static com.baidu.mapapi.map.Marker marker(BaiduMap map, Class<?> markerData) {
        for (com.baidu.mapapi.map.Marker m : map.getMarkers()) {
            if (m.getExtraInfo() != null && markerData.isInstance(m.getExtraInfo().getSerializable("data"))) return m;
        }
        return null;
    }

    static BaiduMap map(HomeActivity home) {
        return ((TextureMapView) home.findViewById(R.id.bdMap)).getMap();
    }

    /**
     * Signs the contract for merchant "1" on the server's side through a static hook, so no
     * contract screen is needed.
     */
    static void signContract(StandInServer server) throws Exception {
        java.lang.reflect.Method sign = Class.forName("backend.ChargeParkHandlers")
                .getDeclaredMethod("signContract", String.class, String.class);
        sign.setAccessible(true);
        sign.invoke(null, server.state().account("13800000000").customerId, "1");
    }

    /** The next screen started for a result that is of the given class (earlier starts are passed over). */
    static ShadowActivity.IntentForResult startedForResult(android.app.Activity from, Class<?> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        StandIn.await(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void stationsAsMarkersTheCardReservesAndTheListOpens() {
        // SiteInfo data in a marker means the charge tab's sites have replaced the rent tab's.
        HomeActivity home = chargeTab("充电", SiteListResult.SiteInfo.class);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("充电") instanceof HomeChargeFragmet);
        BaiduMap map = map(home);
        map.performMarkerClick(marker(map, SiteListResult.SiteInfo.class));
        View card = home.findViewById(R.id.layout_floating_info_window);
        // The card is filled in after the marker tap, so this waits for its count text to appear.
        StandIn.await(() -> card.findViewById(R.id.tvCanRentCar) != null
                && ((TextView) card.findViewById(R.id.tvCanRentCar)).getText().toString().endsWith("可充电"));
        assertEquals("人民广场充电站", ((TextView) card.findViewById(R.id.tvAddress)).getText().toString());

        card.findViewById(R.id.BtMakeAppoint).performClick();
        Intent reserve = shadowOf(home).getNextStartedActivity();
        assertEquals(Appoint4ChargeListActivity.class.getName(), reserve.getComponent().getClassName());
        // The reserve button passes the site's code, "501", as the "id" extra.
        assertEquals("501", reserve.getStringExtra("id"));

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_list, 0);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PointListActivity.class.getName(), list.getComponent().getClassName());
        // PointListActivity.mode is a static field the home screen sets before opening the list.
        assertEquals(2, PointListActivity.mode);
    }

    @Test
    public void currentOrderBarOpensTheChargingOrder() throws Exception {
        // The car check and the contract must pass first, or the reservation below is refused.
        server.state().account("13800000000").carStatus = "完成认证";
        signContract(server);
        HashMap<String, String> p = new HashMap<>();
        p.put("factoryNo", "F5001");
        p.put("deviceNo", "P5001");
        p.put("site_code", "501");
        p.put("merchantId", "1");
        p.put("chargePara", "A枪");
        Answer a = new Answer();
        MyApplication.getComponents().appointCharge(org.robolectric.RuntimeEnvironment.getApplication(), p, a, OrderInfo3.class);
        a.await().reply();

        HomeActivity home = chargeTab("充电", SiteListResult.SiteInfo.class);
        View bar = home.findViewById(R.id.ll_current_order_view);
        StandIn.await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("人民广场充电站 1号桩 A枪 已预约", ((TextView) home.findViewById(R.id.tv_navigation_id)).getText().toString());
        // the reserved port no longer counts as free
        BaiduMap map = map(home);
        map.performMarkerClick(marker(map, SiteListResult.SiteInfo.class));
        View card = home.findViewById(R.id.layout_floating_info_window);
        StandIn.await(() -> card.findViewById(R.id.tvCanRentCar) != null
                && ((TextView) card.findViewById(R.id.tvCanRentCar)).getText().toString().endsWith("可充电"));
        assertEquals("1 可充电", ((TextView) card.findViewById(R.id.tvCanRentCar)).getText().toString());
        // With a reservation standing, the bar opens the order list on tab "1", the charging
        // orders.
        bar.performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderListTabActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("key"));
    }

    @Test
    public void scanOpensThePanelTheContractResumesAndThePileIsStarted() throws Exception {
        HomeActivity home = chargeTab("充电", SiteListResult.SiteInfo.class);
        home.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // Result code 105 and the JSON in "result" act as a scan of pile F5001 coming back from
        // the capture screen.
        shadowOf(home).receiveResult(scan.intent, 105, new Intent().putExtra("result", "{\"factoryNo\":\"F5001\"}"));
        Intent panelIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChargePanelActivity.class.getName(), panelIntent.getComponent().getClassName());

        ChargePanelActivity panel = Robolectric.buildActivity(ChargePanelActivity.class, panelIntent).setup().get();
        GridView ports = panel.findViewById(R.id.ports_view);
        StandIn.await(() -> ports.getAdapter() != null && ports.getAdapter().getCount() > 0);
        panel.findViewById(R.id.btn_charge).performClick();
        // Tapping start with no port chosen shows this toast and starts nothing.
        assertEquals("请选择充电口", ShadowToast.getTextOfLatestToast());

        ports.performItemClick(ports.getAdapter().getView(0, null, ports), 0, 0);
        panel.findViewById(R.id.btn_charge).performClick();
        // The app may start other screens for a result first, so this searches for the contract
        // screen instead of taking the next one.
        ShadowActivity.IntentForResult contract = startedForResult(panel, MerchantsDealDialogActivity.class);
        assertEquals(MerchantsDealDialogActivity.class.getName(), contract.intent.getComponent().getClassName());

        // The contract is signed on the server before the screen's result is delivered, so the
        // panel's recheck passes and the charge goes ahead.
        signContract(server);
        shadowOf(panel).receiveResult(contract.intent, 102, new Intent().putExtra("goMainActivity", 33));
        // The panel finishes only after creating the order and starting the pile, which the two
        // requests checked below confirm.
        StandIn.await(panel::isFinishing);
        assertTrue(server.received().contains("/order-api/api/charge/newChargeOrderService.htm"));
        assertTrue(server.received().contains("/order-api/api/charge/chargeControl.htm"));
        assertEquals("充电成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderListTabActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    /** The charge panel turned with the device is built again and shows the pile's ports. */
    @Test
    public void turnedPanelShowsThePortsAgain() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ChargePanelActivity.class)
                .putExtra(ChargePanelContract.SCAN_RESULT_KEY, "F5001"); // as the scan opens it
        ActivityController<ChargePanelActivity> panel = Robolectric.buildActivity(ChargePanelActivity.class, it).setup();
        // The first load is let finish before recreate, so the rebuilt panel must load the ports
        // again on its own.
        StandIn.awaitReplies();
        panel.recreate();
        StandIn.awaitReplies();
        GridView ports = panel.get().findViewById(R.id.ports_view);
        StandIn.await(() -> ports.getAdapter() != null && ports.getAdapter().getCount() > 0);
    }
}
