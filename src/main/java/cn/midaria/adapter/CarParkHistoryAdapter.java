/*
 * Shows parking order history rows with site name, status, arrival and leave times, and an
 * optional checkbox for multi-select. The check state is kept on each ParkingOrderItem, so it
 * survives view recycling. convert reads that state, a tap on the checkbox writes it for one item,
 * and setSelectAll writes it for every item. Item clicks and long presses reach
 * CarParkItemListener with an action code.
 */
package cn.midaria.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.ParkingOrderItem;
import cn.midaria.util.DateUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public class CarParkHistoryAdapter extends CommonAdapter<ParkingOrderItem> {

    /**
     * These are the action codes passed as the first argument of onItemAction.
     */
    public static final int CLICK_ITEM = 0; //item点击
    public static final int CLICK_CHECK = 1; //点击check

    public static final int CLICK_LONG_ITEM = 2; //长按

    private CarParkItemListener listener;

    /**
     * convert auto-unboxes this value, so it must be non-null when rows are bound. A change shows
     * only at the next bind.
     */
    private Boolean showDelButton = false;
    /**
     * setSelectAll sets this flag, and tapping any checked box clears it.
     */
    private boolean selectAll = false;

    public CarParkHistoryAdapter(Context context, Boolean isShowDelButton) {
        super(context, R.layout.item_fragment_car_park_history);
        showDelButton = isShowDelButton;

    }

    public void setListener(CarParkItemListener l) {
        this.listener = l;
    }


    /**
     * 验证是否显示复选框
     */
    public void setShowDelButton(Boolean b) {
        showDelButton = b;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(ViewHolder viewHolder, ParkingOrderItem bean) {
        RelativeLayout rlCheckBox = viewHolder.findView(R.id.rlCheckBox);
        RelativeLayout rlItemView = viewHolder.findView(R.id.rlItemView);
        CheckBox rbCheck = viewHolder.findView(R.id.rbCheck);
        LinearLayout rlTop = viewHolder.findView(R.id.rlTop);
        TextView tvParkTitle = viewHolder.findView(R.id.tvParkTitle);
        TextView tvPayStatus = viewHolder.findView(R.id.tvPayStatus);
        TextView tvStime = viewHolder.findView(R.id.tvStime);
        TextView tvStimeIcon = viewHolder.findView(R.id.tv_img_s);
        TextView tvEtimeIcon = viewHolder.findView(R.id.tv_img_e);
        TextView tvEtime = viewHolder.findView(R.id.tvEtime);

        tvParkTitle.setText(bean.getSiteName());

        String type = bean.getStatus();
        tvPayStatus.setText(type);

        // A cancelled order hides both time icons, uses the cancel background and replaces the two
        // times with a fixed message. All other statuses show the formatted arrival and leave
        // times.
        if ("已取消".equals(type)) {
            tvStimeIcon.setVisibility(View.INVISIBLE);
            tvEtimeIcon.setVisibility(View.INVISIBLE);

            rlTop.setBackground(context.getResources().getDrawable(R.drawable.rectangle_up_cancel));
            tvStime.setText("您已取消该订单");
            tvEtime.setText("");
        } else {
            tvStimeIcon.setVisibility(View.VISIBLE);
            tvEtimeIcon.setVisibility(View.VISIBLE);

            rlTop.setBackground(context.getResources().getDrawable(R.drawable.rectangle_up));

            tvStime.setText(DateUtils.formatTime(bean.getReachTime()));
            tvEtime.setText(DateUtils.formatTime(bean.getLeaveTime()));
        }

        //是否显示选择框
        if (showDelButton) {
            rlCheckBox.setVisibility(View.VISIBLE);
        } else {
            rlCheckBox.setVisibility(View.GONE);
        }

        // While select-all is on, every rebind forces the item back to checked. Clearing a checkbox
        // turns select-all off.
        if (selectAll && !bean.getIsCheckButton()) {
            bean.setIsCheckButton(selectAll);
        }

        //是否全选
        rbCheck.setChecked(bean.getIsCheckButton());

        // Tapping the box area flips the bean flag and the checkbox together, so the stored state
        // matches what a rebind shows. Unchecking also ends select-all, which stops convert from
        // re-checking the item.
        rlCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbCheck.isChecked()) {
                    selectAll = false;
                    bean.setIsCheckButton(false);
                    rbCheck.setChecked(false);
                } else {
                    bean.setIsCheckButton(true);
                    rbCheck.setChecked(true);
                }
            }
        });

        rlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler calls the listener without a null check, so setListener must be
                // called before any row is tapped.
                listener.onItemAction(CLICK_ITEM, bean);
            }
        });

        rlItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemAction(CLICK_LONG_ITEM, bean);
                // Returning true consumes the long press, so the item click does not follow it.
                return true;
            }
        });

    }

    /**
     * Returns the adapter's own list field. Callers see the same item objects whose check flags
     * this adapter updates.
     */
    public List<ParkingOrderItem> getData() {

        return data;

    }

    //设置全选
    public void setSelectAll(boolean b) {
        // Sets every item's flag in place but does not call notifyDataSetChanged, so visible boxes
        // change only after the caller refreshes. Example: with 3 items, setSelectAll(true) marks
        // all three, and later binds keep them checked until one is tapped off.
        selectAll = b;
        ParkingOrderItem item;

        for (int i = 0; i < getCount(); i++) {

            item = getItem(i);

            item.setIsCheckButton(b);

        }
    }


    /**
     * Receives CLICK_ITEM or CLICK_LONG_ITEM together with the order of that row.
     */
    public interface CarParkItemListener {
        void onItemAction(int action, ParkingOrderItem bean);

    }

}
