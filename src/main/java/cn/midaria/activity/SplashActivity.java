/*
 * Runs the launch screen: it asks for the phone-state permission, initializes device info and the
 * SDK, and shows a stored ad image or a default picture. After a delay it routes the user on. The
 * route is chosen once in scheduleNavigation and kept in nextMsgType. A weakly-referencing Handler
 * carries out the route, and only while the app is in the foreground. onResume re-arms the same
 * route with the full delay, so a launch that was backgrounded gets another full wait when it
 * returns. Each route forwards any incoming intent data URI and finishes this screen.
 */
package cn.midaria.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.ActivityStack;
import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.main.HomeActivity;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.service.DownloadAds;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.DeviceUtils;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.CommonDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    private static final int SPLASH_DELAY_MS = 3000;
    private static final int MSG_SHOW_NAG = 1;
    private static final int MSG_GO_HOME = 2;
    private static final int MSG_GO_SIGN_IN = 3;

    /**
     * Zero means no route has been scheduled yet; otherwise it holds one of the MSG_ constants and
     * is reused by onResume and the catch in initApp.
     */
    private int nextMsgType;

    @BindView(R.id.iv_splash_ad)
    ImageView mIvSplashAd;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    NavigationHandler navHandler = new NavigationHandler(this);
    /**
     * Format string whose two %s are filled with the app name and the list of permission labels in
     * showPermissionSettingsDialog.
     */
    String settingsGuideText = "为了使方便您的租车,需要获取以下信息,否则将无法使用。\n设置路径：设置->应用->%s->权限->%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup waits until the phone-state permission exists; onPermissionGranted then runs
        // initApp.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            requestPermission(Manifest.permission.READ_PHONE_STATE, "为了提供更好的服务，请设置手机信息权限");
        } else {
            initApp();
        }
    }

    private void initApp() {
        try {
            DeviceInfo.init(getApplicationContext());
            // Navigation is scheduled after DeviceInfo.init. If that throws, the catch block
            // schedules it instead.
            scheduleNavigation(false);

            DeviceUtils.getDeviceId(this);

            initSdk();

        } catch (Exception e) {
            e.printStackTrace();
            // Navigation is scheduled here only if the failure happened before scheduleNavigation
            // ran, so it is never scheduled twice.
            if (nextMsgType == 0) {
                scheduleNavigation(false);
            }
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);

    }

    @Override
    public void onPermissionGranted(String permission) {
        initApp();
    }

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // Returning from settings with the permission still missing asks again; if it is now
        // granted, the grant callback drives initApp.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            requestPermission(Manifest.permission.READ_PHONE_STATE, "为了提供更好的服务，请设置手机信息权限");
        }
    }

    @Override
    public void showPermissionSettingsDialog(@NonNull String[] permissions, @NonNull int[] grantResults) {
        String appName = getString(R.string.app_name);
        String permission = "";
        // Storage is labelled once for each of the read and write entries, so both together add
        // the storage label twice.
        for (String per : permissions) {
            if (Manifest.permission.READ_PHONE_STATE.equals(per)) {
                permission = permission.concat("手机信息，");
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(per)) {
                permission = permission.concat("存储空间，");
            }
        }

        // Removes the trailing full-width comma, e.g. phone state plus write storage gives
        // "手机信息，存储空间，" and then "手机信息，存储空间".
        permission = permission.substring(0, permission.lastIndexOf("，"));
        String warning = String.format(settingsGuideText, appName, permission);

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_LEFT);
        builder.setMessage(warning);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Leaving closes every activity on the stack, because the app cannot be used
                // without the permission.
                ActivityStack.finishAll();
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings();
            }
        });
        Dialog mDialog = builder.create();
        // The dialog cannot be cancelled, so the user must choose either settings or exit.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        super.initData();
        // Posting to the decor view defers the work until after layout, so the ImageView usually
        // has a real size when it is measured.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showSplashAd();
                Intent it = new Intent(SplashActivity.this, DownloadAds.class);
                startService(it);
            }
        });
    }

    private void showSplashAd() {
        // paused is kept by the base activity; skipping here avoids touching the views after the
        // screen has gone away.
        if (isFinishing() || paused) {
            return;
        }

        boolean hasAd = false;

        // The ad image is read from the app's private files directory under a fixed name.
        File adsPic = new File(getFilesDir().getPath(), "splash_ads.jpg");
        if (adsPic.exists() && adsPic.isFile()) {
            hasAd = true;
            int w = mIvSplashAd.getWidth();
            int h = mIvSplashAd.getHeight();

            // Falls back to the screen size when the view has not been measured yet, and to the
            // default image if even that is zero.
            if (w == 0 || h == 0) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                w = displaymetrics.widthPixels;
                h = displaymetrics.heightPixels;
            }

            if (w == 0 || h == 0) {
                mIvSplashAd.setImageResource(R.drawable.default_splash);
            } else {
                // 获取一个压缩后的图片
                Bitmap pic = BitmapUtils.decodeSampledBitmap(adsPic.toString(), w, h);
                if (pic != null && !pic.isRecycled()) {
                    mIvSplashAd.setImageDrawable(new BitmapDrawable(pic));
                } else {
                    // A failed or recycled decode counts as no ad, so the skip button stays
                    // hidden.
                    hasAd = false;
                    mIvSplashAd.setImageResource(R.drawable.default_splash);
                }
            }
        } else {
            mIvSplashAd.setImageResource(R.drawable.default_splash);
        }
        if (hasAd) {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIvSplashAd.clearAnimation();
                    // Skipping schedules the route with zero delay; the route is re-chosen, not
                    // reused.
                    scheduleNavigation(true);
                }
            });
        }
        // Fade in over 500 ms, starting 400 ms after the animation begins.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(400);
        mIvSplashAd.setAnimation(alphaAnimation);
    }

    private void initSdk() {
        MyApplication.getComponents().init(this);
    }

    private void scheduleNavigation(boolean rightNow) {

        PrefsStore prefUtil = new PrefsStore(this);
        int nagVersion = prefUtil.get("key_nag_version", -1);
        // The stored version defaults to -1, so the first launch (or any stored value below 1)
        // records 1 and goes to the guide screen once; later launches go home if a user token
        // exists, otherwise to sign-in.
        if (1 > nagVersion) {
            prefUtil.put("key_nag_version", 1);
            nextMsgType = MSG_SHOW_NAG;
        } else {
            String token = UserSession.getInstance().getUserToken();
            if (StringUtils.isEmpty(token)) {
                nextMsgType = MSG_GO_SIGN_IN;
            } else {
                nextMsgType = MSG_GO_HOME;
            }
        }

        // Clears any pending copy of the same message so repeated calls leave only the latest one
        // pending.
        navHandler.removeMessages(nextMsgType);
        navHandler.sendEmptyMessageDelayed(nextMsgType, rightNow ? 0 : SPLASH_DELAY_MS);
    }

    private void goToNagActivity() {
        Intent intent = new Intent(this, NagtiveActivity.class);
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        // Type 0 is passed to the guide screen unchanged.
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }

    private void goToHome() {
        Intent it = new Intent(this, HomeActivity.class);

        Uri data = getIntent().getData();
        if (data != null) {
            it.setData(data);
        }
        startActivity(it);
        finish();
    }

    private void goToSignIn() {
        Intent it = new Intent(this, SignInActivity.class);
        if (getIntent().getData() != null) {
            it.setData(getIntent().getData());
        }
        startActivity(it);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the full 3 s wait with the route already chosen, replacing any pending
        // delivery.
        if (nextMsgType != 0) {
            navHandler.removeMessages(nextMsgType);
            navHandler.sendEmptyMessageDelayed(nextMsgType, SPLASH_DELAY_MS);
        }
    }

    private class NavigationHandler extends Handler {

        private WeakReference<SplashActivity> activityRef;

        NavigationHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            SplashActivity activity = activityRef.get();

            if (activity != null) {
                // Messages are passed to the default handling first, then routed here.
                super.dispatchMessage(msg);
                // If the app is in the background the route is dropped; onResume re-posts it when
                // the screen returns.
                if (!IntentHelper.isAppInForeground(SplashActivity.this)) {
                    return;
                }

                switch (msg.what) {
                    case MSG_SHOW_NAG:
                        activity.goToNagActivity();
                        break;
                    case MSG_GO_HOME:
                        activity.goToHome();
                        break;
                    case MSG_GO_SIGN_IN:
                        activity.goToSignIn();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
