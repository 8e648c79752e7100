package cn.midaria.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.CityChooser.CityChooserActivity;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.main.HomeActivity;
import cn.midaria.util.AppUpdater;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update check and the city chooser's list and filter. */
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
}
