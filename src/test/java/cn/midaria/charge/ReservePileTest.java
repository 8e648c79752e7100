/*
 * Follows a charge-pile reservation from the station's pile list, which must show a fast pile
 * before a slow one. Clicking the first pile opens Appoint4ChargeDetailsActivity with factory
 * number F5001, and booking before a port is chosen only shows a toast. Between attempts the test
 * edits the server's account fields. An unverified real-name status then leads to
 * CheckRealNameActivity, and a pending car status leads to CheckCarOwnerActivity, each after the
 * refusal dialog is confirmed. With the car verified, booking succeeds, finishes both screens and
 * opens the order tabs.
 */
package cn.midaria.charge;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.State;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.Appoint4ChargeDetailsActivity;
import cn.midaria.activity.Appoint4ChargeListActivity;
import cn.midaria.activity.CheckCarOwnerActivity;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.activity.OrderListTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reserve a pile from the station's pile list; the real-name and car-owner checks answer by message code. */
@RunWith(RobolectricTestRunner.class)
public class ReservePileTest {

    /**
     * Every button press in this test goes through here, so StandIn.forgetLastClick runs before
     * each one, including the repeated presses of btAppoint.
     */
    private static void click(android.app.Activity a, int id) {
        StandIn.forgetLastClick();
        a.findViewById(id).performClick();
    }

    /** Reserve, confirm the refusal's dialog, and return the screen it opens. */
    private static String refusedThenOpens(Appoint4ChargeDetailsActivity details) {
        // The dialog from before the press is kept so the wait can insist on a new one. Otherwise
        // a refusal dialog from an earlier round would satisfy the condition at once.
        Dialog before = ShadowDialog.getLatestDialog();
        StandIn.assertShown(details.findViewById(R.id.btAppoint), "立即预约");
        click(details, R.id.btAppoint);
        // The dialog must also be showing and have a confirm button, which rules out any other
        // dialog opened by the press.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        return shadowOf(details).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pileListThenDetailsThenChecksByCodeThenReserved() throws Exception {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        ChargeTabTest.signContract(server);
        // This is a live reference into the server's state. Changing its fields below changes what
        // the server answers in the middle of the test.
        State.Account me = server.state().account("13800000000");

        Intent it = new Intent(RuntimeEnvironment.getApplication(), Appoint4ChargeListActivity.class)
                .putExtra("id", "501").putExtra("siteName", "人民广场充电站")
                .putExtra("siteLat", 31.2335).putExtra("siteLng", 121.478);
        Appoint4ChargeListActivity list = Robolectric.buildActivity(Appoint4ChargeListActivity.class, it).setup().get();
        ListView piles = list.findViewById(R.id.lv_charge_list);
        StandIn.await(() -> piles.getAdapter() != null && piles.getAdapter().getCount() > piles.getHeaderViewsCount() + piles.getFooterViewsCount());
        // Adapter positions count header views, so the first pile sits at index
        // getHeaderViewsCount.
        int first = piles.getHeaderViewsCount();
        assertEquals("快充", ((TextView) piles.getAdapter().getView(first, null, piles).findViewById(R.id.tv4battery1)).getText().toString());
        assertEquals("慢充", ((TextView) piles.getAdapter().getView(first + 1, null, piles).findViewById(R.id.tv4battery1)).getText().toString());
        piles.performItemClick(piles.getAdapter().getView(first, null, piles), first, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("F5001", detailIntent.getStringExtra("factoryNo"));

        Appoint4ChargeDetailsActivity details = Robolectric.buildActivity(Appoint4ChargeDetailsActivity.class, detailIntent).setup().get();
        RadioGroup ports = details.findViewById(R.id.rgPort);
        StandIn.await(() -> ports.getChildCount() > 0);
        click(details, R.id.btAppoint);
        // With no port chosen, pressing the button must only produce this toast.
        StandIn.await(() -> "请先选择合适的充电口".equals(ShadowToast.getTextOfLatestToast()));
        ports.getChildAt(0).performClick();

        me.userStatus = "未认证";
        assertEquals(CheckRealNameActivity.class.getName(), refusedThenOpens(details));
        me.userStatus = "已通过";
        // With real-name status passed and userType "1", the next refusal must come from the
        // car-owner check instead.
        me.userType = "1";
        me.carStatus = "待认证";
        assertEquals(CheckCarOwnerActivity.class.getName(), refusedThenOpens(details));

        // Both checks now pass, so the press must finish the details screen, show the success
        // toast and open the order tabs.
        me.carStatus = "完成认证";
        click(details, R.id.btAppoint);
        StandIn.await(details::isFinishing);
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderListTabActivity.class.getName(), orders.getComponent().getClassName());
        // A successful reservation also finishes the pile list that sits behind the details
        // screen.
        assertTrue(list.isFinishing());
    }
}
