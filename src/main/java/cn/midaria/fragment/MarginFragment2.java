/*
 * Shows the customer's margin options in a list, keeps one row selected, and on a pay tap passes
 * the selected fee and id to the payment activity. onViewCreated wires the list and button, then
 * starts loadMargins, whose success callback fills the adapter and preselects the first row. Both
 * item clicks and that preselection write payPrice and selectedMarginId. validateSelection reads
 * the fee again from the adapter's selection just before startPayment builds the intent.
 */
package cn.midaria.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.MidariaPayMarginAndReserveActivity;
import cn.midaria.adapter.MarginSetAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.FeeRecord;
import cn.midaria.model.response.MarginListResponse;
import cn.midaria.UserSession;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarginFragment2 extends BaseFragment {
    private ListView marginListView;
    private Button payButton;
    private RelativeLayout emptyView;
    private TextView emptyTipsView;
    private MarginSetAdapter adapter;
    /**
     * Fee of the current selection. startPayment may overwrite it with 0.01 outside production,
     * but validateSelection reloads it from the adapter on every pay tap, so the override does not
     * carry over between taps.
     */
    private double payPrice = 0.0;
    /**
     * Id of the selected record, sent as the storage id extra. It stays null until a row is
     * preselected or clicked.
     */
    private String selectedMarginId = null;


    public MarginFragment2() {
    }

    /**
     * The arguments bundle is attached empty, and nothing in this class reads it.
     */
    public static MarginFragment2 newInstance() {
        MarginFragment2 fragment = new MarginFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_margin;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MarginSetAdapter(getActivity());
        marginListView = (ListView) view.findViewById(R.id.listView);
        payButton = (Button) view.findViewById(R.id.btn_pay);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        emptyTipsView = (TextView) view.findViewById(R.id.tv_empty_tips);
        marginListView.setAdapter(adapter);
        marginListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the selection in the adapter lets validateSelection find this row
                // through getSelectedItem. The fields below keep the intent values in step with
                // it.
                adapter.setSelectedPosition(position);
                FeeRecord margin = (FeeRecord) adapter.getItem(position);
                if (margin != null) {
                    payPrice = margin.getFee();
                    selectedMarginId = margin.getId();
                }
            }
        });

        // Registers the fragment as the button's listener; the pay handling for btn_pay is in
        // onClickEvent.
        payButton.setOnClickListener(this);
        loadMargins();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
    }



    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests the margin list for the logged-in user. The response is cast to MarginListResponse
     * because that class is passed in as the expected response type.
     */
    private void loadMargins() {
        HashMap<String, String> parms = new HashMap();
        parms.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getMarginList(getContext(), parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                MarginListResponse response = (MarginListResponse) data;
                if (response.getMsg().isSuccess()) {
                    List<FeeRecord> list = response.getList();
                    // The button and the empty view never show together. A null or empty list
                    // hides the pay button and shows the no-data layout, and the adapter keeps
                    // whatever items it already had.
                    payButton.setVisibility((list != null && list.size() != 0) ? View.VISIBLE : View.GONE);
                    emptyView.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
                    if (list != null && list.size() != 0) {
                        adapter.resetItems(list);
                        if(adapter.getCount() > 0){
                            // Preselects the first row so a pay tap works without the user
                            // choosing. For example, a list of three fees selects index 0 and
                            // copies that row's fee and id into the fields.
                            adapter.setSelectedPosition(0);
                            FeeRecord margin = (FeeRecord) adapter.getItem(0);
                            if (margin != null) {
                                payPrice = margin.getFee();
                                selectedMarginId = margin.getId();
                            }
                        }
                    }
                } else {
                    // A rejection from the server only shows its message; the views keep their
                    // previous visibility.
                    ToastUtils.show(MarginFragment2.this.getActivity(), response.getMsg().getMessage());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.show(MarginFragment2.this.getActivity(), message);
                // A transport failure shows the message as a toast and also shows the base class's
                // network error state.
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(MarginFragment2.this.getActivity(), data.getMsg().getMessage());
            }
        }, MarginListResponse.class);
    }

    private void startPayment() {
        // Outside production the amount is forced to 0.01 before formatting, so test payments use
        // that amount whatever fee was selected.
        if (!ApiUrls.isProduction) {
            payPrice = 0.01;
        }
        Intent mIntent = new Intent(getActivity(), MidariaPayMarginAndReserveActivity.class);
        mIntent.putExtra("midaria_pay_price", StringUtils.formatPrice(payPrice));
        mIntent.putExtra("midaria_pay_storage_id", selectedMarginId);
        mIntent.putExtra("midaria_title_value", getString(R.string.me_pay_violation));
        // This constant tells the payment activity which screen started it; ReserveFragment passes
        // 10002 for its own flow.
        mIntent.putExtra("is_from_activity", 10003);
        startActivity(mIntent);
    }

    /**
     * Returns true only when a row is selected and its fee is positive. A fee of 0 or below shows
     * the unsupported-fee toast, and having no selection returns false without any message.
     */
    private boolean validateSelection() {
        boolean isValid = false;
        FeeRecord margin = adapter.getSelectedItem();
        if (margin != null) {
            payPrice = margin.getFee();
            if(payPrice <=0){
                ToastUtils.show(getActivity(), R.string.warning_non_supported_fee);
            }else{
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    protected void onClickEvent(View view) {
        super.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_pay:
                if (validateSelection()) {
                    // The event is logged before the rapid-click check. A suppressed double tap is
                    // therefore still tracked, but it does not open a second payment screen.
                    EventTracker.onEvent(getActivity(), "evt_violation_confirm");
                    if (!AppUtils.isRapidClick()) {
                        startPayment();
                    }
                }
                break;
        }
    }

}
