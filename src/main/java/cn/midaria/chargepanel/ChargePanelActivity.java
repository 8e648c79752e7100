/*
 * Hosts the charge panel for one scanned stake number. It reads the number from the launching
 * intent and closes itself when there is none. Otherwise it places a ChargePanelFragment in the
 * content layout, wires it to a ChargePanelPresenterImpl, and lets the toolbar menu open customer
 * service.
 */
package cn.midaria.chargepanel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.midaria.R;
import cn.midaria.activity.BaseActivity;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;

public class ChargePanelActivity extends BaseActivity {
    private String scanResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_panel;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        Intent it = getIntent();
        // The assignment inside the condition fills scanResult, which initData reads; a null
        // intent or a missing or empty extra ends the screen.
        if (it == null || StringUtils.isEmpty(scanResult = it.getStringExtra(ChargePanelContract.SCAN_RESULT_KEY))) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // finish() only schedules the close, so this check keeps the panel from being built for a
        // screen that is already finishing.
        if (!StringUtils.isEmpty(scanResult)) {
            ChargePanelFragment fragment = ChargePanelFragment.newInstance(scanResult);
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace(R.id.content_layout, fragment);
            fragTransaction.commitAllowingStateLoss();
            // The commit runs asynchronously, so a presenter set right after it is already in
            // place when the fragment's view is created.
            fragment.setPresenter(new ChargePanelPresenterImpl(this, fragment));
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.online_service:
                            IntentHelper.startCustomerService(ChargePanelActivity.this, "bookChargeSite");
                            break;
                    }
                    return true;
                }
            });
        }
    }
}
