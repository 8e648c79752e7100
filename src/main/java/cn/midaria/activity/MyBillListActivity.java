/*
 * Shows the user's bills in an XListView, or a no-data panel when the list is empty. initViews
 * fills the bills list. initData then builds a MyCarBillAdapter over that same list, registers
 * this activity as its bill click listener and picks the visible panel. A bill's see-more click
 * opens MyBillDetailActivity.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.adapter.MyCarBillAdapter;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyBillListActivity extends BaseActivity implements MyCarBillAdapter.BillClickListener, XListView.OnXListViewListener {
    @BindView(R.id.listView)
    XListView listView;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private MyCarBillAdapter adapter;
    /**
     * Shared with the adapter by reference, so its contents at initData time decide what the list
     * shows and whether the empty panel appears.
     */
    private List<JSONObject> bills = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_bill;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // Clearing first keeps a repeated initViews from stacking entries. The loop then adds five
        // empty JSONObjects, so bills.size() is 5.
        if (bills.size() != 0) {
            bills.clear();
        }
        for (int i = 0; i < 5; i++) {
            JSONObject bean = new JSONObject();
            bills.add(bean);
        }
    }

    @Override
    protected void initData() {
        toolbar.setTitle("我的账单");
        adapter = new MyCarBillAdapter(getBaseContext(), bills);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // With the five entries from initViews, 5 <= 0 is false, so the list shows and the no-data
        // panel is hidden.
        showEmptyState(bills.size() <=0);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onSeeMore(JSONObject bean) {
        // Only the target class is set. The clicked bill is not put into the intent.
        Intent intent = new Intent(this, MyBillDetailActivity.class);
        startActivity(intent);
    }


    /**
     * Keeps exactly one of rlNoData and listView visible. The tip text is set whichever branch is
     * taken.
     */
    private void showEmptyState(boolean isShowEmpty) {
        rlNoData.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(!isShowEmpty ? View.VISIBLE : View.GONE);
        tvEmptyTips.setText("您还没有账单哦");
    }

}
