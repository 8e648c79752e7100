/*
 * Shows the signed-in user's account page: the account name, verification badge, avatar, mileage
 * and emission totals, wallet prompt and VIP level, plus entries that open other screens. initData
 * first fills the views from values cached in UserSession and starts an asynchronous lookup of the
 * service phone number. onResume then requests the profile from the server, writes fields back
 * into UserSession and redraws through the same showProfile method. The shouldRefresh flag links
 * onClick and onResume: entries that set it to false skip the next reload when the user returns.
 * Calling the support number needs servicePhone to have been filled by the lookup.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.CanTransferResult;
import cn.midaria.model.response.CustomerProfile;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.EventTracker;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.MaskUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.imagecropper.ImageCropper;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.PreferenceItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的 Activity
 */
public class MeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_car_owner_status)
    ImageView mIvCarOwnerStatus; // 车主认证标志
    @BindView(R.id.iv_user_photo)
    ImageView mIvPhoto; // 用户头像
    @BindView(R.id.tv_to_call)
    TextView mtvToCall; // 联系客服
    @BindView(R.id.iv_real_name_status)
    ImageView mIvRealNameStatus; // 实名认证标志
    @BindView(R.id.tv_user_name)
    TextView mTvName;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_km)
    TextView mTvKm;
    @BindView(R.id.tv_energy_saving)
    TextView mTvEnergySaving;
    @BindView(R.id.piv_my_wallet) // 钱包
            PreferenceItemView mPivWallet;
    @BindView(R.id.piv_search_violation) // 违章查询
            PreferenceItemView mPivSearchViolation;
    @BindView(R.id.piv_order_history) // 订单
            PreferenceItemView mPivOrderHistory;
    @BindView(R.id.piv_rewards) // 好友推荐
            PreferenceItemView mPivRewards;
    @BindView(R.id.piv_service) // 服务中心
            PreferenceItemView mPivService;
    @BindView(R.id.piv_more) // 更多
            PreferenceItemView mPivMore;
    @BindView(R.id.piv_vip)
    PreferenceItemView mPivVip;
    @BindView(R.id.iv_car_exempt_check)
    ImageView ivCarExemptCheck;

    /**
     * Avatar size used for the resized image URL; the 60 default is replaced in onViewReady by
     * DensityUtil.dp2px(this, 88).
     */
    private int photoSize = 60;
    private UserSession userSession;
    /**
     * Starts true so the first onResume loads the profile; onClick clears it before opening some
     * pages, and onResume sets it back after checking, so one skip covers exactly one return.
     */
    private boolean shouldRefresh = true;

    /**
     * Stays empty until the lookup started by initToolbar succeeds with a non-empty number; while
     * it is empty, the customer service link does nothing.
     */
    private String servicePhone = "";

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);

        // initData reads userSession, so it depends on this assignment happening first.
        userSession = UserSession.getInstance();

        photoSize = DensityUtil.dp2px(this, 88);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {

        if (userSession.isUserTypeOne()) {
            String phone = userSession.getTelephone();
            if (!StringUtils.isEmpty(phone)) {
                phone = MaskUtils.mask(phone, 3, 7);
            }
            mTvAccount.setText(StringUtils.nullToEmpty(phone));
        } else if (userSession.isUserTypeTwo()) {
            String account = userSession.getUserAccount();
            mTvAccount.setText(StringUtils.nullToEmpty(account));
        } else {
            mTvAccount.setText("");
        }

        // Builds a profile from the cached session values so the header shows something before
        // loadProfile answers; fields not copied here, such as mileage or the exempt flag, keep
        // whatever a new CustomerProfile holds until then.
        CustomerProfile meResponse = new CustomerProfile();
        meResponse.setCarOwnerStatus(userSession.getCarOwnerStatus());
        meResponse.setHeadUrl(userSession.getHeadUrl());
        meResponse.setCertification(userSession.getCertification());
        meResponse.setRealName(userSession.getRealName());
        meResponse.setZodiac(userSession.getZodiac());
        showProfile(meResponse);

        // Starts the service phone request; the menu listener below acts only on the online
        // service item and consumes every menu click by returning true.
        initToolbar();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.online_service:

                        // 点击咨询
                        IntentHelper.startCustomerService(MeActivity.this, "personalCenter");
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clicks that open violation search, order history, rewards, service, more or the phone
        // dialer clear the flag, so returning from them keeps the shown data; profile, wallet and
        // VIP leave it set, so returning from them reloads.
        if (shouldRefresh) {
            loadProfile();
        }

        shouldRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a loading indicator that may still be showing when the page is destroyed, then
        // lets ImageCropper release what it holds.
        dismissLoading();
        ImageCropper.release();
    }

    @OnClick({R.id.profile_layout, R.id.piv_my_wallet, R.id.piv_search_violation,
            R.id.piv_order_history, R.id.piv_rewards, R.id.piv_service, R.id.piv_vip,
            R.id.tv_to_call, R.id.piv_more})
    @Override
    public void onClick(View v) {
        Intent it;
        // Read once per click; the violation page and friend invite URLs embed it through
        // String.format.
        final String userId = UserSession.getInstance().getUserId();
        switch (v.getId()) {
            case R.id.profile_layout: // 个人资料

                it = new Intent(MeActivity.this, MyProfileActivity.class);
                startActivity(it);

                break;

            case R.id.piv_my_wallet: // 钱包

                EventTracker.onEvent(this, "evt_my_wallet");
                // Hiding the wallet prompt right away gives feedback on the tap; the next
                // showProfile sets it again from hasWalletPrompt, and that runs on return because
                // this entry keeps shouldRefresh true.
                mPivWallet.setPrompVisibility(View.GONE);

                it = new Intent(MeActivity.this, WalletActivity.class);
                startActivity(it);

                break;
            case R.id.piv_search_violation: // 违章查询

                shouldRefresh = false;
                it = new Intent(MeActivity.this, WebActivity.class);
                // The violation URL template receives user id, token and user type in that order,
                // so the placeholders in ApiUrls.peccancyListUrl must match that order.
                it.putExtra("url", String.format(ApiUrls.peccancyListUrl, userId, UserSession.getInstance().getUserToken(), UserSession.getInstance().getUserType()));
                startActivity(it);

                // Posts a type 2 record after the page is started; the request has no callback, so
                // its result is ignored.
                logVisitType2();
                break;
            case R.id.piv_order_history: // 订单历史

                shouldRefresh = false;
                it = new Intent(MeActivity.this, OrderTabHistoryListActivity.class);
                it.putExtra("key", "0");
                startActivity(it);
                break;
            case R.id.piv_rewards: // 好友推荐

                shouldRefresh = false;
                it = new Intent(MeActivity.this, WebActivity.class);
                it.putExtra("url", String.format(ApiUrls.inviteFriendUrl, userId));
                startActivity(it);
                break;
            case R.id.piv_service: // 服务中心

                shouldRefresh = false;
                it = new Intent(MeActivity.this, WebActivity.class);
                it.putExtra("url", ApiUrls.serviceIndexUrl);
                startActivity(it);
                break;

            case R.id.piv_vip: // VIP

                it = new Intent(MeActivity.this, WebActivity.class);
                it.putExtra("url", ApiUrls.vipCenterUrl);
                startActivity(it);
                break;

            case R.id.piv_more: // 更多

                shouldRefresh = false;
                it = new Intent(MeActivity.this, MoreActivity.class);
                startActivity(it);
                break;

            case R.id.tv_to_call: // 跳转到拨打客服电话页面

                // Until the request started by initToolbar returns a number, this branch does
                // nothing and gives no feedback for the tap.
                if (!StringUtils.isEmpty(servicePhone)) {

                    //是否拨打客服电话对话框
                    CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(MeActivity.this);
                    builderCall.setMessage("确定拨打客服电话" + servicePhone);
                    builderCall.setPositiveButton(R.string.dialog_positive_button_text,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Set inside the positive button, so only an actual dial skips
                                    // the reload; cancelling leaves the flag true and the profile
                                    // reloads on the next resume.
                                    shouldRefresh = false;
                                    IntentHelper.dialPhone(MeActivity.this, servicePhone);

                                    dialog.dismiss();
                                }
                            });
                    builderCall.setNegativeButton(R.string.dialog_negative_button_text,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    Dialog mDialogCall = builderCall.create();
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    mDialogCall.setCancelable(false);
                    mDialogCall.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求个人资料
     */
    private void loadProfile() {

        // The profile request sends an empty parameter map; the parsed CustomerProfile arrives in
        // onSuccess.
        Map<String, String> params = new HashMap<String, String>();
        MyApplication.getComponents().getUserProfile(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                CustomerProfile response = (CustomerProfile) data;
                if (response != null) {

                    // Writes the server values back into UserSession so the next initData starts
                    // from them; mileage, energy saving, the exempt flag, the wallet prompt and
                    // the VIP level are shown but not cached.
                    userSession.setHeadUrl(response.getHeadUrl());
                    userSession.setSex(response.getSex());
                    userSession.setCertification(response.getCertification());
                    userSession.setZodiac(response.getZodiac());
                    userSession.setRealName(response.getRealName());
                    userSession.setCarOwnerStatus(response.getCarOwnerStatus());

                    showProfile(response);
                }
            }

            // Failures and server messages are dropped, leaving the earlier values on screen.
            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }
        }, CustomerProfile.class);
    }

    /**
     * Redraws every header element from one profile; it is called with the cached copy from
     * initData and with each server response, so each branch must fully set the view state it
     * relies on.
     */
    private void showProfile(CustomerProfile response) {

        // Only the exact string 1 shows the exempt icon; null or any other value hides it.
        if ("1".equals(response.getExemptCheck())) {
            ivCarExemptCheck.setVisibility(View.VISIBLE);
        } else {
            ivCarExemptCheck.setVisibility(View.GONE);
        }

        // 根据认证状态，显示名称
        String realNameStatus = response.getCertification(); // 审核中,注册中,未通过,其它
        // The three named statuses turn the name into a small white badge with padding and hide
        // the real-name icon; anything else, including null, shows the real name in dark 18 sp
        // text.
        if ("审核中".equals(realNameStatus)) {

            mTvName.setText("审核中");
            mTvName.setTextSize(12);
            mTvName.setTextColor(getResources().getColor(R.color.white));
            mTvName.setBackgroundResource(R.drawable.bg_me_name);
            mTvName.setPadding(DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 3), DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 3));
            mIvRealNameStatus.setVisibility(View.GONE);

        } else if ("注册中".equals(realNameStatus)) {

            // This status shows a string resource rather than the status text itself.
            mTvName.setText(getString(R.string.me_alias_for_no_checked_real_name));
            mTvName.setTextSize(12);
            mTvName.setTextColor(getResources().getColor(R.color.white));
            mTvName.setBackgroundResource(R.drawable.bg_me_name);
            mTvName.setPadding(DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 3), DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 3));
            mIvRealNameStatus.setVisibility(View.GONE);

        } else if ("未通过".equals(realNameStatus)) {

            mTvName.setText("未通过");
            mTvName.setTextSize(12);
            mTvName.setTextColor(getResources().getColor(R.color.white));
            mTvName.setBackgroundResource(R.drawable.bg_me_name);
            mTvName.setPadding(DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 3), DensityUtil.dp2px(this, 6), DensityUtil.dp2px(this, 3));
            mIvRealNameStatus.setVisibility(View.GONE);
        } else {

            // The else branch clears the badge background and padding and shows
            // mIvRealNameStatus again.
            mTvName.setText(StringUtils.nullToEmpty(response.getRealName()));
            mTvName.setTextSize(18);
            mTvName.setTextColor(getResources().getColor(R.color.cui_body_text_color_dark));
            mTvName.setBackgroundResource(0);
            mTvName.setPadding(0, 0, 0, 0);
            mIvRealNameStatus.setVisibility(View.VISIBLE);

        }

        // 显示用户照片
        ImageLoader2.displayImage(ImageLoader2.getResizedUrl(StringUtils.nullToEmpty(response.getHeadUrl()), photoSize, photoSize),
                mIvPhoto, R.drawable.ic_user_photo_placeholder, R.drawable.ic_user_photo_placeholder);

        // 钱包提示
        mPivWallet.setPrompVisibility(response.hasWalletPrompt() ? View.VISIBLE : View.GONE);

        // 显示里程
        float km = response.getMileage();
        // Whole values print without a decimal part, so 12.0 shows as 12 while 12.5 shows as 12.5;
        // the same rule applies to energy saving below.
        mTvKm.setText(km == (int) km ? String.valueOf((int) km) : String.valueOf(km));

        // 显示共减排
        float energySaving = response.getEnergySaving();
        mTvEnergySaving.setText(energySaving == (int) energySaving ? String.valueOf((int) energySaving) : String.valueOf(energySaving));

        // 显示 VIP
        mPivVip.setDescription(String.format("Lv.%1s", response.getVipLevel()));
    }

    /**
     * 记录访问类型1
     */
    private void logVisitType1() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");

        MyApplication.getComponents().markCouponsRead(this, map, null, BaseResponse.class);
    }

    private void logVisitType2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "2");

        MyApplication.getComponents().markCouponsRead(this, map, null, BaseResponse.class);
    }

    /**
     * Shows a loading indicator and asks the server whether the margin can be transferred; every
     * callback dismisses the indicator first. A true ensureDataMap opens the transfer screen and
     * false opens the plain margin screen. A failure shows a network error, and a server message
     * is shown as a toast.
     */
    private void openMarginPage() {

        showLoading();

        Map<String, String> params = new HashMap<String, String>();
        MyApplication.getComponents().checkMarginTransfer(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

                dismissLoading();

                CanTransferResult response = (CanTransferResult) data;
                if (response.ensureDataMap()) { // 跳转到可调整页面

                    Intent it = new Intent(MeActivity.this, MarginTransferActivity.class);
                    startActivity(it);
                } else { // 跳转到不可调整页面

                    Intent it = new Intent(MeActivity.this, MarginActivity.class);
                    startActivity(it);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

                dismissLoading();
                showNetworkError(MeActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {

                dismissLoading();
                showToast(MeActivity.this, data.getMsg().getText());
            }
        });
    }

    /**
     * Fetches the support phone number asynchronously; only a non-empty result replaces
     * servicePhone, so a failed or empty answer keeps the previous value.
     */
    public void initToolbar() {

        MyApplication.getComponents().getServicePhone(this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ServicePhoneResponse response = (ServicePhoneResponse) data;
                String tel = response.getServicePhone();
                if (!StringUtils.isEmpty(tel)) {
                    servicePhone = tel;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }
        });
    }
}
