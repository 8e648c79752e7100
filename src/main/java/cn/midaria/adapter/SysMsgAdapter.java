/*
 * Binds push messages into item_sys_msg rows, showing the title, the message text and the push
 * time.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.PushMessage;
import cn.midaria.util.DateUtils;

public class SysMsgAdapter extends CommonAdapter<PushMessage> {
	public SysMsgAdapter(Context context) {
		super(context, R.layout.item_sys_msg);
	}

	@Override
	protected void bindItem(ViewHolder viewHolder, PushMessage bean) {
		TextView tvTime = viewHolder.findView(R.id.time);
		TextView tvTitle = viewHolder.findView(R.id.tv_title);
		TextView tvDescription = viewHolder.findView(R.id.tv_description);

		// The pattern gives month-day and 24-hour time with no year, so messages from different
		// years with the same month, day and time look alike.
		tvTime.setText(DateUtils.formatDate(bean.getPushTime(), "MM-dd HH:mm"));
		tvTitle.setText(bean.getTitle());
		tvDescription.setText(bean.getMessage());
	}
}
