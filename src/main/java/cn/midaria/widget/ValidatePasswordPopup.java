/*
 * Shows a full-screen popup that checks the user by password or by an SMS verification code before
 * loading a list of images. Tapping the get-code text switches the form to code mode for the rest
 * of the popup's life. It sends a code request and starts a 60-second countdown only when no
 * countdown is running. A Timer posts one message per second to a Handler that updates the label.
 * Confirm checks the field for the current mode and passes both texts to submit(), which sends the
 * request and, on success, gives the images to OnValidateListener and dismisses.
 */
package cn.midaria.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ImageList;
import cn.midaria.model.response.NoDataResult;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证密码Pop<br/>
 */

public class ValidatePasswordPopup extends PopupWindow {
    private RelativeLayout contentView;
    private Activity activity;
    private EditText passwordEdit;
    private EditText codeEdit;
    private RelativeLayout errorLayout;
    private TextView getCodeText;
    public OnValidateListener listener;
    private Handler handler;
    private TimerTask countdownTask;
    /**
     * Set by the get-code tap and never cleared here. It decides which field confirm checks and
     * which parameters submit sends.
     */
    private boolean codeRequested = false;
    private Timer countdownTimer = null;
    private static final int MSG_COUNTDOWN = 1;
    /**
     * A value of 60 means no countdown is running. The get-code handler uses this to decide
     * whether to send a new request.
     */
    private int secondsLeft = 60;
    private TextView hideErrorText;

    /**
     * 构造函数
     */
    public ValidatePasswordPopup(Activity context) {
        super(context);
        this.activity = context;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);

        initView();
    }

    public void setListener(OnValidateListener listener) {
        this.listener = listener;
    }

    private void initView() {
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_validate_password_popwindow, null);
        TextView tvConfirmButton = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
        TextView tvExitButton = (TextView) contentView.findViewById(R.id.tv_dialog_quit);
        passwordEdit = (EditText) contentView.findViewById(R.id.et_psd);
        codeEdit = (EditText) contentView.findViewById(R.id.et_psd_code);
        errorLayout = (RelativeLayout) contentView.findViewById(R.id.rl_psd_error);
        getCodeText = (TextView) contentView.findViewById(R.id.tv_get_psd);
        hideErrorText = (TextView) contentView.findViewById(R.id.tv_psd_error_hide);

        // Handler() binds to the Looper of the thread that builds the popup, so ticks posted from
        // the Timer thread run there. The popup must be built on the UI thread for these label
        // updates to be allowed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        secondsLeft--;
                        // Starting from 60, the first tick shows 59 plus the wait suffix. The
                        // sixtieth tick reaches 0, shows the obtain-again text, cancels the timer
                        // and restores 60, so a later tap can request a code again.
                        if (secondsLeft == 0) {
                            getCodeText.setText(R.string.sign_check_code_dialog_obtain_again);
                            countdownTimer.cancel();
                            secondsLeft = 60;
                        } else {
                            getCodeText.setText(String.valueOf(secondsLeft) + activity.getResources().getString(R.string.sign_check_code_dialog_waittime_txt));
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                codeRequested = true;
                codeEdit.setVisibility(View.VISIBLE);
                hideErrorText.setVisibility(View.GONE);
                passwordEdit.setVisibility(View.GONE);
                // During a countdown the tap only switches the form to code mode and sends no new
                // request.
                if (secondsLeft == 60) {
                    requestCode();
                }
            }
        });

        tvExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果计时器不为空，取消定时任务
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                ValidatePasswordPopup.this.dismiss();
            }
        });
        tvConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String psdStr = passwordEdit.getText().toString().trim();
                String psdCodeStr = codeEdit.getText().toString().trim();
                // Only the field for the active mode must be non-empty. The other field may be
                // blank and is still passed along.
                if (codeRequested) {
                    if (TextUtils.isEmpty(psdCodeStr)) {
                        ToastUtils.show(activity, "当前验证码输入为空");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(psdStr)) {
                        ToastUtils.show(activity, "当前密码输入为空");
                        return;
                    }
                }
                submit(psdStr, psdCodeStr);
            }
        });
        setContentView(contentView);
    }

    private void submit(String psd, String psdCodeStr) {
        HashMap<String, String> parms = new HashMap<String, String>();
        // customerId is sent in both modes. The remaining parameters depend on codeRequested.
        parms.put("customerId", UserSession.getInstance().getUserId());
        if (codeRequested) {
            parms.put("phone", UserSession.getInstance().getTelephone());
            parms.put("vcode", psdCodeStr);
        } else {
            // 如果计时器不为空，取消定时任务
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // Only the encoded form of the password goes into the request.
            String pwdStr = PasswordEncoder.encode(psd);
            parms.put("password", pwdStr);
        }
        MyApplication.getComponents().requestImageList(activity, parms, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                ImageList bean = (ImageList) data;
                // The popup closes only when a listener is set and the response is a non-null
                // ImageList. Otherwise it stays open.
                if (listener != null && bean != null) {
                    listener.onPasswordValidated(bean.getImages());
                    ValidatePasswordPopup.this.dismiss();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                // Errors reported by the server show the error layout and toast the server's
                // message. onFailure keeps the base ApiCallback handling.
                if (null != errorLayout)
                    errorLayout.setVisibility(View.VISIBLE);
                ToastUtils.show(activity, data.getMsg().getMessage());
            }
        }, ImageList.class);

    }

    private void requestCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", UserSession.getInstance().getTelephone());
        params.put("appClient", "android");
        params.put("appVersion", MyApplication.versionName);
        params.put("mac", DeviceInfo.getDeviceId());
        // The request runs asynchronously and the countdown starts right after it is sent, without
        // waiting for the reply, so the label counts down even when sending fails.
        MyApplication.getComponents().sendCheckCode(activity, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.show(activity, R.string.prompt_ver_code_on_the_way);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.show(activity, message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.show(activity, data.getMsg().getMessage());
            }
        }, NoDataResult.class);
        startCountdown();
    }

    private void startCountdown() {
        // A daemon Timer, so its thread does not keep the process alive. The first tick comes
        // after one second and the rest follow once per second.
        countdownTimer = new Timer(true);
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_COUNTDOWN);
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Receives the image list returned by the validation request.
     */
    public interface OnValidateListener {
        void onPasswordValidated(ArrayList<String> psd);
    }
}
