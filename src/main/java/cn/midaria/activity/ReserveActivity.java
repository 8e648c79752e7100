/*
 * Shows a reservation screen hosting one of two fragments, chosen by a boolean extra. One is the
 * user's own reservations, with a toolbar menu leading to reservation transaction records; the
 * other is the general reservation view. initData sets the toolbar and places the fragment, and
 * relies on showMyReserve and userType having been read from the extras in onViewReady.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.midaria.R;
import cn.midaria.fragment.MyReserveFragment;
import cn.midaria.fragment.ReserveFragment;

public class ReserveActivity extends BaseActivity {

    private boolean showMyReserve;
    /**
     * Stays empty unless the user-type extra is present; passed to MyReserveFragment.
     */
    private String userType = "";

    public static final String EXTRA_SHOW_MY_RESERVE = "show_my_reserve";
    public static final String EXTRA_SHOW_MY_USER_TYPE = "show_my_user_type";

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // Any exception while reading the extras leaves the defaults: false and an empty user
        // type.
        try {
            Intent intent = getIntent();
            showMyReserve = getIntent().getBooleanExtra(EXTRA_SHOW_MY_RESERVE, false);
            if (getIntent().hasExtra(EXTRA_SHOW_MY_USER_TYPE)) {
                userType = intent.getStringExtra(EXTRA_SHOW_MY_USER_TYPE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        initToolbar();
        showContentFragment();
    }

    private void initToolbar() {
        if (showMyReserve) {
            toolbar.setTitle(R.string.title_my_reserve);
            toolbar.inflateMenu(R.menu.menu_toolbar_reserve);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_reserve_record:
                            // 预约消费流水
                            Intent it = new Intent(ReserveActivity.this, TransactionRecordActivity.class);
                            // Record type "0" is passed to the transaction record screen.
                            it.putExtra("key_record_type", "0");
                            startActivity(it);
                            break;

                        default:
                            break;
                    }
                    // Every menu click is reported as handled, including unknown items.
                    return true;
                }
            });
        } else {
            toolbar.setTitle(R.string.title_reserve);
        }
    }

    private void showContentFragment() {
        Fragment fragment;
        if (showMyReserve) {
            fragment = MyReserveFragment.newInstance(userType);
        } else {
            fragment = ReserveFragment.newInstance();
        }
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.content_layout, fragment);
        // Allowing state loss lets the replace go through even after the state has been saved,
        // although such a change can be missing after a restore.
        fragTransaction.commitAllowingStateLoss();
    }
}
