/*
 * Binds each charging order to a list row: its title, its energy in kilowatt hours, the amount
 * actually paid, its pay status and its image. The row's top background changes when the status
 * text is the cancelled literal. Selection lives on each OrderItem's checked flag, and an
 * adapter-wide allChecked flag forces rows checked as they are bound. Taps and long presses on a
 * row go to one listener as an action code plus the item.
 */
package cn.midaria.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.OrderItem;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.NumberParser;
import cn.midaria.util.StringUtils;

import java.util.List;

public class ElectricizeHistoryAdapter extends CommonAdapter<OrderItem> {

    /**
     * Action codes passed as the first argument of onItemAction, so one callback can tell a tap
     * from a long press.
     */
    public static final int ACTION_ITEM_CLICK = 0;
    public static final int ACTION_CHECK = 1;
    public static final int ACTION_LONG_CLICK = 2;
    /**
     * Called without a null check, so setOnItemActionListener must run before any row can be
     * tapped or long-pressed.
     */
    private OnElectricizeActionListener listener;


    /**
     * Read on every bind, so a change through setShowDelButton shows only on rows bound
     * afterwards. It is a boxed Boolean, so a null here throws when a row is bound.
     */
    private Boolean showDelButton = false;

    /**
     * While true, every row bound is marked checked. Unchecking any single row sets it back to
     * false.
     */
    private boolean allChecked = false;

    public ElectricizeHistoryAdapter(Context context, Boolean isShowDelButton) {
        super(context, R.layout.item_fragment_car_electricize_history);
        showDelButton = isShowDelButton;
    }

    public void setOnItemActionListener(OnElectricizeActionListener l) {
        this.listener = l;
    }

    public void setShowDelButton(Boolean b){
        this.showDelButton = b;
    }

    @Override
    @TargetApi(16)
    protected void bindViewHolder(ViewHolder viewHolder, final OrderItem bean) {
        RelativeLayout rlCheckBox = (RelativeLayout) viewHolder.findView(R.id.rlCheckBox);
        RelativeLayout rlItemView = (RelativeLayout) viewHolder.findView(R.id.rlItemView);
        final CheckBox rbCheck = (CheckBox)viewHolder.findView(R.id.rbCheck);
        final RelativeLayout rlTop = (RelativeLayout) viewHolder.findView(R.id.rlTop);
        final TextView tvElectricizeTitle = (TextView) viewHolder.findView(R.id.tvElectricizeTitle);
        final TextView tvPayStatus = (TextView) viewHolder.findView(R.id.tvPayStatus);
        final ImageView amdImage = (ImageView) viewHolder.findView(R.id.amdImage);
        final TextView tvTitle = (TextView) viewHolder.findView(R.id.tvTitle);
        final TextView tvMoney = (TextView) viewHolder.findView(R.id.tvMoney);
        tvElectricizeTitle.setText(bean.getElectricizeTitle());
        tvTitle.setText("电量："+bean.getElectricQuantity()+"千瓦时");
        // For example, electricity fee 10.5 and service fee 2.0 with coupon 3 and discount 0.5
        // give 12.5 - 3 - 0.5 = 9.0 shown as the paid amount.
        Double total = NumberParser.parseDoubleOrZero(bean.getElectricityFee())+ NumberParser.parseDoubleOrZero(bean.getServiceFee());
        double payMoney = total - NumberParser.parseDoubleOrZero(bean.getCouponAmount())-NumberParser.parseDoubleOrZero(bean.getDiscountAmount());
        tvMoney.setText("实际支付："+ StringUtils.formatMoney(payMoney)+"元");
        String type = bean.getPayStatus();
        tvPayStatus.setText(type);

        // The choice rests on the displayed status text itself, so any other status, including
        // null, gets the normal background.
        if("已取消".equals(type)) {
            rlTop.setBackground(context.getResources().getDrawable(R.drawable.rectangle_up_cancel));
        }else {
            rlTop.setBackground(context.getResources().getDrawable(R.drawable.rectangle_up));
        }
        if(showDelButton) {
            rlCheckBox.setVisibility(View.VISIBLE);
        }else {
            rlCheckBox.setVisibility(View.GONE);
        }
        // This catches items added or rebound after setAllChecked(true), so they show as checked
        // too.
        if(allChecked && !bean.isChecked()) {
            bean.setChecked(allChecked);
        }

        rbCheck.setChecked(bean.isChecked());

        // The toggle reads the CheckBox's current state rather than the bean. Unchecking clears
        // allChecked so that later binds stop re-checking rows.
        rlCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rbCheck.isChecked()) {
                    allChecked = false;
                    bean.setChecked(false);
                    rbCheck.setChecked(false);
                }else {
                    bean.setChecked(true);
                    rbCheck.setChecked(true);
                }
            }
        });

        rlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(ACTION_ITEM_CLICK, bean);
            }
        });
        rlItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemAction(ACTION_LONG_CLICK, bean);
                // Returning true consumes the long press, so releasing the touch does not also
                // fire the item click.
                return true;
            }
        });
        // The image is loaded last, after all text and listeners are set.
        ImageLoader2.displayImage(bean.getImageUrl(),amdImage);
    }

    /**
     * Returns the adapter's own list reference, so callers see and change the same items,
     * including their checked flags.
     */
    public List<OrderItem> getItems() {
        return this.data;
    }

    /**
     * Updates the flag on every current item but does not refresh views. Rows on screen show the
     * new state only once they are rebound.
     */
    public void setAllChecked(boolean b) {
        this.allChecked = b;
        for (int i =0; i < getCount(); i++) {
            getItem(i).setChecked(allChecked);
        }
    }

    public interface OnElectricizeActionListener {
        void onItemAction(int action, OrderItem item);
    }

}
