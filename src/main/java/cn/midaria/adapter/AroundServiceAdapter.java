/*
 * Feeds a RecyclerView with service entries, each shown as one title row that opens WebActivity on
 * the entry's URL when tapped. The adapter owns a private list copied from the caller, so later
 * changes to the caller's list are not seen until addItems or setItems is called, and both of
 * those refresh the whole data set. SpaceItemDecoration is a companion decoration that puts a
 * fixed gap to the right of every item except the last, which suits a horizontal list.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.activity.WebActivity;
import cn.midaria.model.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class AroundServiceAdapter extends RecyclerView.Adapter<AroundServiceAdapter.ServiceViewHolder> {

    private Context context;
    private List<ServiceInfo> items;
    private LayoutInflater inflater;

    public AroundServiceAdapter(Context ctx) {
        this(ctx, null);
    }

    public AroundServiceAdapter(Context context, List<ServiceInfo> datats) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Copies the input so the adapter owns its list; a null input gives an empty list, so
        // getItemCount never reads null.
        this.items = (datats != null ? new ArrayList<>(datats) : new ArrayList<>());
    }

    public void addItems(List<ServiceInfo> data) {
        // A null batch is ignored with no refresh; otherwise the new entries go after the existing
        // ones.
        if(data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<ServiceInfo> data) {
        // Null leaves the current items in place, while an empty list does clear them.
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

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.view_around_service_item, viewGroup, false);

        ServiceViewHolder viewHolder = new ServiceViewHolder(view);
        // The title view is looked up once per holder here and reused on every bind.
        viewHolder.titleView = (TextView) view.findViewById(R.id.tv_around_servise_value);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder serviceDetailHolder, final int position) {
        // The listener captures the bound position and reads items.get(position) only at tap time,
        // so the list must still hold that index when the row is tapped.
        serviceDetailHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, WebActivity.class);
                it.putExtra("url", items.get(position).getUrl());
                context.startActivity(it);
            }
        });
        serviceDetailHolder.titleView.setTag(items.get(position));

        serviceDetailHolder.titleView.setText(items.get(position).getServiceName());
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceSize;

        public SpaceItemDecoration(int space) {
            this.spaceSize = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only a right inset is set, and it is skipped for the last adapter position: with 3
            // items and space 10, items 0 and 1 get 10 px on their right and item 2 gets none.
            if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, spaceSize, 0);
            }
        }
    }
}
