/*
 * Covers the screens around a payment: the UnionPay pre-authorisation web form, the two success
 * pages and the merchant agreement dialog. clicked() combines StandIn.forgetLastClick, a click and
 * the removal of the next started intent, so each step is checked through the intent it produces,
 * and that intent is then fed to the next screen's builder. The web screens are driven through
 * Robolectric's WebView shadow: the HTML or URL last loaded is read back, and for UnionPay the
 * form's action URL is handed to the page's WebViewClient as if the WebView had requested it.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StandInServer;
import backend.WalletHandlers;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.main.HomeActivity;
import cn.midaria.activity.MarginActivity;
import cn.midaria.activity.MerchantsDealDialogActivity;
import cn.midaria.activity.MidariaAgreementActivity;
import cn.midaria.activity.OrderDetailsRentCarActivity;
import cn.midaria.activity.PayRentCarSuccActivity;
import cn.midaria.activity.PaySuccActivity;
import cn.midaria.activity.UnionPayWebActivity;
import cn.midaria.activity.UseTheCarEvaluateActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.util.IntentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    private static Intent clicked(Activity a, int id) {
        // This returns null when the click starts nothing, and callers that chain getComponent()
        // on the result assume that a screen was started.
        StandIn.forgetLastClick();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aPreAuthorisationGoesThroughTheUnionPayFormAndItsReturnUrlBringsTheWalletBack() {
        // Money type "0" is set directly in the state because here MarginActivity is built without
        // going through the wallet.
        WalletHandlers.setMoneyType(server.state(), "10001", "0");
        Activity margin = Robolectric.buildActivity(MarginActivity.class).setup().get();
        ListView sets = margin.findViewById(R.id.listView);
        StandIn.await(() -> sets.getAdapter().getCount() > 2);
        sets.performItemClick(null, 1, 1); // the UnionPay pre-authorisation set
        clicked(margin, R.id.btn_pay); // the form comes from the stand-in first
        // peekNextStartedActivity is polled because it leaves the intent in place, and the web
        // screen starts only after the form has arrived; getNextStartedActivity then takes the
        // intent.
        StandIn.await(() -> shadowOf(margin).peekNextStartedActivity() != null);
        Intent web = shadowOf(margin).getNextStartedActivity();
        assertEquals(UnionPayWebActivity.class.getName(), web.getComponent().getClassName());

        Activity union = Robolectric.buildActivity(UnionPayWebActivity.class, web).setup().get();
        WebView page = union.findViewById(R.id.webview);
        // getLastLoadDataWithBaseURL returns the HTML that the activity loaded as data, and its
        // first action="..." attribute is taken as the form's target.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        // Replaying the action URL through shouldInterceptRequest is expected to start
        // WalletActivity and finish the UnionPay screen.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, action.group(1));
        Intent back = shadowOf(union).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(union.isFinishing());
    }

    @Test
    public void theSuccessPagesShowThePaymentAndLeadOn() {
        Activity from = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Bundle charge = new Bundle(); // what the charging order's pay screen passes
        charge.putString("key_pay_price", "12.00");
        charge.putString("type", "electric");
        charge.putString("orderStatus", "1");
        charge.putString("orderId", "e7");
        // IntentHelper.startPaySuccess starts PaySuccActivity from the wallet with this bundle,
        // and that intent is taken from the wallet's queue.
        IntentHelper.startPaySuccess(from, charge);
        Activity succ = Robolectric.buildActivity(PaySuccActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The price string "12.00" is shown unchanged between the 支付金额： prefix and the 元 suffix.
        assertEquals("支付金额：12.00元", ((TextView) succ.findViewById(R.id.tv_pay_succ_price)).getText().toString());
        StandIn.assertShown(succ.findViewById(R.id.tv_pay_succ_order), "查看订单");
        // The order link passes orderId "e7" on as the "id" extra.
        assertEquals("e7", clicked(succ, R.id.tv_pay_succ_order).getStringExtra("id"));
        StandIn.assertShown(succ.findViewById(R.id.tv_pay_succ_main), "返回首页");
        assertEquals(HomeActivity.class.getName(), clicked(succ, R.id.tv_pay_succ_main).getComponent().getClassName());

        Bundle rent = new Bundle(); // what the rental order's pay screen passes
        rent.putString("key_pay_price", "");
        rent.putString("type", "rent");
        rent.putString("plateNumber", "沪A12345");
        rent.putString("orderId", "r9");
        rent.putString("carId", "car1");
        Activity rentSucc = Robolectric.buildActivity(PayRentCarSuccActivity.class,
                new Intent(from, PayRentCarSuccActivity.class).putExtra("data", rent)).setup().get();
        StandIn.assertShown(rentSucc.findViewById(R.id.tv_pay_succ_order), "查看订单");
        Intent order = clicked(rentSucc, R.id.tv_pay_succ_order);
        assertEquals(OrderDetailsRentCarActivity.class.getName(), order.getComponent().getClassName());
        // Order details receive carId from the bundle, and the review screen receives orderId r9
        // as key_order_id.
        assertEquals("car1", order.getStringExtra("carId"));
        StandIn.assertShown(rentSucc.findViewById(R.id.tv_pay_succ_main), "评价本次用车");
        Intent review = clicked(rentSucc, R.id.tv_pay_succ_main);
        assertEquals(UseTheCarEvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("r9", review.getStringExtra("key_order_id"));
    }

    @Test
    public void theMerchantAgreementMustBeReadBeforeItIsAgreed() {
        Activity agreements = Robolectric.buildActivity(MidariaAgreementActivity.class).setup().get();
        Intent it = clicked(agreements, R.id.piv_agreement_car_rental);
        assertEquals(MerchantsDealDialogActivity.class.getName(), it.getComponent().getClassName());
        Activity deal = Robolectric.buildActivity(MerchantsDealDialogActivity.class, it).setup().get();
        WebView page = deal.findViewById(R.id.agree_merchants_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("merchantsDeal.html?merchantId=1"));
        StandIn.assertShown(deal.findViewById(R.id.agree_merchants_tongyi), "同意");
        deal.findViewById(R.id.agree_merchants_tongyi).performClick();
        // Agreeing before the terms are read gives this toast.
        assertEquals("请仔细阅读完条款!", Wallet.toast());
        // onKeyDown returning false means that the dialog activity does not consume back; after
        // that, readMerchantAgreement.htm must never have been requested.
        assertFalse(deal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(server.received().contains("/order-api/api/agreement/readMerchantAgreement.htm"));
    }
}
