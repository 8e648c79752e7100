/*
 * Shows a vehicle-information popup from a JSONObject, using the dimmed bottom popup behaviour of
 * BasePopupWindow. Content is built during the base constructor: layout inflation, view lookup,
 * binding of the title and the close listener, in that order.
 */
package cn.midaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;

import org.json.JSONException;
import org.json.JSONObject;

/** 座驾信息PopupWindow */
public class CarInfoPopupWindow extends BasePopupWindow<JSONObject> implements View.OnClickListener{

	/**
	 * Assigned only after the base constructor returns, so it is still null while
	 * createContentView runs.
	 */
	private Context popupContext;
	private View contentView;
	private TextView brandText,vehicleTypeText,colourText,bottomTitleText,sizeText;
	private TextView areaText,qualityText,powerTypeText;
	private ImageView closeIcon;

	public CarInfoPopupWindow(Context context, JSONObject bean) {
		super(context, bean);
		popupContext = context;
	}
	
	private void setListeners() {
		closeIcon.setOnClickListener(this);
	}
	
	private void findViews() {
		brandText = (TextView) contentView.findViewById(R.id.tv_brand);
		vehicleTypeText = (TextView) contentView.findViewById(R.id.tv_vehicle_type);
		colourText = (TextView) contentView.findViewById(R.id.tv_colour);
		bottomTitleText = (TextView) contentView.findViewById(R.id.tv_bottom_title);
		sizeText = (TextView) contentView.findViewById(R.id.tv_size);
		closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
		areaText = (TextView) contentView.findViewById(R.id.tv_area);
		qualityText = (TextView) contentView.findViewById(R.id.tv_quality_assurance);
		powerTypeText = (TextView) contentView.findViewById(R.id.tv_power_type);
	}
	
	/**
	 * The only click source registered is the close icon, which dismisses the popup and its
	 * overlay.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
		}
	}

	@Override
	protected View createContentView(JSONObject bean) {
		// Uses the inherited context because this runs inside the base constructor, before
		// popupContext is set.
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_car_info, null);
		findViews();
		bindData(bean);
		setListeners();
		return contentView;
	}

	private void bindData(JSONObject bean) {
		try {
			// getString throws JSONException when "title" is absent. Both that case and an empty
			// title fall back to the default heading.
			String title = bean.getString("title");
			bottomTitleText.setText(TextUtils.isEmpty(title)?"商品详情":title);
		}catch (JSONException ex){
			bottomTitleText.setText("商品详情");
		}
	}

}
