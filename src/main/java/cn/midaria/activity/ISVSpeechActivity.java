/*
 * Hosts the voiceprint recording screen. It creates one VoiceprintManager, passes it to a training
 * or verification fragment chosen by the "speech_intention" extra, and asks for microphone and
 * storage permissions if they are missing. Permission outcomes are reported with short tips, and
 * returning from settings asks again. The manager is released on finish or destroy, whichever
 * comes first.
 */
package cn.midaria.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.midaria.R;
import cn.midaria.fragment.ISVTrainFragment;
import cn.midaria.fragment.ISVVerifyFragment;
import cn.midaria.service.voice.VoiceprintManager;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.ToastUtils;

/**
 * 声纹识别录音页面, 模式为验证或训练由 Intention 决定
 */
public class ISVSpeechActivity extends BaseActivity {

    public static final String EXTRA_INTENTION = "speech_intention";
    public static final String INTENTION_TRAIN = "train";
    public static final String INTENTION_VERIFY = "verify";

    /**
     * Created in initToolbar and shared with the fragment. It is set back to null after release,
     * so finish followed by onDestroy releases it only once.
     */
    private VoiceprintManager speechService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_isv_speech;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra or an unknown intention value finishes the screen without adding a
        // fragment.
        if (intent != null && intent.hasExtra(EXTRA_INTENTION)) {
            // Must run before the fragment is built; otherwise newInstance would receive a null
            // manager.
            initToolbar();
            String intention = intent.getStringExtra(EXTRA_INTENTION);
            Fragment fragment;
            if (INTENTION_TRAIN.equals(intention)) {
                fragment = ISVTrainFragment.newInstance(speechService);
            } else if (INTENTION_VERIFY.equals(intention)) {
                fragment = ISVVerifyFragment.newInstance(speechService);
            } else {
                // finish releases the manager that was just created, because the overridden finish
                // does so.
                finish();
                return;
            }
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace(R.id.content_layout, fragment);
            // commitAllowingStateLoss lets the fragment be added even if the activity state has
            // already been saved.
            fragTransaction.commitAllowingStateLoss();
            // The request covers both permissions whenever either one is missing.
            if (!hasAudioPermission()) {
                requestAllPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else {
            finish();
        }
    }

    private void initToolbar() {
        speechService = new VoiceprintManager(this);
    }

    @Override
    public void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        if (speechService != null) {
            speechService.release();
            speechService = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (speechService != null) {
            speechService.release();
            speechService = null;
        }
    }

    private boolean hasAudioPermission() {
        // Both checks must pass; a missing microphone or storage permission triggers the request
        // in initData.
        return  PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                && PermissionUtils.hasStoragePermission(this);
    }

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // 从设置页返回后重新申请权限
        requestAllPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionGranted(String permission) {
        super.onPermissionGranted(permission);
        switch (permission) {
            // Only the microphone grant shows a tip; a storage grant is silent.
            case Manifest.permission.RECORD_AUDIO:
                ToastUtils.showTip(ISVSpeechActivity.this, "录音权限申请成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                ToastUtils.showTip(ISVSpeechActivity.this, "录音权限申请被拒绝");
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ToastUtils.showTip(ISVSpeechActivity.this, "存储权限申请被拒绝");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionRequestCancelled() {
        super.onPermissionRequestCancelled();
        // Cancelling the whole request shows a tip telling the user to enable the permissions in
        // settings; the screen stays open.
        ToastUtils.showTip(ISVSpeechActivity.this, "权限获取失败,请到设置界面开启");
    }
}
