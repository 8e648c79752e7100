/*
 * Shows ten payment-plan pages in a swipeable pager with a tab strip above it. initViews fills the
 * parallel titles and fragments lists, and initData must come after it because it builds tabs,
 * attaches an adapter that reads both lists, and links the tab strip to the pager. The adapter's
 * page count comes from fragments and its titles from titles, so the two lists must line up index
 * for index. currentPage records the page last selected.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.fragment.PayPlanFragment;
import cn.midaria.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PayPlanActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.content_layout)
    HackyViewPager content_layout;

    /**
     * Indexed together with titles: pager position i shows fragments.get(i) under titles.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Starts at 0 and is overwritten by onPageSelected with the newly selected index.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_plan;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // Clearing first keeps a repeated initViews call from growing each list to 20 entries.
        if(fragments.size() != 0){
            fragments.clear();
        }
        if(titles.size() != 0){
            titles.clear();
        }
        titles.add("方案一");
        titles.add("方案二");
        titles.add("方案三");
        titles.add("方案四");
        titles.add("方案五");
        titles.add("方案六");
        titles.add("方案七");
        titles.add("方案八");
        titles.add("方案九");
        titles.add("方案十");

        // Every fragment gets its own empty Bundle, so all ten pages start with the same
        // arguments. The count of 10 must not exceed the ten titles above, or getPageTitle(10)
        // would go out of range.
        for (int i = 0; i < 10; i++) {
            PayPlanFragment fragment = PayPlanFragment.newInstance(new Bundle());
            fragments.add(fragment);
        }
    }

    @Override
    protected void initData() {
        toolbar.setTitle("分期方案详情");
        // Builds one tab per title before the adapter is attached.
        initTabs(titles);
        PayPlanPageAdapter pagerAdapter = new PayPlanPageAdapter(getSupportFragmentManager());
        content_layout.setAdapter(pagerAdapter);
        // setupWithViewPager refills the tabs from the adapter's getPageTitle and keeps the
        // selected tab and the page position in step.
        tab_layout.setupWithViewPager(content_layout);
        content_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selection is tracked; both scroll callbacks are left empty.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Removing all tabs first makes the method repeatable. Each tab uses the same title string as
     * both its text and its tag.
     */
    private void initTabs(List<String> listDate) {
        tab_layout.removeAllTabs();
        for (int i = 0; i < listDate.size(); i++) {
            String bean = listDate.get(i);
            TabLayout.Tab tab = tab_layout.newTab();
            tab.setText(bean).setTag(bean);
            tab_layout.addTab(tab);
        }
    }


    private class PayPlanPageAdapter extends FragmentPagerAdapter {
        public PayPlanPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows fragments, so titles needs at least this many entries.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
