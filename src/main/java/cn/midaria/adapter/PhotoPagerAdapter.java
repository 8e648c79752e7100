/*
 * Pages through a list of images, inflating a fresh view for each page, loading a resized copy of
 * the image's URL and adding the view to the pager container. Tapping an image records its
 * position and opens a photo popup over the list of unresized URLs.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.midaria.R;
import cn.midaria.model.ImageInfo;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ScreenUtil;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 图片佢适配器
 *
 */
public class PhotoPagerAdapter extends PagerAdapter {
    
    private List<ImageInfo> pictures;
    private LayoutInflater inflater;
    private Context context;
    private PopupWindow popupWindow;
    private HackyViewPager viewPager;
    /**
     * Both defaults are replaced in the constructor by the real screen width and by 120 dp
     * converted to pixels.
     */
    private int screenWidth = 1080;//默认
    private int thumbSize = 120;//默认
    private int currentPosition;
    
    public PhotoPagerAdapter(Context context, List<ImageInfo> data) {
        inflater = LayoutInflater.from(context);
        pictures = data;        
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
        thumbSize = DensityUtil.dip2px(context, 120.0F);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Pages are not recycled here: destroyItem removes the view, and the next visit inflates a
        // new one.
        View convertView = inflater.inflate(R.layout.item_vehicle_reservation, null);
        final ImageView image = (ImageView) convertView.findViewById(R.id.ivr_Image1);
        String url =ImageLoader2 .getResizedUrl(pictures.get(position).getFastdfsUrl(), screenWidth,thumbSize);    
        ImageLoader2.displayImage(url, image);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// position is final, so each page's handler keeps the index it was created for.
            	currentPosition = position;
                ViewUtils.showPhotoPopup(context, v,currentPosition, getPictureUrls());
            }
        });
        container.addView(convertView);
        return convertView;
    }
    @Override
    public int getCount() {
        return pictures.size();
    }
    /**
     * Built fresh on every tap, so the popup sees the current pictures list in order.
     */
    private List<String> getPictureUrls(){
    	ArrayList<String> listPic = new ArrayList<>();
    	for(int i = 0;i<pictures.size();i++){
    		listPic.add(pictures.get(i).getFastdfsUrl());
    	}
    	return listPic;
    }
}
