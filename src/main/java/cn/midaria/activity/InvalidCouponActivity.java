/*
 * Hosts a CouponListFragment that lists only the invalid coupons of the type given in the
 * "key_coupon_type" extra. onCreate captures the type, and initData passes it to the fragment
 * together with the only-invalid flag.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.midaria.R;
import cn.midaria.fragment.CouponListFragment;
import cn.midaria.util.StringUtils;

/**
 * 显示无效的优惠券
 */
public class InvalidCouponActivity extends BaseActivity {

    private String couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        couponType = intent.getStringExtra("key_coupon_type");
        // Extras are read before super.onCreate, so couponType is set before anything BaseActivity
        // does there. Without a coupon type the screen closes at once.
        if (StringUtils.isEmpty(couponType)) {
            // finish() does not return, so super.onCreate below still runs after it.
            finish();
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invalid_coupon;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        // The fragment reads the coupon type and the show-only-invalid flag from these argument
        // keys. replace swaps out whatever content_layout holds. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost that the change may be
        // lost on restore.
        Bundle bundle = new Bundle();
        bundle.putString("key_coupon_type", couponType);
        bundle.putBoolean("key_coupon_show_only_invalid", true);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.replace(R.id.content_layout, fragment);
       fragTransaction.commitAllowingStateLoss();

    }
}
