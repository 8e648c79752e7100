/*
 * Shows a pull-to-refresh list of car purchase orders, with an empty-state panel. onViewCreated
 * connects the XListView to this fragment for refresh, load-more and item clicks, and fills orders
 * with five empty JSON objects. It then chooses between the list and the empty panel through
 * updateEmptyView and attaches an adapter over the same orders list. Tapping a row opens the order
 * detail activity.
 */
package cn.midaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.activity.CarOrderDetailActivity;
import cn.midaria.adapter.MyCarBuyOrderAdapter;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCarBuyOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    @BindView(R.id.xlistview)
    XListView xlistview;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.iv_empty_icon)
    ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    private List<JSONObject> orders = new ArrayList<JSONObject>();
    private MyCarBuyOrderAdapter orderAdapter;

    public static MyCarBuyOrderFragment newInstance(Bundle bundle) {
        MyCarBuyOrderFragment fragment = new MyCarBuyOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_buy_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        xlistview.setXListViewListener(this);
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setOnItemClickListener(this);

        // Cleared first because the fragment instance, and so orders, can outlive its view.
        // Without this, a recreated view would add five more entries to the list.
        if (orders.size() != 0) {
            orders.clear();
        }
        for (int i = 0; i < 5; i++) {
            JSONObject object = new JSONObject();
            orders.add(object);
        }
        // With five entries the flag is false, so the list shows and the empty panel hides. The
        // state 1 selects the in-progress tip text.
        updateEmptyView(orders.size() <= 0, 1);
        orderAdapter = new MyCarBuyOrderAdapter(orders, getActivity());
        xlistview.setAdapter(orderAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * orderState: 1 in progress, 2 finished, 3 cancelled.
     */
    private void updateEmptyView(boolean flag, int orderState) {
        // A true flag shows the panel and hides the list, and a false flag does the reverse. An
        // orderState other than 1–3 leaves the tip text unchanged.
        rl_no_data.setVisibility(flag ? View.VISIBLE : View.GONE);
        xlistview.setVisibility(flag ? View.GONE : View.VISIBLE);

        if (orderState == 1) {
            tvEmptyTips.setText("暂无进行中的订单");
        } else if (orderState == 2) {
            tvEmptyTips.setText("暂无已完成的订单");
        } else if (orderState == 3) {
            tvEmptyTips.setText("暂无已取消的订单");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted. With one
        // header, position 1 maps to orders index 0.
        JSONObject object = orders.get(position - xlistview.getHeaderViewsCount());
        Intent intent = new Intent(getActivity(), CarOrderDetailActivity.class);
        startActivity(intent);
    }
}
