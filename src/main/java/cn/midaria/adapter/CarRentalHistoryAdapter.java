/*
 * Shows car rental order rows with plate number, maker and type, status, paid amount, car image,
 * and pickup and return people and times. Each row can also show badges for group orders, a
 * discount price type, a red-envelope share and evaluation. As in the parking history list, the
 * check state lives on each OrderBill2 and is driven by both the checkbox tap and setSelectAll.
 * Taps on the row, the red-envelope icon and the evaluation icon reach CarRentalItemListener with
 * an action code. Cancelled orders take a separate branch that blanks the money and return
 * details.
 */
package cn.midaria.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.OrderBill2;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.StringUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public class CarRentalHistoryAdapter extends CommonAdapter<OrderBill2> {
    /**
     * These are the action codes for onItemAction. Each code is sent by the click handler of one
     * view in convert.
     */
    public static final int
            CLICK_ITEM = 0, //item点击
            CLICK_LUCKY_MONEY = 1; //点击红包
    public static final int CLICK_LONG_ITEM = 2; //长按
    public static final int CLICK_EVALUATE = 3; //评价

    private CarRentalItemListener listener;

    /**
     * convert unboxes this value, so it must be non-null by the time rows are bound.
     */
    private Boolean showDelButton = false;
    private boolean selectAll = false;

    public CarRentalHistoryAdapter(Context context, Boolean isShowDelButton) {
        super(context, R.layout.item_fragment_car_rental_history);
        showDelButton = isShowDelButton;
    }

    public void setListener(CarRentalItemListener l) {
        this.listener = l;
    }

    public void setShowDelButton(Boolean b) {
        showDelButton = b;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(ViewHolder viewHolder, OrderBill2 bean) {
        RelativeLayout rlCheckBox = viewHolder.findView(R.id.rlCheckBox);
        RelativeLayout rlItemView = viewHolder.findView(R.id.rlItemView);
        CheckBox rbCheck = viewHolder.findView(R.id.rbCheck);
        RelativeLayout rlTop = viewHolder.findView(R.id.rlTop);
        TextView tvCarNum = viewHolder.findView(R.id.tvCarNum);
        TextView tvPayStatus = viewHolder.findView(R.id.tvPayStatus);
        ImageView amdImage = viewHolder.findView(R.id.amdImage);
        TextView tvMoney = viewHolder.findView(R.id.tvMoney);
        TextView tvCarType = viewHolder.findView(R.id.tvCarType);
        ImageView imgLuckyMoney = viewHolder.findView(R.id.imgLuckyMoney);

        TextView tvGetName = viewHolder.findView(R.id.tv_history_get_name); //取车人名字
        TextView tvGetTime = viewHolder.findView(R.id.tv_history_get_time); //取车时间
        TextView tvReturnName = viewHolder.findView(R.id.tv_history_return_name); //还车人名字
        TextView tvReturnTime = viewHolder.findView(R.id.tv_history_return_time); //还车时间
        ImageView imgReturn = viewHolder.findView(R.id.img_return); //还车Icon
        ImageView imgGet = viewHolder.findView(R.id.iv_get); //取车Icon


        RelativeLayout layout = viewHolder.findView(R.id.rl_histroy_travel);
        final ImageView ivCompany = viewHolder.findView(R.id.iv_company);//团体
        final ImageView ivFavorableType = viewHolder.findView(R.id.iv_favorable_type);//优惠类型

        ImageView imgEvaluate = viewHolder.findView(R.id.imgEvaluate);

        tvCarNum.setText(bean.getCarNumber());
        // The comparison unboxes the Double, so the pay amount must not be null. A negative amount
        // is shown as zero; for example, -3.5 becomes 0.0 before formatting.
        Double realityPay = bean.getPayMoney();

        if (realityPay <= 0.0) {
            realityPay = 0.0;
        }

        String type = bean.getOrderStatus();
        tvCarType.setText(bean.getManufacturerName() + bean.getTypeName());

        // A cancelled order gets the cancel background and no amount. Every other status shows the
        // formatted amount followed by the yuan suffix.
        if ("已取消".equals(type)) {
            tvPayStatus.setText("已取消");
            rlTop.setBackground(context.getResources().getDrawable(R.drawable.rectangle_up_cancel));
            tvMoney.setText("");
        } else {
            rlTop.setBackground(context.getResources().getDrawable(R.drawable.rectangle_up));
            // The status "已付费" is shown in its shorter form "已付", and any other status text is
            // shown unchanged. type.equals is called on the status here, so the status must not be
            // null.
            tvPayStatus.setText(type.equals("已付费") ? "已付" : type);
            tvMoney.setText(StringUtils.formatMoney(realityPay) + "元");

        }

        // The red-envelope icon shows only when the session user is type one and redShare is
        // exactly "1". In every other case the icon is gone.
        if (UserSession.getInstance().isUserTypeOne()) {
            if ("1".equals(bean.getRedShare()))
                imgLuckyMoney.setVisibility(View.VISIBLE);
            else
                imgLuckyMoney.setVisibility(View.GONE);

        } else {
            imgLuckyMoney.setVisibility(View.GONE);
        }


        //是否显示选择框
        if (showDelButton) {
            rlCheckBox.setVisibility(View.VISIBLE);
        } else {
            rlCheckBox.setVisibility(View.GONE);
        }

        // While select-all is on, each bind forces the item back to checked. An item unchecked by
        // a tap ends select-all first, so it stays unchecked.
        if (selectAll && !bean.getIsCheckButton()) {
            bean.setIsCheckButton(selectAll);
        }

        //是否全选
        rbCheck.setChecked(bean.getIsCheckButton());


        // Tapping the box area flips the bean flag and the checkbox together, keeping the stored
        // state and the shown state equal across rebinds.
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
                // Unlike the other handlers here, this one calls the listener without a null
                // check, so setListener must be called before a row is tapped.
                listener.onItemAction(CLICK_ITEM, bean);
            }
        });

        //长按操作
        rlItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemAction(CLICK_LONG_ITEM, bean);
                }

                // Returning true consumes the long press, so the item click does not follow it.
                return true;
            }
        });


        imgLuckyMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(CLICK_LUCKY_MONEY, bean);
                }
            }
        });

        ImageLoader2.displayImage(bean.getFastdfsUrl(), amdImage);

        // A cancelled order shows only the pickup name, in body text colour, beside the order's
        // creation time. It also hides both icons and clears the return fields, so a recycled row
        // keeps no old values.
        if ("已取消".equals(type)) {
            tvGetName.setTextColor(context.getResources().getColor(R.color.cui_body_text_color));

            tvGetName.setText(bean.getRelityGetName());
            tvGetTime.setText(bean.getCreatedTime());

            imgReturn.setVisibility(View.INVISIBLE);
            imgGet.setVisibility(View.INVISIBLE);

            tvReturnName.setText("");
            tvReturnTime.setText("");
        } else {
            // Other orders show both icons, the pickup name in blue, and the actual pickup and
            // return names and times.
            imgReturn.setVisibility(View.VISIBLE);
            imgGet.setVisibility(View.VISIBLE);
            tvGetName.setTextColor(context.getResources().getColor(R.color.cui_heading_text_color_blue));

            tvGetName.setText(bean.getRelityGetName());
            tvGetTime.setText(bean.getRealityGetTime());
            tvReturnName.setText(bean.getRelityReturnName());
            tvReturnTime.setText(bean.getRealityReturnTime());
        }

        // equals is called on the order type and on the price type, so both must be non-null. The
        // value "5" shows the badge, and any other value hides it.
        if (bean.getOrderType().equals("5")) {
            ivCompany.setVisibility(View.VISIBLE);
        } else {
            ivCompany.setVisibility(View.GONE);
        }

        if (bean.getPriceType().equals("5")) {
            ivFavorableType.setVisibility(View.VISIBLE);
        } else {
            ivFavorableType.setVisibility(View.GONE);
        }

        // getFeed is unboxed here, so the flag must not be null.
        if (bean.getFeed()) {
            imgEvaluate.setVisibility(View.VISIBLE);

        } else {
            imgEvaluate.setVisibility(View.GONE);
        }

        // The listener is attached even when the icon is gone, and a gone view receives no taps.
        imgEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(CLICK_EVALUATE, bean);
                }
            }
        });
    }

    public List<OrderBill2> getData() {
        return data;
    }


    private Double safeParseDouble(String value) {

        Double d;
        if (TextUtils.isEmpty(value))
            d = 0.0;
        else if (value.equals("null"))
            d = 0.0;
        else {
            try {
                d = Double.parseDouble(value);
            } catch (Exception e) {
                d = 0.0;
            }
        }
        return d;
    }


    //设置全选
    public void setSelectAll(boolean b) {
        selectAll = b;

        for (int i = 0; i < getCount(); i++) {
            getItem(i).setIsCheckButton(selectAll);
        }

    }


    /**
     * Receives one of the four action codes together with the order of that row.
     */
    public interface CarRentalItemListener {
        void onItemAction(int action, OrderBill2 item);
    }
}
