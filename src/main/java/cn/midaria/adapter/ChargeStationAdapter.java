/*
 * Fills list rows for charging sites with the name and address, where the search keyword can be
 * highlighted, plus the free-charger count and the distance divided by 1000 and shown in km. Each
 * convert call first stores the row's views in fields through bindViews, so those fields always
 * refer to the row being bound. The navigate button carries its SiteInfo as a tag. Its click
 * starts navigation through NaviLauncher from the stored current location to the site's
 * coordinates.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.SiteListResult.SiteInfo;
import cn.midaria.util.map.ConditionChecker;
import cn.midaria.util.navigtor.NaviLauncher;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;

public class ChargeStationAdapter extends CommonAdapter<SiteInfo> {
	/**
	 * These view fields are overwritten on every convert call and only hold the views of the row
	 * most recently bound.
	 */
	private ImageView icon;
	private TextView titleText;
	private TextView availText;
	private TextView distanceText;
	private TextView addressText;
	private TextView workTimeText;
	private Button naviButton;
	
	/**
	 * Empty means no highlighting; setKeyWord changes it and redraws every row.
	 */
	private String keyWord = "";
	private LatLng currentLatLng;
	private Context ctx;

	
	 ConditionChecker listener;

	public ChargeStationAdapter(List<SiteInfo> data,
			Context context, int layoutid) {
		super(data, context, layoutid);
	}
	
	/**
	 * Only this constructor sets ctx, currentLatLng and listener, which highlightText and
	 * navigateTo read.
	 */
	public ChargeStationAdapter(LatLng currentLatLng, List<SiteInfo> data,
			Context context, int layoutid,ConditionChecker listener) {
		 this(data, context, layoutid);
		 this.currentLatLng = currentLatLng;
		 this.ctx = context;
		 this.listener = listener;
	}
	

	@Override
	protected void convert(ViewHolder viewHolder, SiteInfo bean) {
		bindViews(viewHolder);

		icon.setBackgroundResource(R.drawable.iv_charge);
		titleText.setText(highlightText(bean.getSiteName()));
		availText.setText(bean.getFreeCounts() + "可充电");
		distanceText.setText(formatDistance(bean.getDistance()));
		addressText.setText(highlightText(bean.getAddress()));

		// The tag is refreshed on every bind, so the listener, attached only once per holder,
		// always navigates to the site the row currently shows.
		naviButton.setTag(bean);
		if (viewHolder.isFirstBind()) {
			naviButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					navigateTo((SiteInfo) v.getTag());
				}
			});
		}
	}

	private void bindViews(ViewHolder viewHolder) {
		icon = (ImageView) viewHolder.findView(R.id.ivIcon);
		titleText = (TextView) viewHolder.findView(R.id.tvTitle);
		availText = (TextView) viewHolder.findView(R.id.tvAvail);
		distanceText = (TextView) viewHolder.findView(R.id.tvDistance);
		addressText = (TextView) viewHolder.findView(R.id.tvAddress);
		workTimeText = (TextView) viewHolder.findView(R.id.tvWorkTime);
		naviButton = (Button) viewHolder.findView(R.id.btNavi);
	}

	private String formatDistance(String distance) {
		String result;
		// Empty or null input yields "0.0km"; otherwise the value is divided by 1000 and formatted
		// to two decimals, e.g. "1234" gives 1.234 and then "1.23km". Input that is not a number
		// makes parseDouble throw NumberFormatException.
		if (TextUtils.isEmpty(distance)) {
			result = "0.0km";
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(Double.parseDouble(distance) / 1000) + "km";
		}
		return result;
	}

	private void navigateTo(SiteInfo bean) {
		LatLng pointLatlng = new LatLng(bean.getLat(), bean.getLng());	
		NaviLauncher.startNavi(ctx, currentLatLng, pointLatlng,listener);
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
		this.notifyDataSetChanged();
	}

	private SpannableStringBuilder highlightText(String text) {
		SpannableStringBuilder result;
		if (TextUtils.isEmpty(text)) {
			result = new SpannableStringBuilder();
		} else {
			if (TextUtils.isEmpty(keyWord)) {
				result = new SpannableStringBuilder(text);
			} else {
				// Only the first occurrence of the keyword is coloured; a text without it is
				// returned unstyled.
				int start = text.indexOf(keyWord);
				if (start == -1) {
					result = new SpannableStringBuilder(text);
				} else {
					result = new SpannableStringBuilder(text);
					ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
							ctx.getResources().getColor(
									R.color.font_color_2));
					result.setSpan(highlightSpan, start, start
							+ keyWord.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return result;
	}

}
