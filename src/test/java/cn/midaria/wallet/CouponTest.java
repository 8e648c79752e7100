/*
 * Exercises the coupon screens reached from WalletActivity: the coupon count row, a four-page
 * pager whose rental list loads more through its footer, the ride-coupon page, the rules link, and
 * picking a coupon for an order and handing it back to the caller. items unwraps the
 * HeaderViewListAdapter that a list with header or footer views uses, so its counts leave those
 * rows out. loadMore reads XListView's private footerHint field by reflection and clicks it as a
 * user would.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.StandInServer;
import backend.WalletHandlers;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CouponTabActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.callback.ApiUrls;
import cn.midaria.widget.PreferenceItemView;
import cn.midaria.widget.xlistview.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    private static int items(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void loadMore(XListView list) throws ReflectiveOperationException {
        Field footer = XListView.class.getDeclaredField("footerHint");
        footer.setAccessible(true);
        View hint = (View) footer.get(list);
        // The footer has to be visible before the click, so the click stands for a tap the user
        // could actually make.
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
    }

    @Test
    public void theCouponTabsLoadMoreAndShowTheRules() throws Exception {
        // The rental list then shows 10 items on its first load and 11 after loadMore, so a second
        // page must be fetched to see them all.
        for (int i = 1; i <= 10; i++) WalletHandlers.addCoupon(server.state(), "10001", "m" + i, "1");
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        PreferenceItemView row = wallet.findViewById(R.id.piv_coupon);
        StandIn.await(() -> String.valueOf(row.getDescriptionText()).equals("12张"));
        row.performClick();
        Intent it = shadowOf(wallet).getNextStartedActivity();
        Activity tabs = Robolectric.buildActivity(CouponTabActivity.class, it).setup().get();
        assertEquals(4, ((ViewPager) tabs.findViewById(R.id.coupon_pager)).getAdapter().getCount());

        XListView rental = tabs.findViewById(R.id.lv_coupon_list);
        // The confirm button is hidden here because the intent does not carry
        // key_wanna_pick_coupon.
        assertFalse(tabs.findViewById(R.id.btn_confirm).isShown()); // only picking confirms
        StandIn.await(() -> items(rental) == 10);
        // getView at getHeaderViewsCount builds the first real row and skips any header rows.
        View first = rental.getAdapter().getView(rental.getHeaderViewsCount(), null, rental);
        assertEquals(tabs.getString(R.string.valid_until, "2027.01.31"),
                ((android.widget.TextView) first.findViewById(R.id.tv_valid_until)).getText().toString());
        loadMore(rental);
        StandIn.await(() -> items(rental) == 11);

        ((ViewPager) tabs.findViewById(R.id.coupon_pager)).setCurrentItem(3);
        // Idling lets the pager create the fourth page before coupon_list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rides = tabs.findViewById(R.id.coupon_list);
        StandIn.await(() -> items(rides) == 3); // 网约车券: the user's three usable ride coupons

        ((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_coupon_rule, 0);
        // The rules menu action opens WebActivity with ApiUrls.couponRulesUrl as its url.
        Intent rules = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(ApiUrls.couponRulesUrl, rules.getStringExtra("url"));
    }

    @Test
    public void couponsPickedForAnOrderGoBackToThePayScreen() {
        // what the rental order's pay screen passes
        Bundle extras = new Bundle();
        // These extras put the screen in picking mode: key_wanna_pick_coupon shows btn_confirm,
        // and the type and bundle go with the payQueryCouponById query checked below.
        extras.putString("fillbalance", "100.0");
        extras.putString("orderid", "o1");
        Intent it = new Intent().putExtra("key_wanna_pick_coupon", true).putExtra("key_coupon_type", "1")
                .putExtra("key_extras_params", extras);
        Activity tabs = Robolectric.buildActivity(CouponTabActivity.class, it).setup().get();
        ListView list = tabs.findViewById(R.id.lv_coupon_list);
        StandIn.await(() -> items(list) == 1);
        assertTrue(server.received().contains("/order-api/api/newcoupon/payQueryCouponById.htm"));

        StandIn.assertShown(tabs.findViewById(R.id.btn_confirm), "确定");
        tabs.findViewById(R.id.btn_confirm).performClick();
        // Confirming with nothing picked only shows the please_choose_coupon toast and leaves the
        // screen open.
        assertEquals(tabs.getString(R.string.please_choose_coupon), Wallet.toast());
        // Position getHeaderViewsCount picks the first coupon in the list.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        StandIn.forgetLastClick();
        tabs.findViewById(R.id.btn_confirm).performClick();
        // The result carries the picked id c1 and its amount 10.0, and the screen finishes to
        // return it.
        assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
        Intent result = shadowOf(tabs).getResultIntent();
        assertEquals("c1", result.getStringExtra("key_result_coupon_ids"));
        assertEquals(10.0, result.getDoubleExtra("key_result_coupon_money", 0), 0.001);
        assertTrue(tabs.isFinishing());
    }
}
