/*
 * Hosts the Baidu route-guidance view inside a fragment and keeps the SDK's guide manager in step
 * with the fragment's lifecycle. onViewCreated asks the BNRouteGuideManager singleton for the
 * guidance view and places it in a plain FrameLayout made in onCreateView. Each lifecycle callback
 * then forwards to the same singleton after calling super. The host activity is finished when
 * guidance ends or when no view comes back. Back requests from the NaviBackListener callback go to
 * the manager with false.
 */
package cn.midaria.util.navigtor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.midaria.activity.NaviGuideActivity;
import cn.midaria.fragment.BaseFragment;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * 导航
 */
public class NaviGuideFragment2 extends BaseFragment implements NaviGuideActivity.NaviBackListener {

    FrameLayout container;

    /**
     * 默认构造
     */
    public static NaviGuideFragment2 newInstance() {
        return new NaviGuideFragment2();
    }

    @Override
    public int getLayoutId() {
        // No layout resource is given; the view hierarchy is built in code by onCreateView below.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept in a field because onViewCreated, which runs after this method,
        // adds the guidance view to it.
        this.container = new FrameLayout(getActivity());
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View naviView = BNRouteGuideManager.getInstance().onCreate(getActivity(),
                new BNRouteGuideManager.OnNavigationListener() {
                    @Override
                    public void onNaviGuideEnd() {
                        // Ending guidance closes the whole host activity, not just this fragment.
                        getActivity().finish();
                    }

                    @Override
                    public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {}
                });

        // When the SDK returns no view, the activity is closed instead of showing an empty
        // container.
        if (naviView == null) {
            getActivity().finish();
        } else {
            container.addView(naviView);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        BNRouteGuideManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        BNRouteGuideManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BNRouteGuideManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        BNRouteGuideManager.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BNRouteGuideManager.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackRequested() {
        BNRouteGuideManager.getInstance().onBackPressed(false);
    }
}
