/*
 * Fills each row of a city list with the city name of its CityCode item, writing it into the
 * text_item view of the layout passed to the constructor.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.CityListResult;

import java.util.List;

public class CityNameAdapter extends CommonAdapter<CityListResult.CityCode> {
	public CityNameAdapter(List<CityListResult.CityCode> data, Context context, int layoutid) {
		super(data, context, layoutid);
	}

	@Override
	protected void bindItem(ViewHolder viewHolder, CityListResult.CityCode bean) {
		TextView tvCity = (TextView)viewHolder.findView(R.id.text_item);
		tvCity.setText(bean.getCity());
	}
}
