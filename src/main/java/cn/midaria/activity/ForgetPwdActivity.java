/*
 * Lets a user reset a forgotten password by phone number, verification code and a new password
 * entered twice. Clicks go through onClick: the code button runs checkPhone and then
 * sendVerifyCode, and the submit button runs checkForm and then resetPassword. Asking for a code
 * starts a 60-second VerCodeTimer at once and disables the button. A network failure, or a reply
 * with code 1, cancels the timer. The timer and the button are shared state that startCountDown,
 * cancelCountDown and the timer's own callbacks update. A successful reset remembers the phone for
 * auto-fill and opens the customer service screen.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.NoDataResult;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    private EditText phoneInput;
    private EditText verCodeInput;
    private TextView verCodeButton;
    private EditText pwdInput;
    private EditText pwdAgainInput;
    private TextView submitButton;
    /**
     * Created in onCreate, started by startCountDown, and cancelled by cancelCountDown, which also
     * runs from onDestroy.
     */
    private VerCodeTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs for 60 * 1000 = 60000 ms and ticks every 1000 ms, so the button counts down in
        // whole seconds.
        countDownTimer = new VerCodeTimer(this, 60 * 1000, 1000);

        getContentView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops pending ticks so the timer does not keep writing to the button of a destroyed
        // activity.
        cancelCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        verCodeInput = (EditText) findViewById(R.id.edt_verification_code);
        verCodeButton = (TextView) findViewById(R.id.tv_ver_code);
        pwdInput = (EditText) findViewById(R.id.edt_pwd);
        pwdAgainInput = (EditText) findViewById(R.id.edt_pwd_again);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        backButton = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void initData() {
        // Registers the views that initViews looked up, so initViews must run first or these calls
        // hit null fields.
        verCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit button gets the full form check, while the code button needs only a valid
        // phone.
        switch (v.getId()) {
            case R.id.btn_submit:
                if (checkForm()) {
                    resetPassword();
                }
                break;
            case R.id.tv_ver_code:
                if (checkPhone()) {
                    sendVerifyCode();
                }
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Only checks that the phone is non-empty and exactly 11 characters long, so any 11-character
     * text passes. On failure it shows a toast and returns false.
     */
    private boolean checkPhone() {
        boolean result = false;
        String phone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.warning_please_input_phone);
        } else if (phone.length() != 11) {
            ToastUtils.show(this, R.string.warning_please_input_right_phone);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks run in order and only the first failure is reported. For example, a valid 11-digit
     * phone with an empty code shows only the verification-code warning. The password format rule
     * is left to StringUtils.isValidPassword.
     */
    private boolean checkForm() {
        boolean result = false;
        String phone = phoneInput.getText().toString();
        String verCode = verCodeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        String pwdAgain = pwdAgainInput.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.warning_please_input_phone);
        } else if (phone.length() != 11) {
            ToastUtils.show(this, R.string.warning_please_input_right_phone);
        } else if (StringUtils.isEmpty(verCode)) {
            ToastUtils.show(this, R.string.warning_please_input_ver_code);
        } else if (StringUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.warning_please_input_pwd);
        } else if (!StringUtils.isValidPassword(pwd)) {
            ToastUtils.show(this, R.string.warning_pwd_no_match_rule);
        } else if (!pwd.equals(pwdAgain)) {
            // An empty second entry fails here because pwd is already known to be non-empty.
            ToastUtils.show(this, R.string.warning_pwd_no_same_for_new);
        } else {
            result = true;
        }
        return result;
    }

    private void sendVerifyCode() {
        // The countdown starts before the request is sent, so the button is disabled at once and
        // repeated taps cannot send more requests.
        startCountDown();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneInput.getText().toString());
        MyApplication.getComponents().sendForgetPwdVerifyCode(this, map, new ApiCallback() {
            // Leaves the countdown running so the user must wait before asking for another code.
            @Override
            public void onSuccess(BaseResponse data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                cancelCountDown();
                showNetworkError(ForgetPwdActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                // Only a failed reply with code 1 re-enables the button and shows the server's
                // message. Other failed replies leave the countdown running and show nothing.
                if (!data.getMsg().isSuccess() && 1 == data.getMsg().getCode()) {
                    cancelCountDown();
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(ForgetPwdActivity.this);
                    builder.setMessage(data.getMsg().getMessage());
                    builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    Dialog mDialog = builder.create();
                    mDialog.setCancelable(true);
                    mDialog.show();
                }
            }
        }, NoDataResult.class);
    }

    private void resetPassword() {
        // Every callback below dismisses this loading indicator.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneInput.getText().toString());
        // Only the password is encoded before sending; the phone and the code are sent as typed.
        map.put("password", PasswordEncoder.encode(pwdInput.getText().toString()));
        map.put("verifyCode", verCodeInput.getText().toString());
        MyApplication.getComponents().forgetPassword(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // Reads the phone field when the reply arrives, so it stores whatever the field
                // holds at that moment.
                DeviceInfo.setAutoFillAccount(phoneInput.getText().toString());
                ToastUtils.show(ForgetPwdActivity.this, R.string.change_pwd_successfully);
                // The activity stays open under the started screen; nothing here finishes it.
                IntentHelper.startCustomerServiceDirect(ForgetPwdActivity.this);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(ForgetPwdActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(ForgetPwdActivity.this);
                builder.setMessage(data.getMsg().getMessage());
                builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                Dialog mDialog = builder.create();
                mDialog.setCancelable(true);
                mDialog.show();
            }
        }, BaseResponse.class);
    }

    private void startCountDown() {
        countDownTimer.start();
        // Disabling the button stops a second request while the countdown runs.
        verCodeButton.setEnabled(false);
    }

    private void cancelCountDown() {
        countDownTimer.cancel();
        verCodeButton.setEnabled(true);
        // Restores the first-time label, unlike onFinish, which shows the "again" label.
        verCodeButton.setText(R.string.acquire_verification_code);
    }

    /**
     * Static, and holds the activity through a WeakReference, so a running timer does not keep a
     * finished activity in memory. Each callback does nothing once the activity has been
     * collected.
     */
    private static class VerCodeTimer extends CountDownTimer {

        private WeakReference<ForgetPwdActivity> activityRef;

        public VerCodeTimer(ForgetPwdActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ForgetPwdActivity activity = activityRef.get();
            if (activity != null) {
                // Shows the whole seconds left. For example, 42500 ms left shows 42.
                activity.verCodeButton.setText(activity.getString(R.string.waiting_ver_code, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            ForgetPwdActivity activity = activityRef.get();
            if (activity != null) {
                activity.verCodeButton.setEnabled(true);
                activity.verCodeButton.setText(R.string.acquire_verification_code_again);
            }
        }
    }

}
