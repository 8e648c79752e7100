/*
 * Offers a choice of how to navigate a planned route: launch the external Baidu or Gaode map app,
 * or show an in-app navigation fragment. The route arrives as a serializable list of
 * BNRoutePlanNode stored under KEY_NODES inside the Bundle extra KEY_DATA. onViewReady keeps that
 * bundle and initData reads the nodes from it, so the bundle must be present. The menu is shown
 * first; choosing the in-app option hides it, reveals the fragment container and makes the
 * fragment the back-press handler through NaviBackListener.
 */
package cn.midaria.activity;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.fragment.NaviGuideFragment;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.navigtor.NaviLauncher;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.List;

public class NaviGuideActivity extends BaseActivity {
    public static final String KEY_NODES = "key_nodes";
    public static final String KEY_DATA = "key_data";

    /**
     * Implemented by the embedded navigation fragment, so that during guidance the fragment rather
     * than the activity decides what a back press does.
     */
    public interface NaviBackListener {
        void onBackRequested();
    }

    private RelativeLayout menuLayout;
    private FrameLayout container;

    Bundle routeData;
    NaviBackListener backListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navi_guide;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        routeData = getIntent().getBundleExtra(KEY_DATA);
    }

    @Override
    protected void initData() {
        super.initData();
        // The external apps get only the first node as start and the last node as destination.
        // Intermediate nodes are ignored, and a single-node list gives the same point for both.
        final List<BNRoutePlanNode> nodes = (List<BNRoutePlanNode>) routeData.getSerializable(KEY_NODES);
        menuLayout = (RelativeLayout)findViewById(R.id.rl_menu);
        container = (FrameLayout)findViewById(R.id.container);
        TextView tv_cencal = (TextView)findViewById(R.id.tv_cencal);
        TextView tv_select_bd = (TextView)findViewById(R.id.tv_select_bd);
        TextView tv_select_gd = (TextView)findViewById(R.id.tv_select_gd);
        TextView tv_select_inlay = (TextView)findViewById(R.id.tv_select_inlay);

        // Starts in menu mode; the fragment container stays hidden until the in-app option is
        // picked.
        menuLayout.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);

        tv_cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_select_inlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                initToolbar();
            }
        });

        tv_select_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BNRoutePlanNode sNode = nodes.get(0);
                    BNRoutePlanNode eNode = nodes.get(nodes.size() - 1);
                    NaviLauncher.openBaiduMap(NaviGuideActivity.this,sNode.getLatitude(), sNode.getLongitude(),eNode.getLatitude(),eNode.getLongitude());
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(NaviGuideActivity.this,"您还没有安装百度地图");
                }
                finish();
            }
        });

        tv_select_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BNRoutePlanNode sNode = nodes.get(0);
                    BNRoutePlanNode eNode = nodes.get(nodes.size() - 1);
                    NaviLauncher.openGaodeMap(NaviGuideActivity.this,sNode.getLatitude(), sNode.getLongitude(),eNode.getLatitude(),eNode.getLongitude());
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(NaviGuideActivity.this,"您还没有安装高德地图");
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A LayoutInflater accepts a factory only once and only before it inflates, so the
        // activity registers itself before the base class creates the layout.
        getLayoutInflater().setFactory(this);
        super.onCreate(savedInstanceState);
    }

    private void initToolbar(){
        final List<BNRoutePlanNode> nodes = (List<BNRoutePlanNode>) routeData.getSerializable(KEY_NODES);
        NaviGuideFragment naviFragment = NaviGuideFragment.newInstance(nodes);
        // From this point on, back presses go to the fragment instead of closing the activity.
        backListener = naviFragment;
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.container,naviFragment);
        // Lets the swap happen even if the activity state has already been saved, avoiding the
        // IllegalStateException a plain commit would throw.
        fragTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBackRequested();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the screen disappear without a transition.
        overridePendingTransition(0, 0);
    }

}
