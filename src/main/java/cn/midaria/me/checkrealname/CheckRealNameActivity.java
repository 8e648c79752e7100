/*
 * Real-name verification screen that places the first-step fragment into content_layout and offers
 * a toolbar shortcut to customer service. On destroy it dismisses any loading indicator and calls
 * the static ImageCropper.release. KEY_FROM and VALUE_FROM_SIGN_UP are not read in this class.
 */
package cn.midaria.me.checkrealname;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.midaria.R;
import cn.midaria.activity.BaseActivity;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.imagecropper.ImageCropper;

/**
 * 实名认证
 */
public class CheckRealNameActivity extends BaseActivity {



    public static final String KEY_FROM = "key_from";
    public static final String VALUE_FROM_SIGN_UP = "value_from_sign_up";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        ImageCropper.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_real_name;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only online_service does anything, yet true is returned for every item, so all
                // menu clicks are reported as handled.
                switch (item.getItemId()) {
                    case R.id.online_service:
                        IntentHelper.startCustomerService(CheckRealNameActivity.this,
                                "realNameCertification");
                        break;
                }
                return true;
            }
        });
        CheckRealNameStepOneFragment frg = CheckRealNameStepOneFragment.newInstance();
        // Uses add rather than replace, so each initData call stacks another step-one fragment
        // into content_layout.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, frg).commit();
    }
}
