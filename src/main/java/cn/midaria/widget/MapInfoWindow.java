/*
 * Builds a map marker info view for a site and fills it in one of three modes: rental, charging or
 * parking. Each bind call sets the mode icon and the text fields, then returns the site's
 * coordinates parsed from the data. Unlike BottomInfoWindow, each instance owns its own inflated
 * view, and the button getters let callers attach click handlers.
 */
package cn.midaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.CouponInfo;
import cn.midaria.util.TimeRangeFormatter;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;

public class MapInfoWindow {
	private Context context;
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private LayoutInflater inflater;
	private View contentView;
	private TextView addressText,distanceText,canRentText,detailsText,hoursText;
	private ImageView addressIcon;
	private Button navButton,appointButton,noticeButton;
    public MapInfoWindow(Context context) {
        this.context = context;
    	initViews();
    }

    private void initViews() {
    	if (inflater==null){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    	// The layout root is cast to LinearLayout. It is inflated without a parent, so callers
    	// place it themselves, for example as a map info window.
    	contentView = (LinearLayout) inflater.inflate(R.layout.view_map_info_window, null);
    	addressIcon = (ImageView) contentView.findViewById(R.id.ivAddress);
    	addressText = (TextView) contentView.findViewById(R.id.tvAddress);
		distanceText = (TextView) contentView.findViewById(R.id.tvDistance);
    	canRentText = (TextView) contentView.findViewById(R.id.tvCanRentCar);
		detailsText = (TextView) contentView.findViewById(R.id.tvAddDetails);
    	hoursText = (TextView) contentView.findViewById(R.id.tvBusinessHours);
    	navButton = (Button) contentView.findViewById(R.id.BtNav);
    	appointButton = (Button) contentView.findViewById(R.id.BtMakeAppoint);
    	noticeButton  = (Button)contentView.findViewById(R.id.btn_notice_me);
    }

    public View getNavButton() {
    	return navButton;
    }
    public View getAppointButton() {
    	return appointButton;
    }
    public View getNoticeButton() {
    	return noticeButton;
    }
    public TextView getCanRentText() {
    	return canRentText;
    }
    
    

	/**
	 * Rental mode shows pick-up and return hours and the rentable count, and chooses between the
	 * notify and appoint buttons.
	 */
	public LatLng bindRentCarInfo(CouponInfo infoWindowBean, LatLng myCurrentLocation) {
		hoursText.setVisibility(View.VISIBLE);
		String startTimeGet = infoWindowBean.getData().getStartTimeGet();
		String endTimeGet = infoWindowBean.getData().getEndTimeGet();
		String startTimeReturn = infoWindowBean.getData().getStartTimeReturn();
		String endTimeReturn = infoWindowBean.getData().getEndTimeReturn();
		hoursText.setText(TimeRangeFormatter.formatHours(startTimeGet, endTimeGet, startTimeReturn, endTimeReturn));
		// Each mode sets its own icon, so switching modes on the same instance always replaces the
		// previous one.
		addressIcon.setBackgroundResource(R.drawable.iv_rentcar);
		addressText.setText(infoWindowBean.getData().getSiteName());
		detailsText.setText(infoWindowBean.getData().getAddress());
		LatLng currentLocation = new LatLng(Double.parseDouble(infoWindowBean.getData().getLatitude()), Double.parseDouble(infoWindowBean.getData().getLongitude()));
		distanceText.setText("距离" + formatDistance(infoWindowBean.getData().getDistance()));
		canRentText.setText(infoWindowBean.getData().getRentableCount()+"  可租");
		// Only the exact string "0" shows "notify me". Any other value, including null, shows the
		// appoint button.
		if("0".equals(infoWindowBean.getData().getRentableCount())) {
			noticeButton.setVisibility(View.VISIBLE);
			appointButton.setVisibility(View.GONE);
		}else {
			noticeButton.setVisibility(View.GONE);
			appointButton.setVisibility(View.VISIBLE);
		}
		return currentLocation;
	}
    
    /**
     * Charging mode hides business hours. It leaves the appoint and notice buttons as an earlier
     * bind call set them.
     */
    public LatLng bindChargeInfo(CouponInfo infoWindowBean, int pos, Marker selectedMarker, LatLng myCurrentLocation) {
    	hoursText.setVisibility(View.GONE);
    	addressIcon.setBackgroundResource(R.drawable.iv_charge);
    	addressText.setText(infoWindowBean.getData().getSiteName());
    	detailsText.setText(infoWindowBean.getData().getAddress());
    	canRentText.setText(infoWindowBean.getData().getChargeCount()+" 可充电");
    	// Double.parseDouble throws if the latitude or longitude is null or non-numeric.
    	LatLng currentLocation = new LatLng(Double.parseDouble(infoWindowBean.getData().getLatitude()), Double.parseDouble(infoWindowBean.getData().getLongitude()));
    	distanceText.setText("距离" + formatDistance(infoWindowBean.getData().getDistance()));
    	return currentLocation;
    }
    
    public LatLng bindParkingInfo(CouponInfo infoWindowBean, int pos, Marker selectedMarker, LatLng myCurrentLocation) {
    	hoursText.setVisibility(View.GONE);
		addressIcon.setBackgroundResource(R.drawable.iv_parking);

		String siteName = infoWindowBean.getData().getSiteName();
		// Parking mode turns null or empty strings into empty text instead of showing them.
		addressText.setText(TextUtils.isEmpty(siteName) ? "" : siteName);

		String location = infoWindowBean.getData().getAddress();
		detailsText.setText(TextUtils.isEmpty(location) ? "" : location);

		String canPark = infoWindowBean.getData().getParkingCount();
		// The suffix is added only when a count exists. For example, "3" becomes "3 可停车", while an
		// empty count gives "".
		canRentText.setText(TextUtils.isEmpty(canPark) ? "" : (canPark + " 可停车"));

		LatLng currentLocation = new LatLng(Double.parseDouble(infoWindowBean.getData().getLatitude()), Double.parseDouble(infoWindowBean.getData().getLongitude()));
		distanceText.setText("距离" + formatDistance(infoWindowBean.getData().getDistance()));

    	return currentLocation;
    }

    /**
     * Distance is treated as metres. For example, "1500" becomes "1.50km", and empty input gives
     * "0.0km" with a single decimal.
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
    
}
