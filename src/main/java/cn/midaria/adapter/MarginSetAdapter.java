/*
 * Shows fee records as selectable cards in item_margin_set, each with a fixed name, a fixed
 * description text and the fee after a yuan sign. One selected position, -1 when none, decides
 * which card gets the blue checked background and white text.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.FeeRecord;

public class MarginSetAdapter extends CommonAdapter<FeeRecord> {

	private int selectedPosition = -1;
	private int selectedColor;
	private int headingColor;
	private int bodyColor;

	public MarginSetAdapter(Context context) {
		super(context, R.layout.item_margin_set);
		selectedColor = context.getResources().getColor(R.color.color_white);
		headingColor = context.getResources().getColor(R.color.cui_heading_text_color_dark);
		bodyColor = context.getResources().getColor(R.color.cui_body_text_color);
	}

	@Override
	protected void bindViewHolder(ViewHolder viewHolder, FeeRecord bean) {
		View layout = viewHolder.findView(R.id.layout);
		TextView tvName = viewHolder.findView(R.id.tv_margin_name);
		TextView tvDesc = viewHolder.findView(R.id.tv_margin_description);
		TextView tvPrice = viewHolder.findView(R.id.tv_margin_price);

		tvName.setText(R.string.me_pay_violation);
		tvPrice.setText("￥" + bean.getFee());
		tvDesc.setText("未支付");
		// Each bind sets both the selected and the unselected look, so a recycled card never keeps
		// the other state's background or colors.
		if (viewHolder.getPosition() == selectedPosition) {
			layout.setBackgroundResource(R.drawable.bg_checked_blue);
			tvName.setTextColor(selectedColor);
			tvPrice.setTextColor(selectedColor);
			tvDesc.setTextColor(selectedColor);
		} else {
			layout.setBackgroundResource(R.drawable.bg_check_white);
			tvName.setTextColor(headingColor);
			tvPrice.setTextColor(headingColor);
			tvDesc.setTextColor(headingColor);
		}
	}

	/**
	 * Always triggers a rebind, even if the position is unchanged. clearSelection rebinds only
	 * when something was selected.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * With no selection this passes -1 straight to getItem.
	 */
	public FeeRecord getSelectedItem() {
		return getItem(selectedPosition);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void clearSelection() {
		if (selectedPosition != -1) {
			selectedPosition = -1;
			notifyDataSetChanged();
		}
	}

}
