/*
 * Lets the user enter a coupon serial number and bind it through the app's components service.
 * Tapping the bind button first runs initToolbar, which checks that the input is not empty and
 * shows a hint toast when it is. Only if that check passes does submitBind show the loading
 * indicator and send the request. Each of the callback's three outcomes hides the indicator:
 * success shows a confirmation and closes the screen, a server message is shown as a toast, and a
 * network failure shows the shared network error.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;

import java.util.HashMap;

public class CouponBinderActivity extends BaseActivity {

    private EditText couponSerialInput;
    private Button bindButton;
    private String couponNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_binder;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        couponSerialInput = (EditText) findViewById(R.id.edt_coupon_serial_number);
        bindButton = (Button) findViewById(R.id.btn_bind);
    }

    @Override
    protected void initData() {
        super.initData();
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the field check returns true, so an empty serial
                // never reaches the server from this button.
                if (initToolbar())
                    submitBind();
            }
        });
    }

    private boolean initToolbar() {

        boolean b = true;

        // initToolbar validates the serial field rather than configuring a toolbar: it returns
        // false and shows the input hint when StringUtils reports the text empty, and returns true
        // otherwise.
        if (StringUtils.isEmpty(couponSerialInput.getText().toString())) {
            ToastUtils.show(this, R.string.hint_input_coupon_serial_number);
            b = false;
        } else
            b = true;

        return b;
    }

    private void submitBind() {
        showLoading();

        HashMap maps = new HashMap();

        String couponNo = couponSerialInput.getText().toString();

        // The serial is read fresh from the field at submit time and falls back to "" when
        // StringUtils reports it empty. The callback methods run on this activity, so they can
        // call dismissLoading and finish directly.
        MyApplication.getComponents().bindCoupon(this, StringUtils.isEmpty(couponNo) ? "" : couponNo, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(CouponBinderActivity.this, R.string.success_binding);
                // Closing the screen after a successful bind returns the user to whatever started
                // it.
                finish();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {

                dismissLoading();
                ToastUtils.show(CouponBinderActivity.this, data.getMsg().getMessage());

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(CouponBinderActivity.this);

            }
        });
    }
}
