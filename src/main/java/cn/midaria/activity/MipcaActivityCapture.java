/*
 * Runs a barcode-scanning screen: it opens the camera on a preview surface, creates a
 * CaptureActivityHandler with itself once the camera is open, and returns a decoded text to the
 * caller before finishing. The camera is opened from onResume if the surface already exists, or
 * from surfaceCreated once it appears, and hasSurface records which of these applies. onPause
 * tears down the handler, camera driver and flash, so every resume starts from a closed camera. A
 * beep player and the vibrator are set up on resume and fire on each decode. The camera permission
 * is requested on create and again after returning from settings.
 */
package cn.midaria.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.zxing.camera.CameraManager;
import cn.midaria.zxing.decoding.CaptureActivityHandler;
import cn.midaria.zxing.decoding.InactivityTimer;
import cn.midaria.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/***
 * 二维码扫描界面
 */

public class MipcaActivityCapture extends  BaseActivity implements  SurfaceHolder.Callback {

    /**
     * Created only in initCamera after the driver opens, and set back to null in onPause so the
     * next resume builds a fresh one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    private TextView tvOpenFlame; //闪光灯
    /**
     * Tracks whether the flash was last turned on, so each click on tvOpenFlame flips the torch
     * and its label together.
     */
    private boolean flashOn;
    private Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so CameraManager is set up before anything the base class
        // does while creating the screen.
        CameraManager.init(getApplication());
        super.onCreate(savedInstanceState);
        if (!PermissionUtils.hasPermission()) {
            requestAllPermissions(new String[]{Manifest.permission.CAMERA});
        }
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        tvOpenFlame = (TextView) findViewById(R.id.tvOpenFlame);
    }

    @Override
    protected void initData() {
        super.initData();
        tvOpenFlame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always names the action the next click will take: "打开闪光灯" while off,
                // "关闭闪光灯" while on.
                if(flashOn){
                    CameraManager.get().closeFlashLight();
                    tvOpenFlame.setText("打开闪光灯");
                } else {
                    CameraManager.get().openFlashLight();
                    tvOpenFlame.setText("关闭闪光灯");
                }
                flashOn = !flashOn;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause it is already created, so no surfaceCreated callback
        // will come and the camera must be opened here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both stay null, so the handler is created with null formats and charset.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent and vibrate modes turn it off, while
        // vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting the handler before closeDriver stops decoding before the camera goes away;
        // clearing the field lets initCamera build a new handler on resume.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // The flash is switched off and its state and label reset here, so after resume the button
        // again offers to turn the flash on.
        CameraManager.get().closeFlashLight();
        flashOn = false;
        tvOpenFlame.setText("打开闪光灯");
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The scan ends after any decode: an empty text only shows a toast and sets no result, while a
     * non-empty text is returned to the caller as extra "result" with result code 105; finish()
     * runs in both cases.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        if (resultString.equals("")) {
            ToastUtils.show(MipcaActivityCapture.this, "Scan failed!");
        } else {
            Log.d("qrCode", "扫码结束,结果为:" + resultString);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            this.setResult(105, resultIntent);
        }
        finish();
    }

    /**
     * If openDriver throws an IOException or RuntimeException, the method returns without a
     * handler, so the preview is not decoded until the next successful open. The null check keeps
     * a single handler when both onResume and surfaceCreated reach this method.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded by hasSurface, so the camera is opened only once per surface even if this
        // callback arrives more than once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    /**
     * Returns the ViewfinderView found in initViews; it is null if called before initViews.
     */
    public ViewfinderView initToolbar() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Builds the player once and keeps it across resumes, since it is only created while
     * mediaPlayer is null. Volume keys are tied to the music stream so they change the beep level.
     * If loading the raw beep fails, mediaPlayer stays null and only vibration happens on a
     * decode.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            //振动
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinding to the start when playback ends lets the next start() replay the whole beep with
     * the same prepared player.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            };

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // Coming back from the settings screen repeats the camera permission request.
        requestAllPermissions(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void onPermissionGranted(String permissionName) {
        super.onPermissionGranted(permissionName);
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                ToastUtils.showMessage(this, "相机权限申请成功");
                break;

            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(String permissionName) {
        super.onPermissionDenied(permissionName);
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                ToastUtils.showMessage(this, "相机权限申请拒绝");
                break;

            default:
                break;
        }
    }

    @Override
    public void onPermissionRequestCancelled() {
        super.onPermissionRequestCancelled();
        ToastUtils.showMessage(this, "相机权限获取失败");
    }
}
