/*
 * Opens the bill list, a bill's detail and the payment-plan screen, each with no extras. It checks
 * the content these screens show themselves and the navigation inside them: stepping a bill's
 * periods forward and back, opening and closing the repayment popup, and reading the first plan's
 * monthly rows. setUp creates a StandIn server and signs in before each test. Successive clicks on
 * one screen are separated by idling the main looper, because ButterKnife takes one click per
 * frame.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.MyBillDetailActivity;
import cn.midaria.activity.MyBillListActivity;
import cn.midaria.activity.PayPlanActivity;
import cn.midaria.widget.photoview.HackyViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car-sale screens with local content: my bills, a bill's periods, the instalment plans. */
@RunWith(RobolectricTestRunner.class)
public class CarSaleTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void billListOpensABillWhoseRepaymentPopupCanBeClosed() {
        // MyCarSellInfoActivity's "my bill" row starts the list with no extras.
        MyBillListActivity list = Robolectric.buildActivity(MyBillListActivity.class).setup().get();
        assertEquals("我的账单", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        ListView lv = list.findViewById(R.id.listView);
        // The no-data panel is gone because the list has bills. Five rows remain once header and
        // footer views are subtracted from the adapter count.
        assertEquals(View.GONE, list.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(5, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // A ListView makes no row views until it is measured and laid out. This 1080×4000 pass
        // creates the rows, so getChildAt can reach the first bill's see-more button.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 4000);
        // Child views include headers, so the first bill is the child at the header count.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.tv_see_more).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyBillDetailActivity.class.getName(), next.getComponent().getClassName());

        MyBillDetailActivity detail = Robolectric.buildActivity(MyBillDetailActivity.class, next).setup().get();
        TextView period = detail.findViewById(R.id.tv_moth_day);
        assertEquals("1期", period.getText().toString());
        // On period 1 there is no earlier period, so tv_previous is hidden. After one next step it
        // shows again and names the period just left, "1期".
        assertEquals(View.GONE, detail.findViewById(R.id.tv_previous).getVisibility());
        detail.findViewById(R.id.tv_next_step).performClick();
        assertEquals("2期", period.getText().toString());
        assertEquals("1期", ((TextView) detail.findViewById(R.id.tv_previous)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        detail.findViewById(R.id.tv_repayment).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        assertEquals("确认支付", ((TextView) pay.getContentView().findViewById(R.id.tv_bottom_title)).getText().toString());
        // The popup shows the amount to pay for the chosen period, 5000.0, prefixed with the yuan
        // sign.
        assertEquals("¥5000.0", ((TextView) pay.getContentView().findViewById(R.id.tv_payment)).getText().toString());
        pay.getContentView().findViewById(R.id.iv_close).performClick();
        // Closing the popup with its close icon cancels the payment, which the toast reports.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billPeriodsStepOnPastTheSecondAndBack() {
        MyBillDetailActivity detail = Robolectric.buildActivity(MyBillDetailActivity.class).setup().get();
        TextView period = detail.findViewById(R.id.tv_moth_day);
        // Each pass idles and then steps once, so three steps from 1期 give 2期, 3期 and 4期. This
        // goes past the second period.
        for (String shown : new String[]{"2期", "3期", "4期"}) {
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            detail.findViewById(R.id.tv_next_step).performClick();
            assertEquals(shown, period.getText().toString());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // One step back from 4期 lands on 3期, so previous undoes exactly one next.
        detail.findViewById(R.id.tv_previous).performClick();
        assertEquals("3期", period.getText().toString());
    }

    @Test
    public void payPlanShowsTenPlansWithTwelveMonthlyRows() {
        // CarSellDetailActivity's "see more" starts it for result (request 100) with no extras.
        PayPlanActivity a = Robolectric.buildActivity(PayPlanActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The plan screen builds one tab per plan, ten in all, with the first named "方案一".
        assertEquals(10, tabs.getTabCount());
        assertEquals("方案一", tabs.getTabAt(0).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        HackyViewPager pager = a.findViewById(R.id.content_layout);
        // The first fragment held by the manager is the first plan's page, which is the one the
        // pager shows.
        Fragment first = a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = first.getView().findViewById(R.id.recycler_view);
        // Each plan lists twelve monthly rows.
        assertEquals(12, rows.getAdapter().getItemCount());
        // The rows are measured and laid out so the RecyclerView creates child views to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Child 1 is the second month: "第2期" with 1000元 to pay.
        assertEquals("第2期", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_month)).getText().toString());
        assertEquals("1000元", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pay_money)).getText().toString());
        // Reading the rows does not move the pager off the first plan.
        assertEquals(0, pager.getCurrentItem());
    }
}
