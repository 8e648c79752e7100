/*
 * Shows service items as a single-choice list in item_reserve_set. A check box and the price color
 * mark the selected row, and the last row gets a bottom background. select changes the choice,
 * requests a rebind and reports the new item to an optional listener.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.ServiceItem;
import cn.midaria.util.StringUtils;

public class ReserveSetAdapter extends CommonAdapter<ServiceItem> {

	private int selectedPosition = -1;
	private int unselectedColor;
	private int selectedColor;
	OnItemSelectListener listener;

	public ReserveSetAdapter(Context context) {
		super(context, R.layout.item_reserve_set);
		unselectedColor = context.getResources().getColor(R.color.font_color_4);
		selectedColor = context.getResources().getColor(R.color.font_color_2);
	}

	@Override
	protected void bindItem(ViewHolder viewHolder, ServiceItem bean) {
		View layout = viewHolder.findView(R.id.layout);
		TextView tvDesc = viewHolder.findView(R.id.tv_reserve_description);
		TextView tvPrice = viewHolder.findView(R.id.tv_reserve_price);
		CheckBox cb = viewHolder.findView(R.id.cb_set);
		View div = viewHolder.findView(R.id.div_vertical);

		String descStr = bean.getDesc();
		// An empty description hides both the text and its vertical divider. Each branch sets both
		// views, so recycled rows stay consistent.
		if (StringUtils.isEmpty((CharSequence) descStr)) {
			tvDesc.setVisibility(View.GONE);
			div.setVisibility(View.GONE);
		} else {
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(descStr);
			div.setVisibility(View.VISIBLE);
		}

		// The price is cast to int, dropping any fraction: 99.9 shows as "￥99".
		int price = (int) bean.getPrice();
		tvPrice.setText("￥" + price);

		if (viewHolder.getPosition() == selectedPosition) {
			tvPrice.setTextColor(selectedColor);
			cb.setChecked(true);
		} else {
			tvPrice.setTextColor(unselectedColor);
			cb.setChecked(false);
		}

		// The background is chosen from the current count at bind time, so only the row bound at
		// the last position gets the bottom style.
		if (viewHolder.getPosition() == getCount() - 1) {
			layout.setBackgroundResource(R.drawable.bg_bottom_item_in_reserve);
		} else {
			layout.setBackgroundResource(R.drawable.bg_middle_item_in_reserve);
		}
	}

	public void select(int position) {
		// Re-selecting the current row does nothing, and positions at or past the data size are
		// ignored. The listener fires after the rebind is requested.
		if (selectedPosition != position && position < data.size()) {
			selectedPosition = position;
			notifyDataSetChanged();
			if (listener != null) {
				listener.onItemSelected(position, getItem(position));
			}
		}
	}

	/**
	 * With no selection this passes -1 straight to getItem.
	 */
	public ServiceItem getSelectedItem() {
		return getItem(selectedPosition);
	}

	public void clearSelection() {
		if (selectedPosition != -1) {
			selectedPosition = -1;
			notifyDataSetChanged();
		}
	}

	public void setListener(OnItemSelectListener lis) {
		listener = lis;
	}

	public static interface OnItemSelectListener {
		void onItemSelected(int position, ServiceItem item);
	}

}
