/*
 * Presents a full-screen popup for choosing how a car is returned, self-service or by phone, with
 * a third option when the free flag is set. The constructor turns the string flag into a boolean,
 * configures the window and builds the views. The two method buttons swap labels depending on
 * whether self return is allowed, and their click handlers read the label to decide which callback
 * runs. Choices are reported through ReturnTypeListener, which must be registered with
 * setOnSelectTypeListener before a tap, and each reported choice dismisses the popup.
 */
package cn.midaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.midaria.R;

public class ElectricReturnCarPopup extends PopupWindow{  
	
    private Context context;  
    private LinearLayout layout;
    private TextView selfTypeText;
    private TextView telTypeText;
    private LinearLayout menuLayout;
    private TextView cancelText;
    private TextView uncheckTypeText;
    private View hideLine;
    private View hideLineTop;
    private TextView seeMoreText;

	/**
	 * Decides which method label goes on the first button; it defaults to true.
	 */
	private boolean canSelfReturnCar = true;
	private boolean isFree = false;
    
    public ReturnTypeListener listener;
	public ElectricReturnCarPopup(Context context,String isFreeStr,boolean canSelfReturnCar) {
		super(context);

		// Only the string "1" sets the free flag; a null or empty string leaves the default false.
		if(!TextUtils.isEmpty(isFreeStr)){
			if("1".equals(isFreeStr)){
				isFree = true;
			}else {
				isFree = false;
			}
		}

		this.canSelfReturnCar = canSelfReturnCar;
		this.context = context;
		
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(false);
		this.setFocusable(true);
		this.setBackgroundDrawable(null);
		
		initViews();
	}
   
    
    public void setOnSelectTypeListener(ReturnTypeListener onSelectTypeListener){  
        this.listener = onSelectTypeListener;  
    }
    
    private void initViews(){
        	
    	layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_electric_order_detail, null);
    	menuLayout = (LinearLayout) layout.findViewById(R.id.ll_menu);
    	cancelText = (TextView) layout.findViewById(R.id.tv_cencal);
    	seeMoreText = (TextView) layout.findViewById(R.id.tv_see_more);
    	selfTypeText = (TextView) layout.findViewById(R.id.tv_self_type);
    	telTypeText = (TextView) layout.findViewById(R.id.tv_tel_type);
    	hideLine = layout.findViewById(R.id.view_hide_line);
    	hideLineTop = layout.findViewById(R.id.view_hide_line_top);
    	uncheckTypeText = (TextView) layout.findViewById(R.id.tv_un_check_type);

    	this.setContentView(layout);
		// Labels swap so the permitted method comes first; because the handlers below branch on
		// label text, the callback follows the label, not the button's position.
		selfTypeText.setText(canSelfReturnCar?"自助还车":"电话还车");
		telTypeText.setText(canSelfReturnCar?"电话还车":"自助还车");

		// The uncheck option and its divider are shown only for free orders.
		if(isFree){
			uncheckTypeText.setVisibility(View.VISIBLE);
			hideLine.setVisibility(View.VISIBLE);
		}else {
			uncheckTypeText.setVisibility(View.GONE);
			hideLine.setVisibility(View.GONE);
		}
    	
    	// Starting state: the menu and the cancel text are hidden and see-more is shown. Tapping
    	// see-more hides itself and reveals both.
    	menuLayout.setVisibility(View.GONE);
    	selfTypeText.setVisibility(View.VISIBLE);
    	telTypeText.setVisibility(View.VISIBLE);
    	hideLineTop.setVisibility(View.VISIBLE);
    	seeMoreText.setVisibility(View.VISIBLE);
    	cancelText.setVisibility(View.GONE);
    	seeMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seeMoreText.setVisibility(View.GONE);
				cancelText.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.VISIBLE);

			}
    		
    	});
    	
    	cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
    		
    	});
    	
    	selfTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered the tap does nothing and the popup stays open.
				if(listener != null){
					String tv_self = selfTypeText.getText().toString().trim();
					if("自助还车".equals(tv_self)){ // 自助还车
						listener.onSelfReturnSelected();
					}else { //电话还车
						listener.onTelReturnSelected();
					}
					dismiss();
				}
			}
    		
    	});
    	
    	telTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					// Same rule as the first button: whichever button carries the trimmed text
					// 自助还车 triggers self return, and any other text triggers phone return.
					String tv_self = telTypeText.getText().toString().trim();
					if("自助还车".equals(tv_self)){ // 自助还车
						listener.onSelfReturnSelected();
					}else { //电话还车
						listener.onTelReturnSelected();
					}
					dismiss();
				}
			}
    		
    	});
    	
    	uncheckTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onUncheckSelected();
					dismiss();
				}
			}
		});
    }
    
    /**
     * Callbacks for the three choices; the click handlers call dismiss right after each one.
     */
    public interface ReturnTypeListener{  
        void onSelfReturnSelected();

		void onTelReturnSelected();
		
		void onUncheckSelected();
    }  
}
