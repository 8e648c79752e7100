/*
 * Shows cancellation reasons in a BaseAdapter where at most one reason is selected at a time.
 * setSelectedPosition stores the chosen index, rewrites every item's selected flag and the
 * internal selectedCauses list, and then asks for a redraw. getView repeats the same check for
 * each row it binds, so the checkbox, the item flag and the list agree. Rows reuse their views
 * through a CauseViewHolder kept as the view's tag.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.midaria.R;

import java.util.ArrayList;
import java.util.List;

public class CheckableCauseAdapter extends BaseAdapter {

    private List<CancelCauseItem> causes = new ArrayList<>();
    private Context context;
    /**
     * -1 means nothing is selected, and any index outside the list behaves the same way.
     */
    private int selectedPosition = -1;
    private List<CancelCauseItem> selectedCauses = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so item flags changed here are visible to the
     * caller; the list must not be null because getCount reads its size.
     */
    public CheckableCauseAdapter(Context mContext,List<CancelCauseItem> list){
        context=mContext;
        causes=list;
    }

    public int getCount() {
        return causes.size();
    }

    public CancelCauseItem getCause(int position) {
        return causes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCause(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CauseViewHolder causeViewHolder;
        // A fresh row is inflated and its holder stored as the tag; recycled rows reuse that
        // holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_view_cancel_order, null);
            causeViewHolder = new CauseViewHolder(convertView);
            convertView.setTag(causeViewHolder);
        } else {
            causeViewHolder = (CauseViewHolder) convertView.getTag();
        }
        CancelCauseItem causeItem = causes.get(position);
        causeViewHolder.checkBox.setText(causeItem.getText());
        // Item flags are synced for every item when the selection changes, and again when a row
        // is bound.
        if (selectedPosition == position) {
            //将CheckBox设置为选中状态
            causeViewHolder.checkBox.setChecked(true);
            //将对应的原因标记为选中
            causeItem.setSelected(true);
            //统计已经选中的原因
            if (!selectedCauses.contains(causeItem)) {
                // The contains check stops duplicates, since rows are bound many times; it
                // compares by reference because CancelCauseItem does not override equals, so two
                // items with the same text are tracked separately.
                selectedCauses.add(causeItem);
            }
        } else {
            // 将CheckBox设置为未选中状态
            causeViewHolder.checkBox.setChecked(false);
            // 将对应的原因标记为未选中
            causeItem.setSelected(false);
            // 统计已选中的原因
            if (selectedCauses.contains(causeItem)) {
                selectedCauses.remove(causeItem);
            }
        }

        return convertView;
    }

    public void setSelectedPosition(int selectPosition) {
        // Example: with four reasons and selectPosition 2, only item 2 ends up flagged and in
        // selectedCauses; passing -1 clears every flag.
        selectedPosition = selectPosition;
        selectedCauses.clear();
        for (int i = 0; i < causes.size(); i++) {
            CancelCauseItem item = causes.get(i);
            item.setSelected(i == selectPosition);
            if (i == selectPosition) {
                selectedCauses.add(item);
            }
        }
        // Makes the visible rows rebind through getView, which redraws their checkboxes from the
        // new selectedPosition.
        notifyDataSetChanged();
    }

    public List<CancelCauseItem> getCauses() {
        return causes;
    }


    private class CauseViewHolder {
        FrameLayout layoutView;
        CheckBox checkBox;

        public CauseViewHolder(View convertView) {
            layoutView = (FrameLayout) convertView.findViewById(R.id.fl_main_view);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select);
        }
    }

    public static class CancelCauseItem {
        private String text;

        public CancelCauseItem(String value) {
            this.text = value;
            this.selected = false;
        }

        public String getText() {
            return text;
        }

        public void setText(String value) {
            this.text = value;
        }

        private boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean value) {
            this.selected = value;
        }
    }
}
