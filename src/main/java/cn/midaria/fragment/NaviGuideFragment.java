/*
 * Hosts turn-by-turn navigation inside an activity. onViewCreated starts SDK initialisation, and
 * on success the listener asks NaviSdkHelper to plan a route over the nodes from the arguments.
 * The helper reports back through the NaviView callbacks. These show or hide the loading overlay,
 * or on start add NaviGuideFragment2, fade the overlay out and go full screen. guideRunning is
 * cleared only when the overlay is hidden, and it decides whether the back key goes to the
 * guidance fragment or just finishes the activity.
 */
package cn.midaria.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.activity.NaviGuideActivity;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.navigtor.NaviGuideFragment2;
import cn.midaria.util.navigtor.NaviLauncher;
import cn.midaria.util.navigtor.NaviSdkHelper;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.impl.BaiduNaviManager;

import java.io.Serializable;
import java.util.List;

public class NaviGuideFragment extends BaseFragment implements NaviGuideActivity.NaviBackListener, NaviSdkHelper.NaviView {

    @BindView(R.id.navi_container) FrameLayout container;

    @BindView(R.id.alert_layout) LinearLayout alertLayout;
    @BindView(R.id.iv_progress) ImageView progressView;
    @BindView(R.id.tv_alert) TextView tvAlert;

    List<BNRoutePlanNode> routeNodes;
    NaviSdkHelper navigator;
    /**
     * Starts true and is set false only in hideAlert. While it stays true, back presses finish the
     * activity instead of reaching the guidance fragment.
     */
    boolean guideRunning = true;

    private AnimationDrawable progressAnimation;

    private NaviGuideFragment2 navigationFragment;

    public static NaviGuideFragment newInstance(List<BNRoutePlanNode> nodes) {
        NaviGuideFragment fragment = new NaviGuideFragment();
        Bundle args = new Bundle();
        // The list is stored as a Serializable, so the caller must pass a Serializable List
        // implementation such as ArrayList, or this cast throws ClassCastException.
        args.putSerializable("key_nodes", (Serializable) nodes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeNodes = (List<BNRoutePlanNode>) getArguments().getSerializable("key_nodes");
        // The helper receives this fragment as its NaviView, which is how the loading, start and
        // error callbacks below reach it.
        navigator = new NaviSdkHelper(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        navigator.cancelPending();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navi_guide;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The drawable is cast to AnimationDrawable, so the layout must give the image an
        // animation-list. It is captured before startInit because showAlert and hideAlert
        // dereference it.
        progressAnimation = (AnimationDrawable) progressView.getDrawable();
        navigator.startInit(naviInitListener);
    }

    @Override
    public void onBackRequested() {
        //在引导中，就返回，不然的话，由navi sdk代为返回
        if (!guideRunning && navigationFragment != null && !navigationFragment.isDetached()) {
            // Delegates only when the overlay has been hidden and the guidance fragment exists and
            // is still attached. For example, a back press before hideAlert has ever run takes the
            // else branch.
            navigationFragment.onBackRequested();
        } else {
            finishActivity();
        }
    }

    @Override
    public void showLoading() {
        showAlert();
    }

    @Override
    public void hideLoading() {
        hideAlert();
    }

    @Override
    public void onStartNavi() {
        // The guidance fragment is added first, then the overlay fades out over it. hideAlert runs
        // at the end of the fade, which is also what clears guideRunning.
        addNavigationFragment();
        fadeOutAlert();
        setFullScreen();
    }

    @Override
    public void showError() {
        ToastUtils.showLong(getActivity(), "初始化失败，请稍后重试，或者选用别的方式进行导航");
        getActivity().finish();
    }


    /**
     * Only initSuccess acts; the auth, start and failure callbacks do nothing. Route planning is
     * requested only after initialisation succeeds, using the nodes read in onCreate.
     */
    private BaiduNaviManager.NaviInitListener naviInitListener = new BaiduNaviManager.NaviInitListener() {
        @Override
        public void onAuthResult(int i, String s) {
        }

        @Override
        public void initStart() {
        }

        @Override
        public void initSuccess() {
            //初始化成功，并开始算路
            navigator.routePlan(routeNodes, null);
        }

        @Override
        public void initFailed() {
        }
    };

    /**
     * Offers external map apps instead. Cancelling, pressing the negative button or picking an
     * item all end by finishing the activity.
     */
    private void showMapChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("选择客户端启动导航");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivity();
            }
        });

        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity();
            }
        });

        // Item order matters: which 0 selects the first entry and which 1 the second, matching the
        // switch cases below.
        final String[] items = new String[2];
        items[0] = "百度地图";
        items[1] = "高德地图";

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // Only the first and last nodes become origin and destination. With three
                    // nodes, get(0) and get(2) are sent and the middle node is dropped. An empty
                    // list makes get(0) throw, which the outer catch turns into the generic
                    // failure toast.
                    BNRoutePlanNode sNode = routeNodes.get(0);
                    BNRoutePlanNode eNode = routeNodes.get(routeNodes.size() - 1);
                    switch (which) {
                        case 0:
                            //调用百度地图客户端
                            try {
                                // A missing app surfaces as ActivityNotFoundException and gets its
                                // own toast. Other exceptions fall to the outer catch.
                                NaviLauncher.openBaiduMap(getActivity(), sNode.getLatitude(), sNode.getLongitude(), eNode.getLatitude(), eNode.getLongitude());
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showShort(getActivity(), "您还没有安装百度地图");
                            }
                            break;
                        case 1:
                            //调用高德地图客户端
                            try {
                                NaviLauncher.openGaodeMap(getActivity(), sNode.getLatitude(), sNode.getLongitude(), eNode.getLatitude(), eNode.getLongitude());
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showShort(getActivity(), "您还没有安装高德地图");
                            }
                            break;
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(getActivity(), "导航失败，请稍后再试");
                }
                // Runs whether the launch succeeded or failed, so picking an item ends the
                // activity.
                finishActivity();
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void showAlert() {
        progressAnimation.start();
        alertLayout.setVisibility(View.VISIBLE);
    }

    private void hideAlert() {
        guideRunning = false;
        progressAnimation.stop();
        alertLayout.setVisibility(View.GONE);
    }

    /**
     * 渐隐提示框
     */
    private void fadeOutAlert() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fast_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the overlay only once the fade has finished, so it is not removed
                // mid-animation.
                hideAlert();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alertLayout.startAnimation(animation);
    }

    /**
     * 进入诱导导航
     */
    private void addNavigationFragment() {
        navigationFragment = NaviGuideFragment2.newInstance();
        FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.navi_container, navigationFragment);
        fragTransaction.setCustomAnimations(R.anim.fast_fade_in, 0);
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, where commit would throw IllegalStateException.
        fragTransaction.commitAllowingStateLoss();
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 结束当前页面
     */
    private void finishActivity() {
        getActivity().finish();
    }
}
