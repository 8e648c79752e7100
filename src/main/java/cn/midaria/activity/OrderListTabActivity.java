/*
 * Hosts the order lists in three swipeable tabs (rental, charging and parking), each backed by its
 * own fragment. initData creates the fragments in tab order, attaches the adapter and tab
 * indicator, and chooses the starting tab from the "key" Intent extra. currentPage follows the
 * selected tab and decides which customer service topic the toolbar's online service item opens.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.midaria.R;
import cn.midaria.fragment.CarChargingFragment;
import cn.midaria.fragment.CarParkFragment;
import cn.midaria.fragment.NewCarRentalOrderFragment;
import cn.midaria.util.IntentHelper;
import cn.midaria.widget.CustomViewPager;
import cn.midaria.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class OrderListTabActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These strings are compared with the "key" extra in initData to pick pager positions 0, 1 and
     * 2.
     */
    public static final String KEY_RENT = "0";//租车
    public static final String KEY_CHARGE = "1";//充电
    public static final String KEY_PARK = "2";//停车
    /**
     * The tab count comes from this array, so it must stay in step with the three fragments added
     * in initData.
     */
    private static final String[] tabTitles = new String[]{"租车", "充电", "停车"};
    private CarChargingFragment chargeFragment;
    private CarParkFragment parkFragment;
    private NewCarRentalOrderFragment rentFragment;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the visible tab. It is written in initData and by the page listener, and read by
     * the menu handler.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list_tab;
    }

    @Override
    protected void initViews() {
        super.initViews();


    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);

    }

    @Override
    protected void initData() {
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

        FragmentPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());

        chargeFragment = new CarChargingFragment();
        parkFragment = new CarParkFragment();
        rentFragment = new NewCarRentalOrderFragment();

        // The order here fixes the tab positions: 0 rental, 1 charging, 2 parking, matching
        // tabTitles.
        fragments.add(rentFragment);
        fragments.add(chargeFragment);
        fragments.add(parkFragment);


        pager.setAdapter(adapter);

        indicator.setViewPager(pager);

        // Page 0 is the default, and a missing or unknown key value keeps it.
        pager.setCurrentItem(0);
        if (getIntent().getStringExtra("key") != null) {
            if (getIntent().getStringExtra("key").toString().equals(KEY_RENT)) {
                pager.setCurrentItem(0);
                // currentPage is set by hand because the page change listener is registered only
                // further down and would not see this selection.
                currentPage = 0;
            }
            if (getIntent().getStringExtra("key").toString().equals(KEY_CHARGE)) {
                pager.setCurrentItem(1);
                currentPage = 1;
            }
            if (getIntent().getStringExtra("key").toString().equals(KEY_PARK)) {
                pager.setCurrentItem(2);
                currentPage = 2;
            }
        }


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.online_service:
                        // Picks the customer service topic from the selected tab. Any other value
                        // opens nothing, and the click still returns true.
                        switch (currentPage) {
                            case 0:
                                IntentHelper.startCustomerService(OrderListTabActivity.this, "rentCarOrderInUse");
                                break;
                            case 1:
                                IntentHelper.startCustomerService(OrderListTabActivity.this, "chargeOrderInUse");
                                break;
                            case 2:
                                IntentHelper.startCustomerService(OrderListTabActivity.this, "parkingOrderInUse");
                                break;
                        }


                        break;
                }
                return true;
            }
        });

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the menu handler's topic in step with swipes and tab taps.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Maps 1 to rental, 2 to charging and 3 to parking, which is one more than the positions
     * getItem uses. Zero and any other value give null.
     */
    public Fragment getFragment(int postion) {
        Fragment fragment = null;
        switch (postion) {
            case 1:
                fragment = rentFragment;
                break;
            case 2:
                fragment = chargeFragment;
                break;
            case 3:
                fragment = parkFragment;
                break;
        }
        return fragment;
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Both destroyItem overloads are empty, so FragmentPagerAdapter never detaches a page's
         * fragment when it leaves range, and all three stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
        }

        /**
         * Reads from the list filled in initData, so that list must hold all three fragments
         * before the pager asks for items.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the three titles, and toUpperCase leaves the
            // Chinese titles unchanged.
            return tabTitles[position % tabTitles.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

}
