/*
 * Shows a MarginFragment2 in the content area under a toolbar titled with the violation-payment
 * string. A toolbar menu action opens TransactionRecordActivity with record type "2". getLayoutId
 * and getToolbarId supply the layout and toolbar that initData then fills in.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.midaria.R;
import cn.midaria.fragment.MarginFragment2;

public class ViolationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_margin;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        MarginFragment2 marginFragment = MarginFragment2.newInstance();
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();

        fragTransaction.replace(R.id.content_layout, marginFragment);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the replacement can then be lost when that state is restored.
        fragTransaction.commitAllowingStateLoss();
        toolbar.setTitle(R.string.me_pay_violation);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_margin_record:
                        Intent it = new Intent(ViolationActivity.this, TransactionRecordActivity.class);
                        // The value "2" is passed under "key_record_type" for
                        // TransactionRecordActivity to read.
                        it.putExtra("key_record_type", "2");
                        startActivity(it);
                        break;
                }
                // This returns true even for unmatched item ids, so every menu click is reported
                // as handled.
                return true;
            }
        });
    }
}
