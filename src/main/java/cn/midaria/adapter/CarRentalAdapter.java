/*
 * Binds a quote response to each row. convert first runs bindViews, which looks up the row's views
 * and stores them in instance fields. It then fills the plate number, price, pickup and return
 * site names, battery range, a return-time limit and a thumbnail. The fields hold only the row
 * being bound and are overwritten by the next convert call. Tapping the car area opens an
 * appointment screen with car and start-site details, and tapping the route area opens route
 * planning between the two sites.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.activity.MakeAnAppointmentCarActivity;
import cn.midaria.activity.RoutePlanActivity;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CalCarResponse;
import cn.midaria.model.CarInfo;
import cn.midaria.model.SiteDetail;
import cn.midaria.model.TripOrder;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ScreenUtil;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class CarRentalAdapter extends CommonAdapter<CalCarResponse> {

	private RelativeLayout imgLayout;
	private RoundedImageView icon;
	private ImageView statusIcon;
	private TextView plateNumberText;
	private TextView modelText;
	private LinearLayout enduranceLayout;
	private TextView batteryText;
	private LinearLayout carInfoLayout;
	private TextView carInfoText;
	private View divider;
	private TextView takeText;
	private TextView timeText;
	private TextView returnText;
	private TextView routeText;
	private LinearLayout preferentialCarLayout;
	private LinearLayout preferentialRouteLayout;

	/**
	 * Layout params of the current row's divider; they are changed in place so the new height and
	 * margins apply to that view.
	 */
	private LinearLayout.LayoutParams dividerParams;
	/**
	 * Thumbnail edge in dp; the constructor replaces it with its pixel value.
	 */
	private int iconSize = 75;
	private int screenWidth;
	private int dividerHeight;

	public CarRentalAdapter(List<CalCarResponse> data, Context context,
			int layoutid) {
		super(data, context, layoutid);
		// Holds the display density truncated to int, for example 3 for a density of 3.0 and 1 for
		// 1.5; divider sizes use it as a pixel unit.
		screenWidth = (int) ScreenUtil.getDensity(context);
		// A divider one density unit high, for example 3 px at density 3.
		dividerHeight = 1 * screenWidth;
		// Converts 75 dp to pixels once; at density 2 the thumbnail request asks for 150 by 150.
		iconSize = DensityUtil.dip2px(context, iconSize);

	}

	@Override
	protected void convert(ViewHolder viewHolder, final CalCarResponse bean) {
		bindViews(viewHolder);
		// getCarInfo and getCalInfo, and the start and end sites below, are dereferenced without
		// checks, so each must be non-null here.
		CarInfo carInfo = bean.getCarInfo();

		plateNumberText.setText(carInfo.getCarNumber());
		TripOrder calInfo = bean.getCalInfo();
		modelText.setText("¥" + calInfo.getCalPrice());

		takeText.setText(calInfo.getStartSite().getSiteName());
		returnText.setText(calInfo.getEndSite().getSiteName());

		String time = formatDuration(calInfo.getCalTimecost());
		String text = "请于租车后" + time + "内还车";
		SpannableString spannableString = new SpannableString(text);
		// The span starts at 5, the length of the fixed prefix 请于租车后, and ends at the 内 that
		// follows the duration, so only the duration gets the text_red style; for 5400 seconds the
		// text is 请于租车后1小时30分钟内还车 and the span runs from 5 to 12.
		spannableString.setSpan(
				new TextAppearanceSpan(context, R.style.text_red), 5, text
						.indexOf("内"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		timeText.setText(spannableString);
		batteryText.setText(carInfo.getSurplusKms() + "km");
		String imgUrl = ImageLoader2.buildThumbUrl(carInfo.getFastdfsUrl(),iconSize,iconSize);
		ImageLoader2.displayImage(imgUrl, icon,
				R.drawable.iv_default_placeholder,
				R.drawable.iv_default_placeholder);

		// A new listener is set on every bind and captures this row's bean, so a recycled row
		// opens the car it now shows.
		preferentialCarLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TripOrder calInfoBean = bean.getCalInfo();
				CarInfo carInfoBean = bean.getCarInfo();
				SiteDetail startSite = calInfoBean.getStartSite();

				String merchantId = startSite.getMerchantId() + "";
				String carId = carInfoBean.getCarId();
				String carNumber = carInfoBean.getCarNumber();
				String mLittleImage = carInfoBean.getLittleImgs();
				String manufacturerName = carInfoBean.getManufacturerName();
				String littleImgs = carInfoBean.getLittleImgs();
				String carTypeName = carInfoBean.getCarTypeName();
				// hasDevice is true only when the car has a non-empty device number.
				Boolean hasDevice = TextUtils.isEmpty(carInfoBean
						.getDeviceNO()) ? false : true;

				Intent intent = new Intent(context,
						MakeAnAppointmentCarActivity.class);

				Bundle bundle = new Bundle();

				bundle.putString("manufacturerName", manufacturerName);
				bundle.putString("carTypeName", carTypeName);
				bundle.putString("carNumber", carNumber);
				bundle.putString("carId", carId);
				bundle.putString("merchantId", merchantId);
				bundle.putString("mLittleImage", mLittleImage);
				// schemingGetSiteId is always sent as an empty string from this list.
				bundle.putString("schemingGetSiteId", "");
				bundle.putString("littleImgs", littleImgs);
				bundle.putInt("siteId", startSite.getSiteId());
				bundle.putBoolean("hasDevice", hasDevice);
				bundle.putDouble("lat", startSite.getLat());
				bundle.putDouble("lng", startSite.getLng());

				// The whole CarInfo object also goes in as the extra "bean", next to the Bundle of
				// separate fields.
				intent.putExtra("bean", carInfoBean);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		preferentialRouteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SiteDetail startSite;
				SiteDetail endSite;
				// 站点信息不全时不打开路线规划
				try {
					// An exception from a missing calInfo, or a null start or end site, ends the
					// click without opening anything.
					startSite = bean.getCalInfo().getStartSite();
					endSite = bean.getCalInfo().getEndSite();
					if (startSite == null || endSite == null) {
						return;
					}
				} catch (Exception e) {
					return;
				}
				context.startActivity(new Intent(context,
						RoutePlanActivity.class).putExtra(
						"key_start_position", startSite).putExtra(
						"key_end_position", endSite));

			}
		});
	}

	/**
	 * Looks up each view of the row, stores it in the shared fields and resets its styling on
	 * every call: price text size 24 in the red color, the car info block hidden, and the divider
	 * height and side margins.
	 */
	private void bindViews(ViewHolder viewHolder) {
		imgLayout = (RelativeLayout) viewHolder.findView(R.id.rl_img_layout);
		icon = (RoundedImageView) viewHolder.findView(R.id.ivIcon);
		statusIcon = (ImageView) viewHolder.findView(R.id.ivStatus);
		plateNumberText = (TextView) viewHolder.findView(R.id.tvPlateNumber);
		modelText = (TextView) viewHolder.findView(R.id.tvModel);
		// setTextSize without a unit takes scaled pixels, so this is 24sp.
		modelText.setTextSize(24);
		modelText.setTextColor(context.getResources().getColor(
				R.color.color_text_red));
		enduranceLayout = (LinearLayout) viewHolder.findView(R.id.llEndurance);
		batteryText = (TextView) viewHolder.findView(R.id.tv4battery2);
		carInfoLayout = (LinearLayout) viewHolder.findView(R.id.llCarInfo);
		carInfoLayout.setVisibility(View.GONE);
		carInfoText = (TextView) viewHolder.findView(R.id.tvCarIndo);
		divider = viewHolder.findView(R.id.vDivider);
		dividerParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
		dividerParams.height = dividerHeight;
		// Side margins of 20 density units each, for example 60 px at density 3.
		dividerParams.setMargins(20 * screenWidth, 0, 20 * screenWidth, 0);
		takeText = (TextView) viewHolder.findView(R.id.tvTake);
		timeText = (TextView) viewHolder.findView(R.id.tvTime);
		returnText = (TextView) viewHolder.findView(R.id.tvReture);
		routeText = (TextView) viewHolder.findView(R.id.tvRoute);
		preferentialCarLayout = (LinearLayout) viewHolder
				.findView(R.id.llPreferentialCarInfo);
		preferentialRouteLayout = (LinearLayout) viewHolder
				.findView(R.id.llPreferentialRouteInfo);

	}

	/**
	 * Returns the adapter's own list rather than a copy, so changes made to it show in the rows
	 * after notifyDataSetChanged.
	 */
	public List<CalCarResponse> getData() {
		return data;
	}

	/**
	 * 时间格式化方法
	 * 
	 * @param second
	 * @return
	 */
	private String formatDuration(int second) {
		// Takes whole hours first, then whole minutes of the remainder, and drops leftover
		// seconds: 5400 gives 1小时30分钟, 1800 gives 30分钟 with no hours part, and 59 gives 0分钟.
		int hours = second / 3600;
		int minutes = (second % 3600) / 60;
		StringBuilder builder = new StringBuilder();
		builder.append(hours == 0 ? "" : hours + "小时");
		builder.append(minutes + "分钟");
		return builder.toString();
	}

}
