/*
 * Tests the deposit flows reached from the wallet's deposit row. The screen that row opens depends
 * on the money type set for customer 10001 in the server state before the wallet is built.
 * depositRow sets that type, waits for the wallet to load, clicks the row and builds whichever
 * screen the started intent names, so each test goes on from a real intent. From there the tests
 * choose a deposit set and pay it through Alipay, try paying as a user who needs no deposit, move
 * a pre-authorisation into a deposit, and apply for a refund from a deposit record.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StandInServer;
import backend.WalletHandlers;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ApplyToReturnMarginActivity;
import cn.midaria.activity.MarginActivity;
import cn.midaria.activity.MidariaPayMarginAndReserveActivity;
import cn.midaria.activity.PreAuthorizationActivityInfo;
import cn.midaria.activity.TransactionRecordActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.widget.PreferenceItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarginTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** The wallet's deposit row for a user of the given money type: the screen it opens. */
    private Activity depositRow(String moneyType, Class<? extends Activity> expected) {
        // The money type must be set before WalletActivity is built so that the wallet's first
        // load sees it; in these tests "0" and "2" lead to MarginActivity, "1" to
        // TransactionRecordActivity and "3" to PreAuthorizationActivityInfo.
        WalletHandlers.setMoneyType(server.state(), "10001", moneyType);
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        PreferenceItemView row = wallet.findViewById(R.id.piv_reserve);
        // A yuan amount appearing on the balance row is taken as the sign that the wallet's data
        // has arrived, and only then is the deposit row clicked.
        StandIn.await(() -> String.valueOf(row.getDescriptionText()).startsWith("￥"));
        wallet.findViewById(R.id.piv_margin).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read only
        // once and then handed to the next screen's builder.
        Intent it = shadowOf(wallet).getNextStartedActivity();
        assertEquals(expected.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(expected, it).setup().get();
    }

    private static void pay(Activity margin) {
        // Every pay click in this class goes through here, so each one is preceded by
        // StandIn.forgetLastClick.
        StandIn.forgetLastClick();
        margin.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void aDepositSetIsChosenAndPaidAndThePaymentAnswersUnpaid() {
        Activity margin = depositRow("0", MarginActivity.class);
        ListView sets = margin.findViewById(R.id.listView);
        StandIn.await(() -> sets.getAdapter().getCount() > 2); // two sets and the footer
        sets.performItemClick(null, 0, 0);
        pay(margin);
        Intent pay = shadowOf(margin).getNextStartedActivity();
        assertEquals(MidariaPayMarginAndReserveActivity.class.getName(), pay.getComponent().getClassName());
        // The price travels as the string extra EXTRA_PAY_PRICE, so "500" is compared as text; it
        // shows that item 0 is the 500 set in the server data.
        assertEquals("500", pay.getStringExtra(MidariaPayMarginAndReserveActivity.EXTRA_PAY_PRICE));

        Activity screen = Robolectric.buildActivity(MidariaPayMarginAndReserveActivity.class, pay).setup().get();
        ((CheckBox) screen.findViewById(R.id.rb_alipay)).setChecked(true);
        screen.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> server.received().contains("/order-api/api/Account/changeAlipayRecordCode.htm"));
        // The test waits for changeAlipayRecordCode.htm first and then for the remaining replies,
        // and only after both reads the addNewAlipayRecord.htm path and the toast.
        StandIn.awaitReplies();
        assertTrue(server.received().contains("/order-api/api/Account/addNewAlipayRecord.htm"));
        assertEquals("用户中途取消", Wallet.toast());
    }

    @Test
    public void theGreenChannelUserIsToldNoDepositIsNeeded() {
        Activity margin = depositRow("2", MarginActivity.class);
        pay(margin);
        assertEquals("免押金用户无需缴纳押金", Wallet.toast());
        // A null next intent means that no screen was started for this user.
        assertEquals(null, shadowOf(margin).getNextStartedActivity());
    }

    @Test
    public void aPreAuthorisationIsShownAndItsTransferToDepositIsNotPaid() {
        Activity info = depositRow("3", PreAuthorizationActivityInfo.class);
        // The account with money type "3" has a pre-authorised amount of 3000.00 in the server
        // state, and the label shows it in that format.
        assertEquals("预授权金额：3000.00元", ((TextView) info.findViewById(R.id.tv_accredit_price)).getText().toString());
        info.findViewById(R.id.btn_to_case_pledge).performClick();
        Intent it = shadowOf(info).getNextStartedActivity();
        // The flag EXTRA_IS_FROM_PREAUTH is what makes the MarginActivity built next ask for
        // confirmation to convert the pre-authorisation before it pays.
        assertTrue(it.getBooleanExtra(MarginActivity.EXTRA_IS_FROM_PREAUTH, false));

        Activity margin = Robolectric.buildActivity(MarginActivity.class, it).setup().get();
        pay(margin);
        assertTrue(Wallet.dialogText().contains("确定将预授权转为押金"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming the conversion ends in a toast containing 当前未支付, so the conversion is
        // reported as unpaid.
        StandIn.await(() -> Wallet.toast().contains("当前未支付"));
    }

    @Test
    public void aRefundOfTheDepositIsAppliedForFromItsRecord() {
        Activity records = depositRow("1", TransactionRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_records);
        StandIn.await(() -> list.getAdapter().getCount() > 2);
        // getView(1, ...) inflates row 1 directly rather than using a laid-out child, and the
        // status view inside it is clicked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_record_status).performClick();
        // Advancing the main looper's clock by 600 ms lets anything the click posted with a delay
        // run before the test looks for the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.await(() -> Wallet.dialogText().contains("继续退"));
        // In the dialog containing 继续退, the cancel button is the one that starts
        // ApplyToReturnMarginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        Intent it = shadowOf(records).getNextStartedActivity();
        assertEquals(ApplyToReturnMarginActivity.class.getName(), it.getComponent().getClassName());

        Activity apply = Robolectric.buildActivity(ApplyToReturnMarginActivity.class, it).setup().get();
        GridView causes = apply.findViewById(R.id.gv_causes_for_application);
        View first = causes.getAdapter().getView(0, null, causes);
        // Ticking the first cause's check box lets submit show the confirmation dialog instead of
        // the choose-a-cause toast that CouponsAndRecordsTest expects.
        first.findViewById(R.id.cb_cause).performClick();
        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(Wallet.dialogText().contains(apply.getString(R.string.dialog_msg_prompt_for_apply_to_returning)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The test waits for the screen to finish before it checks the success toast and the
        // applyDrawBack.htm request.
        StandIn.await(() -> apply.isFinishing());
        assertEquals(apply.getString(R.string.prompt_for_apply_submit_successfully), Wallet.toast());
        assertTrue(server.received().contains("/order-api/api/Account/applyDrawBack.htm"));
    }
}
