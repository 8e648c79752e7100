/*
 * Runs a voiceprint enrollment. Clicking start hands a listener to the VoiceprintManager, which
 * reports the passwords to read, the volume, the speech stages and the per-round results back into
 * the views. When a round succeeds but more rounds remain, the next password is shown. When all
 * rounds pass, or the error callback reports code 10121, the activity finishes with RESULT_OK, and
 * the normal success path also uploads the recording. Other failures reset the views so the user
 * can start again. The manager is supplied only through newInstance, so onClick relies on the
 * fragment having been created that way.
 */
package cn.midaria.fragment;

import android.app.Activity;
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
import cn.midaria.service.UploadService;
import cn.midaria.service.voice.VerifyPasswordListener;
import cn.midaria.service.voice.VoiceprintManager;
import cn.midaria.util.ToastUtils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VerifierResult;

public class ISVTrainFragment extends BaseFragment {
    @BindView(R.id.tv_pwd)
    TextView tvPwd;

    @BindView(R.id.iv_microphone)
    ImageView ivMicrophone;

    @BindView(R.id.tv_speech_total_times)
    TextView tvSpeechTotalTimes;
    @BindView(R.id.tv_speech_cur_time)
    TextView tvSpeechCurTimes;

    @BindView(R.id.tv_start_speech)
    TextView tvStartSpeech;

    private VoiceprintManager voiceHelper;

    /**
     * The microphone image's drawable, captured once the view is bound; its level shows the input
     * volume.
     */
    Drawable micDrawable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speech;
    }

    public static ISVTrainFragment newInstance(VoiceprintManager helper) {
        ISVTrainFragment fragment = new ISVTrainFragment();
        fragment.setVoiceHelper(helper);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setVoiceHelper(VoiceprintManager helper) {
        this.voiceHelper = helper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        micDrawable = ivMicrophone.getDrawable();
    }

    @OnClick(R.id.tv_start_speech)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_speech:
                // Stays disabled until resetView re-enables it, so this view starts only one
                // session at a time.
                tvStartSpeech.setEnabled(false);
                tvStartSpeech.setText("正在准备数据...");

                voiceHelper.train(new VerifyPasswordListener() {
                    String[] passwords;

                    @Override
                    public void onPasswordChosen(String verifyPwd) {
                        // The chosen string holds one password per round, separated by "-"; the
                        // first is shown now and later ones in onResult.
                        passwords = verifyPwd.split("-");
                        tvPwd.setText(passwords[0]);
                        tvSpeechTotalTimes.setText(getString(R.string.speech_total_times, String
                            .valueOf(voiceHelper.getPwdType())));
                        tvSpeechCurTimes.setText(getString(R.string.speech_cur_times, "1"));
                    }

                    @Override
                    public void onVolumeChanged(int i, byte[] bytes) {
                        // Negative volume counts as 0 and 30 maps to 100; e.g. 15 gives 15*100/30
                        // = 50.
                        int level = Math.max(i, 0) * 100 / 30;
                        setVolumeLevel(level);
                    }

                    @Override
                    public void onBeginOfSpeech() {
                        tvStartSpeech.setText("声纹录入中...");
                    }

                    @Override
                    public void onEndOfSpeech() {
                        tvStartSpeech.setText("识别中...");
                    }

                    @Override
                    public void onResult(VerifierResult result) {
                        if (result.ret == 0) {
                            // When suc equals rgn, enrollment is treated as finished. Otherwise
                            // the next password shown is passwords[suc]; e.g. suc 1 shows the
                            // second password and round "2".
                            if (result.suc == result.rgn) {
                                ToastUtils.show(getActivity(), "录入成功");
                                uploadVoiceprint();
                                finishWithSuccess();
                            } else {
                                int nowTimes = result.suc + 1;
                                tvPwd.setText(passwords[nowTimes - 1]);
                                tvSpeechCurTimes.setText(getString(R.string.speech_cur_times, String
                                    .valueOf(nowTimes)));
                                tvStartSpeech.setText("声纹录入中...");
                            }
                        } else {
                            ToastUtils.show(getActivity(), " 录入失败，请重新开始");
                            resetView();
                        }
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        // Code 10121 is handled like success and finishes with RESULT_OK without
                        // uploading; 10202 and all other codes reset the views for a new attempt.
                        if (speechError.getErrorCode() == 10121) {
                            ToastUtils.show(getActivity(), "声纹密码已存在");
                            finishWithSuccess();
                        } else {
                            if (speechError.getErrorCode() == 10202) {
                                ToastUtils.show(getActivity(), "网络异常");
                            } else {
                                ToastUtils.show(getActivity(), "录入失败，请重新开始");
                            }
                            resetView();
                        }
                    }

                    @Override
                    public void onEvent(int i, int i1, int i2, Bundle bundle) {

                    }
                });
                break;
        }
    }

    private void resetView() {
        tvPwd.setText("");
        tvSpeechTotalTimes.setText("");
        tvSpeechCurTimes.setText("");
        tvStartSpeech.setEnabled(true);
        tvStartSpeech.setText("开始说话");
        setVolumeLevel(0);
    }

    /**
     * Callers pass 0 to 100, as the annotation states; onVolumeChanged scales raw volume into that
     * range.
     */
    private void setVolumeLevel(@IntRange(from = 0, to = 100) int level) {
        micDrawable.setLevel(level);
    }

    private void finishWithSuccess() {
        resetView();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void uploadVoiceprint() {
        // Passes the recorded audio path and the upload parameters to UploadService; the service
        // is started before finishWithSuccess ends the activity.
        Intent intent = new Intent(getActivity(), UploadService.class);
        intent.putExtra("local_path", voiceHelper.getAudioPath());
        // 上传后台参数设置
        Bundle bundle = new Bundle();
        bundle.putString("key_biz", "user");
        bundle.putString("key_biz_key", "声纹识别");
        bundle.putString("key_update_url", "voiceprintUrl");
        intent.putExtra("key_bundle", bundle);
        getActivity().startService(intent);
    }
}
