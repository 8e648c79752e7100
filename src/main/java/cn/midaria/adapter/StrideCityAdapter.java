/*
 * Lists return cities for a RecyclerView. Each row shows the city name and either a free label for
 * the current city or the formatted service charge with a yuan suffix. The adapter keeps its own
 * list: addData appends to it, replaceData swaps its contents, and each is followed by a full
 * rebind.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.ReturnCityInfo;
import cn.midaria.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StrideCityAdapter extends RecyclerView.Adapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ReturnCityInfo> items;

	public static class CityViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView priceView;

		public CityViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
			priceView = (TextView) itemView.findViewById(R.id.tv_price);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((CityViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public StrideCityAdapter(Context ctx) {
		this(ctx, null);
	}

	public StrideCityAdapter(Context context, List<ReturnCityInfo> datats) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The incoming list is copied, so later changes to the caller's list do not reach the
		// adapter. A null list gives an empty one.
		items = datats != null ? new ArrayList<>(datats) : new ArrayList<>();
	}

	public void addData(List<ReturnCityInfo> data) {
		if (data != null) {
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void replaceData(List<ReturnCityInfo> data) {
		// A null argument is ignored, leaving the current rows in place rather than clearing them.
		if (data != null) {
			items.clear();
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public CityViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_stride_city, parent, false);
		return new CityViewHolder(v);
	}

	public void bindItemHolder(CityViewHolder holder, int position) {
		// Both views carry the item as their tag, so code handling them can read the bound
		// ReturnCityInfo back with getTag.
		holder.nameView.setTag(items.get(position));
		holder.priceView.setTag(items.get(position));
		holder.nameView.setText(items.get(position).getReturnCity());
		if (items.get(position).getCurrentCity()) {
			holder.priceView.setText("免费");
		} else {
			float price = items.get(position).getServiceCharge();
			holder.priceView.setText(AppUtils.formatFloat(price) + "元");
		}
	}
}
