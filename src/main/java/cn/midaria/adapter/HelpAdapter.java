/*
 * Shows each FAQ item in an item_common row, binding only its question text.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.FaqItem;

public class HelpAdapter extends CommonAdapter<FaqItem> {

	public HelpAdapter(Context context) {
		super(context,R.layout.item_common );
	}

	@Override
	protected void convert(ViewHolder viewHolder, final FaqItem bean) {

		TextView commonTxt = (TextView) viewHolder.findView(R.id.common_help);
		commonTxt.setText(bean.getQuestion());
	}
}
