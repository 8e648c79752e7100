/*
 * Walks through the post-trip evaluation on UseTheCarEvaluateActivity from its two entry points.
 * From the payment success page, a returned and paid trip leads to the evaluation with one tap.
 * Submitting there sends saveFeedback to the StandInServer and starts HomeActivity. From the
 * history entry, the same screen rejects an emoji comment on the spot and gets the server's
 * failure while the car is still out; once the car is returned it finishes with RESULT_OK. rate()
 * fills the same four ratings, the normal option and a comment each time.
 */
package cn.midaria.returning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.PayRentCarSuccActivity;
import cn.midaria.activity.UseTheCarEvaluateActivity;
import cn.midaria.main.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The evaluation after a trip, from the payment success page and from the order history. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /**
     * Sets all four rating bars to 4, clicks the normal option and writes the comment, so only the
     * comment differs between submits.
     */
    private static void rate(UseTheCarEvaluateActivity a, String comment) {
        for (int id : new int[] {R.id.rb_evaluation_car_appearance, R.id.rb_evaluation_health_in_car,
                R.id.rb_evaluation_car_performance, R.id.rb_evaluation_serve_in_car}) {
            ((RatingBar) a.findViewById(id)).setRating(4);
        }
        a.findViewById(R.id.rb_evaluation_normal).performClick();
        ((android.widget.EditText) a.findViewById(R.id.etv_user_feel)).setText(comment);
    }

    /**
     * Posts the exempt return straight to the server and checks that the order's status is now the
     * returned one, since both evaluation paths below depend on it.
     */
    private static void returnCar(Trip trip) {
        trip.post("https://api.carshare.example/order-api/api/UserReturn/selfFreeReturnCar.htm",
                "orderId", trip.orderId, "customerId", Trip.CUSTOMER);
        assertEquals("已还车", trip.status());
    }

    @Test
    public void paymentSuccessPageLeadsToTheEvaluationThenHome() {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        returnCar(trip);
        // paid from the balance, as the pay screen does before it shows the success page
        trip.post("https://api.carshare.example/order-api/api/UserOrder/payNewCarOrderByCarshareMoney.htm", "orderId", trip.orderId,
                "balance", server.state().order(trip.orderId).getAsJsonObject("bill").get("totalCost").getAsString(), "couponIds", "0");
        assertEquals("已付费", trip.status());
        // The success page gets its order, car and price in one Bundle under the data extra, as
        // the launching Intent below shows.
        Bundle data = new Bundle();
        data.putString("type", "rent");
        data.putString("orderId", trip.orderId);
        data.putString("carId", "2001");
        data.putString("key_pay_price", "12.00");
        PayRentCarSuccActivity paid = Robolectric.buildActivity(PayRentCarSuccActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayRentCarSuccActivity.class).putExtra("data", data)).setup().get();
        paid.findViewById(R.id.tv_pay_succ_main).performClick();
        // The Intent started by the tap is reused to build the evaluation screen, so it receives
        // exactly the extras the success page put in.
        Intent it = shadowOf(paid).getNextStartedActivity();
        assertEquals(UseTheCarEvaluateActivity.class.getName(), it.getComponent().getClassName());

        UseTheCarEvaluateActivity a = Robolectric.buildActivity(UseTheCarEvaluateActivity.class, it).setup().get();
        rate(a, "车很干净");
        a.findViewById(R.id.bt_submit_info).performClick();
        // The success toast follows the server reply, so the test waits for it before checking
        // that HomeActivity was started and that saveFeedback reached the server.
        StandIn.await(() -> "评价成功，感谢您的参与".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.received().contains("/order-api/api/feedback/saveFeedback.htm"));
    }

    @Test
    public void historyEvaluationIsRefusedBeforeTheReturnAndAcceptedAfter() {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        // as the rental history starts it for an order with status 3
        Intent it = new Intent(RuntimeEnvironment.getApplication(), UseTheCarEvaluateActivity.class)
                .putExtra("key_order_id", trip.orderId).putExtra("key_plate_num", "2001").putExtra("from_activity_info", "2");
        UseTheCarEvaluateActivity a = Robolectric.buildActivity(UseTheCarEvaluateActivity.class, it).setup().get();
        // A surrogate-pair emoji is refused with a toast right after the click, without waiting
        // for any reply; this entry submits with btn_submit, not bt_submit_info.
        rate(a, "\uD83D\uDE00");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("暂不支持表情，请删除后重试", ShadowToast.getTextOfLatestToast());

        // A plain comment reaches the server, which refuses it while the order is not yet
        // returned, so the test waits for the failure string from resources.
        rate(a, "不错");
        a.findViewById(R.id.btn_submit).performClick();
        String fail = a.getString(R.string.submit_feedback_fail);
        StandIn.await(() -> fail.equals(ShadowToast.getTextOfLatestToast()));

        // After the return the same filled form is submitted again, and success finishes the
        // screen with RESULT_OK.
        returnCar(trip);
        a.findViewById(R.id.btn_submit).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
