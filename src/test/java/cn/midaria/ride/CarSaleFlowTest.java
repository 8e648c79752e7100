/*
 * Walks the car-sale screens one activity at a time. Each step builds an activity, clicks a view,
 * takes the intent that activity asked to start, and builds the next activity from that intent. In
 * this way the first test follows home, the market, the buyer's centre, the pre-sale detail, the
 * booking and the booked order. setUp signs in against a new StandIn server before each test.
 * Every click made through the click helper is preceded by idling the main looper and
 * StandIn.forgetLastClick, so consecutive taps on one screen all reach their handlers.
 */
package cn.midaria.ride;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CarBuyNowActivity;
import cn.midaria.activity.CarOrderDetailActivity;
import cn.midaria.activity.CarSellDetailActivity;
import cn.midaria.activity.CarSellListActivity;
import cn.midaria.activity.MyCarBuyOrderActivity;
import cn.midaria.activity.MyCarSellInfoActivity;
import cn.midaria.activity.ScheduledCarOrderActivity;
import cn.midaria.activity.ScheduledCarOrderDetailActivity;
import cn.midaria.main.HomeActivity;
import cn.midaria.widget.PayPopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car-sale screens: the home tab, the market list, the buyer's centre, the pre-sale detail, the booking and the buy orders. */
@RunWith(RobolectricTestRunner.class)
public class CarSaleFlowTest {

    @Before
    public void setUp() {
        StandIn.signIn(StandIn.server());
    }

    /**
     * Returns the next intent the activity asked to start, or null when the click started nothing.
     * The agreement check relies on that null.
     */
    private static Intent click(android.app.Activity a, int id) {
        // ButterKnife takes one click per frame, so the looper is idled before each tap.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.forgetLastClick();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theHomeTabOpensTheMarketWhichLeadsThroughTheBuyersCentreToTheDetailAndTheBooking() {
        // Car sale is served in 北京市: home shows its tab; tapping the tab again opens the market.
        LocationClient.setTestPosition(39.9087, 116.4605, "北京市", "朝阳区", "建国门外大街", "1号");
        // The test position above lies in 北京市, where car sale is served, so home builds the
        // car-sale tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Home's tabs are added asynchronously, so all five are awaited before tab 3 is indexed.
        StandIn.await(() -> tabs.getTabCount() == 5);
        // The first select only switches to the "买车" tab, and idling lets its content settle. Only
        // the second select of the already chosen tab starts the market.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("买车", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(CarSellListActivity.class.getName(), market.getComponent().getClassName());

        CarSellListActivity list = Robolectric.buildActivity(CarSellListActivity.class, market).setup().get();
        // The market's no-data panel is showing, yet its toolbar title and appointment link are
        // still checked below.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_data).getVisibility());
        android.view.ViewGroup bar = list.findViewById(R.id.toolbar);
        android.widget.TextView title = null;
        // The title is read from the toolbar's TextView child rather than from Toolbar.getTitle.
        // The loop keeps the last TextView it finds, and title stays null if there is none.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.TextView) title = (android.widget.TextView) bar.getChildAt(i);
        }
        StandIn.assertShown(title, "示例车市");
        Intent next = click(list, R.id.tv_appointment);
        assertEquals(MyCarSellInfoActivity.class.getName(), next.getComponent().getClassName());

        MyCarSellInfoActivity info = Robolectric.buildActivity(MyCarSellInfoActivity.class, next).setup().get();
        next = click(info, R.id.rl_my_appointment);
        assertEquals(CarSellDetailActivity.class.getName(), next.getComponent().getClassName());

        CarSellDetailActivity detail = Robolectric.buildActivity(CarSellDetailActivity.class, next).setup().get();
        // The pre-sale detail's buy button leads to the booking. The booking's agreement box is
        // ticked before submitting, because submit is gated on it.
        next = click(detail, R.id.tv_car_buy);
        assertEquals(ScheduledCarOrderActivity.class.getName(), next.getComponent().getClassName());

        ScheduledCarOrderActivity booking = Robolectric.buildActivity(ScheduledCarOrderActivity.class, next).setup().get();
        ((android.widget.CheckBox) booking.findViewById(R.id.cb_sale_agreement)).setChecked(true);
        next = click(booking, R.id.tv_submit);
        assertEquals(ScheduledCarOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Buying now asks for the sale agreement first, and with it ticked opens the order detail. */
    @Test
    public void buyingNowOpensTheOrderDetailOnceTheAgreementIsTicked() {
        CarBuyNowActivity buy = Robolectric.buildActivity(CarBuyNowActivity.class).setup().get();
        // With the sale agreement unticked, submit starts no activity and only shows the agreement
        // toast.
        assertNull(click(buy, R.id.tv_submit));
        assertEquals("请阅读并同意示例科技《新车售卖服务协议书》", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) buy.findViewById(R.id.cb_sale_agreement)).setChecked(true);
        Intent next = click(buy, R.id.tv_submit);
        assertEquals(CarOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theBookedOrdersServiceIconDialsTheService() {
        // CALL_PHONE is granted before the detail is built, so the service icon is tested with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ScheduledCarOrderDetailActivity detail = Robolectric.buildActivity(ScheduledCarOrderDetailActivity.class).setup().get();
        Intent dial = click(detail, R.id.iv_car_service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The icon opens the dialler with the service number rather than placing the call.
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void buyOrdersShowThreeTabsOfRowsThatOpenTheOrderDetail() {
        MyCarSellInfoActivity info = Robolectric.buildActivity(MyCarSellInfoActivity.class).setup().get();
        Intent next = click(info, R.id.rl_my_order);
        assertEquals(MyCarBuyOrderActivity.class.getName(), next.getComponent().getClassName());

        MyCarBuyOrderActivity orders = Robolectric.buildActivity(MyCarBuyOrderActivity.class, next).setup().get();
        // Idling lets the order list load before its tabs and rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = orders.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        ListView lv = orders.findViewById(R.id.xlistview);
        // The real rows are the adapter count minus the pull header and any footers. For example,
        // an adapter count of 7 with one header and one footer gives the expected 5 rows.
        assertEquals(5, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // performItemClick takes adapter positions, which include the header, so header count plus
        // 4 is the fifth order row.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 4, 0); // the last row, past the pull header
        next = shadowOf(orders).getNextStartedActivity();
        assertEquals(CarOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        CarOrderDetailActivity detail = Robolectric.buildActivity(CarOrderDetailActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_number).getVisibility());
        StandIn.assertShown(detail.findViewById(R.id.tv_copy), "复制");
        detail.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the order number of the opened order on the clipboard as the first
        // clip item.
        assertEquals("2018120100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        StandIn.assertShown(detail.findViewById(R.id.tv_cancle_order), "取消订单");
        StandIn.assertShown(detail.findViewById(R.id.tv_submit_order), "支付订单");
        StandIn.assertShown(detail.findViewById(R.id.tv_call_service), "联系客服");
        // The copy click came just before, so the last-click record is cleared again, as click
        // does, before pay is tapped.
        StandIn.forgetLastClick();
        detail.findViewById(R.id.tv_submit_order).performClick();
        // The popup is looked up through the application's shadow as the latest popup window
        // shown. It must be a PayPopupWindow and still showing.
        PopupWindow pay = shadowOf(detail.getApplication()).getLatestPopupWindow();
        assertTrue(pay instanceof PayPopupWindow && pay.isShowing());
    }
}
