/*
 * Shows a car sale detail screen. initViews fills three in-memory lists: banner image URLs,
 * feature tags and section tab titles. initData relies on those lists being filled first; it feeds
 * them into the banner carousel, a row of feature labels, a column of images and two TabLayouts
 * holding the same titles. The second tab layout is shown only while the page is scrolled past the
 * first one. Scrolling the NestedScrollView selects the tab for the section in view, while tapping
 * a tab in either layout scrolls to that section and mirrors the choice in the other layout.
 * onClick routes the bound clickable views to dialing, a popup or other activities.
 */
package cn.midaria.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.RomUtils;
import cn.midaria.util.ScreenUtil;
import cn.midaria.util.StatusBarUtils;
import cn.midaria.util.imagecropper.BannerImageLoader;
import cn.midaria.widget.CarInfoPopupWindow;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 买车预售订单详情
 */
public class CarSellDetailActivity extends BaseActivity implements View.OnClickListener, OnBannerListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.ll_tab_ts)
    LinearLayout ll_tab_ts;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.tab_layout1)
    TabLayout tab_layout1;
    @BindView(R.id.tv_first_pay)
    TextView tv_first_pay;
    @BindView(R.id.tv_month_pay)
    TextView tv_month_pay;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.rl_car_info)
    RelativeLayout rl_car_info;
    @BindView(R.id.tv_car_size)
    TextView tv_car_size;
    @BindView(R.id.tv_car_sell)
    TextView tv_car_sell;
    @BindView(R.id.ll_sell_address)
    LinearLayout ll_sell_address;
    @BindView(R.id.tv_buy_tips)
    TextView tv_buy_tips;
    @BindView(R.id.tv_call_service)
    TextView tv_call_service;
    @BindView(R.id.tv_appointment)
    TextView tv_appointment;
    @BindView(R.id.tv_car_buy)
    TextView tv_car_buy;
    @BindView(R.id.tv_buy_notes)
    TextView tv_buy_notes;
    @BindView(R.id.tv_pay_ways)
    TextView tv_pay_ways;
    @BindView(R.id.tv_car_info)
    TextView tv_car_info;
    @BindView(R.id.tv_see_more)
    TextView tv_see_more;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ll_imagePaths)
    LinearLayout ll_imagePaths;
    @BindView(R.id.tv_look_more)
    TextView tv_look_more;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_lift_city)
    TextView tv_lift_city;
    /**
     * Raw list of URL strings, passed both to the banner and to showImages.
     */
    private ArrayList bannerImages = new ArrayList();
    /**
     * Passed unchecked to showFeatures as a list of strings.
     */
    private ArrayList payTags = new ArrayList();
    /**
     * A new popup is created on each car-info tap; the previous one is not reused.
     */
    private CarInfoPopupWindow dialog;
    /**
     * The titles also serve as tab tags, and scrollToTab matches them by exact text, so the
     * strings there and here must agree.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private static final int REQUEST_CODE = 100;


    @Override
    @OnClick({R.id.tv_call_service, R.id.iv_back, R.id.tv_see_more, R.id.rl_car_info, R.id.tv_look_more, R.id.tv_car_buy, R.id.ll_sell_address, R.id.tv_appointment})
    public void onClick(View v) {
        // The Intent is built up front; only the tv_see_more and tv_car_buy cases give it a target
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_call_service:
                // Without CALL_PHONE the tap only asks for the permission through the base class
                // and does not dial. Dialing happens only on a tap while the permission is already
                // held.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                    requestPermission(Manifest.permission.CALL_PHONE, "为了提供更好的服务，请设置拨打电话权限");
                } else {
                    IntentHelper.dialPhone(this, "4000000000");
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            // The car-info row and the look-more text open the same popup, built from an empty
            // JSONObject.
            case R.id.rl_car_info:
            case R.id.tv_look_more:
                dialog = new CarInfoPopupWindow(CarSellDetailActivity.this, new JSONObject());
                dialog.showAtBottom(CarSellDetailActivity.this);
                break;
            case R.id.tv_see_more:
                intent.setClass(CarSellDetailActivity.this, PayPlanActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_car_buy:
                // The city label chooses the flow. Text equal to the placeholder that initData
                // sets opens ScheduledCarOrderActivity; any other text opens CarBuyNowActivity.
                // Because of trim, surrounding spaces don't change the match.
                String buyCity = tv_lift_city.getText().toString().trim();
                if ("购买城市".equals(buyCity)) {
                    intent.setClass(this, ScheduledCarOrderActivity.class);
                } else {
                    intent.setClass(this, CarBuyNowActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_sell_detail;
    }

    @Override
    protected void initViews() {

        initToolbar();
        // Passing false makes the layout root stop fitting system windows, so content can draw
        // under the transparent status bar that initToolbar sets.
        setFitSystemWindow(false);
        // The lists are cleared before refilling so a repeated initViews does not duplicate
        // entries. Afterwards the banner list holds five URLs (one repeated), with three tab
        // titles and three tags.
        if (bannerImages.size() != 0) {
            bannerImages.clear();
        }
        if (payTags.size() != 0) {
            payTags.clear();
        }
        if (tabTitles.size() != 0) {
            tabTitles.clear();
        }
        bannerImages.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic21363tj30ci08ct96.jpg");
        bannerImages.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic259ohaj30ci08c74r.jpg");
        bannerImages.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2b16zuj30ci08cwf4.jpg");
        bannerImages.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2e7vsaj30ci08cglz.jpg");
        //添加更多的图片
        bannerImages.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic259ohaj30ci08c74r.jpg");
        tabTitles.add("付款方案");
        tabTitles.add("车辆信息");
        tabTitles.add("购车须知");
        payTags.add("上门自提");
        payTags.add("无息分期");
        payTags.add("国家补贴");
    }

    /**
     * NestedScrollView.setOnScrollChangeListener, used below, is available on all API levels.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initData() {

        // The tabs must exist before the listeners below read their tags; both layouts get
        // identical tabs in the same order.
        setupTabs(tabTitles);

        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(bannerImages);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7)
                .setOnBannerListener(this)
                //必须最后调用的方法，启动轮播图。
                .start();

        // showImages reuses the banner URLs, so each banner image also appears in the image
        // column.
        showFeatures(payTags);
        showImages(bannerImages);

       nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
           @Override
           public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

               // Past a third of the banner's height the toolbar replaces the floating back icon;
               // for example, a 600px banner switches when scrollY is 201 or more.
               if(scrollY > banner.getHeight() / 3) {
                   toolbar.setVisibility(View.VISIBLE);
                   iv_back.setVisibility(View.GONE);
               } else {
                   toolbar.setVisibility(View.GONE);
                   iv_back.setVisibility(View.VISIBLE);
               }

               // tab_layout1 appears once the scroll offset passes tab_layout's top, so one tab
               // bar stays visible after the in-page one scrolls away.
               if(scrollY > tab_layout.getTop()) {
                   tab_layout1.setVisibility(View.VISIBLE);
               } else {
                   tab_layout1.setVisibility(View.GONE);
               }
               //自动切换tablayout
               int payTop = tv_pay_ways.getTop();
               int carTop = tv_car_info.getTop();
               int buyTop = ll_imagePaths.getTop();
               int tab = tv_buy_tips.getTop();
               // Every section top is shifted up by 130dp, converted through DensityUtil, so a
               // section becomes current while still that far below the scroll top. tv_buy_tips
               // marks the end of the last range.
               payTop = payTop - DensityUtil.dip2px(getBaseContext(),130);
               carTop = carTop - DensityUtil.dip2px(getBaseContext(),130);
               buyTop = buyTop - DensityUtil.dip2px(getBaseContext(),130);
               tab = tab - DensityUtil.dip2px(getBaseContext(),130);


                // Example with shifted tops 400, 1200, 2000 and 2600: scrollY 1500 selects index 1
                // in both layouts. Below 400, or at 2600 and above, no branch runs and the
                // previous selection stays.
                if (scrollY >= payTop && scrollY <carTop) {
                    selectTab(tab_layout,0);
                    selectTab(tab_layout1,0);
                } else if (scrollY >= carTop && scrollY < buyTop) {
                    selectTab(tab_layout,1);
                    selectTab(tab_layout1,1);
                } else if (scrollY >= buyTop && scrollY < tab) {
                    selectTab(tab_layout,2);
                    selectTab(tab_layout1,2);
                }



           }


       });


        // Selecting or reselecting a tab here scrolls to its section; type 0 makes scrollToTab
        // mirror the choice into tab_layout1.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                String tabTitle = (String) tab.getTag();
                scrollToTab(tabTitle,tab.getPosition(),0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                String tabTitle = (String) tab.getTag();
                scrollToTab(tabTitle,tab.getPosition(),0);

            }
        });


        // Same as above, but type 1 mirrors the choice into tab_layout.
        tab_layout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabTitle = (String) tab.getTag();
                scrollToTab(tabTitle,tab.getPosition(),1);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String tabTitle = (String) tab.getTag();
                scrollToTab(tabTitle,tab.getPosition(),1);

            }
        });

        //隐藏预约按钮
        tv_appointment.setVisibility(View.GONE);

        // A null or empty selected city falls back to a fixed default name for the sale city
        // below.
        String currentCity = MyApplication.getInstance().getSelectedCity();
        // This placeholder text is what both the button label check below and the tv_car_buy click
        // compare against.
        tv_lift_city.setText("购买城市");

        //设置默认售车城市
        tv_car_sell.setText(TextUtils.isEmpty(currentCity) ? "芜湖市" : currentCity );

        //设置全款购车或者立即支付完成
        String buyCity = tv_lift_city.getText().toString().trim();

        // Because tv_lift_city was just set to the placeholder, this branch sets the
        // deposit-and-order label.
        if("购买城市".equals(buyCity)) {
            tv_car_buy.setText("支付定金，立即订车");
        } else {
            tv_car_buy.setText("立即购车");
        }

    }

    /**
     * 更新tablayout的选择
     */
    private void selectTab(final TabLayout tableLayout, final int position) {
      // setScrollPosition moves the indicator and highlighted text without going through tab
      // selection, so the selection listeners and their scrollToTab calls are not triggered from
      // scrolling. Posting defers the call to the layout's message queue.
      tableLayout.post(new Runnable() {
          @Override
          public void run() {
              tableLayout.setScrollPosition(position,0f,true);
          }
      });
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }


    private void showFeatures(ArrayList<String> characteristics) {

        // Clearing first keeps repeated calls from stacking labels. The leading label has no icon
        // and goes at index 0; each tag follows it with the verify icon.
        ll_tab_ts.removeAllViews();
        //添加第一个textview，特色
        TextView tv_content_first = createFeatureView("特色", true);
        ll_tab_ts.addView(tv_content_first, 0);


        for (int i = 0; i < characteristics.size(); i++) {
            String content = characteristics.get(i);

            TextView tv_content = createFeatureView(content, false);
            ll_tab_ts.addView(tv_content);
        }

    }

    private void showImages(List<String> imagePaths) {
        ll_imagePaths.removeAllViews();
        // Each image is full width and a third of the screen width tall, for example 360px on a
        // 1080px-wide screen. The same drawable is passed for both image resource arguments.
        for (int i = 0; i < imagePaths.size(); i++) {

            String feature = imagePaths.get(i);
            ImageView iv = new ImageView(this);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(this)/3)
            );

            iv.setLayoutParams(params);
            ImageLoader2.loadImage(feature,iv,R.drawable.car_sell_images_detail,R.drawable.car_sell_images_detail);

            // Adding at index i keeps list order, since the container was just emptied.
            ll_imagePaths.addView(iv, i);

        }
    }

    private TextView createFeatureView(String content, boolean isFirst) {
        // Built on the base context rather than the activity; the text is 16sp black, aligned left
        // and vertically centred.
        TextView tv_content = new TextView(getBaseContext());
        tv_content.setText(content);
        tv_content.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv_content.setTextColor(getResources().getColor(R.color.black));
        tv_content.setTextSize(16);

        if (!isFirst) {
            Drawable img = getResources().getDrawable(R.drawable.car_verify_icon);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size before it is attached on the left.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_content.setCompoundDrawables(img, null, null, null);
        }
        return tv_content;
    }


    /**
     * Reads the matching section's top relative to its parent and subtracts 130dp so the section
     * lands below the top area. For example, a tv_car_info top of 1500 with 130dp converting to
     * 390px scrolls to 1110. A title that matches none of the three leaves the base at 0, giving a
     * negative target.
     */
    private void scrollToTab(String tabTitle,final int position, final int type) {

        int buyTop = 0 ;
        if (tabTitle.equals("付款方案")) {
            //相对于父类的top
            buyTop = tv_pay_ways.getTop();

        } else if (tabTitle.equals("车辆信息")) {
            buyTop = tv_car_info.getTop();
        } else if (tabTitle.equals("购车须知")) {
            buyTop = tv_buy_notes.getTop();
        }
        //上面部分的高度
        buyTop = buyTop - DensityUtil.dip2px(getBaseContext(),130);
        final int topSize = buyTop ;



        // Mirrors the tab into the other layout, then scrolls. The resulting scroll change re-runs
        // the scroll listener, which selects the tab for the new offset in both layouts.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                if(type == 0){
                    selectTab(tab_layout1,position);
                } else {
                    selectTab(tab_layout,position);
                }
                nestedScrollView.scrollTo(0, topSize);
            }
        });

    }

    protected void initToolbar() {
        StatusBarUtils.setTransparent(this);
        // The status bar mode is chosen from the ROM type that RomUtils reports.
        int romType = RomUtils.getRomType();
        StatusBarUtils.setStatusBarMode(this, romType);
    }

    /**
     * Cached root of this activity's layout, the first child of the window content view, looked up
     * on first use.
     */
    private View contentView2;
    /**
     * 设置根布局是否适应系统窗口
     */
    protected void setFitSystemWindow(boolean isShowSoftKeyboad) {
        //android:id="@android:id/content"
        if (contentView2 == null) {
            // Needs the content view to be set already; before that the content frame has no child
            // and getChildAt(0) returns null.
            contentView2 = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        //设置属性
        contentView2.setFitsSystemWindows(isShowSoftKeyboad);
    }

    /**
     * Banner taps are received but ignored.
     */
    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Each title becomes a tab in both layouts and is also stored as the tab's tag, which
     * scrollToTab reads back.
     */
    private void setupTabs(final List<String> listDate) {
        //先清空，避免多次调用
        tab_layout.removeAllTabs();
        tab_layout1.removeAllTabs();

        for (String bean : listDate) {
            TabLayout.Tab tab = tab_layout.newTab();
            TabLayout.Tab tab2 = tab_layout1.newTab();
            tab.setText(bean).setTag(bean);
            tab2.setText(bean).setTag(bean);
            tab_layout.addTab(tab);
            tab_layout1.addTab(tab2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from PayPlanActivity, started with REQUEST_CODE, arrive here but are only passed
        // to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
