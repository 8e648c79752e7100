/*
 * Adapter for car list rows built on CommonAdapter, where convert receives one row's holder and
 * its CarItem. The three constructors differ only in layout choice: the fixed item_car_sell
 * layout, a layout id given by the caller, or a MultiItemSupport for several row types.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.MultiItemSupport;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CarListResult.CarItem;

import java.util.ArrayList;
import java.util.List;

public class CarSellAdapter extends CommonAdapter<CarItem> {

	/**
	 * Set only by the two-argument constructor; the other two constructors leave it null.
	 */
	private Context ctx;

	public CarSellAdapter(Context context, List<CarItem> data) {
		super(data, context, R.layout.item_car_sell);
		ctx = context;
	}
	
	public CarSellAdapter(List data, Context context, int layoutid) {
        super(data, context, layoutid);
    }
	
	public CarSellAdapter(Context context, ArrayList data, MultiItemSupport multiItemSupport) {
	    super(context, data, multiItemSupport);
	}

	@Override
	protected void convert(ViewHolder viewHolder, CarItem bean) {
		ImageView ivIcon = (ImageView) viewHolder.findView(R.id.ivIcon);
		TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_title);
		TextView tvHow = (TextView) viewHolder.findView(R.id.tv_how);
		TextView tvShopName = (TextView) viewHolder.findView(R.id.tv_shop_name);
		TextView tvCarNumber = (TextView) viewHolder.findView(R.id.tv_car_number);
		TextView tvSf = (TextView) viewHolder.findView(R.id.tv_sf);
	}

}
