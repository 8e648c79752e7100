/*
 * Tests paying a violation fine. payIntentForFirstFine opens ViolationActivity, checks that
 * exactly one unpaid fine is listed and returns the intent its pay button starts.
 * confirmWithAlipay builds the pay screen from that intent, ticks Alipay and confirms. The outcome
 * comes from PayTask: it answers not paid by default, and a test that sets PayTask.testResult gets
 * that answer instead.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.MidariaPayMarginAndReserveActivity;
import cn.midaria.activity.ViolationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViolationPayTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    private Intent payIntentForFirstFine() {
        Activity violations = Robolectric.buildActivity(ViolationActivity.class).setup().get();
        ListView list = violations.findViewById(R.id.listView);
        StandIn.await(() -> list.getAdapter().getCount() > 0);
        // The count is read after the wait, so an exact 1 checks the settled list, in which the
        // paid fine must not appear.
        assertEquals("one unpaid fine (the paid one is not listed)", 1, list.getAdapter().getCount());
        StandIn.forgetLastClick();
        violations.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(violations).getNextStartedActivity();
        assertEquals(MidariaPayMarginAndReserveActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    private Activity confirmWithAlipay(Intent pay) {
        Activity screen = Robolectric.buildActivity(MidariaPayMarginAndReserveActivity.class, pay).setup().get();
        ((CheckBox) screen.findViewById(R.id.rb_alipay)).setChecked(true);
        screen.findViewById(R.id.bt_confirm_pay).performClick();
        return screen;
    }

    @Test
    public void anUnpaidFineIsPaidThroughAlipayWhichAnswersNotPaid() {
        Intent pay = payIntentForFirstFine();
        // f1 is the id of the listed fine, passed under midaria_pay_storage_id.
        assertEquals("f1", pay.getStringExtra("midaria_pay_storage_id"));
        confirmWithAlipay(pay);
        StandIn.await(() -> server.received().contains("/order-api/api/Account/changeAlipayRecordCode.htm"));
        StandIn.awaitReplies();
        assertTrue(server.received().contains("/order-api/penalty/penaltyOrderRecord.htm"));
        // PayTask.lastOrderInfo holds the order string the app gave to pay(); the fee is accepted
        // either as exactly "200.00" or as any value that starts with 200.
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"200.00\"") || PayTask.lastOrderInfo.contains("total_fee=\"200"));
        assertEquals("用户中途取消", Wallet.toast());
        // the fine is still unpaid
        Activity again = Robolectric.buildActivity(ViolationActivity.class).setup().get();
        ListView list = again.findViewById(R.id.listView);
        StandIn.await(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void noPaymentMethodChosenGetsTheServersMessage() {
        Activity screen = Robolectric.buildActivity(MidariaPayMarginAndReserveActivity.class, payIntentForFirstFine()).setup().get();
        screen.findViewById(R.id.bt_confirm_pay).performClick();
        // The no-method message is awaited rather than asserted at once, because it arrives after
        // the click returns.
        StandIn.await(() -> Wallet.toast().equals("请选择支付方式"));
    }

    @Test
    public void onlyATestsOwnAnswerMakesAlipaySayPaid() {
        // resultStatus 9000 replaces the default 6001 answer, and the pay screen then shows a
        // dialog containing 支付成功.
        PayTask.testResult = "resultStatus={9000};memo={};result={ok}";
        confirmWithAlipay(payIntentForFirstFine());
        StandIn.await(() -> Wallet.dialogText().contains("支付成功"));
    }
}
