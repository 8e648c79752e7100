/*
 * Shows a five-page swipeable guide where each page plays its own animated GIF, and leaves the
 * guide when a skip or start button is tapped. The launch intent's "type" extra, read in initData
 * before the pages are built, drives the behaviour. With 0 the back arrow is hidden, the last page
 * gets a start button, and leaving opens sign-in or home depending on whether a user token is
 * stored. With any other value the back arrow shows, the start button is hidden and leaving simply
 * closes the screen. Pages are inflated once in initToolbar and handed to GuidePagerAdapter, which
 * adds and removes those same views.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.midaria.ActivityStack;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.main.HomeActivity;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ScreenUtil;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.GifView;

import java.util.ArrayList;
import java.util.List;

public class NagtiveActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private GifView gifViewPage1,gifViewPage2,gifViewPage3,gifViewPage4,gifViewPage5;
    private Button skipBtn1,skipBtn2,skipBtn3,skipBtn4,startBtn;
    private ImageView backBtn;
    //0 首次启动引导页，进入登录或首页；其他值只关闭页面
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nagtive;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backBtn = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initData() {
        // Must be read before initToolbar runs, because the start button's visibility there
        // depends on it.
        type = getIntent().getIntExtra("type",0);
        initToolbar();

        // Pushes the back arrow below the status bar: a 24px status bar gives a 29px top margin,
        // and when the height can't be obtained (-1) a fixed 25px is used instead. The margins are
        // raw pixels, while the 35dp size is converted to pixels.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams backBtnLP = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(this, 35), DensityUtils.dp2px(this, 35));
        if(statusBarHeight==-1){
            backBtnLP.setMargins(10,25,0,0);
        }else{
            backBtnLP.setMargins(10,statusBarHeight+5,0,0);
        }
        backBtn.setLayoutParams(backBtnLP);

        backBtn.setVisibility(type==0?View.GONE:View.VISIBLE);

        // The skip and start buttons only exist after initToolbar has inflated the pages, so their
        // listeners can only be attached here, after that call.
        viewPager.setAdapter(new GuidePagerAdapter(pageViews));
        skipBtn1.setOnClickListener(this);
        skipBtn2.setOnClickListener(this);
        skipBtn3.setOnClickListener(this);
        skipBtn4.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four skip buttons share one id because each sits in its own inflated copy of the
        // same layout, so one case handles all of them together with the start button.
        switch (v.getId()){
            case R.id.btnSkip:
            case R.id.start_btn:
                if(type==0){
                    // On first launch an empty stored token routes to sign-in; any stored token
                    // goes straight to home.
                    String userToken = UserSession.getInstance().getUserToken();
                    if (StringUtils.isEmpty(userToken)) {
                        enterSignIn();
                    } else {
                        enterHome();
                    }
                    finish();
                }else{
                    finish();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Despite its name, builds the guide pages: four copies of the GIF page layout plus a distinct
     * end layout. Each is inflated without a parent so the pager can attach it later.
     */
    private void initToolbar(){
        pageViews = new ArrayList<>();
        View guide_01 = LayoutInflater.from(this).inflate(R.layout.nag_gif_guide, null);
        View guide_02 = LayoutInflater.from(this).inflate(R.layout.nag_gif_guide, null);
        View guide_03 = LayoutInflater.from(this).inflate(R.layout.nag_gif_guide, null);
        View guide_04 = LayoutInflater.from(this).inflate(R.layout.nag_gif_guide, null);
        View guide_05 = LayoutInflater.from(this).inflate(R.layout.nag_gif_guide_end, null);
        pageViews.add(guide_01);
        pageViews.add(guide_02);
        pageViews.add(guide_03);
        pageViews.add(guide_04);
        pageViews.add(guide_05);

        skipBtn1 = (Button) findGuideView(guide_01, R.id.btnSkip);
        skipBtn2 = (Button) findGuideView(guide_02, R.id.btnSkip);
        skipBtn3 = (Button) findGuideView(guide_03, R.id.btnSkip);
        skipBtn4 = (Button) findGuideView(guide_04, R.id.btnSkip);
        startBtn = (Button) findGuideView(guide_05, R.id.start_btn);

        gifViewPage1 = (GifView) findGuideView(guide_01, R.id.gif_view);
        gifViewPage2 = (GifView) findGuideView(guide_02, R.id.gif_view);
        gifViewPage3 = (GifView) findGuideView(guide_03, R.id.gif_view);
        gifViewPage4 = (GifView) findGuideView(guide_04, R.id.gif_view);
        gifViewPage5 = (GifView) findGuideView(guide_05, R.id.gif_view);
        gifViewPage1.setMovieResource(R.drawable.guidegif_1);
        gifViewPage2.setMovieResource(R.drawable.guidegif_2);
        gifViewPage3.setMovieResource(R.drawable.guidegif_3);
        gifViewPage4.setMovieResource(R.drawable.guidegif_4);
        gifViewPage5.setMovieResource(R.drawable.guidegif_5);

        // Only the first-launch guide offers a start button on the final page; other visits leave
        // through the skip buttons or the back arrow.
        startBtn.setVisibility(type==0?View.VISIBLE:View.GONE);
    }

    /**
     * Looks up a view inside one page only, which is needed because several pages carry views with
     * the same id.
     */
    private View findGuideView(View view,int id){
        return view.findViewById(id);
    }

    /**
     * Forwards the launch intent's data URI so that a link which opened this screen still reaches
     * home.
     */
    private void enterHome(){
        Intent it = new Intent(this, HomeActivity.class);
        if (getIntent().getData() != null) {
            it.setData(getIntent().getData());
        }
        startActivity(it);
        finish();
    }

    /**
     * Forwards the data URI in the same way as enterHome, but targets the sign-in screen.
     */
    private void enterSignIn(){
        Intent it = new Intent(this, SignInActivity.class);
        if (getIntent().getData() != null) {
            it.setData(getIntent().getData());
        }
        startActivity(it);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * gif动画全屏
     */
    private void setGifFullScreen(GifView gifView) {
        int w = ScreenUtil.getScreenRect(this).width();
        int h = ScreenUtil.getScreenRect(this).height();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        gifView.setLayoutParams(lp);

    }

    /**
     * Serves a fixed list of prebuilt views, and the pager gets back the view itself as each
     * page's key.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> pages;
        public GuidePagerAdapter(List<View> data) {
            this.pages = data;
        }
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity comparison is enough because instantiateItem returns the page view
            // itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused, never recreated: destroyItem detaches a view but keeps it in the
            // list, so swiping back re-adds the same instance.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

    }
}
