/*
 * Builds a row of tabs from navigation items fetched for a city, and swaps the matching fragment
 * into a container id supplied by the host. setup must run first to give the context, fragment
 * manager and container id. loadTabs then removes the old tab fragments and requests the items.
 * showTabs turns each item that has a known fragment class into a TabInfo and a tab. Selecting a
 * tab detaches the current fragment and attaches or creates the new one. Once the tab widths are
 * set, the title bar is hidden. currentTab and tabInfos are shared by these steps and by the tab
 * listener.
 */
package cn.midaria.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.DeviceInfo;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.CarSellListActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ItemListResult;
import cn.midaria.model.ServiceConfig;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.DeviceUtils;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTabFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.rv_home_title)
    RelativeLayout rvHomeTitleHide;
    /**
     * Given by setup rather than by the fragment's own attachment. It is used for requests and for
     * creating tab fragments.
     */
    private Context context;
    /**
     * The host's manager. Tab fragments are added to containerId through it, not through this
     * fragment's child manager.
     */
    private FragmentManager fragmentManager;
    /**
     * The tab whose fragment is attached. It is null until the first switch.
     */
    private TabInfo currentTab;
    private int containerId;
    /**
     * Rebuilt by each showTabs. The tags on the tabs point to these objects.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();
    Fragment currentFragment;    //当前显示的Fragment
    /** The city whose tabs were asked for last: a reply for an earlier city that lands after it is dropped. */
    private String tabsCity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    /**
     * Removes the tab fragments, shows the title bar again, then rebuilds the tabs
     * from the navigation items for the city. On failure nothing changes. A null or empty item
     * list leaves no tabs and keeps the title bar visible.
     */
    public void loadTabs(String city){
        tabsCity = city;
        removeOtherFragments();
        rvHomeTitleHide.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("cityName", city);
        params.put("appVersion", "4.5.3");
        // The reply is read as ItemListResult. No response class is passed here, unlike the popup
        // requests.
        MyApplication.getComponents().requestNavigationItems(context, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void onSuccess(BaseResponse data) {
                // For example, loadTabs("A") followed by loadTabs("B"): a late reply for A finds
                // tabsCity equal to "B" and changes nothing.
                if (!TextUtils.equals(city, tabsCity)) {
                    return;
                }
                ItemListResult dataList = (ItemListResult)data;
                if (dataList.getItemList()!=null && dataList.getItemList().size()>0){
                    showTabs(dataList.getItemList());
                }else{
                    mTabLayout.removeAllTabs();
                    rvHomeTitleHide.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse response) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists. It must be in place before showTabs, because adding the
        // first tab selects it and raises onTabSelected.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.error("onTabSelected:"+tab.toString());
                // The tag is the TabInfo that showTabs set on the tab.
                TabInfo tabInfo = (TabInfo)tab.getTag();
                switchTab(tabInfo);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.error("onTabUnselected:"+tab.toString());
            }

            // Reselecting a web tab opens the page for its navigation item. Reselecting the home
            // tab opens the car sell list. Other tab types do nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.error("onTabReselected:" + tab.toString());
                TabInfo tabInfo = (TabInfo) tab.getTag();
                if (tabInfo.fragment instanceof WebViewFragment) {
                    ServiceConfig item = (ServiceConfig) tabInfo.args
                            .getSerializable("navigation_item_key");
                    IntentHelper.startWebPageContent(getActivity(), item);
                }
                else if (tabInfo.fragment instanceof HomeFragment) {
                    Intent it = new Intent(getActivity(), CarSellListActivity.class);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Must run before loadTabs or any tab switch, since both use the manager, the context and the
     * container id. If tabs were already built, the first one is shown again.
     */
    public void setup(Context _context, FragmentManager _mgr, int containerId) {
        this.context = _context;
        this.fragmentManager = _mgr;
        this.containerId = containerId;
        //先清除Fragment
        removeOtherFragments();

        if (tabInfos.size()>0){
            switchTab(tabInfos.get(0));
        }
    }
    /**
     * Removes the tab fragments, those in containerId, so a reload starts from an empty
     * container; the host's other fragments (the headless message prompt) stay. Nothing is
     * committed when there is nothing to remove. State loss is allowed, so this also runs after
     * the host state is saved.
     */
    private void removeOtherFragments(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        final List<Fragment> fragments = fragmentManager.getFragments();
        boolean doCommit = false;
        if (transaction==null || fragments==null||fragments.size()==0){
            return;
        }else {
            for (Fragment fragment : fragments) {
                // Skips this fragment itself, in case it sits in the same container id.
                if (fragment != this && fragment.getId() == containerId) {
                    transaction.remove(fragment);
                    doCommit = true;
                }
            }
            if (doCommit){
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Switching to the tab that is already current does nothing, so a repeated selection builds no
     * new fragment.
     */
    private void switchTab(TabInfo newTabInfo) {
        if (newTabInfo!=currentTab) {
            swapFragment(currentTab, newTabInfo);
            currentTab = newTabInfo;
        }
    }

    /**
     * The old fragment is detached rather than removed, so its instance stays in its TabInfo and a
     * later switch only reattaches it. A new tab's fragment is created on first show, by the
     * factory when one is set, or otherwise from the class name with the tab's arguments.
     */
    private void swapFragment(TabInfo oldTabInfo, TabInfo newTabInfo) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (oldTabInfo!=null && oldTabInfo.fragment!=null){
            ft.detach(oldTabInfo.fragment);
        }

        if (newTabInfo!=null) {
            if (newTabInfo.fragment == null) {
                Fragment fragment;
                if (fragmentFactory!=null){
                    fragment = fragmentFactory.createFragment(this.context,
                            newTabInfo.fragmentClass.getName(), newTabInfo.args);
                }else{
                    fragment = Fragment.instantiate(this.context,
                            newTabInfo.fragmentClass.getName(), newTabInfo.args);
                }
                // The tab title doubles as the fragment tag.
                ft.add(containerId, fragment, newTabInfo.tag);
                newTabInfo.fragment = fragment;
            } else {
                ft.attach(newTabInfo.fragment);
            }
        }
        // State loss is allowed, so a switch after the host has saved its state does not throw.
        ft.commitAllowingStateLoss();
        currentFragment = newTabInfo.fragment;
    }


    /**
     * Optional. When it is null, Fragment.instantiate is used. It affects only fragments created
     * after it is set.
     */
    private FragmentFactory fragmentFactory;
    public void setFragmentFactory(FragmentFactory f){
        this.fragmentFactory = f;
    }
    /**
     * Items whose service key maps to no fragment class are skipped, so there can be fewer tabs
     * than items.
     */
    private void showTabs(List<ServiceConfig> listDate) {
        tabInfos.clear();
        for (ServiceConfig bean : listDate) {
            if(DeviceInfo.getFragmentClass(bean.getServiceKey()) != null)
            {
                if ("1000".equals(bean.getServiceKey())) {
                    // The item with service key "1000" is also stored through
                    // DeviceInfo.setCurrentContent.
                    DeviceInfo.setCurrentContent(bean);
                }
                Bundle bundleInfo = new Bundle();
                // The whole item goes into the fragment arguments under navigation_item_key, where
                // onTabReselected reads it back.
                bundleInfo.putSerializable(
                        "navigation_item_key",
                        bean);
                TabInfo tInfo = new TabInfo(bean.getService(),
                        DeviceInfo.getFragmentClass(bean.getServiceKey()),
                        bundleInfo);
                tabInfos.add(tInfo);
            }

        }
        mTabLayout.removeAllTabs();

        for (TabInfo tab : tabInfos) {
            TabLayout.Tab tabItem = mTabLayout.newTab();
            // The tag is set before addTab. Adding the first tab to an empty layout selects it,
            // and the listener reads the tag at once.
            tabItem.setText(tab.tag).setTag(tab);
            mTabLayout.addTab(tabItem);
        }
        // Up to 6 tabs share the screen width. Seven or more get fixed 10dp margins on both sides.
        if (tabInfos.size()<7){
            distributeTabWidths();
        }else {
            applyTabMargins();
        }

        //按默认设置第一个Tab为选中的数据
        if (tabInfos.size()>0){
            // The first addTab has usually selected this tab already through the listener. In that
            // case switchTab finds it current and does nothing.
            switchTab(tabInfos.get(0));
        }

    }
    /**
     * Posted so it runs after the tabs have been laid out. Each tab is sized to its text, and the
     * remaining screen width is split into equal left margins.
     */
    private void distributeTabWidths() {
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int disPlayW = DeviceUtils.getScreenWidth(getContext());

                    int viewW = 0;
                    Field mTextViewField;
                    TextView mTextView;
                    // The tab strip is the TabLayout's first child, and each of its children is
                    // one tab view.
                    LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    for(int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // Reads the private textView of the support library's tab view (design
                        // 28.0.0). If that field is missing, the exceptions below are only logged
                        // and the title bar stays visible.
                        mTextViewField = tabView.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is zeroed so a tab takes exactly its text width plus the margins
                        // set below.
                        tabView.setPadding(0, 0, 0, 0);
                        // Calculate the text width
                        int width = mTextView.getWidth();
                        // A text view that has not been laid out reports 0. Measuring with
                        // unspecified specs (0, 0) gives its natural width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        viewW += width;
                    }
                    // Divides by the tab count plus one, leaving a gap after the last tab. For
                    // example, a screen 1080 px wide with texts of 100, 150 and 200 px gives
                    // (1080-450)/4 = 157 px before each tab and 159 px at the end.
                    int ChildCount = mTabStrip.getChildCount()+1;
                    int newW = (disPlayW - viewW) / ChildCount;
                    // A second pass is needed because the gap is known only once every text width
                    // has been summed.
                    for(int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // Set the margins in Layout Params
                        mTextViewField = tabView.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // Calculate the text width
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = newW;
                        params.rightMargin = 0;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                    // The title bar is hidden 100 ms after the new tab sizes are applied.
                    handler.postDelayed(hideTitleTask,100);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    /**
     * Shared by both sizing paths. It hides the title bar that loadTabs made visible.
     */
    Runnable hideTitleTask =new Runnable() {
        @Override
        public void run() {
            rvHomeTitleHide.setVisibility(View.GONE);
        }
    };

    /**
     * For seven or more tabs: each tab is sized to its text width with 10dp on both sides, and the
     * gap does not depend on the screen width.
     */
    private void applyTabMargins() {
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mTextViewField;
                    TextView mTextView;
                    LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    // Converted from the TabLayout's context, so the margin follows the display
                    // density.
                    int dp10 = DensityUtil.dpToPx(mTabLayout.getContext(),10.0F);
                    for(int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // Set the margins in Layout Params
                        mTextViewField = tabView.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // Calculate the text width
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                    handler.postDelayed(hideTitleTask,100);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * One tab: its title, which is also the fragment tag, its fragment class, its arguments, and
     * the fragment once created.
     */
    static final class TabInfo {
        private final String tag;
        private final Class<?> fragmentClass;
        private final Bundle args;
        /**
         * Set by swapFragment on first show and kept, so detach and attach reuse the same
         * instance.
         */
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            fragmentClass = _class;
            args = _args;
        }
    }
    /**
     * Lets the host create tab fragments itself. It receives the class name and the tab's
     * arguments that Fragment.instantiate would otherwise get.
     */
    public interface FragmentFactory{
        Fragment createFragment(Context context,String className, Bundle args);
    }
}
