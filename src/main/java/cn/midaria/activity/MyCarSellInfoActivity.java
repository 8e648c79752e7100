/*
 * Shows the personal center: the current user's avatar and name line, plus rows that open the
 * appointment, order and bill screens. initViews sets up the transparent status bar, turns off
 * system-window fitting on the layout root, caches the UserSession and sizes the avatar. initData
 * then reads that session to fill the name and load the image, so it relies on initViews having
 * run first.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.MaskUtils;
import cn.midaria.util.RomUtils;
import cn.midaria.util.StatusBarUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.roundedimageview.RoundedImageView;

/**
 * 我的信息中心界面
 */
public class MyCarSellInfoActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.iv_user_photo)
    RoundedImageView iv_user_photo;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_my_appointment)
    RelativeLayout rl_my_appointment;
    @BindView(R.id.rl_my_order)
    RelativeLayout rl_my_order;
    @BindView(R.id.rl_my_bill)
    RelativeLayout rl_my_bill;
    @BindView(R.id.iv_unread)
    ImageView iv_unread;


    /**
     * Starts at 60, but initViews replaces it with the pixel size of 88dp before initData uses it
     * for the image request.
     */
    private int avatarSize = 60;
    private UserSession userInfo;
    /**
     * Caches the root of the inflated layout so later calls to setFitSystemWindow skip the lookup.
     */
    private View contentView4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_sell_info;
    }


    @Override
    protected void initViews() {
        initToolbar();
        setFitSystemWindow(false);
        userInfo = UserSession.getInstance();
        avatarSize = DensityUtil.dp2px(getBaseContext(), 88.0F);

    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        // The name line depends on the user type: type one shows the telephone, type two the
        // account, and any other type an empty string.
        if (userInfo.isUserTypeOne()) {
            String phone = userInfo.getTelephone();
            // The number is passed to MaskUtils.maskString with 3 and 7 only when
            // StringUtils.isEmpty reports it non-empty. nullToEmpty is applied before setText
            // either way.
            if (!StringUtils.isEmpty((CharSequence) phone)) {
                phone = MaskUtils.maskString(phone, 3, 7);
            }
            tv_name.setText(StringUtils.nullToEmpty(phone));
        } else if (userInfo.isUserTypeTwo()) {
            String account = userInfo.getUserAccount();
            tv_name.setText(StringUtils.nullToEmpty(account));
        } else {
            tv_name.setText("");
        }

        if (iv_user_photo != null) {
            // The head URL is requested resized to a square of avatarSize on each side. The same
            // default drawable is passed for both fallback arguments.
            ImageLoader2.display(ImageLoader2.getResizedUrl(StringUtils.nullToEmpty(userInfo.getHeadUrl()), avatarSize, avatarSize), iv_user_photo,
                    R.drawable.order_bill_default_avatar, R.drawable.order_bill_default_avatar);
        }
        toolbar.setTitle("个人中心");
    }

    protected void initToolbar() {
        StatusBarUtils.setTransparent(this);
        // The ROM type from RomUtils is passed on so StatusBarUtils can pick the tinting for that
        // system.
        int romType = RomUtils.getRomType();
        StatusBarUtils.setStatusBarTint(this, romType);
    }

    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // android.R.id.content is the window's content frame, and its first child is this
        // activity's layout root. The layout must already be set when this runs.
        if (contentView4 == null) {
            contentView4 = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        }
        contentView4.setFitsSystemWindows(fitSystemWindow);
    }

    @OnClick({R.id.iv_user_photo, R.id.rl_my_appointment, R.id.rl_my_order, R.id.rl_my_bill})
    @Override
    public void onClick(View v) {
        // Each handled row sets only the target class. A tap on iv_user_photo matches no case, so
        // no screen starts for it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_my_appointment:
                intent.setClass(this, CarSellDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_order:
                intent.setClass(this, MyCarBuyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_bill:
                intent.setClass(this, MyBillListActivity.class);
                startActivity(intent);
                break;

        }
    }

}
