/*
 * Binds buy-order entries, each a JSONObject, to rows of the item_my_car_buy_order layout; convert
 * looks up each row's shop name, status, description, car info, total and icon views by id.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public class MyCarBuyOrderAdapter extends CommonAdapter<JSONObject> {

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param data 数据
	 */
	public MyCarBuyOrderAdapter(List<JSONObject> data, Context context) {
		// Passes the list to the base class together with the fixed row layout.
		super(data, context, R.layout.item_my_car_buy_order);

	}

	@Override
	protected void convert(ViewHolder viewHolder, final JSONObject bean) {
		TextView shopNameText = (TextView) viewHolder.findView(R.id.tv_shop_name);
		TextView orderStatusText = (TextView) viewHolder.findView(R.id.tv_order_status);
		TextView descriptionText = (TextView) viewHolder.findView(R.id.tv_description);
		TextView carInfoText = (TextView) viewHolder.findView(R.id.tv_car_info);
		TextView totalText = (TextView) viewHolder.findView(R.id.tv_total);

		ImageView icon = (ImageView) viewHolder.findView(R.id.ivIcon);

	}
}
