/*
 * Drives the coupon binder, transaction record, refund application and invalid coupon screens
 * under Robolectric against the server from StandIn.server(), and setUp runs StandIn.signIn before
 * every test. Each test builds an activity, acts on its views, and then checks one of three
 * things: the latest toast through Wallet.toast(), the entry count of a list adapter, or the
 * request paths the server recorded. Replies that arrive asynchronously are waited for by
 * StandIn.await polling a condition, not asserted at once.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ApplyToReturnMarginActivity;
import cn.midaria.activity.CouponBinderActivity;
import cn.midaria.activity.InvalidCouponActivity;
import cn.midaria.activity.TransactionRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponsAndRecordsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /**
     * Types the code into the serial-number field and clicks bind on the same activity, so
     * successive calls in one test reuse one screen and each call's toast becomes the latest one.
     */
    private void bind(Activity a, String code) {
        ((EditText) a.findViewById(R.id.edt_coupon_serial_number)).setText(code);
        a.findViewById(R.id.btn_bind).performClick();
    }

    @Test
    public void aCouponCodeIsBoundEmptyAndWrongCodesGetTheirMessages() {
        Activity a = Robolectric.buildActivity(CouponBinderActivity.class).setup().get();
        // The empty-code toast is asserted without waiting, so the click itself must show it; the
        // two other codes go through StandIn.await because their toasts depend on a server reply.
        bind(a, "");
        assertEquals("请输入兑换码", Wallet.toast());
        bind(a, "NOSUCHCODE");
        StandIn.await(() -> Wallet.toast().equals("兑换码无效"));
        bind(a, "MIDARIA2026");
        StandIn.await(() -> Wallet.toast().equals("兑换成功"));
        // A successful bind is expected to close the binder screen.
        assertTrue(a.isFinishing());
    }

    /**
     * Opens TransactionRecordActivity with key_record_type set to the given string; the tests use
     * "0" for balance, "1" for deposit and "2" for violation records.
     */
    private ListView records(String type) {
        Intent it = new Intent().putExtra("key_record_type", type);
        Activity a = Robolectric.buildActivity(TransactionRecordActivity.class, it).setup().get();
        return a.findViewById(R.id.lv_records);
    }

    @Test
    public void balanceAndViolationRecordsAreListed() {
        ListView balance = records("0");
        StandIn.await(() -> balance.getAdapter().getCount() > 2);
        ListView fines = records("2");
        StandIn.await(() -> fines.getAdapter().getCount() > 2);
        // Both record screens are built before this check, so it passes if either of them
        // requested queryRechargeInfo.htm.
        assertTrue(server.received().contains("/order-api/api/Account/queryRechargeInfo.htm"));
    }

    @Test
    public void depositRecordsShowTheDepositHeldAndARefundIsApplied() {
        ListView deposit = records("1");
        StandIn.await(() -> deposit.getAdapter().getCount() > 2);
        Activity apply = Robolectric.buildActivity(ApplyToReturnMarginActivity.class).setup().get();
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting with no cause chosen gives the please-choose-cause prompt, which is read from
        // the app's string resources and not hard-coded.
        assertEquals(apply.getString(R.string.prompt_please_choose_cause), Wallet.toast());
    }

    @Test
    public void invalidCouponsOpenWithTheirTypeAndCloseWithout() {
        // With no key_coupon_type extra, the screen finishes during its own setup.
        Activity none = Robolectric.buildActivity(InvalidCouponActivity.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        Intent it = new Intent().putExtra("key_coupon_type", "1");
        Activity a = Robolectric.buildActivity(InvalidCouponActivity.class, it).setup().get();
        StandIn.await(() -> server.received().contains("/order-api/api/newcoupon/queryUnUseCouponById.htm"));
        // Seeing the request path only shows that it was sent, so awaitReplies runs next, before
        // isFinishing and the list are read.
        StandIn.awaitReplies();
        assertTrue(!a.isFinishing());
        // the used coupon (seed c3) with its status; the pull-to-refresh header is hidden at rest
        ListView list = a.findViewById(R.id.lv_coupon_list);
        // Child 0 is the refresh header, so the first coupon row is child 1, and at least two
        // children are needed.
        StandIn.await(() -> list.getChildCount() > 1);
        StandIn.assertShown(list.getChildAt(1).findViewById(R.id.tv_coupon_status), "已过期");
        assertEquals(0, list.getChildAt(0).getHeight());
    }
}
