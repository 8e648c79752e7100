/*
 * Shows the details of a deposit pre-authorization passed in as a DepositRefund extra: order id,
 * start and end times, amount, rental end time, a warning and advice text. The button leads to
 * MarginActivity to cancel the authorization. submitPreauth sends the trade number and amount to
 * transferPreauthToDeposit and opens MarginActivity on success.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.DepositRefund;
import cn.midaria.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class PreAuthorizationActivityInfo extends BaseActivity {
	/**
	 * Extra key under which the caller passes the serialized DepositRefund.
	 */
	public final static String KEY_CREDIT_GRANT_INFO = "getCreditGrantInfo";
	private TextView orderIdView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView priceView;
	private TextView rentTimeView;
	private TextView warningView;
	private TextView hideView;
	private Button pledgeButton;//押金退款，取消授权
	private DepositRefund grantInfo;

	private void findViews() {
		orderIdView = (TextView) findViewById(R.id.tv_order_id);
		startTimeView = (TextView) findViewById(R.id.tv_accredit_start_time);
		endTimeView = (TextView) findViewById(R.id.tv_accredit_end_time);
		priceView = (TextView) findViewById(R.id.tv_accredit_price);
		rentTimeView = (TextView) findViewById(R.id.tv_rent_car_time);
		warningView = (TextView) findViewById(R.id.tv_accredit_warning);
		hideView = (TextView) findViewById(R.id.tv_accredit_hide);
		pledgeButton = (Button) findViewById(R.id.btn_to_case_pledge);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// May be null. In that case fillViews leaves every view empty and the button gets no
		// listener.
		grantInfo = (DepositRefund) getIntent().getSerializableExtra(KEY_CREDIT_GRANT_INFO);
		// Views are looked up before fillViews, which writes into them.
		findViews();
		reserved();
		fillViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_authtion_info;
	}

	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	private void fillViews() {
		if(grantInfo != null) {
			orderIdView.setText("订单号："+grantInfo.getQueryId());
			// Each time field is formatted through DateUtils.formatDateTime before it is shown.
			startTimeView.setText("预授权开始时间："+ DateUtils.formatDateTime(grantInfo.getGrantTime()));
			endTimeView.setText("预授权到期时间："+ DateUtils.formatDateTime(grantInfo.getGrantEndTime()));
			priceView.setText("预授权金额："+grantInfo.getGrantMoney()+"元");
			rentTimeView.setText("租车预授权到期时间 "+ DateUtils.formatDateTime(grantInfo.getPreRentalEndTime()));
			warningView.setText(grantInfo.getSystemWarning());
			hideView.setText(grantInfo.getSystemAdvise());

			pledgeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//直接去押金取消授权界面
					Intent it = new Intent(PreAuthorizationActivityInfo.this, MarginActivity.class);
					// Sets isBeFromPreauth to true, which the submitPreauth path does not set.
					it.putExtra("isBeFromPreauth", true);
					startActivity(it);
				}
			});
		}
	}
	
	/**
	 * 預授權解鎖
	 */
	private void submitPreauth(){
		// Request body: client type, app version, user id, and the trade number and amount taken
		// from grantInfo.
		Map<String, String> param = new HashMap<String, String>();
		param.put("appClient", "android");
		param.put("appVersion", MyApplication.versionName);
		param.put("customerId", UserSession.getInstance().getUserId());
		param.put("tradeNo", grantInfo.getQueryId());
		param.put("txnAmt", grantInfo.getGrantMoney());
		
		MyApplication.getComponents().transferPreauthToDeposit(PreAuthorizationActivityInfo.this, param, new ApiCallback() {
			
			@Override
			public void onSuccess(BaseResponse data) {
				Intent it = new Intent(PreAuthorizationActivityInfo.this, MarginActivity.class);
				startActivity(it);
			}
			
			@Override
			public void onFailure(String errorEvent, String message) {
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
			}
		}, BaseResponse.class);
	}

	private void reserved(){}

}
