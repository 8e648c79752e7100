/*
 * Shows one of three record lists, chosen by a string extra. "0" gives the reserve records, "1"
 * the margin records and "2" the violation payments. Each choice also sets its own toolbar title.
 * A missing or empty type throws as soon as the view is ready.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.midaria.R;
import cn.midaria.fragment.RecordMarginFragment;
import cn.midaria.fragment.RecordReserveFragment;
import cn.midaria.fragment.ViolationPayListFragment;
import cn.midaria.util.StringUtils;

public class TransactionRecordActivity extends BaseActivity {

    public static final String EXTRA_RECORD_TYPE = "key_record_type";
    public static final String TYPE_RESERVE = "0";
    public static final String TYPE_MARGIN = "1";
    public static final String TYPE_VIOLATION = "2";

    /**
     * Set in onViewReady and read in initData to choose the fragment and title.
     */
    private String recordType = "";

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        recordType = getIntent().getStringExtra(EXTRA_RECORD_TYPE);
        // Rejects a missing or empty extra instead of showing an empty screen.
        if (StringUtils.isEmpty(recordType)) {
            throw new IllegalArgumentException("Neither Margin nor Reserve");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        Fragment fragment = null;
        if (TYPE_MARGIN.equals(recordType)) {
            fragment = RecordMarginFragment.newInstance();
            toolbar.setTitle(getString(R.string.title_margin_record));
        } else if (TYPE_RESERVE.equals(recordType)) {
            fragment = RecordReserveFragment.newInstance();
            toolbar.setTitle(getString(R.string.title_reserve_record));
        }else if(TYPE_VIOLATION.equals(recordType)){
            fragment = ViolationPayListFragment.newInstance();
            toolbar.setTitle(getString(R.string.title_violation_record));
        }

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.content_layout, fragment);
        // Commits even after the state has been saved, so the change is not kept if the activity
        // is restored, instead of throwing.
        fragTransaction.commitAllowingStateLoss();
    }
}
