/*
 * Binds vehicle cards through CommonAdapter's convert hook: plate number, maker and model with
 * seat count, a coupon or condition line, remaining range, charging-connection state and a
 * thumbnail. The view fields are shared by all rows and are pointed at the current row by
 * bindViews at the start of each convert call, so they are valid only during that call. Text and
 * colors switch on the coupon value, the device number and the status strings that CarInfo
 * returns.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CarInfo;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class VehicleCardAdapter extends CommonAdapter<CarInfo> {


    /**
     * Set by bindViews for whichever row is being bound; reading these outside convert gives the
     * views of the last row bound.
     */
    private TextView plateNumberView;//车牌号
    private TextView modelView;//车型

    private RelativeLayout imageLayout;
    private RoundedImageView iconView;//车图片
    private ImageView statusView;//状态

    private TextView batteryView;//续航or地址

    private LinearLayout enduranceLayout;
    private LinearLayout carInfoLayout;
    private TextView carInfoView;//车辆描述

    private TextView chargeStatusView;//状态
    private ImageView redPacketView;//红包图标


    public VehicleCardAdapter(List<CarInfo> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, CarInfo carInfo) {
        // Must run first, or the setters below would write into the previous row's views.
        bindViews(holder);

        //前面的车牌号
        plateNumberView.setText(carInfo.getCarNumber());
        //汽车型号
        modelView.setText(carInfo.getManufacturerName() + carInfo.getCarTypeName() + "  " + carInfo.getSeatCount() + "座");

        //无直减券
        if (TextUtils.isEmpty(carInfo.getCouponValue())) {
            // With no coupon the red packet icon is hidden and the info line uses the dark body
            // color.
            redPacketView.setVisibility(View.GONE);
            carInfoView.setTextColor(context.getResources().getColor(R.color.cui_body_text_color_dark));
            // Only an empty string or a single space falls back to the default text; null and
            // other blank strings go to setText as they are.
            if ("".equals(carInfo.getDescribe()) || " ".equals(carInfo.getDescribe())) {
                carInfoView.setText("车辆完好");
            } else {
                carInfoView.setText(carInfo.getDescribe());
            }
        } else {
            //有直减券
            redPacketView.setVisibility(View.VISIBLE);
            carInfoView.setTextColor(context.getResources().getColor(R.color.color_text_rtcar_croci));
            // Example: a coupon value of 5 reads 取该车得5元直减券.
            carInfoView.setText("取该车得" + carInfo.getCouponValue() + "元直减券");
        }

        //如果设备编号等于空，而且返回里程是”0.0“，则显示--
        if (carInfo.getDeviceNO() != null) {
            // With a device number the range always shows in km; only without one does a value of
            // exactly "0.0" become --.
            batteryView.setText(carInfo.getSurplusKms() + "km");
        } else if ("0.0".equals(carInfo.getSurplusKms())) {
            //续航里程
            batteryView.setText("--");
        } else {
            //续航里程
            batteryView.setText(carInfo.getSurplusKms() + "km");
        }

        //空闲或充电
        if ("空闲".equals(carInfo.getStatus()) || "充电".equals(carInfo.getStatus())) {
            if (carInfo.getDeviceNO() != null) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        } else if ("使用".equals(carInfo.getStatus())) {
            statusView.setVisibility(View.VISIBLE);
        }

        // Any value other than "0" shows the charging label, and the value must not be null here.
        if (carInfo.getCarSpotConnectStatus().equals("0")) {
            chargeStatusView.setVisibility(View.GONE);
        } else {
            chargeStatusView.setVisibility(View.VISIBLE);
        }

        // Runs after the status branches above, so the status icon ends hidden on every row
        // whatever the status.
        statusView.setVisibility(View.GONE);
        //车图片
        String imgUrl = ImageLoader2.buildThumbUrl(carInfo.getFastdfsUrl(), DensityUtils.dp2px(context, 75.0F), DensityUtils.dp2px(context, 75.0F));
        // The thumbnail is requested for a 75 dp square converted to pixels, with the same
        // placeholder drawable passed for both drawable arguments.
        ImageLoader2.displayImage(imgUrl, iconView, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
    }

    private void bindViews(ViewHolder holder) {
        imageLayout = (RelativeLayout) holder.findView(R.id.rl_img_layout);

        iconView = (RoundedImageView) holder.findView(R.id.ivIcon);
        statusView = (ImageView) holder.findView(R.id.ivStatus);

        plateNumberView = (TextView) holder.findView(R.id.tvPlateNumber);

        modelView = (TextView) holder.findView(R.id.tvModel);

        enduranceLayout = (LinearLayout) holder.findView(R.id.llEndurance);

        batteryView = (TextView) holder.findView(R.id.tv4battery2);

        carInfoLayout = (LinearLayout) holder.findView(R.id.llCarInfo);
        carInfoView = (TextView) holder.findView(R.id.tvCarIndo);

        chargeStatusView = (TextView) holder.findView(R.id.tv_charge_status);
        redPacketView = (ImageView) holder.findView(R.id.img_red_packet);
    }


    /**
     * Returns the base adapter's list itself, so callers see the same items the adapter binds.
     */
    public List<CarInfo> getData() {
        return data;
    }

}
