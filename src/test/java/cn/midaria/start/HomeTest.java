/*
 * Checks that HomeActivity, with a signed-in account, uses the served city 上海市 as its toolbar
 * title and as the application's current and selected city. It also checks that home shows five
 * tabs from 租车 to 活动, puts a HomeRentCarFragment under 租车 and sends the location report to the
 * server. A second test checks that a failed IM token request shows no toast. The tabs and title
 * helpers are package-level so UpdateAndCityTest can read the same views.
 */
package cn.midaria.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.main.HomeActivity;
import cn.midaria.main.HomeRentCarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the located city as title, the stand-in's tabs, the first tab's fragment with its map and location. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    static TabLayout tabs(HomeActivity home) {
        return (TabLayout) home.findViewById(R.id.tab_layout);
    }

    static String title(HomeActivity home) {
        return ((cn.midaria.widget.EToolbar) home.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void servedLocationSetsTitleTabsAndFirstTab() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both values are checked in one condition, so neither is asserted before it has arrived.
        StandIn.await(() -> "上海市".equals(title(home)) && tabs(home).getTabCount() == 5);
        assertEquals("租车", tabs(home).getTabAt(0).getText().toString());
        assertEquals("活动", tabs(home).getTabAt(4).getText().toString());
        // Idling lets the fragment transaction commit before findFragmentByTag looks the fragment
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("租车") instanceof HomeRentCarFragment);
        assertEquals("上海市", MyApplication.getInstance().getCurrentCity());
        assertEquals("上海市", MyApplication.getInstance().getSelectedCity());
        // The location report is awaited rather than asserted, since it may still be pending when
        // the title appears.
        StandIn.await(() -> server.received().contains("/order-api/api/user/addCustomerLocate.htm"));
    }

    @Test
    public void aFailedImTokenRequestPassesSilently() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The active network is cleared after setup, so the loadImToken call below runs with no
        // connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        home.loadImToken(); // as home's onCreate asks for it
        // An equal toast count before and after shows the failure was not reported to the user.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
