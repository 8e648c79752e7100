/*
 * Base screen class that builds the content view, binds views, wires the toolbar and then runs the
 * subclass hooks in a fixed order during onCreate: onViewReady, toolbar setup, initViews, then
 * initData. It also provides services shared by every screen: analytics and push start-up calls, a
 * reusable loading dialog, keyboard hiding on touches outside the focused field, and MainHandler
 * callback registration that onDestroy undoes. A runtime-permission flow reports its results
 * through overridable hooks. That flow and openAppSettings share the pendingSettingsReturn flag,
 * so onSettingsReturned fires on the next onResume. A static timestamp shared by all screens
 * drives the double-press exit in handleBackPressed.
 */
package cn.midaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.midaria.ActivityStack;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.util.RomUtils;
import cn.midaria.util.StatusBarUtils;
import cn.midaria.util.MainHandler;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.EToolbar;
import cn.midaria.widget.LoadingDialog;
import cn.midaria.widget.CommonDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /** 默认不设置布局 */
    protected static final int NO_LAYOUT = -1;

    /** 权限申请请求码 */
    private static final int REQUEST_CODE_PERMISSIONS = 1200;

    /**
     * Root view passed to setContentView. It is inflated from getLayoutId, or for NO_LAYOUT it is
     * taken from getContentView, which a subclass overrides to supply its own view.
     */
    private View contentView;

    /**
     * Assigned by initToolbar only when getToolbarId is not NO_LAYOUT and the view is found, so it
     * can stay null; when set, it is ready before initViews and initData run.
     */
    protected EToolbar toolbar;
    /**
     * Every message code and callback pair added through registerCallback, kept so that onDestroy
     * can unregister each one from MainHandler.
     */
    protected List<Pair<Integer, Handler.Callback>> callbacks = new ArrayList<>();

    /** 进度条 */
    protected LoadingDialog loadingDialog = null;

    /** 系统权限设置页返回标识 */
    private boolean pendingSettingsReturn = false;

    /** 是否处于暂停状态 */
    protected boolean paused = false;
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    Unbinder unbinder;

    // 双击退出相关
    private static long lastBackPressTime = 0;

    /**
     * Order matters: the status bar tint is applied before the content view is set. The view must
     * be set before ButterKnife.bind and findViewById can see it. The toolbar is wired before
     * initViews and initData, so subclasses can use the toolbar field there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		if (isStatusBarTintEnabled() && RomUtils.supportStatusBarTint()) { //启用
            StatusBarUtils.applyStatusBarTint(this);
        }

        // Paired with ActivityStack.removeActivity in onDestroy.
        ActivityStack.addActivity(this);
        int layoutId = getLayoutId();
        if (layoutId != NO_LAYOUT) {
            contentView = View.inflate(this, layoutId, null);
            setContentView(contentView);

        } else {
            // With NO_LAYOUT a subclass must override getContentView to return a view, because the
            // base version returns contentView, which is still null at this point.
            contentView = getContentView();

            // The layout params come from the supplied view itself unless a subclass overrides
            // getContentLayoutParams; a view with no params goes through the one-argument
            // setContentView.
            if (getContentLayoutParams() != null) {
                setContentView(contentView, getContentLayoutParams());

            } else {
                setContentView(contentView);
            }
        }

        unbinder = ButterKnife.bind(this);

        onViewReady(savedInstanceState);
        initToolbar();
        initViews();
        initData();
        // Runs on every screen creation, after all the subclass setup hooks have returned.
        PushAgent.getInstance(DeviceConfig.context).onAppStart();
    }

    public View getContentView() {
        return contentView;
    }

    /** 需要设定自定义内容布局时调用 */
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        return contentView == null ? null : contentView.getLayoutParams();
    }

    /** 子类特殊处理可重写此方法 */
    protected void onViewReady(Bundle savedInstanceState) {}

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        // A navigation tap first finishes the screen when shouldFinishOnNavigation allows it, then
        // always calls onNavigationClick, so the subclass hook runs even after finish.
        int toolBarId = getToolbarId();
        if (toolBarId != NO_LAYOUT) {
            toolbar = (EToolbar) findViewById(toolBarId);
            if (null != toolbar) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shouldFinishOnNavigation()) {
                            finish();
                        }
                        onNavigationClick(v);
                    }
                });
            }
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {

    }

    /**
     * 是否启用状态栏着色
     */
    protected boolean isStatusBarTintEnabled() {
        return true;
    }

    protected abstract int getLayoutId();


    protected void initData() {
    }

    /**
     * Subclasses return NO_LAYOUT to skip the toolbar lookup entirely.
     */
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    public void onNavigationClick(View v) {
    }

    protected boolean shouldFinishOnNavigation() {
        return true;
    }

    /**
     * The base handler consumes no menu item; it returns false so the item is left for other
     * handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * The flag is cleared after the hook, so onSettingsReturned runs once for each trip to the
     * settings page opened by openAppSettings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
		// 从系统权限设置页返回做处理
        if (pendingSettingsReturn) {
            onSettingsReturned();
            pendingSettingsReturn = false;
        }
        paused = false;
    }

    /**
     * paused stays true from here until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        paused = true;
    }

    /**
     * Pending requests tied to this class are cancelled before the superclass teardown. Then the
     * views are unbound, every callback added through registerCallback is unregistered, the list
     * is cleared and the screen is removed from ActivityStack.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getComponents().cancelRequests(this.getClass());
        super.onDestroy();
        unbinder.unbind();
        for (Pair<Integer, Handler.Callback> p : callbacks) {
            MainHandler.unregister(p.first, p.second);
        }
        callbacks.clear();
        ActivityStack.removeActivity(this);
    }

    /**
     * 统一显示 Toast
     */
    public void showToast(Activity context, String toastText) {
        // Skipped once finish has been called, so a closing screen shows no toast.
        if (!isFinishing()) {
            ToastUtils.show(context, toastText);
        }
    }

    /**
     * Registration is skipped when this same callback object has already been registered for msg
     * through this method.
     */
    protected void registerCallback(int msg, Handler.Callback callback) {
        // 避免多次重复注册同一个Callback对象，导致重复回调
        for (Pair<Integer, Handler.Callback> p : callbacks) {
            // A match needs both the same message code and the same callback object, so an equal
            // but different callback instance is still registered a second time.
            if (p.first == msg && p.second == callback) {
                return;
            }
        }
        MainHandler.register(msg, callback);
        callbacks.add(new Pair<>(msg, callback));
    }


    /**
     * 显示网络 Toast
     */
    public void showNetworkError(Activity context) {
        if (!isFinishing()) {
            // The message is chosen by connectivity: no connection gives the offline text, and
            // otherwise the server-busy text is shown.
            if (!NetworkUtil.isConnected(context)) {
                showToast(context, "暂无网络，请稍后再试");
            } else {
                showToast(context, "网络或服务器繁忙，请稍候重试");
            }
        }

    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        showLoadingDialog(this);
    }

    /**
     * 显示系统加载框
     */
    public void showLoadingDialog(Activity context) {
        LoadingDialog.Builder customBuilder = new LoadingDialog.Builder(context);
        // The dialog is built once and reused while loadingDialog is non-null. dismissLoading sets
        // it to null, so the next call builds a fresh dialog for the context passed in.
        if (loadingDialog == null) {
            loadingDialog = customBuilder.create();
            loadingDialog.getWindow().setWindowAnimations(R.style.Dialog);
        }
        // The isShowing check stops repeated calls from showing it twice, and a finishing screen
        // never shows it.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            // A failure in dismiss is logged and ignored, and the field is cleared in either case.
            try {

                loadingDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /** 是否触屏时隐藏键盘 */
    protected boolean isHideKeyboardOnTouch() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so a gesture can hide the keyboard at most once.
        // Exceptions are swallowed so that the event is still dispatched below.
        if (isHideKeyboardOnTouch()) {
            try {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 隐藏键盘
                    View v = getCurrentFocus();
                    if (isTouchOutsideEditText(v, ev)) {
                        ViewUtils.hideKeyboard(v);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's rectangle in window coordinates. For a
     * field at left 100 and top 200, sized 300 by 50, a touch at (150, 220) is inside, so the
     * keyboard stays. A touch at (50, 220) is outside, so focus is cleared and true is returned.
     * Edges count as outside because the tests are strict. A null or non-EditText focus returns
     * false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击edittext时不隐藏键盘
            if ((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    /** 申请单个权限 */
    public void requestPermission(@NonNull String permission, @Nullable String rationale) {
        // Below Android 6.0 nothing happens and no hook fires, since permissions are granted at
        // install time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0开始的动态权限，这里进行版本判断
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            // If the permission is already granted, the hook fires at once and no request is made.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);

            } else if (!TextUtils.isEmpty(rationale)) {
                // The rationale dialog appears only when a non-empty rationale is given and the
                // system says a rationale should be shown. The request goes out only after the
                // button tap, and the dialog cannot be cancelled, so that tap is the only way on.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                    builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_LEFT);
                    builder.setMessage(rationale);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestDeniedPermissions(new String[]{permission});
                        }
                    });
                    Dialog mDialog = builder.create();
                    mDialog.setCancelable(false);
                    mDialog.show();

                } else {
                    requestDeniedPermissions(new String[]{permission});
                }

            } else {
                requestDeniedPermissions(new String[]{permission});
            }
        }
    }

    /** 一次申请多个权限 */
    public void requestAllPermissions(@NonNull String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0开始的动态权限，这里进行版本判断
            List<String> permissionDeniedList = new ArrayList<>();
            // Granted permissions fire onPermissionGranted right away. Only the rest go into a
            // single request, so their results arrive together in onRequestPermissionsResult.
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permission);
                } else {
                    permissionDeniedList.add(permission);
                }
            }

            if (!permissionDeniedList.isEmpty()) { // 去申请权限
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                requestDeniedPermissions(deniedPermissions);
            }
        }
    }

    /** 申请权限 */
    private void requestDeniedPermissions(String[] permissions) {
        // All requests share one request code, which onRequestPermissionsResult uses to recognise
        // them.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /** 权限允许 */
    public void onPermissionGranted(String permission) { }

    /** 用户选择了权限拒绝 */
    public void onPermissionDenied(String permission) { }

    /** 权限被用户取消 */
    public void onPermissionRequestCancelled() { }

    /** 从系统权限设置页返回之后 */
    public void onSettingsReturned() { }

    /**
     * Marked final, so subclasses react only through the hooks. Each result is reported per
     * permission, and one settings dialog follows if any permission was denied. For example,
     * camera granted and storage denied gives onPermissionGranted for camera, then
     * onPermissionDenied for storage, then the dialog. An empty result array, which the system
     * delivers when the request is interrupted, reports onPermissionRequestCancelled instead.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    boolean isDenied = false;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        } else {
                            isDenied = true;
                            onPermissionDenied(permissions[i]);
                        }
                    }

                    if (isDenied) { // 本次申请权限中(包括一次申请一个权限和一次申请多个的情况)有一个或多个没被允许
                        showPermissionSettingsDialog(permissions, grantResults);
                    }

                } else {
                    onPermissionRequestCancelled();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * 权限提示设置信息弹窗
     */
    public void showPermissionSettingsDialog(@NonNull String permissions[], @NonNull int[] grantResults) {
        // The dialog cannot be cancelled, so the user must choose either cancel or the button that
        // opens settings.
        CommonDialog.CommonDialogBuilder builderDialog = new CommonDialog.CommonDialogBuilder(this);
        builderDialog.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builderDialog.setMessage("缺少必要权限\n将导致部分功能无法正常使用");
        builderDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings();
            }
        });

        Dialog mDialog = builderDialog.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /** 打开app系统权限设置页 */
    public void openAppSettings() {
        // The flag is set before leaving, so the next onResume calls onSettingsReturned. The
        // package URI opens this app's own details page.
        pendingSettingsReturn = true;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * lastBackPressTime is static, so the 1350 ms window spans all screens. With presses at 0 ms
     * and 1000 ms, the first shows the toast and the second falls inside the window, so every
     * stacked screen and this one finish. A press 2000 ms after the last one only shows the toast
     * again. The timestamp is updated on every press.
     */
    public void handleBackPressed(Activity context) {
        long currentTimeStamp = System.currentTimeMillis();
        if (currentTimeStamp - lastBackPressTime > 1350) {
            ToastUtils.show(context, "再按一次退出");
        } else {
            ActivityStack.finishAll(); //退出app
            this.finish();
        }
        lastBackPressTime = currentTimeStamp;
    }

}
