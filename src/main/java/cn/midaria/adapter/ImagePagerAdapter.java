/*
 * Pages through a list of notices in a ViewPager, one image per page, loading a thumbnail of each
 * notice image and opening WebActivity on the notice's link when the image is tapped. Each page's
 * root view is returned as its key object, which is why isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.midaria.R;
import cn.midaria.activity.WebActivity;
import cn.midaria.model.NoticeList;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ScreenUtil;
import cn.midaria.widget.photoview.HackyViewPager;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<NoticeList.Notice> images;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private HackyViewPager viewPager;
    private int selectedIndex;
    private Context context;

    /**
     * Fallback sizes, replaced in the constructor by the measured screen width and by 120 dp
     * converted to pixels.
     */
    private int screenWidth = 1080;
    private int imageSize = 120;

    public ImagePagerAdapter(Context context, List<NoticeList.Notice> images) {
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.context = context;
        this.screenWidth = ScreenUtil.getScreenWidth(context);
        this.imageSize = DensityUtil.dp2px(context, 120.0F);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent and then added to the container by hand, as instantiateItem has
        // to do.
        View rootView = inflater.inflate(R.layout.item_vehicle_reservation, null);
        ImageView carImageView = (ImageView) rootView.findViewById(R.id.ivr_Image1);

        // The thumbnail URL is built from the screen width and the 120 dp size, then loaded into
        // the page's image view.
        String url = ImageLoader2.getThumbUrl(images.get(position).getImgUrl(), screenWidth, imageSize);
        ImageLoader2.display(url, carImageView);

        carImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", images.get(position).getLinkUrl());
                context.startActivity(intent);
            }
        });

        // The page must be in the container before it is returned, or the pager has nothing to
        // show at this position.
        container.addView(rootView);

        return rootView;
    }
}
