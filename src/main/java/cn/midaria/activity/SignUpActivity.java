/*
 * Drives the phone sign-up screen, from validating input to requesting an SMS code and submitting
 * the registration. A 60-second countdown timer controls when the code button can be used. Each
 * failure path of the code request cancels the countdown and re-enables the button. The agreement
 * checkbox only reflects what the agreement screen returns, and it gates the submit button. A
 * successful registration stores the user in UserSession, sets the auto-fill account, opens the
 * home flow and finishes this screen.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.UserInfo2;
import cn.midaria.model.response.NoDataResult;
import cn.midaria.model.response.RegisterResult;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds only a weak reference back to this activity, so a pending timer does not keep a
     * destroyed screen alive.
     */
    private VerCodeCountDown mTimer;
    private EditText edtPhone;
    private EditText edtVerificationCode;
    private EditText edtPwd;
    private EditText edtPwdAgain;
    private EditText edtInvitationCode;
    private EditText etEmergencyContact;
    private CheckBox cbAgreement;
    private TextView tvVerCode;
    private TextView tvRules;
    private TextView tvSubmit;
    private TextView tvBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for 60 s and ticks every 1 s; it is created once here and restarted by
        // startCountDown for each code request.
        mTimer = new VerCodeCountDown(this, 60000, 1000);
        getContentView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void initViews() {
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtVerificationCode = (EditText) findViewById(R.id.edt_verification_code);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtPwdAgain = (EditText) findViewById(R.id.edt_pwd_again);
        edtInvitationCode = (EditText) findViewById(R.id.edt_invitation_code);
        tvVerCode = (TextView) findViewById(R.id.tv_ver_code);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agree);
        tvRules = (TextView) findViewById(R.id.tv_rules);
        tvSubmit = (TextView) findViewById(R.id.btn_submit);
        tvBack = (TextView) findViewById(R.id.tv_back);
        etEmergencyContact= (EditText) findViewById(R.id.et_login_contacts);
    }

    @Override
    protected void initData() {
        tvVerCode.setOnClickListener(this);
        tvRules.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // A tap on the checkbox also toggles it, but the agreement screen's result then overwrites
        // the state in onActivityResult.
        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement();
            }
        });
        // Submit is enabled only while the agreement box is checked, so unchecking it disables
        // submit straight away.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvSubmit.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches openAgreement; any result other than RESULT_OK with
        // key_is_agreed true, including a back press, unchecks the box.
        if (requestCode == 100) {
            boolean checked = false;
            if (resultCode == RESULT_OK && data.getBooleanExtra("key_is_agreed", false)) {
                checked = true;
            }
            cbAgreement.setChecked(checked);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateForm()) {
                    submitRegister();
                }
                break;
            case R.id.tv_ver_code:
                if (validatePhone()) {
                    requestVerCode();
                }
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_rules:
                openAgreement();
                break;
        }
    }

    /**
     * Phone checks are by length only: exactly 11 characters passes, so "1234567890" (10) is
     * rejected with a toast while any 11 characters are accepted.
     */
    private boolean validatePhone() {
        boolean valid = false;
        String phone = edtPhone.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.warning_please_input_phone);
        } else if (phone.length() != 11) {
            ToastUtils.show(this, R.string.warning_please_input_right_phone);
        } else {
            valid = true;
        }

        return valid;
    }


    private void openAgreement() {
        Intent it = new Intent(this, AgreementDialogActivity.class);
        startActivityForResult(it, 100);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast at a time, so
     * at most one warning appears per tap.
     */
    private boolean validateForm() {
        boolean valid = false;

        String phone = edtPhone.getText().toString();
        String verCode = edtVerificationCode.getText().toString();
        String pwd = edtPwd.getText().toString();
        String pwdAgain = edtPwdAgain.getText().toString();
        String invitationCode = edtInvitationCode.getText().toString();
        String etSignContactStr = etEmergencyContact.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.warning_please_input_phone);
        } else if (phone.length() != 11) {
            ToastUtils.show(this, R.string.warning_please_input_right_phone);
        } else if (StringUtils.isEmpty(verCode)) {
            ToastUtils.show(this, R.string.warning_please_input_ver_code);
        } else if (StringUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.warning_please_input_pwd);
        } else if (!StringUtils.isPasswordValid(pwd)) {
            ToastUtils.show(this, R.string.warning_pwd_no_match_rule);
        } else if (!pwd.equals(pwdAgain)) {
            ToastUtils.show(this, R.string.warning_pwd_no_same);
        } else if (!StringUtils.isEmpty(invitationCode) && !StringUtils.isInvitationCodeValid(invitationCode)) {
            ToastUtils.show(this, R.string.warning_invitation_code_error);
        } else if (!cbAgreement.isChecked()) {
            ToastUtils.show(this, R.string.warning_please_agree_rules);
        }else if(etSignContactStr.length()>0&&etSignContactStr.length()<11){
            ToastUtils.show(this, R.string.warning_please_link_man);
        } else {
            valid = true;
        }

        return valid;
    }

    private void requestVerCode() {
        // The countdown starts before the request is sent, which disables the button at once and
        // blocks repeated taps while the call is in flight.
        startCountDown();

        Map<String, String> map = new HashMap<>();
        map.put("phone", edtPhone.getText().toString());

        MyApplication.getComponents().sendVerCode(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.show(SignUpActivity.this, R.string.prompt_ver_code_on_the_way);
            }

            // A transport failure resets the button to its initial text so the user can retry
            // right away instead of waiting out the 60 s.
            @Override
            public void onFailure(String errorEvent, String message) {
                cancelCountDown();
                showNetworkError(SignUpActivity.this);
            }

            // Shows the server's own message in a dismissible dialog when the request was answered
            // but not accepted, and also frees the code button.
            @Override
            public void showResponseMessage(BaseResponse data) {
                cancelCountDown();
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(SignUpActivity.this);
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
        }, NoDataResult.class);
    }

    private void submitRegister() {
        showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("phone", edtPhone.getText().toString());
        // Only the encoded form of the password is sent, and the confirmation field is not sent at
        // all.
        map.put("loginPassword", PasswordEncoder.encode(edtPwd.getText().toString()));
        map.put("invitationCode", edtInvitationCode.getText().toString());
        // The verification code travels under the key name "key".
        map.put("key", edtVerificationCode.getText().toString());
        map.put("emergencyMobile",etEmergencyContact.getText().toString());
        // The device identifier from DeviceInfo is sent under "mac".
        map.put("mac", DeviceInfo.getDeviceId());

        MyApplication.getComponents().register(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                EventTracker.onEvent(SignUpActivity.this, "evt_register_success");
                // The cast relies on RegisterResult.class being passed as the response type below;
                // parseUser must run before getUser reads the parsed user.
                RegisterResult response = (RegisterResult) data;
                response.parseUser();
                UserInfo2 user = response.getUser();
                UserSession infoManager = UserSession.getInstance();
                // The user is saved before the type checks below, which are queried on the same
                // session instance.
                infoManager.saveUser(user);

                // Type one pre-fills the login with the phone number, type two with the account
                // name, and any other type leaves auto-fill unchanged.
                if (infoManager.isUserTypeOne()) {
                    DeviceInfo.setAutoFillAccount(user.getPhone());
                } else if (infoManager.isUserTypeTwo()) {
                    DeviceInfo.setAutoFillAccount(user.getAccount());
                }
                //go to home page
                IntentHelper.startHomeAndCheckRealName(SignUpActivity.this);
                // The screen is finished before the toast and finishRegister calls; both still
                // receive this activity as context.
                finish();
                ToastUtils.show(SignUpActivity.this, R.string.prompt_sign_up_success);
                MyApplication.getComponents().finishRegister(SignUpActivity.this);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(SignUpActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(SignUpActivity.this);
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
        }, RegisterResult.class);
    }

    /**
     * Disabling the button here is undone either by cancelCountDown or by the timer's own
     * onFinish.
     */
    private void startCountDown() {
        mTimer.start();
        tvVerCode.setEnabled(false);
    }

    /**
     * Restores the initial code-request text, unlike onFinish, which shows the "again" text after
     * a full countdown.
     */
    private void cancelCountDown() {
        mTimer.cancel();
        tvVerCode.setEnabled(true);
        tvVerCode.setText(R.string.acquire_verification_code);
    }

    /**
     * Static so it holds no implicit reference to the activity; each callback checks that the weak
     * reference is still set before touching views.
     */
    private static class VerCodeCountDown extends CountDownTimer {
        private WeakReference<SignUpActivity> activityRef;

        public VerCodeCountDown(SignUpActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long l) {
            SignUpActivity activity = activityRef.get();
            if (activity != null) {
                // The remaining milliseconds are shown as whole seconds, e.g. 59500 ms becomes 59.
                activity.tvVerCode.setText(activity.getString(R.string.waiting_ver_code, l / 1000));
            }
        }

        @Override
        public void onFinish() {
            SignUpActivity activity = activityRef.get();
            if (activity != null) {
                activity.tvVerCode.setEnabled(true);
                activity.tvVerCode.setText(R.string.acquire_verification_code_again);
            }
        }
    }
}
