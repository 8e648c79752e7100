/*
 * Shows order history in four tabs, rental, electricize, park and network, each a fragment held by
 * a ViewPager and labelled by a tab indicator. initData creates the fragments in tab order, picks
 * the starting tab from the key extra, and keeps the visible tab in currentTab. The toolbar's
 * delete action is routed to the delete listener set for that tab, so a tab responds to delete
 * only after its listener has been set through the matching setter.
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
import cn.midaria.fragment.CarElectricizeHistoryFragment;
import cn.midaria.fragment.CarParkHistoryFragment;
import cn.midaria.fragment.CarRentalOrderHistoryFragment;
import cn.midaria.fragment.NetworkOrderHistoryFragment;
import cn.midaria.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class OrderTabHistoryListActivity extends BaseActivity implements View.OnClickListener {

    //tab key
    public static final String KEY_RENTAL = "0";
    /**
     * Values of the key extra that choose the starting tab; each equals its tab's index written as
     * a string.
     */
    public static final String KEY_ELECTRICIZE = "1";
    public static final String KEY_PARK = "2";
    public static final String KEY_NETWORK = "3";

    /**
     * Titles in the same order as the fragments list; the array's length also sets the page count.
     */
    private static final String[] tabTitles = new String[]{"租车", "充电", "停车", "专车"};

    private CarElectricizeHistoryFragment electricizeFragment;
    private CarParkHistoryFragment parkFragment;
    private CarRentalOrderHistoryFragment rentalFragment;
    private NetworkOrderHistoryFragment networkFragment;
    private RentalOrderDeleteListener rentalDeleteListener;
    private ElectricizeDeleteListener electricizeDeleteListener;
    private ParkDeleteListener parkDeleteListener;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible tab, used to decide which delete listener receives the menu action.
     */
    private int currentTab = 0;

    /**
     * Each delete listener stays null until set, and the menu handler skips a null one.
     */
    public void setParkDeleteListener(ParkDeleteListener l) {
        parkDeleteListener = l;
    }

    public void setRentalDeleteListener(RentalOrderDeleteListener l) {
        rentalDeleteListener = l;
    }

    public void setElectricizeDeleteListener(ElectricizeDeleteListener l) {
        electricizeDeleteListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_tab_history_list;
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
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        FragmentPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        electricizeFragment = new CarElectricizeHistoryFragment();
        parkFragment = new CarParkHistoryFragment();
        rentalFragment = new CarRentalOrderHistoryFragment();
        networkFragment = new NetworkOrderHistoryFragment();
        // Insertion order defines tab positions 0 to 3 and has to match tabTitles and the KEY
        // constants.
        fragments.add(rentalFragment);
        fragments.add(electricizeFragment);
        fragments.add(parkFragment);
        fragments.add(networkFragment);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // Page 0 is the start when the key is absent or matches none of the constants.
        pager.setCurrentItem(0);
        // 根据传入的 key 选中对应的 tab
        if (getIntent().getStringExtra("key") != null) {
            // currentTab is set by hand because the page-change listener is attached only further
            // down; key "2", for example, opens the park tab and sets currentTab to 2.
            if (getIntent().getStringExtra("key").toString().equals(KEY_RENTAL)) {
                pager.setCurrentItem(0);
                currentTab = 0;
            }
            if (getIntent().getStringExtra("key").toString().equals(KEY_ELECTRICIZE)) {
                pager.setCurrentItem(1);
                currentTab = 1;
            }
            if (getIntent().getStringExtra("key").toString().equals(KEY_PARK)) {
                pager.setCurrentItem(2);
                currentTab = 2;
            }
            if (getIntent().getStringExtra("key").toString().equals(KEY_NETWORK)) {
                pager.setCurrentItem(3);
                currentTab = 3;
            }
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_order_delect_text:
                        // The network tab at index 3 has no listener, so delete does nothing
                        // there.
                        switch (currentTab) {
                            case 0:
                                if (rentalDeleteListener != null) {
                                    rentalDeleteListener.onRentalDelete();
                                }
                                break;
                            case 1:
                                if (electricizeDeleteListener != null) {
                                    electricizeDeleteListener.onElectricizeDelete();
                                }
                                break;
                            case 2:
                                if (parkDeleteListener != null) {
                                    parkDeleteListener.onParkDelete();
                                }
                                break;
                            case 3:
                                break;
                            default:
                        }
                }
                return true;
            }
        });

        // Keeps currentTab in step with swipes and tab taps so delete goes to the tab on screen.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Takes 1-based indexes: 1 to 4 return the rental, electricize, park and network fragments,
     * and any other value, 0 included, returns null.
     */
    public Fragment getFragmentAt(int index) {
        Fragment fragment = null;
        switch (index) {
            case 1:
                fragment = rentalFragment;
                break;
            case 2:
                fragment = electricizeFragment;
                break;
            case 3:
                fragment = parkFragment;
                break;
            case 4:
                fragment = networkFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    //删除的接口
    public interface RentalOrderDeleteListener {
        void onRentalDelete();
    }

    public interface ElectricizeDeleteListener {
        void onElectricizeDelete();
    }

    public interface ParkDeleteListener {
        void onParkDelete();
    }


    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Left empty, so the adapter never detaches pages that scroll out of range.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        public Fragment getItem(int position) {
            // Returns the prebuilt fragment at that position instead of creating a new one.
            return fragments.get(position);
        }

        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the four titles.
            return tabTitles[position % tabTitles.length].toUpperCase();
        }

        public int getCount() {
            return tabTitles.length;
        }
    }

}
