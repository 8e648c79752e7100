/*
 * Presents buy orders in three tabbed pages, one MyCarBuyOrderFragment per tab. initViews rebuilds
 * the parallel tabTitles and fragments lists. initData hands them to OrderPagerAdapter, which
 * reads both lists by page position. The TabLayout is then linked to the pager so swipes and tab
 * taps stay in step.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.fragment.MyCarBuyOrderFragment;
import cn.midaria.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的汽车订单信息
 */
public class MyCarBuyOrderActivity extends BaseActivity {
    @BindView(R.id.content_layout)
    HackyViewPager content_layout;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    /**
     * Indexed in step with tabTitles: page i shows fragments.get(i) under tabTitles.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_sell_order_list;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // Clearing both lists first keeps them at exactly three entries each even if initViews
        // runs again.
        if (fragments.size() != 0) {
            fragments.clear();
        }
        if (tabTitles.size() != 0) {
            tabTitles.clear();
        }
        tabTitles.add("进行中");
        tabTitles.add("已完成");
        tabTitles.add("已取消");
        for (int i = 0; i < 3; i++) {
            // Each page gets its own instance built from a fresh, empty Bundle, so the three
            // fragments receive identical arguments.
            MyCarBuyOrderFragment fragment = MyCarBuyOrderFragment.newInstance(new Bundle());
            fragments.add(fragment);
        }
    }

    @Override
    protected void initData() {
        toolbar.setTitle("我的订单");
        // Tabs are first added from the titles. setupWithViewPager then repopulates the strip from
        // the adapter's getPageTitle, so the labels come from tabTitles.
        setupTabs(tabTitles);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        content_layout.setAdapter(pagerAdapter);
        tab_layout.setupWithViewPager(content_layout);
    }


    /**
     * Removes existing tabs before adding one per title. Each title is also stored as its tab's
     * tag.
     */
    private void setupTabs(List<String> listDate) {
        tab_layout.removeAllTabs();
        for (int i = 0; i < listDate.size(); i++) {
            String bean = listDate.get(i);
            TabLayout.Tab tab = tab_layout.newTab();
            tab.setText(bean)
                    .setTag(bean);
            tab_layout.addTab(tab);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages the FragmentManager does not already hold.
     * Each time, it gets the same instances from fragments.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
