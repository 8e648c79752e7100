/*
 * Shows the current user's ride-hailing orders as a paged list, ten per page. onResume and
 * pull-to-refresh reset to page 1, clear both the local list and the adapter, and call loadOrders.
 * Pull-up loading advances pageNo and fetches only while it stays within totalPages, which each
 * successful response updates. Tapping an order either fetches its details and opens payment, or
 * opens the order detail screen, depending on its status.
 */
package cn.midaria.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.activity.NetworkCarOrderDetailActivity;
import cn.midaria.activity.PayMoneyActivity;
import cn.midaria.adapter.CarHistoryAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OrderPage;
import cn.midaria.model.response.DataDetailResult;
import cn.midaria.model.response.TransferResult;
import cn.midaria.util.JsonUtils;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网约车订单历史记录
 */
public class NetworkOrderHistoryFragment extends BaseFragment {

    @BindView(R.id.network_car_order_list)
    XListView orderListView;

    private CarHistoryAdapter orderAdapter;

    private List<OrderPage.OrderItem> orders = new ArrayList<>();

    /**
     * pageNo is the next page to request, starting at 1. totalPages is 0 until the first response,
     * so a load-more before then sends no request.
     */
    private int pageNo = 1;         //订单分页页码
    private int totalPages = 0;     //最大分页数

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_car_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView();

    }

    public void initListView() {
        orderAdapter = new CarHistoryAdapter(getContext());
        orderListView.setAdapter(orderAdapter);
        orderListView.setPullLoadEnable(true);
        orderListView.setPullRefreshEnable(true);
        // Clicked items are read at position - 1, so list position 1 maps to the adapter's first
        // order.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 100: waiting for payment, 110: finished
                if (orderAdapter.getOrder(position - 1).getOrderStatus() == 100) {
                    goToPayment(orderAdapter.getOrder(position - 1));
                } else if (orderAdapter.getOrder(position - 1).getOrderStatus() == 110) {
                    Intent intent = new Intent(getContext(), NetworkCarOrderDetailActivity.class);
                    // The detail screen receives the order serialised as JSON under the extra
                    // orderInfo.
                    intent.putExtra("orderInfo", JsonUtils.toJson(orderAdapter.getOrder(position - 1)));
                    startActivity(intent);
                }
            }
        });

        orderListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                orders.clear();
                orderAdapter.clearOrders();
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the check. For example, with totalPages 3 and page 3
                // loaded, pageNo becomes 4 and no request is sent.
                pageNo++;
                if (pageNo <= totalPages) {
                    loadOrders();
                }
            }
        });
    }

    private void goToPayment(OrderPage.OrderItem orderDetailBean) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderDetailBean.getOrderId());
        params.put("customerId", UserSession.getInstance().getUserId());
        // Payment opens only after the order-detail request succeeds, because the driver id comes
        // from that response rather than from the list item.
        MyApplication.getComponents().getOrderDetail(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DataDetailResult response = (DataDetailResult) data;

                Intent intent = new Intent(getContext(), PayMoneyActivity.class);
                // Points are stored as "longitude,latitude" strings. For "116.40,39.90", index 0
                // gives longitude 116.40 and index 1 gives latitude 39.90. A string without a
                // comma, or with a non-numeric part, makes this throw.
                intent.putExtra("beganLat", Double.parseDouble(orderDetailBean.getBoardindPoint().split(",")[1]));
                intent.putExtra("beganLon", Double.parseDouble(orderDetailBean.getBoardindPoint().split(",")[0]));
                intent.putExtra("endLon", Double.parseDouble(orderDetailBean.getArrivalPoint().split(",")[0]));
                intent.putExtra("endLat", Double.parseDouble(orderDetailBean.getArrivalPoint().split(",")[1]));
                intent.putExtra("orderId", orderDetailBean.getOrderId());
                intent.putExtra("driverId", String.valueOf(response.getData().getDriverInfo().getDriverId()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The list is cleared and reloaded from the first page.
        pageNo = 1;
        orders.clear();
        // orderAdapter exists by now because initListView runs in onViewCreated, which comes
        // before onResume.
        orderAdapter.clearOrders();
        loadOrders();
    }

    public void loadOrders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));

        MyApplication.getComponents().getNetworkOrderList(getContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                TransferResult response = (TransferResult) data;
                // A response with no data or no result list is ignored, leaving totalPages and the
                // list unchanged.
                if (response.getData() != null && response.getData().getResult() != null) {
                    totalPages = response.getData().getTotalPages();
                    // Results are appended, not replaced, so code that wants a fresh list must
                    // clear orders and the adapter first, as onRefresh and onResume do.
                    orders.addAll(response.getData().getResult());
                    orderAdapter.addOrders(response.getData().getResult());
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
