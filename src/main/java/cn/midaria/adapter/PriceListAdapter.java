/*
 * Shows a selectable list of pricing rules. Each row has a name, a tariff and a time or distance
 * description rendered from HTML, an optional discount icon and a selected or unselected marker.
 * The adapter never changes which item is selected: row taps and the replace methods only report
 * an index and the whole list to PriceSelectListener. The marker follows each item's isCheckOps
 * flag at the next bind. The replace methods choose that index by matching a given item or price
 * type, falling back to 0.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.PriceItem2;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.PriceViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<PriceItem2> items;
    private PriceSelectListener listener;

    public PriceListAdapter(Context ctx) {
        this(ctx, null);
    }

    public PriceListAdapter(Context context, List<PriceItem2> datats) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list passed in is copied, so later changes to the caller's list do not reach the
        // adapter. A null list starts the adapter empty.
        this.items = datats != null ? new ArrayList<>(datats) : new ArrayList<>();
    }

    /**
     * Null input is ignored. Otherwise the items are appended and all rows are rebound.
     */
    public void addItems(List<PriceItem2> data) {
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents and reports the index of selectBean to the listener, without calling
     * notifyDataSetChanged. Null data leaves the list unchanged, and empty data clears it with no
     * callback.
     */
    public void replaceAndSelectBean(List<PriceItem2> data, PriceItem2 selectBean) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            if (data.size() > 0) {
                int selecIndex = indexOfBean(selectBean, data);
                if (listener != null) listener.onSelected(selecIndex, items);
            }
        }
    }

    public void replaceAndSelectType(List<PriceItem2> data, String selectTypePrice) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            if (data.size() > 0) {
                int selecIndex = indexOfType(selectTypePrice, data);
                if (listener != null) listener.onSelected(selecIndex, items);
            }
        }
    }

    /**
     * An empty type returns index 0 as soon as the list has an item. Otherwise the first item
     * whose price type equals it wins, and no match also gives 0. Example: for types "1", "3", "5"
     * with "3" selected, it returns 1.
     */
    private int indexOfType(String selectTypePrice, List<PriceItem2> listPrice) {
        for (int i = 0; i < listPrice.size(); i++) {
            PriceItem2 bean = listPrice.get(i);
            if (TextUtils.isEmpty(selectTypePrice)) return 0;
            if (selectTypePrice.equals(bean.getPriceType())) return i;
        }
        return 0;
    }

    /**
     * Matches on both id and price name, and the first match wins; no match returns 0. selectBean,
     * its id and its name must be non-null.
     */
    private int indexOfBean(PriceItem2 selectBean, List<PriceItem2> listPrice) {
        for (int i = 0; i < listPrice.size(); i++) {
            PriceItem2 bean = listPrice.get(i);
            if (selectBean.getId().equals(bean.getId()) && selectBean.getPriceName().equals(bean.getPriceName()))
                return i;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PriceListAdapter.PriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_plance_car_price_list_layout, viewGroup, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PriceViewHolder viewHolder, final int i) {
        // setCompoundDrawables draws an icon inside its bounds, so the bounds are set to the
        // drawable's minimum size first. Without them the icon would not show.
        Drawable left = context.getResources().getDrawable(R.drawable.icon_cardetails_discount);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        final PriceItem2 bean = items.get(i);
        viewHolder.titleView.setText(bean.getPriceName());
        viewHolder.tariffView.setText(Html.fromHtml(bean.getTitle()));
        viewHolder.timeKmView.setText(Html.fromHtml(bean.getDescribe()));

        // The discount icon appears left of the name only when the item has a discount
        // description. Clearing it otherwise stops a recycled row from keeping the icon.
        if (TextUtils.isEmpty(bean.getDiscontDesc())) {
            viewHolder.titleView.setCompoundDrawables(null, null, null, null);
        } else {
            viewHolder.titleView.setCompoundDrawables(left, null, null, null);
        }

        // The marker reflects only the item's flag. Tapping a row does not change that flag here,
        // so the marker moves only after the flags are changed and the list is rebound.
        if (bean.getIsCheckOps()) {
            viewHolder.selectIcon.setBackgroundResource(R.drawable.icon_select_selected_default);
        } else {
            viewHolder.selectIcon.setBackgroundResource(R.drawable.icon_select_unselected_default);
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, together with the whole list.
                if (listener != null) listener.onSelected(i, items);
            }
        });
    }


    /**
     * Holds the row's views, which are looked up once when the holder is created.
     */
    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView titleView; // 计费规则名称
        TextView tariffView; // 资费说明
        TextView timeKmView; // 时间/里程
        ImageView selectIcon; // 选择标识

        public PriceViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_price_main);
            titleView = (TextView) view.findViewById(R.id.tv_price_title);
            tariffView = (TextView) view.findViewById(R.id.tv_tariff_content);
            timeKmView = (TextView) view.findViewById(R.id.tv_car_time_km);
            selectIcon = (ImageView) view.findViewById(R.id.img_selece);
        }
    }


    public void setSelectListener(PriceSelectListener l) {
        this.listener = l;
    }

    public interface PriceSelectListener {
        void onSelected(int position, List<PriceItem2> selected);
    }
}
