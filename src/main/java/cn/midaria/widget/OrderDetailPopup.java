/*
 * Shows a full-screen breakdown of an order bill's charges with a total and a list of discount
 * descriptions, filled from the bill inside the response given to the constructor. It inflates the
 * same layout as CarRentOrderDetailPopup and follows the same order. initViews looks up the rows,
 * fills them, then installs the content view, and bindFeeRow hides any row whose amount reads as
 * zero. The calculation type and a comparison against the starting price choose between separate
 * distance and time rows and a single starting-price row. It reads the bill directly from the
 * response's data, labels the type 3 row with the starting price rather than the commute cost, and
 * joins the discount descriptions into one text view.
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
import cn.midaria.model.OrderBill;
import cn.midaria.model.UseTimeResponse;
import cn.midaria.util.DateUtils;
import cn.midaria.util.StringUtils;

import java.util.ArrayList;

public class OrderDetailPopup extends PopupWindow{  
	  
    private Context context = null;  
    /**
     * Response whose data is the bill; when it is null only the acknowledge listener and the
     * content view are set up.
     */
    private UseTimeResponse data;
    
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
	 * Matching the parent in both directions makes the popup cover the screen; with outside
	 * touches off, only the acknowledge text's dismiss closes it from within this class.
	 */
	public OrderDetailPopup(Context context,UseTimeResponse data) {
		super(context);
		
		this.context = context;
		this.data = data;
		
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(false);
		this.setFocusable(true);
		this.setBackgroundDrawable(null);
		
		initViews();
	}
    
    private void initViews(){
       	
    	// Inflated without a parent and attached as the content view only after binding finishes.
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
    	
    	
    	RelativeLayout rlKmView = (RelativeLayout)contentView.findViewById(R.id.rl_km_view);
    	RelativeLayout rlTravelTiemView = (RelativeLayout)contentView.findViewById(R.id.rl_travel_tiem_view);
    	RelativeLayout rlLowestExpense = (RelativeLayout)contentView.findViewById(R.id.rl_lowest_expense);
    	TextView tvLowestExpenseHide = (TextView) contentView.findViewById(R.id.tv_lowest_expense_hide);
    	TextView tvLowestExpense = (TextView) contentView.findViewById(R.id.tv_lowest_expense);
		TextView tvInfoDescribe = (TextView)contentView.findViewById(R.id.tv_info_describe);

		// This view resolves the same id as favorableHideText. It is set to GONE before any data
		// is bound, and the code below only fills its text.
		TextView tvFavorableHide =  (TextView)contentView.findViewById(R.id.tv_favorable_hide);
		tvFavorableHide.setVisibility(View.GONE);


		strideCityLayout = (RelativeLayout) contentView.findViewById(R.id.rl_view_stride_city);
    	strideCityHideText = (TextView) contentView.findViewById(R.id.tv_stride_city_hide);
    	strideCityCostText = (TextView) contentView.findViewById(R.id.tv_order_stride_city_cost);

		// The site service fee row is local because it is used only during binding.
		RelativeLayout sitePriceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_view_site_price_layout);
		TextView tvSitePriceLabel = (TextView) contentView.findViewById(R.id.tv_site_price_label);
		TextView tvSitePrice = (TextView) contentView.findViewById(R.id.tv_site_price_value);

		// 优惠信息
		RelativeLayout rlViewMerDiscontName = (RelativeLayout)contentView.findViewById(R.id.rl_view_merDiscont_name);
		TextView tvMerDiscontNameHide = (TextView)contentView.findViewById(R.id.tv_merDiscont_name_hide);
		TextView tvMerDiscontNameValue = (TextView)contentView.findViewById(R.id.tv_merDiscont_name_value);

		if(data != null){
    		// The bill is taken straight from the response's data, not from a nested order object
    		// as in the rental popup.
    		OrderBill item = data.getData();

			// Calculation type 2 shows the bill's describe text, any other non-empty type clears
			// it, and an empty type leaves the inflated text.
			if(!TextUtils.isEmpty(item.getCalType())) {
				if(item.getCalType().equals("2")){
					tvInfoDescribe.setText(item.getDescribe());
				}else{
					tvInfoDescribe.setText("");
				}
			}

			// 优惠信息
			if(TextUtils.isEmpty(item.getMerDiscontName())){
				// The merchant discount row appears only when a discount name exists, using the
				// name as the label and its description as the value.
				rlViewMerDiscontName.setVisibility(View.GONE);
			}else {
				rlViewMerDiscontName.setVisibility(View.VISIBLE);
				tvMerDiscontNameHide.setText(item.getMerDiscontName());
				tvMerDiscontNameValue.setText(item.getMerDiscontDesc());
			}

			// Parsed only to choose which rows appear; the rows themselves show the original
			// strings.
			double lowestCost = StringUtils.toDouble(item.getStartingPrice());
			double kmCost =  StringUtils.toDouble(item.getKmsCost());
			double timeCost = StringUtils.toDouble(item.getTimeCost());
			double commuteCost = StringUtils.toDouble(item.getCommuteCost());
			double kmTimeCost;

			// For the package type, commute cost joins distance and time in the sum compared with
			// the starting price.
			if("3".equals(item.getCalType())){ // 套餐
				kmTimeCost = kmCost+timeCost+commuteCost;
			}else {
				kmTimeCost = kmCost+timeCost;
			}

//		当里程费用+时长费用小于 最低消费，即显示 “最低消费”
			if(kmTimeCost <lowestCost){
				// Below the starting price, the distance and time rows are hidden and one
				// starting-price row remains. For example, in a package, distance 6 plus time 4
				// plus commute 5 gives 15, which is below a starting price of 18, so a single 套餐费用
				// row of 18元 is shown.
				rlKmView.setVisibility(View.GONE);
				rlTravelTiemView.setVisibility(View.GONE);

				if("3".equals(item.getCalType())){ // 套餐
					bindFeeRow("套餐费用",item.getStartingPrice(),tvLowestExpenseHide,tvLowestExpense,rlLowestExpense);
				}else {
					bindFeeRow("最低消费",item.getStartingPrice(),tvLowestExpenseHide,tvLowestExpense,rlLowestExpense);
				}
			}else {
				if("3".equals(item.getCalType())){ // 套餐

					// Package at or above the starting price still shows the starting price as the
					// package fee alongside distance and time; bindFeeRow hides that row again if
					// the starting price reads as zero.
					rlLowestExpense.setVisibility(View.VISIBLE);
					bindFeeRow("套餐费用",item.getStartingPrice(),tvLowestExpenseHide,tvLowestExpense,rlLowestExpense);

					StringBuilder sbKm = new StringBuilder();
					// The package distance label uses the kilometres actually used.
					sbKm.append("里程("+item.getUseKms()+"公里)");
					bindFeeRow(sbKm.toString(),item.getKmsCost(),kmHideText,rentalText,rlKmView);

					StringBuilder stringBuilder = new StringBuilder();
					// 分钟 is appended only when the used-time text lacks it, so 40 becomes 时长(40分钟)
					// while text already containing 分钟 is wrapped unchanged.
					if(item.getUseTime().contains("分钟")){
						stringBuilder.append("时长(" + item.getUseTime());
						stringBuilder.append(")");
					}else {
						stringBuilder.append("时长(" + item.getUseTime());
						stringBuilder.append("分钟)");
					}

					bindFeeRow(stringBuilder.toString(),item.getTimeCost(),timeHideText,timeText,rlTravelTiemView);
				}else {
					// Other types drop the starting-price row and label distance with the bill's
					// kms value.
					rlLowestExpense.setVisibility(View.GONE);

					StringBuilder sbKm = new StringBuilder();
					sbKm.append("里程("+item.getKms()+"公里)");
					bindFeeRow(sbKm.toString(),item.getKmsCost(),kmHideText,rentalText,rlKmView);

					StringBuilder stringBuilder = new StringBuilder();
					// Duration is computed from the actual pickup and return times, then given the
					// same minute-suffix rule.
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

			bindFeeRow("保险费", item.getInsuranceCost(), insuranceHideText, insuranceText,insuranceLayout);
			bindFeeRow("维修费", item.getMaintenanceCost(), maintainHideText, maintainText,maintainLayout);
			bindFeeRow("溢价", item.getFestivalCost(), festivalHideText, festivalText,festivalLayout);
			bindFeeRow("额外费用", item.getPenaltyCost(), penaltyHideText, penaltyText,penaltyLayout);
			// The discount row's label is the bill's city discount description and its amount is
			// the use cost.
			bindFeeRow(item.getCityDiscountDes(), item.getUseCost(), discountHideText, discountText,discountLayout);
			bindFeeRow("其他", item.getOtherCost(), otherHideText, otherText,otherLayout);
			bindFeeRow("跨城服务费", item.getCrossCityCost(), strideCityHideText, strideCityCostText,strideCityLayout);

			bindFeeRow("租赁点服务费", item.getSitePrice(), tvSitePriceLabel, tvSitePrice,sitePriceLayout);

			// The total is shown as received, with no 元 suffix.
			totalPriceText.setText(item.getTotalCost());

			// Descriptions are joined with line breaks and no trailing break: ["A","B","C"]
			// becomes "A\nB\nC". A null or empty list leaves the text unchanged.
			ArrayList<String> strList = item.getDiscountDesList();
			if(strList!=null && strList.size()>0){
				StringBuilder sbDiscountDesList = new StringBuilder();
				for(int i=0;i<strList.size();i++){
					sbDiscountDesList.append(strList.get(i));
					// Stopping before the separator on the last item keeps a blank line from
					// trailing the text.
					if(i+1==strList.size()) break;
					sbDiscountDesList.append("\n");
				}
				tvFavorableHide.setText(sbDiscountDesList);
			}
		}
    	
    	// The acknowledge text closes the popup.
    	knowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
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
