/*
 * Shows deposit products as rows with a single selection kept by position. setSelectedPosition and
 * clearSelection update selectedPosition and refresh the list. bindViewHolder draws the row at
 * that position with the checked background and the selected color for name and price, and draws
 * every other row with the unchecked background and the heading color.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.ProductInfo;
import cn.midaria.util.StringUtils;

/**
 * 保证金套餐列表适配器
 */
public class MarginSetAdapter2 extends CommonAdapter<ProductInfo> {

	/**
	 * -1 means nothing is selected; the value is a row position, so it no longer points to the
	 * same product if the list is reordered or replaced.
	 */
	private int selectedPosition = -1;
	private int selectedTextColor, headingTextColor, bodyTextColor;

	public MarginSetAdapter2(Context context) {
		super(context, R.layout.item_margin_set);
		selectedTextColor = context.getResources().getColor(R.color.color_white);
		headingTextColor = context.getResources().getColor(R.color.cui_heading_text_color_dark);
		bodyTextColor = context.getResources().getColor(R.color.cui_body_text_color);
	}

	@Override
	protected void bindViewHolder(ViewHolder viewHolder, ProductInfo bean) {
		View layout = viewHolder.findView(R.id.layout);
		TextView tvName = (TextView) viewHolder.findView(R.id.tv_margin_name);
		TextView tvDesc = (TextView) viewHolder.findView(R.id.tv_margin_description);
		TextView tvPrice = (TextView) viewHolder.findView(R.id.tv_margin_price);
		tvName.setText(bean.getName());
		String descStr = bean.getDescription();
		// An empty description hides its view; the else branch makes it visible again because rows
		// are reused.
		if (StringUtils.isEmpty(descStr)) {
			tvDesc.setVisibility(View.GONE);
		}else {
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(descStr);
		}
		tvPrice.setText("￥" + bean.getPrice());
		// Only the name and price change color with selection; the description keeps the color set
		// in the layout.
		if (viewHolder.getPosition() == selectedPosition) {
			layout.setBackgroundResource(R.drawable.bg_checked_blue);
			tvName.setTextColor(selectedTextColor);
			tvPrice.setTextColor(selectedTextColor);
		} else {
			layout.setBackgroundResource(R.drawable.bg_check_white);
			tvName.setTextColor(headingTextColor);
			tvPrice.setTextColor(headingTextColor);
		}
	}

	/**
	 * 设置选中项的位置
	 *
	 * @param position 位置
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		//刷新界面
		notifyDataSetChanged();
	}

	/**
	 * 返回选中的条目
	 *
	 * @return ProductInfo
	 */
	public ProductInfo getSelectedItem() {
		return getItem(selectedPosition);
	}

	/**
	 * 获取选中条目的位置
	 * @return 位置
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void clearSelection() {
		// Refreshes only when a selection existed, so clearing an empty selection causes no
		// redraw.
		if (selectedPosition != -1) {
			selectedPosition = -1;
			notifyDataSetChanged();
		}
	}
}
