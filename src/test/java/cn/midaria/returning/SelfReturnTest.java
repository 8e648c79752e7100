/*
 * Tests the photo self-return screen with Robolectric, always from a picked-up trip. open() builds
 * the order screen's intent with a one-minute review wait. shoot takes one tab's photo through
 * PickPicActivity and Trip's camera and then commits to move on. submitFivePhotos checks that an
 * empty submit is refused, shoots tabs 0 to 4, submits, and waits for a new carControl request and
 * the countdown. The review outcome comes from the server's returnReview flag, which holds one
 * comma-separated status per photo; these tests use 3 for passed and 1 for rejected. The main
 * looper is then advanced past the countdown, so the screen acts on the result.
 */
package cn.midaria.returning;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.NewSelfReturnCarActivity;
import cn.midaria.activity.NewSelfReturnCarAganiActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.fragment.SelfReturnCarFramger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self return with photos, as the order screen opens it: five photos, submit, countdown, review result. */
@RunWith(RobolectricTestRunner.class)
public class SelfReturnTest {

    private StandInServer server;
    private Trip trip;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Only a trip in progress can be returned, so the order is booked and opened first.
        trip = new Trip(server).pickedUp();
        // These are the same camera, storage and light-sensor preconditions that the photo screens
        // need in the feedback test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Trip.addLightSensor();
    }

    /** The extras of the order screen's openSelfReturnCar, with a one-minute review wait. */
    private NewSelfReturnCarActivity open() {
        // key_time_count_down is 1, which is why the tests idle 61 seconds. The server URL is read
        // from the order's own record.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NewSelfReturnCarActivity.class)
                .putExtra("orderId", trip.orderId).putExtra("key_retake_pics", false)
                .putExtra("key_time_count_down", 1).putExtra("key_device_no", "DEV2001")
                .putExtra("key_http_server_url", server.state().order(trip.orderId).get("httpServerURL").getAsString())
                .putExtra("key_car_number", "京A00001");
        return Robolectric.buildActivity(NewSelfReturnCarActivity.class, it).setup().get();
    }

    private static SelfReturnCarFramger tab(NewSelfReturnCarActivity a, int index) {
        // Tabs are matched by their index argument rather than their list position. The method
        // throws if the fragment for that index is not attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfReturnCarFramger && f.getArguments().getInt("index") == index) return (SelfReturnCarFramger) f;
        }
        throw new AssertionError("no tab " + index);
    }

    /** The photo of tab index: tap, light, the picker and camera, then the upload's toast, and on to the next. */
    private void shoot(NewSelfReturnCarActivity a, int index) {
        // The commit tap after the upload moves the screen on to the next tab.
        shoot(a, index, true);
        a.findViewById(R.id.tv_return_car_commit_button).performClick();
    }

    /** The photo of tab index up to the upload's toast; when not picture, its file is spoilt before it is uploaded. */
    private void shoot(NewSelfReturnCarActivity a, int index, boolean picture) {
        View root = a.getWindow().getDecorView();
        // Lays the window out at 1080 by 1920 px, so the tab's views exist and take the click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        // Five photos in a row would otherwise trip the rapid-click guard.
        StandIn.forgetLastClick();
        tab(a, index).getView().findViewById(R.id.img_return_car_status).performClick();
        Trip.light(300);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<PickPicActivity> picker = Robolectric.buildActivity(PickPicActivity.class, pick.intent).setup();
        ShadowLooper.idleMainLooper();
        Trip.shoot(picker.get());
        ShadowLooper.idleMainLooper();
        // The toast is reset before the result is delivered, so the wait below matches only this
        // upload's success toast.
        ShadowToast.reset();
        Intent result = shadowOf(picker.get()).getResultIntent();
        // When picture is false, the file at the returned URI is overwritten with plain text
        // before the screen gets the result, so the upload is of something that is not an image.
        if (!picture) {
            try {
                Files.write(Paths.get(((Uri) result.getParcelableExtra(PickPicActivity.KEY_RESULT_URI)).getPath()), "no picture".getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), result);
        // The success text is read from the app's resources, so the comparison follows the
        // resource string.
        String ok = a.getString(R.string.upload_sucessful);
        StandIn.await(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
    }

    private NewSelfReturnCarActivity submitFivePhotos(NewSelfReturnCarActivity a) {
        // Submitting before any photo is taken must give this toast.
        a.findViewById(R.id.tv_return_car_commit_button).performClick();
        assertEquals("请按示例图片拍摄照片", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) shoot(a, i);
        // Trip.pickedUp already sent a carControl request, so a plain contains would pass at once.
        // Only the requests made after this baseline are searched.
        int before = server.received().size();
        a.findViewById(R.id.tv_return_car_commit_button).performClick();
        StandIn.await(() -> server.received().subList(before, server.received().size()).contains("/order-api/api/control/carControl.htm"));
        assertTrue(server.received().contains("/order-api/api/UserReturn/selfHelpReturnCar.htm"));
        // The countdown view shows while the review is pending.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_count_down_view).getVisibility());
        return a;
    }

    @Test
    public void passedReviewReturnsTheOrderUnpaid() {
        NewSelfReturnCarActivity a = open();
        // back asks before a return not yet sent is left; 取消 stays on it
        View back = StandIn.inToolbar(a.findViewById(R.id.toolbar), android.widget.ImageButton.class);
        // The toolbar's back button is found by type and must be shown; null means its text is not
        // checked.
        StandIn.assertShown(back, null);
        back.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("中途退出将从新开始,您确认退出？", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        // The dialog's confirm button is labelled 取消, and tapping it keeps the screen open.
        StandIn.assertShown(ask.findViewById(R.id.dialog_confirm), "取消");
        ask.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(a.isFinishing());
        submitFivePhotos(a);
        // All five photos pass review.
        server.state().setFlag("returnReview", "3,3,3,3,3");
        // 61 seconds is just past the one-minute wait that open() sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.await(a::isFinishing);
        assertEquals("已还车", trip.status());
        assertEquals("未支付", server.state().order(trip.orderId).get("payStatus").getAsString());
        // it stays the current order until it is paid, closed for payment once the photos passed
        assertEquals(trip.orderId, server.state().currentOrder(Trip.CUSTOMER).get("orderId").getAsString());
        // The return confirmation field reads 已关门 once the photos have passed.
        assertEquals("已关门", server.state().order(trip.orderId).get("returnCarConfirm").getAsString());
    }

    @Test
    public void anUploadThatIsNoPictureIsOfferedForRetaking() {
        NewSelfReturnCarActivity a = open();
        // Sends one spoilt upload on tab 0; the screen still shows the success toast that shoot
        // waits for.
        shoot(a, 0, false);
        // The retake offer is the latest popup, and its 重新拍摄 button must open the picker again
        // after a light reading.
        PopupWindow retake = ReturnMethodTest.latestPopup();
        assertTrue(retake.isShowing());
        StandIn.assertShown(retake.getContentView().findViewById(R.id.tv_confirm_button), "重新拍摄");
        retake.getContentView().findViewById(R.id.tv_confirm_button).performClick();
        Trip.light(300);
        assertEquals(PickPicActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The order screen, opened again, shows the returned order's review line. */
    private NewCarRentalOrderActivity orderShowing(String review) {
        NewCarRentalOrderActivity order = ReturnMethodTest.openOrder(server);
        StandIn.assertShown(order.findViewById(R.id.tv_examine_status), review);
        return order;
    }

    @Test
    public void rejectedPhotosAreRetakenFromTheOrderScreen() {
        assertFalse(ReturnMethodTest.openOrder(server).findViewById(R.id.tv_examine_status).isShown()); // no photos in review yet
        // The whole return is done from a fresh screen first, so the order holds photos in review.
        submitFivePhotos(open());
        orderShowing("还车照片审核中…");
        // Rejects the second photo; the order screen reopened next reads the new state.
        server.state().setFlag("returnReview", "3,1,3,3,3");
        NewCarRentalOrderActivity order = orderShowing("审核不通过，点击重拍");
        StandIn.assertShown(order.findViewById(R.id.tv_open_door_and_fire), "开门点火"); // the car opens for the retake
        ReturnMethodTest.click(order.findViewById(R.id.tv_open_door_and_fire));
        // Tapping the button records a command on the server as the order id followed by :6.
        StandIn.await(() -> server.state().carCommands().contains(trip.orderId + ":6"));
        // Tapping the review line opens the self-return screen in retake mode, carrying
        // key_retake_pics true.
        ReturnMethodTest.click(order.findViewById(R.id.tv_examine_status));
        StandIn.await(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        Intent it = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(NewSelfReturnCarActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getBooleanExtra("key_retake_pics", false));

        NewSelfReturnCarActivity retake = Robolectric.buildActivity(NewSelfReturnCarActivity.class, it).setup().get();
        android.support.v4.view.ViewPager tabs = retake.findViewById(R.id.viewpager);
        // The retake screen's pager gets its adapter asynchronously; the test waits until it
        // reports six pages.
        StandIn.await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 6);
        // Index 1 is the rejected, second photo.
        shoot(retake, 1);
        StandIn.await(() -> server.received().contains("/order-api/api/feedback/saveReturnCarPics.htm"));
        server.state().setFlag("returnReview", "3,3,3,3,3");
        // Marks all five passed, then advances the looper 31 minutes so the retake screen's
        // pending wait runs out and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        StandIn.await(retake::isFinishing);
        // The order is then returned and waits for payment.
        StandIn.assertShown(ReturnMethodTest.openOrder(server).findViewById(R.id.tv_to_pay), "去支付");
    }

    @Test
    public void waitingReviewShowsTheTimeoutDialogAndRejectedOpensTheRetake() {
        // No returnReview flag is set in this test. After the countdown the screen shows its
        // timeout dialog, and the dialog's confirm finishes the screen.
        NewSelfReturnCarActivity a = submitFivePhotos(open());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(a.isFinishing());

        // With the second photo rejected, a second screen b is opened without any photos being
        // taken. After its countdown it starts NewSelfReturnCarAganiActivity for a result in
        // retake mode.
        server.state().setFlag("returnReview", "3,1,3,3,3");
        NewSelfReturnCarActivity b = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.await(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
        Intent retake = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(NewSelfReturnCarAganiActivity.class.getName(), retake.getComponent().getClassName());
        assertTrue(retake.getBooleanExtra("key_retake_pics", false));
        NewSelfReturnCarAganiActivity again = Robolectric.buildActivity(NewSelfReturnCarAganiActivity.class, retake).setup().get();
        android.support.v4.view.ViewPager tabs = again.findViewById(R.id.viewpager);
        StandIn.await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 6);
        // the rejected photo (second) is the one to retake, the others passed
        assertEquals("1", NewSelfReturnCarAganiActivity.initToolbar().get(1).getStatus());
        assertEquals("3", NewSelfReturnCarAganiActivity.initToolbar().get(0).getStatus());
    }
}
