/*
 * Binds refund records into item_record_margin rows, showing the name and the amount inside the
 * RMB unit string. The status string decides the status text, its color, whether it is enabled,
 * and which timestamps are visible. Only the live status gets a click handler, which forwards to
 * the optional OnRecordClickListener.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.RefundRecord;
import cn.midaria.util.StringUtils;

public class MarginRecordAdapter extends CommonAdapter<RefundRecord> {

	OnRecordClickListener listener;
	int darkTextColor;
	int disabledColor;

	public MarginRecordAdapter(Context context) {
		this(context, null);
	}

	/**
	 * Both colors are read once here, so binding does not look up resources for every row. The
	 * listener may be null and can be set later.
	 */
	public MarginRecordAdapter(Context ctx, OnRecordClickListener lis) {
		super(ctx, R.layout.item_record_margin);
		listener = lis;
		darkTextColor = ctx.getResources().getColor(R.color.color_text_black_dark);
		disabledColor = ctx.getResources().getColor(R.color.color_disable);
	}

	@Override
	protected void bindViewHolder(final ViewHolder v, RefundRecord item) {
		TextView tv_record_name = v.findView(R.id.tv_record_name);
		TextView tv_record_money = v.findView(R.id.tv_record_money);
		TextView tv_record_status = v.findView(R.id.tv_record_status);
		TextView tv_time_applying = v.findView(R.id.tv_time_applying);
		TextView tv_time_refund = v.findView(R.id.tv_time_refund);

		tv_record_name.setText(item.getName());
		double money = item.getMoney();
		tv_record_money.setText(context.getString(R.string.unit_rmb, StringUtils.formatMoney(money)));

		String status = item.getStatus();
		// Live rows show a clickable, dark status and hide both timestamps. The two literal refund
		// statuses disable the status, grey it and show the created time, and the refunded status
		// also shows the updated time.
		if ("live".equals(status)) {
			tv_record_status.setText(R.string.margin_status_live);
			tv_record_status.setEnabled(true);
			tv_record_status.setTextColor(darkTextColor);
			tv_time_applying.setVisibility(View.GONE);
			tv_time_refund.setVisibility(View.GONE);
			// The handler is attached only on the holder's first bind, since the view is reused.
			// It reads the listener field at click time, so a later setListener still takes
			// effect.
			if (v.isFirstBind()) {
				tv_record_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick2(v);
						}
					}
				});
			}
		} else if ("退款中".equals(status)) {
			tv_record_status.setText(R.string.margin_status_refunding);
			tv_record_status.setEnabled(false);
			tv_record_status.setTextColor(disabledColor);
			tv_time_applying.setText(item.getCreatedTime());
			tv_time_applying.setVisibility(View.VISIBLE);
			tv_time_refund.setVisibility(View.GONE);
		} else if ("已退款".equals(status)) {
			tv_record_status.setText(R.string.margin_status_refunded);
			tv_record_status.setEnabled(false);
			tv_record_status.setTextColor(disabledColor);
			tv_time_applying.setText(item.getCreatedTime());
			tv_time_applying.setVisibility(View.VISIBLE);
			tv_time_refund.setText(item.getUpdatedTime());
			tv_time_refund.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(OnRecordClickListener lis) {
		listener = lis;
	}

	public static interface OnRecordClickListener {

		void onClick2(View v);
	}

}
