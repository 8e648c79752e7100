/*
 * Shows order items as history rows. addOrders appends to an in-memory list and clearOrders
 * empties it. getView inflates a row or reuses one, keeping its child views in a ViewHolder tag,
 * then fills the addresses, the creation time, a status label and an arrow icon. Neither list
 * method calls notifyDataSetChanged, so callers must refresh the list themselves. The label
 * depends on the order status code: 20 shows a cancel reason, 100 a bold prompt to pay, and 110
 * the paid total.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.OrderPage.OrderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆历史订单适配器
 * 
 */
public class CarHistoryAdapter extends BaseAdapter {

	/**
	 * Backing list, created empty, so getCount returns 0 until addOrders is called.
	 */
	private List<OrderItem> orders = new ArrayList<>();
	private Context context;
	/**
	 * Shared formatter that prints a creation timestamp as month-day hour:minute in the device's
	 * default time zone; SimpleDateFormat keeps state between calls and is used only from getView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public CarHistoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 添加订单
	 * @param data 数据
	 */
	public void addOrders(List<OrderItem> data) {
		// Appends after the existing orders instead of replacing them, so a refresh must call
		// clearOrders first or rows repeat; the list shows the change only after
		// notifyDataSetChanged.
		orders.addAll(data);
	}

	/**
	 * 清空订单
	 */
	public void clearOrders() {
		if (orders != null) {
			orders.clear();
		}
	}

	/**
	 * 获取订单
	 * @param position 位置
	 * @return 订单实体
	 */
	public OrderItem  getOrder(int position) {
		// A position outside the list throws IndexOutOfBoundsException, as getItem does.
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever orders are cleared or the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItem orderDetailBean = orders.get(position);
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row gets its
		// cached holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.network_car_history_item, parent, false);
			holder.orderTimeText = (TextView) convertView.findViewById(R.id.order_time);
			holder.orderStatusText = (TextView) convertView.findViewById(R.id.order_status);
			holder.beganAddressText = (TextView) convertView.findViewById(R.id.began_address);
			holder.endAddressText = (TextView) convertView.findViewById(R.id.end_address);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.beganAddressText.setText(orderDetailBean.getBoardind());
		holder.endAddressText.setText(orderDetailBean.getArrival());
		// getCreatedTime is passed to Date as epoch milliseconds before formatting.
		holder.orderTimeText.setText(dateFormat.format(new Date(orderDetailBean.getCreatedTime())));
		if (orderDetailBean.getOrderStatus() == 20) {
			String txt = "";
			// Cancel types 1, 2 and 3 each map to a label; any other value leaves txt empty, so
			// the row shows no status text but still gets the arrow icon.
			if (orderDetailBean.getCancelType() == 1) {
				 txt = "已取消";
			} else if (orderDetailBean.getCancelType() == 2) {
				txt = "司机取消";
			} else if (orderDetailBean.getCancelType() == 3) {
				txt = "超时关闭";
			}
			SpannableString ss1 = new SpannableString(txt);
			// The color span covers the whole label, from index 0 to its length.
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.orderStatusText.setText(ss1);
			holder.arrowIcon.setImageResource(R.drawable.icon_historicalorders_gay_default);
		} else if (orderDetailBean.getOrderStatus() == 100) {
			String txt = "待支付";
			SpannableString ss1 = new SpannableString(txt);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4DA1FF")), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Only the pay prompt is bold as well as colored, and it gets its own arrow drawable.
			ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.orderStatusText.setText(ss1);
			holder.arrowIcon.setImageResource(R.drawable.icon_historicalorders_pay_default);
		} else if (orderDetailBean.getOrderStatus() == 110) {
			// The amount is joined in its plain string form with no number formatting; a total of
			// 12.5 gives 已付12.5元.
			String txt = "已付" + orderDetailBean.getTotalMoney() + "元";
			SpannableString ss1 = new SpannableString(txt);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.orderStatusText.setText(ss1);
			holder.arrowIcon.setImageResource(R.drawable.icon_historicalorders_gay_default);
		}
		return convertView;
	}

	/**
	 * viewholder
	 */
	private class ViewHolder {
		private TextView orderTimeText;//订单时间
		private TextView orderStatusText;//订单状态
		private TextView beganAddressText;//开始地址
		private TextView endAddressText;//结束地址
		private ImageView arrowIcon;//箭头图标
	}
}
