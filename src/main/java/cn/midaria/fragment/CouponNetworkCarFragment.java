/*
 * Shows the signed-in user's coupons of one status in a list, which is requested once when the
 * view is created. onViewCreated sets up the list, attaches a new CouponInfoAdapter and then sends
 * the request. Only a successful response with at least one coupon reaches the adapter, where the
 * coupons are appended to the rows already shown.
 */
package cn.midaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.CouponInfoAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponDetail;
import cn.midaria.model.response.DataListResult;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponNetworkCarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by CouponNetworkCarFragment$$ViewBinder.
     */
    @BindView(R.id.coupon_list)
    XListView couponList;
    private CouponInfoAdapter couponAdapter = null;
    private List<CouponDetail> coupons = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView only configures couponList; the click listener reads couponAdapter, which
        // is assigned on the next line, before any row can be tapped.
        initListView();
        couponAdapter = new CouponInfoAdapter(getContext(), "", true);
        couponList.setAdapter(couponAdapter);
        loadCoupons();
    }

    @Override
    public void onClick(View v) {

    }

    private void initListView() {
        // Load-more is off, so the list shows only what the single request returns.
        couponList.setPullLoadEnable(false);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Subtracting 1 skips the list's header row, so list position 1 maps to the
                // adapter's first coupon.
                intent.putExtra("price", couponAdapter.getCoupon(position - 1).getBalance());
                intent.putExtra("id", couponAdapter.getCoupon(position - 1).getId());
            }
        });
    }

    private void loadCoupons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        // Only coupons with status 1 are requested.
        params.put("status", String.valueOf(1));

        MyApplication.getComponents().getCouponList(getContext(), params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        DataListResult response = (DataListResult) data;
                        // Nothing is added when the result failed or when the data is null or
                        // empty, so the list keeps its current rows.
                        if (response != null && response.getResult().isSuccess()
                                && response.getData() != null && response.getData().size() > 0) {
                            // Appends rather than replaces, so every successful call adds to the
                            // rows already shown.
                            couponAdapter.addCoupons(response.getData());
                            couponAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_car_coupon_list;
    }
}
