/*
 * Shows a full-screen popup that breaks an order's charges into labelled rows under a total, using
 * the order nested inside the response given to the constructor. The constructor stores the
 * context and response, configures the window, then calls initViews. initViews inflates the
 * layout, looks up each row, fills the rows from the order and finally installs the layout as the
 * content view. Every fee row goes through bindFeeRow, which hides a row whose amount reads as
 * zero and otherwise shows its label and the amount in yuan. The calculation type and a comparison
 * against the starting price decide which of two layouts appears: separate distance and time rows,
 * or a single minimum or package charge row.
 */
package cn.midaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.AccountStatus;
import cn.midaria.model.OrderInfo;
import cn.midaria.model.UserInfoResponse2;
import cn.midaria.util.DateUtils;
import cn.midaria.util.StringUtils;

public class CarRentOrderDetailPopup extends PopupWindow{  
	  
    private Context context = null;  
    /**
     * Response whose nested order supplies every amount; when it is null no row is filled and the
     * layout keeps its inflated defaults.
     */
    private UserInfoResponse2 bean;
    
    private LinearLayout contentView;
    
    private TextView totalPriceText;
    private TextView kmHideText;
    private TextView rentalText;
    private TextView timeHideText;
    private TextView timeText;
    private RelativeLayout insuranceLayout;
    private TextView insuranceHideText;
    private TextView insuranceText;
    private RelativeLayout maintainLayout;
    private TextView maintainHideText;
    private TextView maintainText;
    
    private RelativeLayout strideCityLayout;
    private TextView strideCityHideText;
    private TextView strideCityCostText;
    
    private RelativeLayout festivalLayout;
    private TextView festivalHideText;
    private TextView festivalText;
    
    private RelativeLayout penaltyLayout;
    private TextView penaltyHideText;
    private TextView penaltyText;
    
    private RelativeLayout otherLayout;
    private TextView otherHideText;
    private TextView otherText;
    
    private TextView favorableHideText;
    private TextView knowText;
    
    private RelativeLayout discountLayout;
    private TextView discountHideText;
    private TextView discountText;
    
	/**
	 * Width and height both match the parent so the popup covers the screen; with outside touches
	 * off, tapping beyond the content does not close it, and the acknowledge text is what calls
	 * dismiss.
	 */
	public CarRentOrderDetailPopup(Context context,UserInfoResponse2 bean) {
		super(context);
		
		this.context = context;
		this.bean = bean;
		
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(false);
		this.setFocusable(true);
		this.setBackgroundDrawable(null);
		
		// Views are built and filled during construction, so the popup is complete before the
		// caller shows it; amounts are read only once, here.
		initViews();
	}
	
    private void initViews(){
       	
    	// Inflated without a parent so it can be attached as the popup's content view at the end
    	// of this method; OrderDetailPopup inflates the same layout.
    	contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_rent_order_detial, null);
    	
    	//总价
    	totalPriceText = (TextView) contentView.findViewById(R.id.tv_order_detial_total);
    	//金额说明
        kmHideText =  (TextView) contentView.findViewById(R.id.tv_km_hide);
    	rentalText = (TextView) contentView.findViewById(R.id.tv_order_detial_rental);
    	timeHideText = (TextView) contentView.findViewById(R.id.tv_time_hide);
    	timeText = (TextView) contentView.findViewById(R.id.tv_order_detial_time);
    	insuranceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_insurance_view);
    	insuranceHideText = (TextView) contentView.findViewById(R.id.tv_order_detial_insurance_hide);
    	insuranceText = (TextView) contentView.findViewById(R.id.tv_order_detial_insurance);
    	maintainLayout = (RelativeLayout) contentView.findViewById(R.id.rl_maintain_view);
    	maintainHideText = (TextView) contentView.findViewById(R.id.tv_order_detial_maintain_hide);
    	maintainText = (TextView) contentView.findViewById(R.id.tv_order_detial_maintain);
    	festivalLayout = (RelativeLayout) contentView.findViewById(R.id.rl_festival_view);
    	festivalHideText = (TextView) contentView.findViewById(R.id.tv_order_detial_festival_hide);
    	festivalText = (TextView) contentView.findViewById(R.id.tv_order_detial_festival);
    	penaltyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pentalty_view);
    	penaltyHideText = (TextView) contentView.findViewById(R.id.tv_order_other_pentalty_hide);
    	penaltyText = (TextView) contentView.findViewById(R.id.tv_order_other_pentalty);
    	otherLayout = (RelativeLayout) contentView.findViewById(R.id.rl_othet_view);
    	otherHideText = (TextView) contentView.findViewById(R.id.tv_order_detial_other_hide);
    	otherText = (TextView) contentView.findViewById(R.id.tv_order_detial_other);
    	favorableHideText = (TextView) contentView.findViewById(R.id.tv_favorable_hide);
    	knowText = (TextView) contentView.findViewById(R.id.tv_order_detial_iknow);
    	discountLayout = (RelativeLayout) contentView.findViewById(R.id.rl_view_discount);
    	discountHideText = (TextView) contentView.findViewById(R.id.tv_discount_hide);
    	discountText = (TextView) contentView.findViewById(R.id.tv_order_detial_discount);

    	// These rows are needed only while binding, so they stay local instead of becoming fields.
    	RelativeLayout rlKmView = (RelativeLayout)contentView.findViewById(R.id.rl_km_view);
    	RelativeLayout rlTravelTiemView = (RelativeLayout)contentView.findViewById(R.id.rl_travel_tiem_view);
    	RelativeLayout rlLowestExpense = (RelativeLayout)contentView.findViewById(R.id.rl_lowest_expense);
    	TextView tvLowestExpenseHide = (TextView) contentView.findViewById(R.id.tv_lowest_expense_hide);
    	TextView tvLowestExpense = (TextView) contentView.findViewById(R.id.tv_lowest_expense);
		TextView tvInfoDescribe = (TextView)contentView.findViewById(R.id.tv_info_describe);
		strideCityLayout = (RelativeLayout) contentView.findViewById(R.id.rl_view_stride_city);
    	strideCityHideText = (TextView) contentView.findViewById(R.id.tv_stride_city_hide);
    	strideCityCostText = (TextView) contentView.findViewById(R.id.tv_order_stride_city_cost);

		// 优惠信息
		RelativeLayout rlViewMerDiscontName = (RelativeLayout)contentView.findViewById(R.id.rl_view_merDiscont_name);
		TextView tvMerDiscontNameHide = (TextView)contentView.findViewById(R.id.tv_merDiscont_name_hide);
		TextView tvMerDiscontNameValue = (TextView)contentView.findViewById(R.id.tv_merDiscont_name_value);

    	// 租赁点服务费
		RelativeLayout sitePriceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_view_site_price_layout);
		TextView tvSitePriceLabel = (TextView) contentView.findViewById(R.id.tv_site_price_label);
		TextView tvSitePrice = (TextView) contentView.findViewById(R.id.tv_site_price_value);
    	
    	if(bean != null){
    		// Amounts on the order are strings; they are parsed only to pick which rows appear,
    		// while the rows display the strings as received.
    		AccountStatus data = bean.getData();
			OrderInfo item = data.getOrder();
    		if(item != null){
    			// The merchant discount row appears only when a discount name exists, using the
    			// name as the label and the discount description as the value.
    			if(TextUtils.isEmpty(item.getMerDiscontName())){
					rlViewMerDiscontName.setVisibility(View.GONE);
				}else {
					rlViewMerDiscontName.setVisibility(View.VISIBLE);
					tvMerDiscontNameHide.setText(item.getMerDiscontName());
					tvMerDiscontNameValue.setText(item.getMerDiscontDesc());
				}

				// Calculation type 2 shows the order's describe text, any other non-empty type
				// clears it, and an empty type leaves the text as inflated.
				if(!TextUtils.isEmpty(item.getCalType())) {
					if(item.getCalType().equals("2")){
						tvInfoDescribe.setText(item.getDescribe());
					}else{
						tvInfoDescribe.setText("");
					}
				}

				double lowestCost = StringUtils.toDouble(item.getStartingPrice());
				double kmCost =  StringUtils.toDouble(item.getKmsCost());
				double timeCost = StringUtils.toDouble(item.getTimeCost());
				double commuteCost = StringUtils.toDouble(item.getCommuteCost());
				double kmTimeCost;

				// For type 3 the commute cost is added to distance and time before the comparison
				// with the starting price; other types compare distance plus time only.
				if("3".equals(item.getCalType())){ // 套餐
					kmTimeCost = kmCost+timeCost+commuteCost;
				}else {
					kmTimeCost = kmCost+timeCost;
				}
				//当里程费用+时长费用小于 最低消费，即显示 “最低消费”
				if(kmTimeCost <lowestCost){
					// When the sum is below the starting price, distance and time rows are hidden
					// and only the starting price is shown, labelled as a package charge for type
					// 3 or a minimum charge otherwise. For example, distance 12 plus time 5 gives
					// 17, which is below a starting price of 20, so only a 20元 row appears.
					rlKmView.setVisibility(View.GONE);
					rlTravelTiemView.setVisibility(View.GONE);

					if("3".equals(item.getCalType())){ // 套餐
						bindFeeRow("套餐费用",item.getStartingPrice(),tvLowestExpenseHide,tvLowestExpense,rlLowestExpense);
					}else {
						bindFeeRow("最低消费",item.getStartingPrice(),tvLowestExpenseHide,tvLowestExpense,rlLowestExpense);
					}
				}else {
					// Type 3 at or above the starting price: the row is made visible here, but
					// bindFeeRow hides it again when the commute cost reads as zero, so the
					// commute amount has the last word.
					if("3".equals(item.getCalType())){ // 套餐
						rlLowestExpense.setVisibility(View.VISIBLE);
						bindFeeRow("套餐计费",item.getCommuteCost(),tvLowestExpenseHide,tvLowestExpense,rlLowestExpense);

						// The distance label uses the kilometres actually used, so 8 becomes
						// 里程(8公里).
						StringBuilder sbRunKm = new StringBuilder();
						sbRunKm.append("里程").append("(").append(item.getUseKms()).append("公里").append(")");
						bindFeeRow(sbRunKm.toString(),item.getKmsCost(),kmHideText,rentalText,rlKmView);

						StringBuilder sbRunTime = new StringBuilder();
						// The minute unit is added only when the used-time text lacks it: 35
						// becomes 时长(35分钟), while text already containing 分钟 is wrapped unchanged.
						if(item.getUseTime().contains("分钟")){
							sbRunTime.append("时长").append("(").append(item.getUseTime()).append(")");
						}else {
							sbRunTime.append("时长").append("(").append(item.getUseTime()).append("分钟)");
						}
						bindFeeRow(sbRunTime.toString(),item.getTimeCost(),timeHideText,timeText,rlTravelTiemView);
					}else {
						rlLowestExpense.setVisibility(View.GONE);
						// Non-package types drop the starting-price row entirely and label
						// distance with the order's kms value instead of the used kilometres.
						StringBuilder sbKm = new StringBuilder();
						sbKm.append("里程("+item.getKms()+"公里)");
						bindFeeRow(sbKm.toString(),item.getKmsCost(),kmHideText,rentalText,rlKmView);

						StringBuilder stringBuilder = new StringBuilder();
						// Duration here is derived from the actual pickup and return times rather
						// than a stored used time, then follows the same minute-suffix rule as the
						// package branch.
						String timeStr = DateUtils.formatDuration(item.getRealityGetTime(),item.getRealityReturnTime());
						if(timeStr.contains("分钟")){
							stringBuilder.append("时长(" + timeStr);
							stringBuilder.append(")");
						}else {
							stringBuilder.append("时长(" + timeStr);
							stringBuilder.append("分钟)");
						}

						bindFeeRow(stringBuilder.toString(),item.getTimeCost(),timeHideText,timeText,rlTravelTiemView);
					}
				}

				// The total is shown exactly as received, without the 元 suffix that bindFeeRow
				// appends to the fee rows.
				totalPriceText.setText(item.getTotalCost());
				bindFeeRow("保险费",item.getInsuranceCost(),insuranceHideText,insuranceText,insuranceLayout);
				bindFeeRow("维修费",item.getMaintenanceCost(),maintainHideText,maintainText,maintainLayout);
				bindFeeRow("溢价",item.getFestivalCost(),festivalHideText,festivalText,festivalLayout);
				bindFeeRow("额外费用",item.getPenaltyCost(),penaltyHideText,penaltyText,penaltyLayout);
				// The discount row takes its label from the order's city discount description, so
				// the label comes from the data; its amount is the use cost.
				bindFeeRow(item.getCityDiscountDes(),item.getUseCost(),discountHideText,discountText,discountLayout);

				bindFeeRow("其他",item.getOtherCost(),otherHideText,otherText,otherLayout);
				bindFeeRow("跨城服务费",item.getCrossCityCost(),strideCityHideText,strideCityCostText,strideCityLayout);
				bindFeeRow("租赁点服务费",item.getSitePrice(),tvSitePriceLabel,tvSitePrice,sitePriceLayout);
    		}
    	}
    	
    	// Tapping the acknowledge text is the only place in this class that calls dismiss.
    	knowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        // Attached only after all rows are bound, so the popup never holds a half-filled layout.
        this.setContentView(contentView);
    }  
    
	private void bindFeeRow(String title, String value, TextView tvHide,TextView tvValue, RelativeLayout supreView){

		if(StringUtils.toDouble(value) == 0){
			supreView.setVisibility(View.GONE);
		}else {
			supreView.setVisibility(View.VISIBLE);
			tvHide.setText(title);
			tvValue.setText(value+"元");
		}
	}
}
