/*
 * Shows a full-screen popup that breaks one order's charges from a CostInfo.CostDetail into
 * labelled rows. The constructor stores the detail and calls initView once; nothing redraws later,
 * because data has no setter. initView first compares the parsed distance and time costs, plus the
 * package cost for calculation type "3", against the starting price. That comparison decides
 * whether the distance and time rows or a single minimum or package row appear. Every fee then
 * goes through setRowValue, which hides a row whose amount parses to zero. Discount descriptions
 * are joined into one text block, and the acknowledge button dismisses the popup.
 */
package cn.midaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.response.CostInfo;
import cn.midaria.util.StringUtils;

import java.util.ArrayList;

public class BillingQueryPopup extends PopupWindow {
    private Context context;
    private LinearLayout rootView;
    private TextView knowButton;
    /**
     * May be null; initView then fills nothing, and every row keeps the visibility and text its
     * layout gives it, except the discount text, which is cleared.
     */
    private CostInfo.CostDetail data;

    public BillingQueryPopup(Context context, CostInfo.CostDetail data) {
        super(context);
        this.context = context;
        this.data = data;
        // Full width and height with a null background make the popup cover the screen with only
        // what the layout draws; focusable lets it take input from the window it covers.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        // Must run after data is assigned, because initView reads it straight away.
        initView();
    }

    private void initView() {
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_pop_biling_query, null);
        knowButton = (TextView) rootView.findViewById(R.id.tv_order_detial_iknow);
        TextView tvBilingTotal = (TextView) rootView.findViewById(R.id.tv_biling_total);
        RelativeLayout rlKmLayout = (RelativeLayout) rootView.findViewById(R.id.rl_km_view);//公里
        TextView tvKm = (TextView) rootView.findViewById(R.id.tv_km);
        TextView tvOrderDetialRental = (TextView) rootView.findViewById(R.id.tv_order_detial_rental);
        RelativeLayout rlTravelTiemView = (RelativeLayout) rootView.findViewById(R.id.rl_travel_tiem_view);
        TextView tvTravelTiem = (TextView) rootView.findViewById(R.id.travel_tiem);
        TextView tvOrderDetialInsurance = (TextView) rootView.findViewById(R.id.tv_order_detial_insurance);
        RelativeLayout rlViewDiscount = (RelativeLayout) rootView.findViewById(R.id.rl_view_discount);
        TextView tvDiscountHide = (TextView) rootView.findViewById(R.id.tv_discount_hide);
        TextView tvOrderDiscount = (TextView) rootView.findViewById(R.id.tv_order_detial_discount);
        RelativeLayout relInsurance = (RelativeLayout) rootView.findViewById(R.id.rl_view_insurance);
        TextView tvOrderInsurancePriceHide = (TextView) rootView.findViewById(R.id.tv_order_insurance_price_hide);
        TextView tvOrderInsurancePrice = (TextView) rootView.findViewById(R.id.tv_order_insurance_price);
        RelativeLayout rlExceedPrice = (RelativeLayout) rootView.findViewById(R.id.rl_view_exceed_price);
        TextView tvOrderExceedPriceHide = (TextView) rootView.findViewById(R.id.tv_order_exceed_price_hide);
        TextView tvOrderExceedPrice = (TextView) rootView.findViewById(R.id.tv_order_exceed_price);//取超量加价
        RelativeLayout rlOthetView = (RelativeLayout) rootView.findViewById(R.id.rl_othet_view);
        TextView tvOrderDetialOtherHide = (TextView) rootView.findViewById(R.id.tv_order_detial_other_hide);
        TextView tvOrderDetialOther = (TextView) rootView.findViewById(R.id.tv_order_detial_other);
        RelativeLayout rlPentaltyView = (RelativeLayout) rootView.findViewById(R.id.rl_pentalty_view);
        TextView tvOrderOtherPentaltyHide = (TextView) rootView.findViewById(R.id.tv_order_other_pentalty_hide);
        TextView tvOrderOtherPentalty = (TextView) rootView.findViewById(R.id.tv_order_other_pentalty);
        RelativeLayout rlMaintainView = (RelativeLayout) rootView.findViewById(R.id.rl_maintain_view);
        TextView tvOrderDetialMaintainHide = (TextView) rootView.findViewById(R.id.tv_order_detial_maintain_hide);
        TextView tvOrderDetialMaintain = (TextView) rootView.findViewById(R.id.tv_order_detial_maintain);
        TextView tvFavorableHide = (TextView) rootView.findViewById(R.id.tv_favorable_hide);
        RelativeLayout rlLowestExpense = (RelativeLayout) rootView.findViewById(R.id.rl_lowest_expense);
        TextView tvLowestExpenseHide = (TextView) rootView.findViewById(R.id.tv_lowest_expense_hide);
        TextView tvLowestExpense = (TextView) rootView.findViewById(R.id.tv_lowest_expense);
        TextView tvDescribe = (TextView) rootView.findViewById(R.id.text_view_describe);
        RelativeLayout rlViewStrideCity = (RelativeLayout) rootView.findViewById(R.id.rl_view_stride_city);
        TextView tvStrideCitySideHide = (TextView) rootView.findViewById(R.id.tv_stride_city_hide);
        TextView tvOrderStrideCityCost = (TextView) rootView.findViewById(R.id.tv_order_stride_city_cost);
        RelativeLayout rlViewMerDiscontName = (RelativeLayout) rootView.findViewById(R.id.rl_view_merDiscont_name);
        TextView tvMerDiscontNameHide = (TextView) rootView.findViewById(R.id.tv_merDiscont_name_hide);
        TextView tvMerDiscontNameValue = (TextView) rootView.findViewById(R.id.tv_merDiscont_name_value);
        RelativeLayout sitePriceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_view_site_price_layout);//站点服务费布局
        TextView tvSitePriceLabel = (TextView) rootView.findViewById(R.id.tv_site_price_label);//站点服务费标题
        TextView tvSitePrice = (TextView) rootView.findViewById(R.id.tv_site_price_value);//站点服务费
        // All row logic sits inside this check, so a null detail skips every setVisibility call
        // below.
        if (data != null) {
            // The merchant discount row depends only on its name being non-empty; its value is the
            // description text, shown without the zero test that setRowValue applies.
            if (TextUtils.isEmpty(data.getMerDiscontName())) {
                rlViewMerDiscontName.setVisibility(View.GONE);
            } else {
                rlViewMerDiscontName.setVisibility(View.VISIBLE);
                tvMerDiscontNameHide.setText(data.getMerDiscontName());
                tvMerDiscontNameValue.setText(data.getMerDiscontDesc());
            }
            // The total is shown exactly as the server string, with no parsing or currency suffix.
            tvBilingTotal.setText(data.getTotalCost());
            double kmCost;
            double timeCost;
            double commuteCost;//套餐计费
            // These parsed numbers only choose which rows appear; every displayed amount still
            // comes from the raw strings.
            double lowestCost = StringUtils.parseDouble(data.getStartingPrice());
            kmCost = StringUtils.parseDouble(data.getKmsCost());
            timeCost = StringUtils.parseDouble(data.getTimeCost());
            commuteCost = StringUtils.parseDouble(data.getCommuteCost());
            double kmTimeCost;
            // For type "3", the package cost joins the comparison. For example, distance 5 + time
            // 3 + package 10 = 18 against a starting price of 20 still counts as below the
            // minimum.
            if ("3".equals(data.getCalType())) {
                kmTimeCost = kmCost + timeCost + commuteCost;//加上套餐费用比较
            } else {
                kmTimeCost = kmCost + timeCost;//公里+时长
            }
            // Type "2" shows the describe text, and any other non-empty type clears it; a null or
            // empty type leaves whatever the layout holds.
            if (!TextUtils.isEmpty(data.getCalType())) {
                if (data.getCalType().equals("2")) {
                    tvDescribe.setText(data.getDescribe());
                } else {
                    tvDescribe.setText("");
                }
            }

            //最低费用
            if (kmTimeCost < lowestCost) {
                // The metered sum is below the starting price, e.g. 6 + 4 = 10 against 15. The
                // distance and time rows are hidden, and one row shows either the package cost for
                // type "3" or the starting price. setRowValue can still hide that row if the
                // chosen amount parses to zero.
                rlKmLayout.setVisibility(View.GONE);
                rlTravelTiemView.setVisibility(View.GONE);
                if ("3".equals(data.getCalType())) {
                    setRowValue("套餐计费", data.getCommuteCost(), tvLowestExpenseHide, tvLowestExpense, rlLowestExpense);
                } else {
                    setRowValue("最低消费", data.getStartingPrice(), tvLowestExpenseHide, tvLowestExpense, rlLowestExpense);
                }
            } else {
                // When the metered sum reaches the minimum, the minimum row is hidden first. Type
                // "3" then reshows it for the package cost, and its usage rows read getUseKms and
                // getUseTime. Other types read getRunKm and getRunTime instead.
                rlLowestExpense.setVisibility(View.GONE);
                if ("3".equals(data.getCalType())) {
                    rlLowestExpense.setVisibility(View.VISIBLE);
                    setRowValue("套餐计费", data.getCommuteCost(), tvLowestExpenseHide, tvLowestExpense, rlLowestExpense);
                    //使用里程
                    StringBuilder sbRunKm = new StringBuilder();
                    sbRunKm.append("里程").append("(").append(data.getUseKms()).append("公里").append(")");
                    // The label carries the distance, but visibility follows the distance cost, so
                    // a trip with kilometres and a zero cost hides this row.
                    setRowValue(sbRunKm.toString(), data.getKmsCost(), tvKm, tvOrderDetialRental, rlKmLayout);

                    //使用时长
                    StringBuilder sbRunTime = new StringBuilder();
                    sbRunTime.append("时长(");
                    // The check avoids a doubled unit: "45" becomes "时长(45分钟)", and "45分钟" also
                    // becomes "时长(45分钟)".
                    if (data.getUseTime().contains("分钟")) {
                        sbRunTime.append(data.getUseTime()).append(")");
                    } else {
                        sbRunTime.append(data.getUseTime()).append("分钟)");
                    }
                    // The time cost is written into the view named for insurance, which is the
                    // value column of the time row found from rl_travel_tiem_view.
                    setRowValue(sbRunTime.toString(), data.getTimeCost(), tvTravelTiem, tvOrderDetialInsurance, rlTravelTiemView);


                } else {
                    StringBuilder sbRunKm = new StringBuilder();
                    sbRunKm.append("里程").append("(").append(data.getRunKm()).append("公里").append(")");
                    // Same distance row as the type "3" branch, but built from the run distance
                    // instead of the used distance.
                    setRowValue(sbRunKm.toString(), data.getKmsCost(), tvKm, tvOrderDetialRental, rlKmLayout);

                    //使用时长
                    StringBuilder sbRunTime = new StringBuilder();
                    sbRunTime.append("时长").append("(");
                    // Same unit check as the type "3" branch, applied to the run time string.
                    if (data.getRunTime().contains("分钟")) {
                        sbRunTime.append(data.getRunTime()).append(")");
                    } else {
                        sbRunTime.append(data.getRunTime()).append("分钟)");
                    }
                    setRowValue(sbRunTime.toString(), data.getTimeCost(), tvTravelTiem, tvOrderDetialInsurance, rlTravelTiemView);
                }

            }
            //额外费用
            setRowValue("额外费用", data.getPenaltyCost(), tvOrderOtherPentaltyHide, tvOrderOtherPentalty, rlPentaltyView);
            //维修费
            setRowValue("维修费", data.getMaintenanceCost(), tvOrderDetialMaintainHide, tvOrderDetialMaintain, rlMaintainView);
            //其他费用
            setRowValue("其他", data.getOtherCost(), tvOrderDetialOtherHide, tvOrderDetialOther, rlOthetView);
            //保险费用
            setRowValue("保险费", data.getInsuranceCost(), tvOrderInsurancePriceHide, tvOrderInsurancePrice, relInsurance);
            //溢价
            setRowValue("溢价", data.getFestivalCost(), tvOrderExceedPriceHide, tvOrderExceedPrice, rlExceedPrice);
            //城市优惠
            setRowValue(data.getCityDiscountDes(), data.getCityDiscountCost(), tvDiscountHide, tvOrderDiscount, rlViewDiscount);
            //跨城服务费
            setRowValue("跨城服务费", data.getCrossCityCost(), tvStrideCitySideHide, tvOrderStrideCityCost, rlViewStrideCity);
            //站点服务费
            setRowValue("租赁点服务费", data.getSitePrice(), tvSitePriceLabel, tvSitePrice, sitePriceLayout);
        }
        //优惠描述
        ArrayList<String> strList = data != null ? data.getDiscountDesList() : null;
        // A null or empty list clears the text, so a null detail still leaves this view blank
        // rather than with layout text.
        if (strList != null && strList.size() > 0) {
            StringBuilder sbDiscountDesList = new StringBuilder();
            // The loop breaks after the last item, so newlines only separate items. For example,
            // ["A", "B"] becomes "A\nB" with no trailing line break.
            for (int i = 0; i < strList.size(); i++) {
                sbDiscountDesList.append(strList.get(i));
                if ((i + 1) == strList.size()) {
                    break;
                }
                sbDiscountDesList.append("\n");
            }
            // The StringBuilder is passed as a CharSequence; its contents at this moment are what
            // appear.
            tvFavorableHide.setText(sbDiscountDesList);
        } else {
            tvFavorableHide.setText("");
        }
        // The acknowledge button only dismisses; no result is reported to any caller.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Setting the content after all rows are filled means the popup is complete whenever it is
        // first shown.
        setContentView(rootView);
    }

    /**
     * Applies the common row rule. An amount that parses to zero, such as "0.00", hides the whole
     * row. Any other amount shows the row with the title and the raw string plus "元", e.g. "12.5"
     * becomes "12.5元".
     */
    private void setRowValue(String title, String value, TextView tvHide, TextView tvValue, RelativeLayout supreView) {
        // The exact comparison with 0 means a tiny non-zero amount like "0.001" still shows its
        // row.
        if (StringUtils.parseDouble(value) == 0) {
            supreView.setVisibility(View.GONE);
        } else {
            supreView.setVisibility(View.VISIBLE);
            tvHide.setText(title);
            // The value is not reformatted, so trailing zeros or extra digits from the server
            // appear as sent.
            tvValue.setText(value + "元");
        }
    }
}
