/*
 * Binds charging-list items into a card layout through CommonAdapter's bindItem hook. Each bind
 * points the shared view fields at the current row and hides the description block. It then fills
 * in the plate number, the power and voltage, the charge mode, the battery text, a status icon and
 * a thumbnail.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.ChargeListBean;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class VehicleStatusAdapter extends CommonAdapter<ChargeListBean.ChargeItemBean> {

    /**
     * Shared by all rows and valid only for the row whose bindItem call is running.
     */
    private TextView plateNumberView;//车牌号
    private TextView modelView;//功率和电压

    private RelativeLayout imageLayout;
    private RoundedImageView iconView;//车图片
    private ImageView statusView;//状态
    private LinearLayout enduranceLayout;
    private TextView batteryView1;//充电方式
    private TextView batteryView2;//续航
    private LinearLayout carInfoLayout;
    private TextView carInfoView;//车辆描述

    public VehicleStatusAdapter(List<ChargeListBean.ChargeItemBean> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void bindItem(ViewHolder holder, ChargeListBean.ChargeItemBean carInfo) {
        bindViews(holder);

        // Hidden on every bind, since this card shows no description line.
        carInfoLayout.setVisibility(View.GONE);

//        前面的车牌号
        plateNumberView.setText(carInfo.getPlateNumber());
//        功率和电压
        modelView.setText(carInfo.getPower() + "kw " + carInfo.getVoltage() + "v");
//        充电方式
        if ("交".equals(carInfo.getChargeType())) {
            // Only the exact charge type 交 maps to 慢充, and anything else, null included, shows 快充;
            // power 7 and voltage 220 on the line above read 7kw 220v.
            batteryView1.setText("慢充");
        } else {
            batteryView1.setText("快充");
        }
        batteryView2.setText(carInfo.getBattery());

        if ("空闲".equals(carInfo.getStatus())) {
            // Only the status 空闲 gets iv_free, and every other status, null included, shows
            // iv_already_full; setting an image in both branches stops a recycled row from showing
            // a stale icon.
            statusView.setImageResource(R.drawable.iv_free);
        } else {
            statusView.setImageResource(R.drawable.iv_already_full);
        }

//        车图片
        String imgUrl = ImageLoader2.getThumbUrl(carInfo.getImgUrl(), DensityUtils.dp2px(context, 75.0F), DensityUtils.dp2px(context, 75.0F));
        // The thumbnail is built for a 75 dp square converted to pixels, with the placeholder
        // drawable passed for both drawable arguments.
        ImageLoader2.display(imgUrl, iconView, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
    }

    private void bindViews(ViewHolder holder) {
        imageLayout = (RelativeLayout) holder.findView(R.id.rl_img_layout);
        iconView = (RoundedImageView) holder.findView(R.id.ivIcon);
        statusView = (ImageView) holder.findView(R.id.ivStatus);
        plateNumberView = (TextView) holder.findView(R.id.tvPlateNumber);
        modelView = (TextView) holder.findView(R.id.tvModel);
        enduranceLayout = (LinearLayout) holder.findView(R.id.llEndurance);
        batteryView1 = (TextView) holder.findView(R.id.tv4battery1);
        batteryView2 = (TextView) holder.findView(R.id.tv4battery2);
        carInfoLayout = (LinearLayout) holder.findView(R.id.llCarInfo);
        carInfoView = (TextView) holder.findView(R.id.tvCarIndo);
    }

}
