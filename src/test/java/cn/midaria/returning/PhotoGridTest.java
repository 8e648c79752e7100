/*
 * Checks the two photo grids: CarImagesActivity, reached from the booking screen, and
 * ImagesRecyclerActivity, which is given a list of image URLs. Tapping a cell must open a popup
 * whose ViewPager starts at that cell's position. tap() lays the whole window out at 1080 by 1920
 * so the grid has child views to click, then checks the popup and returns it. The booking test
 * also checks that the pager has as many pages as the grid has cells, and the real-name test
 * checks that the pager has created page views.
 */
package cn.midaria.returning;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CarImagesActivity;
import cn.midaria.activity.ImagesRecyclerActivity;
import cn.midaria.activity.MakeAnAppointmentCarActivity;
import cn.midaria.model.CarInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo grids: a tap opens the photo pager at that picture; a tap on the picture closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {

    /**
     * Without measure and layout the grid has no child views, so getChildAt(position) would return
     * null and the click would have no cell.
     */
    private static PopupWindow tap(GridView grid, int position) {
        View root = grid.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The position is passed both as the item position and as its id, and the pager must open
        // on that same index.
        grid.performItemClick(grid.getChildAt(position), position, position);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ViewPager pager = pop.getContentView().findViewById(R.id.view_pager);
        assertEquals(position, pager.getCurrentItem());
        return pop;
    }

    @Test
    public void carPhotosFromTheBookingScreen() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        Intent book = new Intent(RuntimeEnvironment.getApplication(), MakeAnAppointmentCarActivity.class)
                .putExtra("carId", "2001").putExtra("bean", new CarInfo());
        MakeAnAppointmentCarActivity a = Robolectric.buildActivity(MakeAnAppointmentCarActivity.class, book).setup().get();
        // The car images request must reach the server before the photo is tapped, and the tap is
        // repeated until it starts an activity.
        StandIn.await(() -> server.received().contains("/order-api/api/carInfo/getCarImages.htm"));
        StandIn.await(() -> {
            a.findViewById(R.id.iv_car_rent).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(CarImagesActivity.class.getName(), it.getComponent().getClassName());
        // The grid is built from the Intent the booking screen started and must show three images
        // for car 2001, matching the pager's page count.
        CarImagesActivity grid = Robolectric.buildActivity(CarImagesActivity.class, it).setup().get();
        GridView gv = grid.findViewById(R.id.gv_rent_car_images);
        assertEquals(3, gv.getAdapter().getCount());
        PopupWindow pop = tap(gv, 1);
        assertEquals(3, ((ViewPager) pop.getContentView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void realNamePhotos() {
        // The grid is fed two image URLs directly through the imgList extra, so no server is
        // involved.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ImagesRecyclerActivity.class)
                .putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList("https://img.example/a.png", "https://img.example/b.png")));
        ImagesRecyclerActivity a = Robolectric.buildActivity(ImagesRecyclerActivity.class, it).setup().get();
        GridView gv = a.findViewById(R.id.gv_rent_car_images);
        assertEquals(2, gv.getAdapter().getCount());
        PopupWindow pop = tap(gv, 0);
        ViewPager pager = pop.getContentView().findViewById(R.id.view_pager);
        // Idling the main looper runs any page setup posted by the popup; the pager is then
        // measured and laid out on its own so that it creates its page views.
        ShadowLooper.idleMainLooper();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertTrue(pager.getChildCount() > 0);
    }
}
