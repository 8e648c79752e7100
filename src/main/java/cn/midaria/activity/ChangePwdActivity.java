/*
 * Lets the user change the password. initViews binds three fields and the submit button, and
 * initData attaches the click listener. A submit click runs validateInput, and changePassword runs
 * only when that returns true. changePassword sends the old and new passwords through
 * PasswordEncoder along with a user type, and it reports the result through a loading dialog and
 * toasts.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText originalPwdEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // Runs the base setup before looking up this layout's views.
        super.initViews();
        originalPwdEdit = (EditText) findViewById(R.id.edt_original_pwd);
        pwdEdit = (EditText) findViewById(R.id.edt_pwd);
        pwdAgainEdit = (EditText) findViewById(R.id.edt_pwd_again);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (validateInput())
                    changePassword();
                break;
            default:
                break;
        }
    }

    private void changePassword() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        // The old and new passwords are encoded the same way before sending; the confirmation
        // field is not sent, because validateInput has already compared it.
        params.put("password", PasswordEncoder.encode(pwdEdit.getText().toString()));
        params.put("oldPassword", PasswordEncoder.encode(originalPwdEdit.getText().toString()));
        // userType is "1" when the session reports isUserTypeOne, otherwise "2".
        params.put("userType", UserSession.getInstance().isUserTypeOne() ? "1" : "2");
        MyApplication.getApi().changePassword(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                showToast(ChangePwdActivity.this, data.getMsg().getMessage());
                // After the success toast, the user is sent straight to the customer service
                // screen.
                IntentHelper.startCustomerServiceDirect(ChangePwdActivity.this);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Transport failures get a generic network error instead of a server message.
                dismissLoading();
                showNetworkError(ChangePwdActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(ChangePwdActivity.this, data.getMsg().getMessage());
            }
        }, BaseResponse.class);

    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: empty old
     * password, empty new password, new password failing isValidPassword, then confirmation
     * mismatch. The old password is checked only for emptiness. The comparison is exact and
     * untrimmed, so "abc " and "abc" do not match.
     */
    public boolean validateInput() {
        boolean isValid = false;
        if (StringUtils.isEmpty(originalPwdEdit.getText().toString())) {
            ToastUtils.show(this, R.string.warning_input_original_pwd);
        } else if (StringUtils.isEmpty(pwdEdit.getText().toString())) {
            ToastUtils.show(this, R.string.warning_please_input_pwd);
        } else if (!StringUtils.isValidPassword(pwdEdit.getText().toString())) {
            ToastUtils.show(this, R.string.warning_pwd_no_match_rule);
        } else if (!pwdEdit.getText().toString().equals(pwdAgainEdit.getText().toString())) {
            ToastUtils.show(this, R.string.warning_pwd_no_same_for_new);
        } else {
            isValid = true;
        }
        return isValid;
    }
}
