/*
 * Shows the coupons usable for one order and hands the user's choice back to the caller. onCreate
 * reads orderId and balanceId from the intent, wires the click handlers, attaches a
 * CouponInfoAdapter built with balanceId, and requests the order's coupons. A successful non-empty
 * response is appended into the adapter. Tapping a coupon returns its balance and id with result
 * code 1005. Tapping the "no coupon" row toggles noCouponSelected, pushes the new state to the
 * adapter and closes the screen.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CouponInfoAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponDetail;
import cn.midaria.model.response.DataListResult;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are used right after super.onCreate, so they must already be bound by the time
     * onCreate continues.
     */
    @BindView(R.id.coupon_list)
    XListView couponList;
    @BindView(R.id.backbtn)
    ImageView backBtn;
    @BindView(R.id.not_select_coupon_icon)
    ImageView notSelected;
    @BindView(R.id.no_coupon)
    RelativeLayout notCoupn;
    private CouponInfoAdapter adapter = null;
    private List<CouponDetail> coupons = new ArrayList<CouponDetail>();
    private String orderId;
    private String balanceId;
    /**
     * Tracks whether the "no coupon" row is marked. initToolbar sets its starting value from
     * balanceId, and each tap on that row flips it.
     */
    private boolean noCouponSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        orderId = getIntent().getStringExtra("orderId");
        balanceId = getIntent().getStringExtra("balanceId");

        initToolbar();
        adapter = new CouponInfoAdapter(this, balanceId);
        // The adapter receives balanceId at construction, before any coupons load, so it knows the
        // current choice from the start.
        couponList.setAdapter(adapter);
        loadCoupons();
    }

    private void initToolbar() {

        backBtn.setOnClickListener(this);
        notCoupn.setOnClickListener(this);

        couponList.setPullLoadEnable(false);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent data = new Intent();
                // The list position is shifted down by one before indexing the adapter: position 1
                // maps to coupon 0, and position 0 does not map to any coupon.
                data.putExtra("price", adapter.getCoupon(position - 1).getBalance());
                data.putExtra("id", adapter.getCoupon(position - 1).getId());
                // Result code 1005 carries the chosen coupon's balance under "price" and its id
                // under "id".
                setResult(1005, data);
                finish();
            }
        });

        // A non-empty balanceId means a coupon is already chosen, so the "no coupon" marker starts
        // unselected. A null or "" balanceId starts it selected.
        if (balanceId != null && !balanceId.equals("")) {
            notSelected.setImageResource(R.drawable.icon_pay_select_default);
            noCouponSelected = false;
        } else {
            notSelected.setImageResource(R.drawable.icon_pay_select_selected);
            noCouponSelected = true;
        }
    }

    private void loadCoupons() {
        HashMap<String, String> params = new HashMap<String, String>();
        // orderId is sent exactly as it came from the intent, including null when the extra was
        // absent.
        params.put("orderId", orderId);
        MyApplication.getComponents().fetchCoupons(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DataListResult response = (DataListResult) data;
                // Only a successful, non-empty list is appended. Any other success payload leaves
                // the adapter as it was.
                if (response != null && response.getMsg().isSuccess() && response.getData() != null &&
                        response.getData().size() > 0) {
                    adapter.addCoupons(response.getData());
                    adapter.notifyDataSetChanged();
                }

            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.no_coupon:
                // Worked case: if the row was marked, it becomes unmarked and no result is set. If
                // it was unmarked, it becomes marked and result 0 is set. In both cases the
                // adapter is updated and the screen then closes.
                if (noCouponSelected) {
                    notSelected.setImageResource(R.drawable.icon_pay_select_default);
                    noCouponSelected = false;
                } else {
                    notSelected.setImageResource(R.drawable.icon_pay_select_selected);
                    noCouponSelected = true;
                    setResult(0);
                }
                adapter.setSelected(balanceId, noCouponSelected);
                adapter.notifyDataSetChanged();
                finish();
                break;

        }
    }
}
