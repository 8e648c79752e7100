/*
 * Hosts the order-creation screen: initData places a NewCarRentalOrderFragment into the
 * content_layout container. The activity itself only supplies the layout and turns off status bar
 * tinting.
 */
package cn.midaria.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.midaria.R;
import cn.midaria.fragment.NewCarRentalOrderFragment;

/**
 * 创建订单
 */

public class NewCarRentalOrderActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_car_rental_0rder;
    }

    @Override
    protected void initData() {
        super.initData();

        Fragment fm = new NewCarRentalOrderFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_layout,fm);
        // Allows the commit even after the activity state has been saved.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }
}
