package cn.midaria.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.CityChooser.CityChooserActivity;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.main.HomeActivity;
import cn.midaria.model.SiteList;
import cn.midaria.util.AppUpdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check, the city chooser's list and filter, and a city picked in it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndCityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void updateCheckIsSilentWhenCurrentAndOffersANewerVersion() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.reset();
        new AppUpdater(home).checkUpdate(false);
        StandIn.await(() -> server.received().contains("/order-api/api/version/newCheckVersion.htm"));
        StandIn.awaitReplies();
        assertNull("same version: no dialog", updateDialog());

        server.state().setLatestVersion("4.6.0", "1");
        new AppUpdater(home).checkUpdate(false);
        StandIn.await(() -> updateDialog() != null);
        assertTrue(updateDialog().isShowing());
    }

    /** The updater's dialog among those shown (the tabs' loading dialogs come and go meanwhile). */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof cn.midaria.widget.CommonDialog) return d;
        }
        return null;
    }

    @Test
    public void chooserListsTheServedCitiesAndFiltersByName() {
        CityChooserActivity chooser = Robolectric.buildActivity(CityChooserActivity.class,
                new Intent().putExtra("currentLocationCity", "芜湖市")).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.city_listview);
        // two cities, each under its letter (B 北京市, S 上海市); as written the filter emptied the list
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        ((android.widget.EditText) chooser.findViewById(R.id.etv_addrs)).setText("上海");
        StandIn.await(() -> list.getAdapter().getCount() == 2); // S and 上海市
    }

    @Test
    public void outsideTheServedCitiesHomeTakesTheDefaultCityAndPickingBeijingLoadsItsTabsAndSites() {
        LocationClient.setTestPosition(30.2741, 120.1551, "杭州市", "西湖区", "湖滨路", "1号");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the default city (芜湖市) resolves: the tabs served in every city; the chooser opens to pick a served one
        StandIn.await(() -> "芜湖市".equals(HomeTest.title(home)) && HomeTest.tabs(home).getTabCount() == 4);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CityChooserActivity.class.getName(), pick.intent.getComponent().getClassName());
        CityChooserActivity chooser = Robolectric.buildActivity(CityChooserActivity.class, pick.intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.city_listview);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(null, 1, 1); // B, 北京市, S, 上海市
        shadowOf(home).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // Beijing's tabs (the car-sale tab, no ride hailing) and, on the first tab, its site
        StandIn.await(() -> "北京市".equals(HomeTest.title(home)) && HomeTest.tabs(home).getTabCount() == 5);
        assertEquals("买车", HomeTest.tabs(home).getTabAt(3).getText().toString());
        BaiduMap map = ((TextureMapView) home.findViewById(R.id.bdMap)).getMap();
        StandIn.await(() -> {
            for (Marker m : map.getMarkers()) {
                if (((SiteList.SiteItem) m.getExtraInfo().getSerializable("data")).getId() == 201) return true; // 国贸站
            }
            return false;
        });
    }
}
