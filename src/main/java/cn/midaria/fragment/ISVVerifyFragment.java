/*
 * Runs a voiceprint password check. Tapping the start button disables it and hands a listener to
 * the VoiceprintManager set through newInstance. The manager's callbacks show the prompt phrase,
 * drive the microphone level from the input volume, show progress text and report the result. A
 * success returns RESULT_OK to the host activity and finishes it. Failed results and most errors
 * are counted through showRetryDialog, whose retry button starts a new attempt; once the count
 * reaches 3, a lock dialog offers a switch to password verification. setHelper must run before the
 * first tap, since speechHelper has no other source.
 */
package cn.midaria.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.activity.VerifyUserActivity;
import cn.midaria.service.voice.VerifyPasswordListener;
import cn.midaria.service.voice.VoiceprintManager;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog.CommonDialogBuilder;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VerifierResult;

public class ISVVerifyFragment extends BaseFragment {
    private VoiceprintManager speechHelper;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.iv_microphone)
    ImageView ivMicrophone;
    @BindView(R.id.tv_start_speech)
    TextView tvStartSpeech;
    /**
     * Cached in onViewCreated, so setVolumeLevel can change its level (0–100) to show the
     * microphone input.
     */
    Drawable microphoneDrawable;
    /**
     * Counts failed attempts across retries for this fragment instance. Nothing resets it, so each
     * failure compares the running total with 3.
     */
    int verifyFailCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speech;
    }

    public static ISVVerifyFragment newInstance(VoiceprintManager helper) {
        ISVVerifyFragment fragment = new ISVVerifyFragment();
        fragment.setHelper(helper);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setHelper(VoiceprintManager helper) {
        this.speechHelper = helper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        microphoneDrawable = ivMicrophone.getDrawable();
    }

    @Override
    @OnClick({R.id.tv_start_speech})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_speech:
                // Disabled so a second tap cannot start another attempt while one runs; resetUi
                // enables it again after a result or error.
                tvStartSpeech.setEnabled(false);
                startSpeechVerify();
                break;
        }
    }

    private void resetUi() {
        tvPwd.setText("");
        tvStartSpeech.setEnabled(true);
        tvStartSpeech.setText("开始说话");
        // Level 0 clears the volume display left from the last attempt.
        setVolumeLevel(0);
    }

    private void setVolumeLevel(@IntRange(from = 0, to = 100) int level) {
        microphoneDrawable.setLevel(level);
    }

    private void startSpeechVerify() {
        speechHelper.verify(new VerifyPasswordListener() {
            @Override
            public void onPasswordChosen(String verifyPwd) {
                tvPwd.setText(verifyPwd);
            }

            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
                // 0到30
                int level = Math.max(volume, 0) * 100 / 30;
                // The level above scales the volume from 0–30 to 0–100 with integer math. A volume
                // of 15 gives 1500 / 30 = 50, a volume of 30 gives 100, and negative volumes are
                // clamped to 0 first.
                setVolumeLevel(level);
            }

            @Override
            public void onBeginOfSpeech() {
                tvStartSpeech.setText("声音录入中...");
            }

            @Override
            public void onEndOfSpeech() {
                tvStartSpeech.setText("识别中...");
            }

            @Override
            public void onResult(VerifierResult result) {
                // A ret of 0 means success. Any other value is a failed attempt: it is counted
                // through showRetryDialog, and the third one shows the lock dialog.
                if (result.ret == 0) {
                    ToastUtils.showToast(getActivity(), "验证通过");
                    onVerifySuccess();
                } else {
                    // showRetryDialog increments verifyFailCount before the check below. On the
                    // third failure the retry dialog is shown first and the lock dialog is shown
                    // after it.
                    showRetryDialog();
                    resetUi();
                    if (verifyFailCount >= 3) {
                        showLockDialog();
                    }
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {

            }

            @Override
            public void onError(SpeechError speechError) {
                // Codes 10116 and 10202 each show their own toast and skip showRetryDialog, so
                // they are not counted. Any other error code counts as a failed attempt.
                if (speechError.getErrorCode() == 10116) {
                    ToastUtils.showToast(getActivity(), "您还未录制声纹密码，请先录制.");
                } else if (speechError.getErrorCode() == 10202) {
                    ToastUtils.showToast(getActivity(), "网络异常");
                } else {
                    showRetryDialog();
                }

                resetUi();

                if (verifyFailCount >= 3) {
                    showLockDialog();
                }
            }
        });
    }

    private void onVerifySuccess() {
        resetUi();
        // The result is set before finish so that it reaches whoever started the host activity.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void showRetryDialog() {
        // The count rises before the dialog appears, so callers that check verifyFailCount right
        // after this call see the new value.
        verifyFailCount++;
        CommonDialogBuilder builder = new CommonDialogBuilder(getActivity());
        builder.setMessage("验证失败，请重试");
        builder.setGravity(CommonDialogBuilder.GRAVITY_CENTER);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry starts a new attempt through the same listener flow, without going back
                // through onClick.
                startSpeechVerify();
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Both dialogs are not cancelable, so the back key cannot dismiss them and the user must
        // pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showLockDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder(getActivity());
        builder.setMessage("您已连续验证失败3次\r\n请使用登录密码验证");
        builder.setGravity(CommonDialogBuilder.GRAVITY_CENTER);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("密码验证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoPasswordVerify();
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void gotoPasswordVerify(){
        Intent intent = new Intent(getActivity(), VerifyUserActivity.class);
        intent.putExtra("keyTypeCode", "2");
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to
        // VerifyUserActivity, so its result goes to the caller of the current activity, which then
        // finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
