/*
 * Shows the signed-in user's wallet. On every resume, and on pull-to-refresh when the network is
 * connected, initToolbar queries the wallet for the current user id and stores the UserAccount in
 * walletInfo. refreshDescriptions then fills in the deposit, balance and coupon rows. Row clicks
 * reach OnClick, which starts the matching screen; the balance and deposit rows do nothing until a
 * first query has stored walletInfo. The money type string in walletInfo decides both the deposit
 * row's text and which screen its click opens.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.DepositRefund;
import cn.midaria.model.UserAccount;
import cn.midaria.util.DateUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.PreferenceItemView;
import cn.midaria.widget.PullRefreshView;

import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.piv_reserve)
    PreferenceItemView mPivReserve;

    @BindView(R.id.piv_margin)
    PreferenceItemView mPivMargin;

    @BindView(R.id.piv_coupon)
    PreferenceItemView mPivCoupon;

    @BindView(R.id.piv_cdkey)
    PreferenceItemView mPivCDKEY;

    @BindView(R.id.piv_invoice)
    PreferenceItemView mPivInvoice;

    @BindView(R.id.piv_violation)
    PreferenceItemView mPivViolation;

    @BindView(R.id.refresh_wallet)
    PullRefreshView mRefreshView;


    /**
     * Only onSuccess assigns this field, so a failed or message-only response leaves the previous
     * wallet data and row texts in place.
     */
    private UserAccount walletInfo = null;

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initData() {
        super.initData();

        // Without a connection a pull only stops the spinner. With one it runs the same query as
        // onResume, and each of that query's callbacks stops the spinner.
        mRefreshView.setRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshView view) {
                if (NetworkUtil.isConnected(WalletActivity.this)) {
                    initToolbar();
                } else {
                    mRefreshView.stopRefreshing();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 调用RPC接口
        initToolbar();
    }

    /**
     * One handler for all six rows, chosen by view id; clicks reach it through the binder's
     * debouncing listeners.
     */
    @OnClick({R.id.piv_reserve, R.id.piv_margin, R.id.piv_violation, R.id.piv_coupon, R.id.piv_cdkey, R.id.piv_invoice})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.piv_reserve: {//余额
                // Ignored before the first load, because the reserve screen is given the user's
                // money type from walletInfo.
                if (walletInfo != null) {
                    // 点击“我的钱包”，统计“打开”余额事件
                    EventTracker.onEvent(this,"evt_wallet_remaining");
                    Intent it = new Intent(this, ReserveActivity.class);
                    // 标记为“我的”余额界面
                    it.putExtra("show_my_reserve", true);
                    it.putExtra("show_my_user_type", walletInfo.getUserMoneyType());
                    startActivity(it);
                }
                break;
            }
            case R.id.piv_margin: {//押金
                if (walletInfo != null) {
                    String mUserMoneyType = walletInfo.getUserMoneyType();
                    // Type "3" opens PreAuthorizationActivityInfo only when credit grant info
                    // exists, and breaks out early in either case. "1" opens the transaction
                    // records with record type "1", "2" opens MarginActivity with the type passed
                    // along, and any other value opens MarginActivity with no extra. For example,
                    // type "2" opens MarginActivity with margin_user_type "2" and then logs
                    // evt_wallet_deposite.
                    if (mUserMoneyType.equals("3")) {
                        if (walletInfo.getCreditGrantInfo() != null) {
                            Intent it = new Intent(this, PreAuthorizationActivityInfo.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("getCreditGrantInfo", walletInfo.getCreditGrantInfo());
                            it.putExtras(bundle);
                            startActivity(it);
                        }
                        // 预授权用户不统计押金事件
                        break;
                    } else if (mUserMoneyType.equals("1")) {
                        Intent it = new Intent(this, TransactionRecordActivity.class);
                        it.putExtra("key_record_type", "1");
                        startActivity(it);
                    } else if (mUserMoneyType.equals("2")) {
                        Intent it = new Intent(this, MarginActivity.class);
                        it.putExtra("margin_user_type", mUserMoneyType);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(this, MarginActivity.class);
                        startActivity(it);
                    }
                    // 点击“我的钱包”，统计“打开”押金/预授权详情事件
                    EventTracker.onEvent(this,"evt_wallet_deposite");
                }

                break;
            }
            case R.id.piv_violation: {//违约
                // The violation, coupon, code and invoice rows do not read walletInfo, so they
                // respond even before the first query returns.
                Intent it = new Intent(this, ViolationActivity.class);
                startActivity(it);
                break;
            }
            case R.id.piv_coupon: {//优惠券
                // 8 is the value of View.GONE, so the red prompt disappears at once, before
                // loadCouponCount reports the coupons as seen and before any later wallet query.
                mPivCoupon.setPrompVisibility(8);
                loadCouponCount();
                Intent it = new Intent(this, CouponTabActivity.class);
                startActivity(it);
                break;
            }
            case R.id.piv_cdkey: {
                Intent it = new Intent(this, CouponBinderActivity.class);
                startActivity(it);
                break;
            }
            case R.id.piv_invoice: {
                String userId = UserSession.getInstance().getUserId();
                Intent it = new Intent(this, WebActivity.class);
                // The current user id replaces %s in the invoice page address, with merchantId
                // fixed at 1; WebActivity loads whatever arrives in EXTRA_URL.
                it.putExtra(WebActivity.EXTRA_URL, String.format("https://api.carshare.example/order-api/web/invoice/home.htm?customerId=%s&merchantId=1", userId));
                startActivity(it);
                break;
            }
        }
    }

    /**
     * 更新数据
     */
    private void initToolbar() {

        // 调用RPC接口
        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());


        // showLoading is matched by dismissLoading in all three callbacks, so the indicator closes
        // whichever way the response comes back.
        showLoading();
        MyApplication.getComponents().queryWalletInfo(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // The cast depends on UserAccount.class being passed as the response type at the
                // end of this call.
                walletInfo = (UserAccount) data;
                refreshDescriptions();
                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                }
            }

            // Responses routed here, like failures, only clear the loading indicator and the
            // spinner; walletInfo and the row texts are left unchanged.
            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                }
            }
        }, UserAccount.class);
    }

    /**
     * 刷新描述
     */
    private void refreshDescriptions() {
        // Does nothing while walletInfo is null. The deposit row's text depends on the money type,
        // while the balance and coupon rows are updated the same way for every type.
        if (walletInfo != null) {
            String mUserMoneyType = walletInfo.getUserMoneyType();

            // 1. 押金/预授权用户钱包描述
            if (mUserMoneyType.equals("3")) {
                if (walletInfo.getCreditGrantInfo() != null) {
                    DepositRefund creditGrantInfo = walletInfo.getCreditGrantInfo();
                    String mPreCountDownTime = creditGrantInfo.getPreCountDownTime();
                    // A countdown that is empty or exactly "0" shows the expired text; any other
                    // value is passed to DateUtils.formatCountDown and shown after the prefix.
                    // Without credit grant info the deposit row keeps whatever text it had.
                    if (!TextUtils.isEmpty(mPreCountDownTime) && !mPreCountDownTime.equals("0")) {
                        mPivMargin.setDescription("预授权有效期剩余" + DateUtils.formatCountDown(mPreCountDownTime));
                    } else {
                        mPivMargin.setDescription("预授权已到期");
                    }
                }
                // 2. 绿色通道用户钱包描述
            } else if (mUserMoneyType.equals("2")) {
                mPivMargin.setDescription(R.string.to_pay_green_channel);
            } else {
                // 3. 纯租车用户群描述

                // 3.1 押金描述
                double margin = walletInfo.getMoneyOfassure();//押金
                // A deposit of zero or less shows the prompt to pay. A positive amount such as
                // 99.0 goes through StringUtils.formatMoney and into the unit_rmb string.
                if (margin <= 0.00) {
                    mPivMargin.setDescription(R.string.to_pay_margin);
                } else {
                    String formatMargin = StringUtils.formatMoney(margin);
                    mPivMargin.setDescription(getString(R.string.unit_rmb, formatMargin));
                }
            }


            // The balance is clamped at zero, so a balance of -5.0 is shown as the formatted zero
            // amount.
            double reserve = Math.max(0.00, walletInfo.getBalance());
            String formatReserve = StringUtils.formatMoney(reserve);
            mPivReserve.setDescription(getString(R.string.unit_rmb, formatReserve));

            // The prompt follows hasRed on every refresh, so a refresh can show it again after the
            // coupon click has hidden it locally.
            mPivCoupon.setPrompVisibility(walletInfo.hasRed() ? View.VISIBLE : View.GONE);
            int couponCount = walletInfo.getTotalCouponCount();
            // The count text is set only when there is at least one coupon; with zero, the row
            // keeps its previous description.
            if (couponCount > 0) {
                mPivCoupon.setDescription(getString(R.string.unit_ge, String.valueOf(walletInfo.getTotalCouponCount())));
            }
        }
    }

    /**
     * 通知服务端优惠券提示已查看，结果不处理
     */
    private void loadCouponCount() {
        // The callback is null, so nothing runs when the call completes; "type" = "1" is the only
        // parameter sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        MyApplication.getComponents().markCouponsRead(this,
                map,
                null,
                BaseResponse.class);
    }
}
