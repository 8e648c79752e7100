/*
 * Shows the user's reserve balance and starts a top-up. needRefresh marks that the balance must be
 * reloaded: onViewCreated sets it, as does every path that leaves for the recharge or margin page,
 * and onResume consumes it by fetching the profile once. Tapping pay records an event first. For
 * userType "0" the fragment then fetches margin records and, if the margin is unpaid, offers a
 * dialog to pay the margin or recharge directly. Other user types go straight to the recharge
 * page.
 */
package cn.midaria.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.MarginActivity;
import cn.midaria.activity.ReserveActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.CustomerProfile;
import cn.midaria.model.response.LiveMarginResult;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog.CommonDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class MyReserveFragment extends BaseFragment {
    public static final String ARG_USER_TYPE = "reserve_user_type";

    @BindView(R.id.tv_my_reserve)
    TextView mTvMyReserve;
    /**
     * Empty when the argument is absent, which sends pay taps down the non-"0" branch.
     */
    private String userType = "";
    private boolean needRefresh = false;

    public static MyReserveFragment newInstance(String userType) {
        MyReserveFragment fragment = new MyReserveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_TYPE, userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reserve;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here so the first onResume after the view exists loads the balance.
        needRefresh = true;
        if(getArguments().containsKey(ARG_USER_TYPE)){
            userType = getArguments().getString(ARG_USER_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Reset before the request, so later resumes skip the reload unless a top-up path sets
            // the flag again.
            needRefresh = false;
            loadReserveBalance();
        }
    }

    @Override
    @OnClick({R.id.online_service, R.id.btn_pay})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.online_service:
                IntentHelper.startCustomerService(getActivity(), "myBalance");
                break;
            case R.id.btn_pay:
                EventTracker.onEvent(getActivity(), "evt_wallet_remaining_topup");
                if (userType.equals("0")) {
                    checkMarginAndPay();
                } else {
                    // Set before leaving, so returning from the recharge page resumes with a fresh
                    // balance.
                    needRefresh = true;
                    openReserveActivity();
                }
                break;
        }
    }

    private void loadReserveBalance() {
        Map<String, String> params = new HashMap<String, String>();
        // The params map is empty, so no extra fields are sent. A failure shows the network error,
        // and showResponseMessage does nothing here.
        MyApplication.getApi().getUserProfile(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                CustomerProfile response = (CustomerProfile) data;
                showReserveBalance(response);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }
        }, CustomerProfile.class);

    }

    private void showReserveBalance(CustomerProfile response) {
        double reserve = response.getReserveBalance();
        // Negative balances display as zero: a reserve of -12.5 is formatted from 0.0.
        mTvMyReserve.setText(StringUtils.formatMoney(Math.max(0.0, reserve)));
    }

    private void checkMarginAndPay() {
        // Each callback below dismisses this loading view, whether the call succeeds, fails or
        // returns a server message.
        showLoading2();
        MyApplication.getApi().fetchMarginRecords(getActivity(), 1, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                LiveMarginResult response = (LiveMarginResult) data;
                // A null response only dismisses the loading view; no dialog or navigation
                // follows.
                if (response != null) {
                    if (!response.isMarginPaid()) {// 未缴纳保证金
                        CommonDialogBuilder builder = new CommonDialogBuilder(getActivity());
                        builder.setMessage(R.string.prompt_about_no_margin);

                        builder.setPositiveButton(R.string.to_up_margin,  //去缴纳
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventTracker.onEvent(getActivity(), "evt_wallet_remaining_topup_deposite");
                                        // Set before the margin page opens, so the balance reloads
                                        // when this fragment resumes; the direct-recharge button
                                        // below does the same.
                                        needRefresh = true;
                                        dialog.dismiss();
                                        // 缴纳保证金页面
                                        Intent it = new Intent(getActivity(), MarginActivity.class);
                                        startActivity(it);
                                    }
                                });
                        builder.setNegativeButton(R.string.to_up_reserve,   //直接充值
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventTracker.onEvent(getActivity(), "evt_wallet_remaining_topup_remainning");
                                        needRefresh = true;
                                        dialog.dismiss();
                                        openReserveActivity();
                                    }
                                });
                        builder.setNegativeTextColor(Color.parseColor("#97abc5"));
                        Dialog mDialog = builder.create();
                        mDialog.show();
                    } else {///直接充值
                        // The margin is already paid, so the recharge page opens without a prompt.
                        needRefresh = true;
                        openReserveActivity();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.showToast(getActivity(), data.getMsg()
                        .getContent());
            }
        });
    }

    /**
     * 打开预留款充值页面。
     */
    private void openReserveActivity() {
        Intent it = new Intent(getActivity(), ReserveActivity.class);
        startActivity(it);
    }
}
