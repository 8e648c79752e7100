/*
 * Tests the stored-balance screen, ReserveActivity, which is opened from intents in two ways: with
 * EXTRA_SHOW_MY_RESERVE for the user's own balance, or through the intent its pay button starts,
 * which lists top-up sets in a WebView. The top-up test follows a single path. It goes from the
 * wallet's balance row to the balance screen and then to the set list. From there the page's
 * JavaScript bridge leads to the pay screen and then to Alipay. At the end it checks that the
 * account balance in the server state has not changed after the not-paid answer.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.MidariaPayMarginAndReserveActivity;
import cn.midaria.activity.ReserveActivity;
import cn.midaria.activity.TransactionRecordActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.callback.ApiUrls;
import cn.midaria.util.JsBridge;
import cn.midaria.widget.PreferenceItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReserveTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void theBalanceScreensMenuOpensTheBalanceRecords() {
        Intent mine = new Intent().putExtra(ReserveActivity.EXTRA_SHOW_MY_RESERVE, true).putExtra("show_my_user_type", "1");
        Activity my = Robolectric.buildActivity(ReserveActivity.class, mine).setup().get();
        ((Toolbar) my.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_reserve_record, 0);
        Intent it = shadowOf(my).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("0", it.getStringExtra("key_record_type")); // the balance records (CouponsAndRecordsTest lists them)
    }

    @Test
    public void aTopUpFromTheWalletCreatesATradeAndThePaymentAnswersUnpaid() {
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        PreferenceItemView row = wallet.findViewById(R.id.piv_reserve);
        StandIn.await(() -> String.valueOf(row.getDescriptionText()).startsWith("￥"));
        row.performClick();
        Intent mine = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ReserveActivity.class.getName(), mine.getComponent().getClassName());

        Activity my = Robolectric.buildActivity(ReserveActivity.class, mine).setup().get();
        TextView balance = my.findViewById(R.id.tv_my_reserve);
        // The signed-in user's account, 13800000000, holds 100.00 in the server state, so the
        // screen has loaded once it shows that figure.
        StandIn.await(() -> balance.getText().toString().equals("100.00"));
        StandIn.forgetLastClick();
        my.findViewById(R.id.btn_pay).performClick();
        Intent topUp = shadowOf(my).getNextStartedActivity();
        // The top-up list is the same activity class started again with a different intent, so a
        // second instance is built from that intent.
        assertEquals(ReserveActivity.class.getName(), topUp.getComponent().getClassName());

        // the h5 set list is loaded; a tap on a set calls the page's bridge
        Activity sets = Robolectric.buildActivity(ReserveActivity.class, topUp).setup().get();
        WebView page = sets.findViewById(R.id.webv_desc);
        assertEquals(ApiUrls.depositListUrl, shadowOf(page).getLastLoadedUrl());
        ((JsBridge) shadowOf(page).getJavascriptInterface("jsObject")).midariaStoredBalance("r2", "200");
        // The bridge call with set id r2 and amount 200 only takes effect once the main looper is
        // idled, and only then is the started intent read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pay = shadowOf(sets).getNextStartedActivity();
        assertEquals(MidariaPayMarginAndReserveActivity.class.getName(), pay.getComponent().getClassName());
        // The chosen set's id reaches the pay screen as EXTRA_STORAGE_ID.
        assertEquals("r2", pay.getStringExtra(MidariaPayMarginAndReserveActivity.EXTRA_STORAGE_ID));

        Activity screen = Robolectric.buildActivity(MidariaPayMarginAndReserveActivity.class, pay).setup().get();
        ((CheckBox) screen.findViewById(R.id.rb_alipay)).setChecked(true);
        screen.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> server.received().contains("/order-api/api/Account/changeAlipayRecordCode.htm"));
        StandIn.awaitReplies();
        // A top-up records addAlipayRecordWithBalance.htm, whereas the deposit flow in MarginTest
        // records addNewAlipayRecord.htm.
        assertTrue(server.received().contains("/order-api/api/Account/addAlipayRecordWithBalance.htm"));
        assertEquals("用户中途取消", Wallet.toast());
        // The balance stays at 100.00 because PayTask answered not paid.
        assertEquals("100.00", server.state().account("13800000000").balance);
    }
}
