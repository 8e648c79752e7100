/*
 * Hosts coupon lists as ViewPager pages under a tab indicator. onViewReady reads pick mode, coupon
 * type and extra params from the intent. initData then builds the pages. In pick mode it adds a
 * single tab matching couponType "1", "2" or "3" and hides the indicator. Otherwise it adds four
 * browse tabs for types "1" to "4". Every tab's fragment arguments come from buildArgs, which
 * repeats pickMode and extras alongside the tab's type. The toolbar menu opens the coupon rules
 * page in WebActivity.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.adapter.TabPagerAdapter;
import cn.midaria.callback.ApiUrls;
import cn.midaria.fragment.CouponListFragment;
import cn.midaria.fragment.CouponNetworkCarFragment;
import cn.midaria.fragment.CouponPickFragment;
import cn.midaria.widget.viewpagerindicator.TabPageIndicator;

public class CouponTabActivity extends BaseActivity {

    @BindView(R.id.tab_indicator)
    TabPageIndicator mTabIndicator;

    @BindView(R.id.coupon_pager)
    ViewPager mCouponPager;

    private TabPagerAdapter pagerAdapter;
    private boolean pickMode = false;
    /**
     * The "-1" default is overwritten by getStringExtra, which yields null when the extra is
     * absent. In pick mode, a null or unlisted type adds no tab.
     */
    private String couponType = "-1";
    private Bundle extras = null;


    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);

        // An exception while reading the extras leaves any fields not yet read at their defaults.
        try {
            pickMode = getIntent().getBooleanExtra("key_wanna_pick_coupon", false);
            couponType = getIntent().getStringExtra("key_coupon_type");
            extras = getIntent().getBundleExtra("key_extras_params");
        } catch (Exception ex) {

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {

        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());


        // initData relies on pickMode, couponType and extras having already been read from the
        // intent.
        if (pickMode) {
            // initToolbar only returns buildArgs(couponType), so the pick tab receives the same
            // type it was chosen by.
            Bundle bundle = initToolbar();

            if ("1".equals(couponType))
                pagerAdapter.addTab(getString(R.string.coupon_car_rental), "rental_for_pick", CouponPickFragment.class, bundle);
            else if ("2".equals(couponType))
                pagerAdapter.addTab(getString(R.string.coupon_charge), "charge_for_pick", CouponListFragment.class, bundle);
            else if ("3".equals(couponType))
                pagerAdapter.addTab(getString(R.string.coupon_parking), "parking_for_pick", CouponListFragment.class, bundle);
        } else {
            // Browse tabs pass fixed type codes "1" to "4", the same codes pick mode compares
            // couponType against.
            pagerAdapter.addTab(getString(R.string.coupon_car_rental), "rental", CouponListFragment.class, buildArgs("1"));
            pagerAdapter.addTab(getString(R.string.coupon_charge), "charge", CouponListFragment.class, buildArgs("2"));
            pagerAdapter.addTab(getString(R.string.coupon_parking), "parking", CouponListFragment.class, buildArgs("3"));
            pagerAdapter.addTab(getString(R.string.coupon_network_car), "networkcar", CouponNetworkCarFragment.class, buildArgs("4"));
        }






        mCouponPager.setAdapter(pagerAdapter);
        mTabIndicator.setViewPager(mCouponPager);
        mCouponPager.setCurrentItem(0);
        // ViewPager page margin is in pixels, so this gap does not scale with screen density.
        mCouponPager.setPageMargin(15);

        if (!pickMode)
            mTabIndicator.setVisibility(View.VISIBLE);
        else
            mTabIndicator.setVisibility(View.GONE);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_coupon_rule:
                        Intent it = new Intent(CouponTabActivity.this, WebActivity.class);
                        it.putExtra("url", ApiUrls.couponRulesUrl);
                        startActivity(it);
                        break;
                }
                // Returning true for every item marks each menu click as handled, including ids
                // other than the rules action.
                return true;
            }
        });




    }


    /**
     * Arguments use the same keys as the activity's intent extras, so a fragment reads them just
     * as this activity does. extras may be null and is stored as is.
     */
    private Bundle buildArgs(String couponType) {
        Bundle data = new Bundle();
        data.putBoolean("key_wanna_pick_coupon", pickMode);
        data.putString("key_coupon_type", couponType);
        data.putBundle("key_extras_params", extras);
        return data;
    }

    private Bundle initToolbar() {

        return buildArgs(couponType);

    }
}
