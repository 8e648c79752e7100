/*
 * Lists rental sites. convert runs bindViews to store the row's views in shared fields, then shows
 * the name and address with the search keyword highlighted, the rentable car count, the distance
 * in km, the working hours and a navigation button. The button carries the row's site as its tag
 * and starts navigation from currentLocation through NaviLauncher, passing along the
 * ConditionChecker. setKeyWord stores the search text and redraws, so every visible row is
 * highlighted again. The button is hidden when PointListActivity is in lease-return mode.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.activity.PointListActivity;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.SiteList;
import cn.midaria.util.TimeRangeFormatter;
import cn.midaria.util.map.ConditionChecker;
import cn.midaria.util.navigtor.NaviLauncher;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;

public class StationListAdapter extends CommonAdapter<SiteList.SiteItem> {

	private ImageView icon;
	private TextView titleText;
	private TextView availText;
	private TextView distanceText;
	private TextView addressText;
	private TextView workTimeText;
	private Button naviButton;
	/**
	 * Start point for navigation; it stays null when the three-argument constructor is used.
	 */
	private LatLng currentLocation;

	ConditionChecker listener;

	/**
	 * Starts empty, which turns highlighting off until setKeyWord is called.
	 */
	private String keyWord = "";

	/**
	 * This constructor leaves current location and listener unset. Keyword highlighting
	 * and navigation need the five-argument constructor.
	 */
	public StationListAdapter(List<SiteList.SiteItem> data, Context context,
			int layoutid) {
		super(data, context, layoutid);
	}

	public StationListAdapter(LatLng currentLatLng,
			List<SiteList.SiteItem> data, Context context, int layoutid,
			ConditionChecker lis) {
		this(data, context, layoutid);

		currentLocation = currentLatLng;
		this.listener = lis;

	}

	@Override
	protected void convert(ViewHolder viewHolder, final SiteList.SiteItem bean) {
		bindViews(viewHolder);
		// 小图标
		icon.setBackgroundResource(R.drawable.iv_rentcar);

		// 名称
		titleText.setText(highlightKeyword(bean.getSiteName()));

		// 可租车辆
		availText.setText(bean.getUseable() + "辆可租");
		// 距离
		distanceText.setText(formatDistance(bean.getDistance()));
		// 地址
		addressText.setText(highlightKeyword(bean.getAddress()));
		// 取车时间
		String startTimeGet = bean.getStartTimeForWork();
		String endTimeGet = bean.getEndTimeForWork();
		// 还车时间
		String startTimeReturn = bean.getStartTimeForReturnCar();
		String endTimeReturn = bean.getEndTimeForReturnCar();

		workTimeText.setText(TimeRangeFormatter.formatHours(startTimeGet,
				endTimeGet, startTimeReturn, endTimeReturn));
		// 此模式下不显示导航
		if (PointListActivity.mode == PointListActivity.MODE_LEASE_RETURN) {
			naviButton.setVisibility(View.GONE);

		} else {
			// The tag is updated on every bind, but the listener is attached only on the holder's
			// first bind, so a reused button reads the site it now shows from the tag when
			// clicked.
			naviButton.setTag(bean);
			if (viewHolder.isFirstBind()) {
				naviButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						SiteList.SiteItem bean = (SiteList.SiteItem) arg0
								.getTag();
						startNavigation(bean);
					}
				});
			}

		}

	}

	/**
	 * 绑定界面元素
	 * 
	 * @param viewHolder
	 */
	private void bindViews(ViewHolder viewHolder) {
		icon = (ImageView) viewHolder.findView(R.id.ivIcon);
		titleText = (TextView) viewHolder.findView(R.id.tvTitle);
		availText = (TextView) viewHolder.findView(R.id.tvAvail);
		distanceText = (TextView) viewHolder.findView(R.id.tvDistance);
		addressText = (TextView) viewHolder.findView(R.id.tvAddress);
		workTimeText = (TextView) viewHolder.findView(R.id.tvWorkTime);
		naviButton = (Button) viewHolder.findView(R.id.btNavi);
	}

	/**
	 * 格式化距离
	 * 
	 * @param distance
	 *            距离(米)
	 * @return
	 */
	private String formatDistance(String distance) {
		// An empty or null distance shows as 0.0km, with one decimal place instead of the two used
		// for real values.
		if (TextUtils.isEmpty(distance)) {
			return "0.0km";
		}
		DecimalFormat format = new DecimalFormat("0.00");
		// Converts meters to kilometers with two decimals: "1234" gives 1.23km and "850" gives
		// 0.85km. Text that is not a number makes parseDouble throw NumberFormatException.
		return format.format(Double.parseDouble(distance) / 1000) + "km";
	}

	/**
	 * 开始导航
	 * 
	 * @param bean
	 */
	private void startNavigation(SiteList.SiteItem bean) {
		// The destination is the site's latitude and longitude as a Baidu map LatLng.
		LatLng pointLatlng = new LatLng(bean.getLat(), bean.getLng());
		NaviLauncher.startNavi(context, currentLocation, pointLatlng,
				listener);
	}

	/**
	 * 设置搜索关键字
	 * 
	 * @param keyWord
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
		notifyDataSetChanged();
	}

	/**
	 * 搜索关键字匹配
	 * 
	 * @param text
	 * @return
	 */
	private SpannableStringBuilder highlightKeyword(String text) {
		SpannableStringBuilder ssb;
		if (TextUtils.isEmpty(text)) {
			ssb = new SpannableStringBuilder();
		} else if (TextUtils.isEmpty(keyWord)) {
			ssb = new SpannableStringBuilder(text);
		} else {
			// Only the first match is colored, and matching is case sensitive; for the text
			// "Central Park" and keyword "Park" the span covers 8 to 12.
			int index = text.indexOf(keyWord);
			if (index == -1) {
				ssb = new SpannableStringBuilder(text);
			} else {
				ssb = new SpannableStringBuilder(text);
				ssb.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.font_color_2)), index, keyWord
						.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

}
