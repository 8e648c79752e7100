/*
 * Binds bill entries, each a JSONObject, to item_my_car_bill rows. convert looks up the row's
 * icons and text views and attaches a click on the see-more text that passes the row's JSON object
 * to the BillClickListener given to setListener. The listener field is read when the click
 * happens, so it can be set or replaced after rows are bound, and clicks are ignored while it is
 * null.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public class MyCarBillAdapter extends CommonAdapter<JSONObject> {

	/**
	 * 监听器
	 */
	private BillClickListener listener;

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param data 数据
	 */
	public MyCarBillAdapter(Context context, List<JSONObject> data) {
		// Hands the list to the base class; every row uses the item_my_car_bill layout.
		super(data, context, R.layout.item_my_car_bill);
	}

	@Override
	protected void convert(ViewHolder viewHolder, final JSONObject bean) {
		ImageView statusIcon = (ImageView) viewHolder.findView(R.id.iv_status);
		ImageView icon = (ImageView) viewHolder.findView(R.id.ivIcon);
		ImageView billStatusIcon = (ImageView) viewHolder.findView(R.id.iv_bill_status);

		TextView carNumberText = (TextView) viewHolder.findView(R.id.tv_car_number);
		TextView monthText = (TextView) viewHolder.findView(R.id.tv_month);
		TextView monthTotalText = (TextView) viewHolder.findView(R.id.tv_month_total);
		TextView seeMoreText = (TextView) viewHolder.findView(R.id.tv_see_more);

		TextView monthNeedPayText = (TextView) viewHolder.findView(R.id.tv_month_need_pay);
		TextView monthDayText = (TextView) viewHolder.findView(R.id.tv_month_day);
		TextView billText = (TextView) viewHolder.findView(R.id.tv_bill);
		TextView billDayText = (TextView) viewHolder.findView(R.id.tv_bill_day);
		TextView dayText = (TextView) viewHolder.findView(R.id.tv_day);

		seeMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onSeeMore(bean);
				}
			}
		});
	}

	/**
	 * 设置监听器
	 * @param listener 监听器
	 */
	public void setListener(BillClickListener listener) {
		// A later call replaces the earlier listener, and passing null turns off see-more clicks.
		this.listener = listener;
	}

	/**
	 * 账单监听器
	 */
	public static interface BillClickListener {
		/**
		 * 查看详情
		 * @param bill 账单实体
		 */
		void onSeeMore(JSONObject bill);
	}
}
