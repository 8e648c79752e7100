/*
 * Builds and fills the bottom info panel for a map site, using data from a CouponInfo. One
 * instance is kept per Context: the instance, the inflated panel and both animations are static,
 * so a new Context replaces all of them. bindRentCarInfo fills a charging-style view and
 * bindBookingInfo fills a rental view with hours, fee tips and a notify-or-book button. Both
 * return the site's coordinates. Callers attach getContentView to their own container and detach
 * it with removeFromParent. showPacketInfo and showMaxCoupon drive the red packet strip.
 */
package cn.midaria.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.CouponInfo;
import cn.midaria.util.AppUtils;
import cn.midaria.util.TimeRangeFormatter;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;

public class BottomInfoWindow {
	/**
	 * These are reloaded by every new instance and read by the static playInAnimation.
	 */
	private static Animation inAnimation, outAnimation;
	private static BottomInfoWindow instance;
	/**
	 * Static, so it always holds the panel of the most recently built instance.
	 */
	private static View contentView;
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private Context context;
	private LayoutInflater inflater;
	private TextView addressText,distanceText,canRentText,detailsText,hoursText,tipsText;
	private RelativeLayout redPacketView, spareLayout;
	private TextView redPacketText;
	private ImageView redPacketIcon;
	private LinearLayout navLayout,appointLayout,noticeLayout;
	private BottomInfoWindow(Context context) {
        this.context = context;
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_popupwindow);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_popupwindow);
    	initViews();
    }

    /**
     * The last Context passed is kept; a call with a different Context builds a new instance and
     * view.
     */
    public static BottomInfoWindow getInstance(Context context) {
	    // Contexts are compared by identity. Passing a different Context object rebuilds the
	    // instance and inflates a new panel, and the old panel is no longer referenced here.
	    if (instance == null || instance.context != context) {
	    	instance = new BottomInfoWindow(context);
	    }
	    return instance;
    }

	 public static void playInAnimation() {
		 if (contentView!=null){
			 // Only attaches the animation to the panel. Before any instance exists, contentView
			 // is null and nothing happens.
			 contentView.setAnimation(inAnimation);
		 }
	 }

    private void initViews() {
    	if (inflater==null){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    	// Inflated without a parent, so the panel shows only after a caller adds it to a
    	// container.
    	contentView = inflater.inflate(R.layout.view_map_info_window_bottom, null);
		//红包布局
		redPacketView = (RelativeLayout) contentView.findViewById(R.id.rl_red_packet_view);
		redPacketText = (TextView) contentView.findViewById(R.id.tv_red_packet_info);
		redPacketIcon = (ImageView) contentView.findViewById(R.id.img_icon_red);

		addressText = (TextView) contentView.findViewById(R.id.tvAddress);
		distanceText = (TextView) contentView.findViewById(R.id.tvDistance);
    	canRentText = (TextView) contentView.findViewById(R.id.tvCanRentCar);
		detailsText = (TextView) contentView.findViewById(R.id.tvAddDetails);
		// The address detail scrolls as a single-line marquee.
		setMarquee(detailsText);
    	hoursText = (TextView) contentView.findViewById(R.id.tvBusinessHours);
    	navLayout = (LinearLayout) contentView.findViewById(R.id.BtNav);
    	appointLayout = (LinearLayout) contentView.findViewById(R.id.BtMakeAppoint);
    	noticeLayout  = (LinearLayout)contentView.findViewById(R.id.btn_notice_me);
		tipsText = (TextView)contentView.findViewById(R.id.tvTips);
    }

    public View getNavLayout() {
    	return navLayout;
    }
    public View getAppointLayout() {
    	return appointLayout;
    }
    public View getNoticeLayout() {
    	return noticeLayout;
    }

	/**
	 * Charging-style binding: hides business hours and the fee tip, and always shows the appoint
	 * button. It returns the site location, not the caller's.
	 */
	public LatLng bindRentCarInfo(CouponInfo infoWindowBean, LatLng myCurrentLocation) {
		hoursText.setVisibility(View.GONE);
		addressText.setText(infoWindowBean.getData().getSiteName());
		detailsText.setText(infoWindowBean.getData().getAddress());
		canRentText.setText(infoWindowBean.getData().getChargeCount()+" 可充电");
		// Parsed from the site's latitude and longitude strings. Double.parseDouble throws on null
		// or non-numeric text.
		LatLng currentLocation = new LatLng(Double.parseDouble(infoWindowBean.getData().getLatitude()), Double.parseDouble(infoWindowBean.getData().getLongitude()));
		// The distance is treated as metres. For example, "1500" becomes "1.50km".
		distanceText.setText("距离" + formatDistance(infoWindowBean.getData().getDistance()));
		tipsText.setVisibility(View.GONE);
		appointLayout.setVisibility(View.VISIBLE);
		return currentLocation;
	}

	/**
	 * Rental-style binding: shows pick-up and return hours, rentable count, the service-fee tip
	 * and either the notify or the appoint button. It returns the site coordinates.
	 */
	public LatLng bindBookingInfo(CouponInfo infoWindowBean, LatLng myCurrentLocation) {
		hoursText.setVisibility(View.VISIBLE);

		String startTimeGet = infoWindowBean.getData().getStartTimeGet();
		String endTimeGet = infoWindowBean.getData().getEndTimeGet();
		String startTimeReturn = infoWindowBean.getData().getStartTimeReturn();
		String endTimeReturn = infoWindowBean.getData().getEndTimeReturn();
		hoursText.setText(TimeRangeFormatter.formatHours(startTimeGet, endTimeGet, startTimeReturn, endTimeReturn));

		addressText.setText(infoWindowBean.getData().getSiteName());
		detailsText.setText(infoWindowBean.getData().getAddress());
		LatLng currentLocation = new LatLng(Double.parseDouble(infoWindowBean.getData().getLatitude()), Double.parseDouble(infoWindowBean.getData().getLongitude()));
		distanceText.setText("距离" + formatDistance(infoWindowBean.getData().getDistance()));
		canRentText.setText(infoWindowBean.getData().getRentableCount()+"  可租");

		// The return fee must parse as a number. It is shown in Java's double form, so "5" appears
		// as "5.0".
		double fee =  Double.parseDouble(infoWindowBean.getData().getReturnFee());
		if(fee > 0) {
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText("该点位还车将收取服务费"+fee+"元,具体金额以实际计费为准。");

		}else{
			tipsText.setVisibility(View.GONE);
		}

		// Plain string comparison: only exactly "0" counts as sold out. That case offers "notify
		// me" instead of booking.
		if("0".equals(infoWindowBean.getData().getRentableCount())) {
			noticeLayout.setVisibility(View.VISIBLE);
			appointLayout.setVisibility(View.GONE);
		}else {
			noticeLayout.setVisibility(View.GONE);
			appointLayout.setVisibility(View.VISIBLE);
		}
		return currentLocation;
	}

    /**
     * Empty or null input gives "0.0km", with one decimal. Otherwise the value is divided by 1000
     * and shown with two decimals, so "250" becomes "0.25km".
     */
    private String formatDistance(String str) {
    	if (TextUtils.isEmpty(str)) {
    		return "0.0km";
    	} else {
    		DecimalFormat df = new DecimalFormat("0.00");
    		String ret=df.format(Double.parseDouble(str)/1000);
        	return ret + "km";
    	}

    }

    public View getContentView() {
    	return contentView;
    }
    private void setMarquee(TextView tv){
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setSingleLine();
		tv.setSelected(true);
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
	}

	/**
	 * A view that already has a parent cannot be added to another container, so callers detach the
	 * shared panel here before re-adding it.
	 */
	public void removeFromParent() {
		if(contentView.getParent()!=null)  {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
	}

	/**
	 * Shows the pick-up or return red packet hint, or hides it when neither applies.
	 */
	public void showPacketInfo(int pickUpPackets,int returnPackets, int get_coupon, String return_coupon) {
		// The pick-up packet takes priority. The return packet is checked only when this condition
		// fails.
		if (pickUpPackets > 0 && get_coupon > 0) {
			if (redPacketView!=null){
				redPacketView.setVisibility(View.VISIBLE);
			}
			if (redPacketIcon!=null&&redPacketText!=null){
				String wareName = get_coupon + "元直减券";
				String title = "取车红包：该点取红包车得";
				redPacketIcon.setImageResource(R.drawable.icon_packet_get);

				// The coupon amount is wrapped in a font tag and rendered through Html.fromHtml,
				// so it appears in orange inside the sentence.
				String text = title +"<font color='#FF894D'>"+wareName+"</font>，详情>>";
				redPacketText.setText(Html.fromHtml(text));

			}

		} else if (returnPackets > 0 && AppUtils.isPositiveNumber(return_coupon)) {
			// Reached when there is no pick-up offer, there are return packets, and the string
			// amount passes AppUtils.isPositiveNumber.
			if (redPacketView!=null){
				redPacketView.setVisibility(View.VISIBLE);
			}
			if (redPacketIcon!=null&&redPacketText!=null){
				String wareName = return_coupon + "元直减券";
				String title = "还车红包：该点还车得";
				redPacketIcon.setImageResource(R.drawable.icon_packet_return);

				String text = title +"<font color='#FF894D'>"+wareName+"</font>，详情>>";
				redPacketText.setText(Html.fromHtml(text));
			}

		} else {
			// Neither offer applies, so the whole strip is hidden.
			if (redPacketView!=null){
				redPacketView.setVisibility(View.GONE);
			}
		}
	}



	/**
	 * Reuses the red packet strip for a "highest coupon" message. The icon keeps whatever
	 * showPacketInfo last set.
	 */
	public void showMaxCoupon(boolean isShow, String price){
		if (isShow){
			if (redPacketView!=null){
				redPacketView.setVisibility(View.VISIBLE);
			}
			// The price string is inserted verbatim into the HTML.
			redPacketText.setText(Html.fromHtml("最高得<font color='#FF894D'>"+price+"元直减券</font>，点击进入 >>"));
		}else {
			if (redPacketView!=null){
				redPacketView.setVisibility(View.GONE);
			}
		}

	}


	public View getRedPacketView(){
		return redPacketView;
	}
}
