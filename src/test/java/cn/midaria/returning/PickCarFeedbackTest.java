/*
 * Drives the pick-up photo feedback screen with Robolectric against the StandIn server, starting
 * each test from a booked trip with camera and storage permissions granted and a light sensor
 * present. The main test follows the app's own launch chain: the order screen starts the check
 * reminder, and the check reminder starts the photo screen. It checks that submit is refused while
 * no photos are taken, uploads four photos, submits, and then feeds each RESULT_OK back up the
 * chain until the order reads as picked up. open() waits for the screen's photo-list request, and
 * takePhoto runs one photo through PickPicActivity and Trip's camera. A second test checks that
 * the photo grid adapter's add and remove are not swapped.
 */
package cn.midaria.returning;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.MakeAnAppointmentCarActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.PickCarFeedbackActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.activity.RemindCheckCarActivity;
import cn.midaria.adapter.PickPicAdapter;
import cn.midaria.model.CarInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickCarFeedbackTest {

    /**
     * Both fields are rebuilt by setUp for every test, and open() reads trip.orderId.
     */
    private StandInServer server;
    private Trip trip;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Only booked, not picked up: this flow runs before the door opens, and the main test
        // checks that the status is still 已预约 after submitting.
        trip = new Trip(server).booked();
        // The permissions are granted on the application, so the permission checks in the photo
        // screens pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo screens read a light sensor before the camera opens, so takePhoto sends a
        // reading with Trip.light after each tap.
        Trip.addLightSensor();
    }

    /** As the order screen and the check reminder start it: orderId and retake mode. */
    private PickCarFeedbackActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), PickCarFeedbackActivity.class)
                .putExtra("orderId", trip.orderId).putExtra("key_retake_pics", true));
    }

    private PickCarFeedbackActivity open(Intent it) {
        // Counts the findFeedbackPics requests made so far, so the wait below ends only on the
        // request this launch makes. For example, if one request is already logged, before is 1
        // and the wait needs a second. Without the baseline, an earlier launch would satisfy the
        // wait at once.
        int before = Collections.frequency(server.received(), "/order-api/api/feedback/findFeedbackPics.htm");
        // setup() takes the screen through create, start and resume, which is where its photo-list
        // request goes out.
        PickCarFeedbackActivity a = Robolectric.buildActivity(PickCarFeedbackActivity.class, it).setup().get();
        StandIn.await(() -> Collections.frequency(server.received(), "/order-api/api/feedback/findFeedbackPics.htm") > before);
        // Waiting for the request alone would return before its reply is handled, so the replies
        // are awaited too.
        StandIn.awaitReplies();
        return a;
    }

    /** Taps the slot at position, lets the camera shoot through PickPicActivity, waits for the upload. */
    private void takePhoto(PickCarFeedbackActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View root = a.getWindow().getDecorView();
        // Robolectric does no layout pass of its own. Measuring and laying out the window at 1080
        // by 6000 px lets the RecyclerView bind holders for the slots, so that
        // findViewHolderForAdapterPosition below does not come back empty for lower slots.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        // This baseline makes the final wait require at least one new request, the upload, on top
        // of the success toast.
        int before = server.received().size();
        // Runs the layout work posted to the main looper before the slot's holder is looked up.
        ShadowLooper.idleMainLooper();
        // The position is an adapter position; the main test passes 1 through 4.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_pic).performClick();
        // The reading is sent after the tap, because the screen reads the sensor once the tap asks
        // for the camera.
        Trip.light(300);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The tap must start PickPicActivity for a result with request code 100. receiveResult
        // below replays this same intent, so the result reaches the screen's handler for that
        // code.
        assertEquals(100, pick.requestCode);
        // The picker is built from the very intent the screen started, so it sees the extras the
        // screen actually gave it.
        ActivityController<PickPicActivity> picker = Robolectric.buildActivity(PickPicActivity.class, pick.intent).setup();
        ShadowLooper.idleMainLooper();
        // Trip.shoot answers the picker's capture intent with a written JPEG and RESULT_OK. The
        // next idle lets the picker handle that result, after which it must be finishing.
        Trip.shoot(picker.get());
        ShadowLooper.idleMainLooper();
        assertTrue(picker.get().isFinishing());
        // Passes the picker's own result code and result intent to the feedback screen as its
        // activity result, and that starts the upload.
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // Passes only when a new request has been logged and the latest toast reads 上传成功. The null
        // check keeps equals off a null toast text.
        StandIn.await(() -> server.received().size() > before && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals("上传成功"));
        // Clearing the toast stops the next photo's wait from matching this upload's toast.
        ShadowToast.reset();
    }

    @Test
    public void fourRequiredPhotosOfTheBookedCarAreSubmittedBeforeItsDoorOpens() throws Exception {
        // the booking screen stores the account's pick-up photo switch from the stand-in
        Robolectric.buildActivity(MakeAnAppointmentCarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MakeAnAppointmentCarActivity.class).putExtra("carId", "2001").putExtra("bean", new CarInfo())).setup();
        // The booking screen fetches the switch asynchronously, so the test polls the session
        // until it is on. The feedback button checked below relies on it.
        StandIn.await(() -> UserSession.getInstance().isFeedBackOpen());
        // openOrder waits for the order to load and clears the activities started so far, so the
        // next started activity is the one the door tap causes.
        NewCarRentalOrderActivity order = ReturnMethodTest.openOrder(server);
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_bt_feedback).getVisibility());
        // With the switch on, the door tap starts the check reminder for a result instead of
        // opening the door; its intent is kept so it can be answered later.
        ReturnMethodTest.click(order.findViewById(R.id.tv_open_door_for_car));
        Intent remindIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        RemindCheckCarActivity remind = Robolectric.buildActivity(RemindCheckCarActivity.class, remindIntent).setup().get();
        // Confirming the reminder starts the photo screen for a result. That intent is opened as
        // is, so the test runs with the extras the app really sends.
        remind.findViewById(R.id.btn_been_sure).performClick();
        Intent photos = shadowOf(remind).getNextStartedActivityForResult().intent;
        PickCarFeedbackActivity a = open(photos);
        View submit = a.findViewById(R.id.tvSubmitButton);
        // Submit with no photos must be refused with a toast, and no saveFeedbackPics request may
        // be sent.
        submit.performClick();
        assertEquals("请上传所有必拍照片", ShadowToast.getTextOfLatestToast());
        assertFalse(server.received().contains("/order-api/api/feedback/saveFeedbackPics.htm"));

        // Takes four photos, at adapter positions 1 through 4, each uploaded and confirmed by its
        // toast before the next one.
        for (int slot = 1; slot <= 4; slot++) {
            takePhoto(a, slot);
        }
        assertTrue(server.received().contains("/web-api/system/uploadFastdfs/imageUpload.htm"));
        // Lets the upload callbacks posted to the main looper run before submit reads the screen's
        // photo state.
        ShadowLooper.idleMainLooper();
        submit.performClick();
        // After a successful save the screen finishes with RESULT_OK. The trip stays 已预约, so
        // saving the photos does not open the car by itself.
        StandIn.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("车况反馈提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已预约", trip.status());

        // the reminder and the order screen take the result: the door opens, feedback was given
        shadowOf(remind).receiveResult(photos, Activity.RESULT_OK, null);
        // The order screen gets RESULT_OK on the reminder intent it started, and that is what
        // opens the door. The server's status then turns 已取车 asynchronously, hence the wait.
        shadowOf(order).receiveResult(remindIntent, Activity.RESULT_OK, null);
        StandIn.await(() -> "已取车".equals(trip.status()));
        StandIn.await(() -> order.findViewById(R.id.tv_bt_query).getVisibility() == View.VISIBLE);
        // After pick-up the query button shows and the feedback button is hidden.
        assertEquals(View.GONE, order.findViewById(R.id.tv_bt_feedback).getVisibility());

        // the photos come back when the screen is opened again
        PickCarFeedbackActivity again = open();
        // Reopening in retake mode loads the saved photos, and the wait holds until the list
        // reports seven items.
        StandIn.await(() -> {
            RecyclerView list = again.findViewById(R.id.recycler_view);
            return list.getAdapter().getItemCount() == 7;
        });
    }

    @Test
    public void addAndRemoveOfThePicGridAreNotSwapped() {
        // Adds one picture item and removes it again. If the two methods were swapped, the size
        // would not be 1 after the add, and the first assert would fail.
        PickPicAdapter adapter = new PickPicAdapter(RuntimeEnvironment.getApplication());
        PickPicAdapter.Pic pic = new PickPicAdapter.Pic(PickPicAdapter.TYPE_PICTURE, "file:///a.jpg", null, null, null);
        adapter.addItem(pic);
        assertEquals(1, adapter.getUris().size());
        adapter.removeItem(pic);
        assertEquals(0, adapter.getUris().size());
    }
}
