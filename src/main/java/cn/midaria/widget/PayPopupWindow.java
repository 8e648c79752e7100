/*
 * Lets the user choose WeChat Pay or Alipay inside a dimmed bottom popup and reports the choice
 * through PayListener. Row taps and checkbox checks both update payType and keep the two
 * checkboxes mutually exclusive. Close and "go to pay" dismiss the popup before calling the
 * listener, but only when a listener has been set. Title and amount are bound once from the
 * JSONObject while the base constructor runs.
 */
package cn.midaria.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPopupWindow extends BasePopupWindow<JSONObject> implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	// 1: WeChat Pay, 2: Alipay
	private int payType = 2;
	private View contentView;
	private LinearLayout wechatLayout,alipayLayout;
	private TextView paymentText,bottomTitleText,goToPayText;
	private ImageView closeIcon;
	private CheckBox wechatCheckBox,alipayCheckBox;

	public PayPopupWindow(Context context, JSONObject bean) {
		super(context, bean);
	}

	private void setListeners() {
		closeIcon.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		goToPayText.setOnClickListener(this);
	}

	private void findViews() {
		wechatLayout = (LinearLayout) contentView.findViewById(R.id.ll_wxpay);
		alipayLayout = (LinearLayout) contentView.findViewById(R.id.ll_alipay);
		paymentText = (TextView) contentView.findViewById(R.id.tv_payment);
		bottomTitleText = (TextView) contentView.findViewById(R.id.tv_bottom_title);
		goToPayText = (TextView) contentView.findViewById(R.id.tv_go_to_pay);
		closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
		alipayCheckBox = (CheckBox) contentView.findViewById(R.id.cb_alipay);
		wechatCheckBox = (CheckBox) contentView.findViewById(R.id.cb_wxpay);
		// Checkbox listeners are attached here, so tapping a box directly goes through
		// onCheckedChanged rather than onClick.
		wechatCheckBox.setOnCheckedChangeListener(this);
		alipayCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			// With no listener set, tapping close does nothing and the popup stays open. With one,
			// the choice resets to Alipay before dismissing.
			if (payListener!=null){
				payType = 2;
				dismiss();
				payListener.onClose();
			}
			break;
		case R.id.ll_wxpay:
			payType = 1;
			// Checking the WeChat box also fires onCheckedChanged, which repeats the same
			// settings. CompoundButton notifies only on a real state change, so the calls stop
			// there.
			wechatCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
			break;
		case R.id.ll_alipay:
			payType = 2;
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
			break;
		case R.id.tv_go_to_pay:
			if (payListener!=null){
				// Dismissing first also removes the dim overlay before the listener starts the
				// payment.
				dismiss();
				payListener.onPay(payType);
			}
			break;
		}
	}

	@Override
	protected View createContentView(JSONObject bean) {
		// The inherited context is used because this runs during the base constructor.
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_car_buy_pay, null);
		findViews();
		bindData(bean);
		setListeners();
		return contentView;
	}

	private void bindData(JSONObject bean) {
		try {
			// A missing "title" or "payment" key throws JSONException, and both text views then
			// keep their layout defaults.
			String title = bean.getString("title");
			String payment = bean.getString("payment");
			bottomTitleText.setText(title);
			double aDouble = StringUtils.toDouble(payment);
			aDouble = StringUtils.round(Double.valueOf(aDouble));
			// The double is concatenated, so it appears in Java's string form; for example, 12.5
			// is shown as "¥12.5".
			paymentText.setText("¥"+aDouble);
		}catch (JSONException ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so payType keeps its last value if the user clears the
		// checked box.
		if (isChecked){
			switch (buttonView.getId()){
				case R.id.cb_wxpay:
					payType = 1;
					// Unchecking the other box re-enters this method with isChecked false, which
					// is ignored.
					wechatCheckBox.setChecked(true);
					alipayCheckBox.setChecked(false);
					break;
				case R.id.cb_alipay:
					payType = 2;
					wechatCheckBox.setChecked(false);
					alipayCheckBox.setChecked(true);
					break;
			}
		}
	}
	/**
	 * Null until setPayListener is called. onClick checks it before closing or paying.
	 */
	private PayListener payListener;
	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	/**
	 * onPay receives 1 for WeChat Pay or 2 for Alipay. onClose is called after the popup is
	 * dismissed.
	 */
	public interface PayListener {
		public void onPay(int payType);

		public void onClose();
	}

}
