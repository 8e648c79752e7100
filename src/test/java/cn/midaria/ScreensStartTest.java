package cn.midaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import cn.midaria.activity.*;
import cn.midaria.chargepanel.ChargePanelActivity;
import cn.midaria.model.CarInfo;
import cn.midaria.model.OrderPage;
import cn.midaria.util.JsonUtils;

import static org.junit.Assert.assertNotNull;

/**
 * Each screen that joined the build with the cycle starts with the extras its caller gives it, with
 * the seed user signed in: its layout holds every view it binds.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    /**
     * An explicit intent, so its component names the screen; screenOf reads the class back from
     * it.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The extras a payment-success screen reads, grouped in one bundle under "data": price
     * "12.00", the given type and order id "1".
     */
    private static Intent paid(Class<? extends Activity> screen, String type) {
        Bundle data = new Bundle();
        data.putString("key_pay_price", "12.00");
        data.putString("type", type);
        data.putString("orderId", "1");
        return intent(screen).putExtra("data", data);
    }

    @Test
    public void everyScreenStarts() {
        // The server is reset and the user signed in before any screen starts, so screens that
        // read the session find it.
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        // Screens that need extras get them here: a url, a key, a CarInfo bean, or an order item
        // as JSON.
        Intent[] screens = {
                intent(WebActivity.class).putExtra("url", "http://127.0.0.1/"), intent(MeActivity.class),
                intent(MoreActivity.class), intent(MidariaAgreementActivity.class), intent(WalletActivity.class),
                intent(CouponTabActivity.class), intent(MarginActivity.class), intent(MarginTransferActivity.class),
                intent(PreAuthorizationActivityInfo.class), intent(UnionPayWebActivity.class), intent(ReserveActivity.class),
                intent(OrderListTabActivity.class), intent(OrderTabHistoryListActivity.class).putExtra("key", "0"),
                intent(NewCarRentalOrderActivity.class), intent(MakeAnAppointmentCarActivity.class).putExtra("bean", new CarInfo()),
                intent(Appoint4CarListActivity.class), intent(Appoint4ChargeListActivity.class),
                intent(Appoint4ChargeDetailsActivity.class), intent(Appoint4ParkListActivity.class),
                intent(HavingCarInformActivity.class), intent(HavingCarReserveActivity.class),
                intent(PointListActivity.class), intent(RedPacketLineActivity.class),
                intent(RentCostEstimatingActivity.class), intent(OrderDetailsRentCarActivity.class),
                intent(OrderDetailsRentCarPayActivity.class), paid(PayRentCarSuccActivity.class, "rent"),
                intent(OrderDetailsElectricizeActivity.class), intent(OrderDetailsElectricizePayActivity.class),
                intent(NetworkCarOrderDetailActivity.class).putExtra("orderInfo", JsonUtils.toJson(new OrderPage.OrderItem())),
                intent(OrderPriceDetailWebActivity.class), intent(PayMoneyActivity.class), intent(NewSelfReturnCarActivity.class),
                intent(NewSelfReturnCarAganiActivity.class), intent(ChargePanelActivity.class),
                paid(PaySuccActivity.class, "electric"), intent(CustomerServiceActivity.class),
        };
        for (Intent it : screens) {
            // setup drives the activity through create, start, resume and becoming visible, so a
            // view bound in onCreate but missing from the layout fails here.
            Activity a = Robolectric.buildActivity(screenOf(it), it)
                    .setup().get();
            // The short class name is the failure message, so a failure names the screen.
            assertNotNull(it.getComponent().getShortClassName(), a.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent it) {
        try {
            // A class that cannot be found turns into an AssertionError, so the test fails instead
            // of skipping the screen.
            return (Class<? extends Activity>) Class.forName(it.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
