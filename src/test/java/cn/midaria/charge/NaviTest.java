/*
 * Exercises launching navigation toward a site under Robolectric. The first test calls
 * NaviLauncher.startNavi from a bare FragmentActivity and follows the started intent into
 * NaviGuideActivity. It then picks the in-app option and requires NaviGuideFragment to end up
 * holding a NaviGuideFragment2 in its navi container. The other two tests pass a null start
 * position and require that no activity starts and that a toast asks the user to turn on location
 * access.
 */
package cn.midaria.charge;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.NaviGuideActivity;
import cn.midaria.fragment.NaviGuideFragment;
import cn.midaria.util.navigtor.NaviGuideFragment2;
import cn.midaria.util.navigtor.NaviLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Navigate to a site: the chooser, then the in-app navi plans the route and starts guidance. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

    @Test
    public void inAppNaviPlansTheRouteAndStartsGuidance() {
        // From here on, the environment reports external storage as mounted for the rest of this
        // test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.Activity from = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // Both the start and end points are given, so the launcher is expected to start
        // NaviGuideActivity from the calling activity.
        NaviLauncher.startNavi(from, new LatLng(31.2304, 121.4737), new LatLng(31.2335, 121.478), null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(NaviGuideActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the captured intent, so it sees exactly the extras the
        // launcher set.
        NaviGuideActivity activity = Robolectric.buildActivity(NaviGuideActivity.class, started).setup().get();
        activity.findViewById(R.id.tv_select_inlay).performClick();
        // The fragment only appears after the click has been handled. Polling first keeps the
        // lookup and cast on the next line from getting null.
        StandIn.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        NaviGuideFragment navi = (NaviGuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The guide fragment adds its child after it is attached. The instanceof check also
        // rejects a null child until it arrives.
        StandIn.await(() -> {
            Fragment child = navi.getChildFragmentManager().findFragmentById(R.id.navi_container);
            return child instanceof NaviGuideFragment2;
        });
    }

    @Test
    public void withoutAPositionNothingStarts() {
        // The start position is null and the application context is used. No activity may be
        // started.
        NaviLauncher.startNavi(RuntimeEnvironment.getApplication(), null, new LatLng(31.2335, 121.478), null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAPositionTheUserIsAskedForLocation() {
        // This is the same call as above, checked for its toast instead. getTextOfLatestToast
        // gives a CharSequence, so String.valueOf makes it comparable with the literal, and a
        // missing toast turns into the text "null".
        NaviLauncher.startNavi(RuntimeEnvironment.getApplication(), null, new LatLng(31.2335, 121.478), null);
        assertEquals("为给您提供最好的服务，请开启定位权限", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
