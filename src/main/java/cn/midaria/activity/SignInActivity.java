/*
 * Signs a user in with phone and password, and adds an SMS verification-code step when the server
 * asks for one. login posts the encoded password. If the response sets isSendCode to 1,
 * initToolbar shows a non-cancelable code dialog and starts a 60-second resend countdown. A
 * verified code calls login again. A full success clears web data, stores the user, saves the
 * autofill account and opens the home screen, forwarding any intent data. The countdown is shared
 * state: a daemon Timer posts ticks to a main-looper Handler, and countdown equal to 60 marks it
 * as idle.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.main.HomeActivity;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.UserInfo2;
import cn.midaria.model.response.UserResult;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.WebDataUtils;
import cn.midaria.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText pwdInput;
    private TextView loginButton;
    private TextView forgetPwdView;
    private TextView signUpView;

    private TextView sendCodeButton;
    private EditText checkCodeInput;

    /**
     * Replaced by a new Timer in each startCountdown call and cancelled when the countdown ends or
     * the dialog closes.
     */
    private Timer countdownTimer = null;
    private TimerTask countdownTask;
    private static final int MSG_TICK = 0x01;
    /**
     * Seconds left before a code can be resent. Exactly 60 means no countdown is running, which
     * onClick checks before requesting a new code.
     */
    private int countdown = 60;
    private Handler handler;

    private UserSession userManager = UserSession.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login));

        // Ticks come from the Timer thread, so they are handled on the main looper where the
        // button text can be changed.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_TICK:
                    // After 60 ticks, one second apart, this reaches 0. The button then offers to
                    // resend, the timer stops and the counter is reset to the idle value 60.
                    countdown -= 1;
                    if (countdown == 0) {
                        sendCodeButton.setText(R.string.sign_check_code_dialog_obtain_again);
                        countdownTimer.cancel();
                        countdown = 60;
                    } else {
                        sendCodeButton.setText(String.valueOf(countdown) + getResources().getString(R.string.sign_check_code_dialog_waittime_txt));
                    }
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        pwdInput = (EditText) findViewById(R.id.edt_pwd);
        loginButton = (TextView) findViewById(R.id.btn_sigin_in);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        signUpView = (TextView) findViewById(R.id.tv_sigin_up);

    }

    /**
     * Builds and shows the verification dialog. The button shows "60" plus the wait text at once,
     * because countdown is still at its idle value when the dialog is built.
     */
    public void initToolbar() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_sign_dialog, null);
        sendCodeButton = (TextView) dialogView.findViewById(R.id.sendCodeBtn);
        checkCodeInput = (EditText) dialogView.findViewById(R.id.checkCode);
        sendCodeButton.setText(String.valueOf(countdown) + getResources().getString(R.string.sign_check_code_dialog_waittime_txt));
        sendCodeButton.setOnClickListener(this);
        
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setCustomView(dialogView);
        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the timer does not remove ticks already posted, so pending MSG_TICK
                // messages are also cleared before the counter is reset.
                countdownTimer.cancel();// 取消时，同时取消倒计时
                handler.removeMessages(MSG_TICK);
                countdown = 60;

            }
        });
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // An empty code only brings up a toast; the countdown keeps running and no request
                // is sent.
                if (checkCodeInput.getText() != null && !"".equals(checkCodeInput.getText().toString())) {
                    countdownTimer.cancel();
                    handler.removeMessages(MSG_TICK);
                    countdown = 60;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneInput.getText().toString());
                    params.put("code", checkCodeInput.getText().toString());
                    params.put("mac", DeviceInfo.getDeviceId());
                    MyApplication.getComponents().verifyCheckCode(SignInActivity.this, params, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            dialog.dismiss();
                            // Once the code is verified, the same sign-in request is sent again,
                            // this time expected to return the user.
                            login();
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            super.showResponseMessage(data);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            super.onFailure(errorEvent, message);
                        }
                    }, BaseResponse.class);
                } else {
                    ToastUtils.show(SignInActivity.this, "请输入收到的验证码");
                }
            }
        });
        Dialog mDialog = builder.create();
        // Not cancelable, so it can be left only through the two buttons, which both stop the
        // countdown.
        mDialog.setCancelable(false);
        mDialog.show();

        startCountdown();// 开始计时
    }

    private void startCountdown() {
        // A daemon timer with a 1000 ms delay and period. It only posts messages, leaving all
        // state changes to the handler.
        countdownTimer = new Timer(true);
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TICK);
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    @Override
    protected void initData() {
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        // Prefills the last saved account and puts the cursor after it.
        String account = DeviceInfo.getAutoFillAccount();
        if (!StringUtils.isEmpty(account)) {
            phoneInput.setText(account);
            phoneInput.setSelection(account.length());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that goHome later forwards its data rather than the data of the
        // first launch.
        setIntent(intent);
        String account = DeviceInfo.getAutoFillAccount();
        if (!StringUtils.isEmpty(account)) {
            phoneInput.setText(account);
            phoneInput.setSelection(account.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sendCodeBtn:
            // Ignored while a countdown is running, so a code cannot be requested again until the
            // counter returns to 60.
            if (countdown == 60) {
                requestCheckCode();
            }
            break;
        case R.id.btn_sigin_in:
            login();
            break;
        case R.id.tv_forget_pwd:// 跳转到忘记密码页面
            Intent it = new Intent(SignInActivity.this, ForgetPwdActivity.class);
            startActivity(it);
            break;
        case R.id.tv_sigin_up:// 跳转到注册页面
            Intent its = new Intent(SignInActivity.this, SignUpActivity.class);
            startActivity(its);
            break;
        default:
            break;
        }
    }

    private void requestCheckCode() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneInput.getText().toString());
        // Reads checkCodeInput, which initToolbar assigns, so this is reachable only after the
        // dialog has been built.
        params.put("code", checkCodeInput.getText().toString());
        params.put("appClient", "android");
        params.put("appVersion", MyApplication.versionName);
        params.put("mac", DeviceInfo.getDeviceId());
        MyApplication.getComponents().sendCheckCode(SignInActivity.this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The countdown restarts only once the server accepts the request, so a failed
                // send leaves the button ready at 60.
                startCountdown();// 开始计时
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                ToastUtils.show(SignInActivity.this, getResources().getString(R.string.send_check_code_failure));
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);
                ToastUtils.show(SignInActivity.this, getResources().getString(R.string.send_check_code_failure));
            }
        }, BaseResponse.class);
    }

    private void login() {
        String account = phoneInput.getText().toString();
        String pwd = pwdInput.getText().toString();

        // Blank input stops here with a warning, before the loading indicator appears or a request
        // is made.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.warning_please_input_account_or_pwd);
            return;
        }
        showLoading();

        // The password is replaced by its encoded form before it goes into the request.
        pwd = PasswordEncoder.encode(pwd);

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", account);
        params.put("password", pwd);
        params.put("mac", DeviceInfo.getDeviceId());
        params.put("appClient", "android");
        params.put("appVersion", MyApplication.versionName);

        MyApplication.getComponents().signIn(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // A server request for a code stops here. The dialog calls login again after
                // verification, and that repeat call runs the rest.
                if (data.getIsSendCode() == 1) {// 需要校验验证码，弹出对话框
                    initToolbar();
                    return;
                }

                // 清除 Web 数据，异常忽略
                try {
                    WebDataUtils.clearCookies();
                    WebDataUtils.clearWebStorage();
                } catch (Exception e) {
                }

                // The request passed UserResult.class as the response type, and this cast relies
                // on data being of that type.
                UserResult result = (UserResult) data;
                UserInfo2 user = result.getData();

                userManager.saveUser(user);
                // The autofill value depends on the saved user type: the phone number for one type
                // and the account name for the other.
                if (userManager.isUserTypeOne()) {
                    DeviceInfo.setAutoFillAccount(user.getPhone());
                } else if (userManager.isUserTypeTwo()) {
                    DeviceInfo.setAutoFillAccount(user.getAccount());
                }

                goHome();
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(SignInActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(SignInActivity.this);
                // Business errors show the server's message in a cancelable dialog, unlike
                // transport failures, which use showNetworkError.
                builder.setMessage(data.getMsg().getMessage());
                builder.setPositiveButton(R.string.dialog_positive_button_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog mDialog = builder.create();
                mDialog.setCancelable(true);
                mDialog.show();
            }
        }, UserResult.class);
    }

    private void goHome() {
        Intent it = new Intent(SignInActivity.this, HomeActivity.class);
        // Passes any URI that launched sign-in on to HomeActivity, so it can be handled after
        // login.
        if (getIntent().getData() != null) {
            it.setData(getIntent().getData());
        }
        startActivity(it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed(this);
        }
        // Returns false whatever the key, reporting the event as not consumed, even after back has
        // been handled.
        return false;
    }

}
