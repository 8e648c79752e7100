/*
 * Shows a list of picture URLs as 70dp thumbnails and adds right-hand spacing between items
 * through SpaceItemDecoration. Tapping a thumbnail first notifies an optional click listener, then
 * opens a full-screen popup that dims the host window to 0.7 alpha. The popup holds a swipeable
 * pager of the full pictures, starting at the tapped one. The pager reads the same pictures list
 * as the thumbnails, so both show the same items. The context must be an Activity, because the
 * preview casts it to reach the window.
 */
package cn.midaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.midaria.R;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.DensityUtil;
import cn.midaria.widget.photoview.HackyViewPager;
import cn.midaria.widget.photoview.PhotoView;
import cn.midaria.widget.photoview.listener.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

public class OrderPicAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter. Caller lists are copied in, never kept.
     */
    private List<String> pictures;

    public OrderPicAdapter(Context ctx) {
        this(ctx,null);
    }

    public OrderPicAdapter(Context context, List<String> datats) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list starts the adapter empty instead of failing.
        this.pictures = datats != null ? new ArrayList<String>(datats) : new ArrayList<String>();
    }

    /**
     * Appends to the list; a null argument is ignored with no refresh.
     */
    public void addPictures(List<String> data){
        if (data != null) {
            this.pictures.addAll(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the contents. A null argument leaves the current pictures in place rather than
     * clearing them.
     */
    public void setPictures(List<String> data){
        if (data != null) {
            this.pictures.clear();
            this.pictures.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is one view type, so the int passed here is the view type and is not used.
        return createPicHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPicHolder((PicViewHolder) viewHolder,i);
    }

    /**
     * The position argument actually receives the view type and is ignored. Every holder gets the
     * same layout.
     */
    public PicViewHolder createPicHolder(ViewGroup viewGroup, int position){
        View v = inflater.inflate(R.layout.layout_item_order_detail_cart_pic,viewGroup,false);
        PicViewHolder holder = new PicViewHolder(v);
        holder.image = (ImageView) v.findViewById(R.id.iv_car_pic);
        return holder;
    }

    public void bindPicHolder(final PicViewHolder viewHolder, final int i){
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when it is null, the tap still opens the preview.
                if (clickListener != null){
                    clickListener.onItemClick(viewHolder.itemView, i);
                }
                showPreview(v,i);
            }
        });
        // The tag keeps the full picture URL, while the view itself shows a thumbnail of it.
        viewHolder.itemView.setTag(pictures.get(i));
        // Asks for a thumbnail 70 x 70 dp, converted to pixels for this screen by DensityUtil.
        ImageLoader2.displayImage(ImageLoader2.getThumbUrl(pictures.get(i), DensityUtil.dp2px(this.context, 70.0f), DensityUtil.dp2px(this.context, 70.0f)), viewHolder.image);
    }

    private void showPreview(final View v,int position){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.photoview_popwindos, null);
        // The popup is full-screen and focusable, so it takes key events such as back while open.
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        // lp is the Activity window's attribute object, changed in place and re-applied. Every
        // dismiss path sets alpha back to 1.0 on this same object.
        final WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity)context).getWindow().setAttributes(lp);
        HackyViewPager mViewPager = (HackyViewPager) contentView.findViewById(R.id.view_pager);
        // Tapping a photo restores the window alpha and closes the preview.
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                lp.alpha = 1.0f;
                ((Activity) v.getContext()).getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // Opens the pager on the tapped thumbnail, not on the first picture.
        mViewPager.setCurrentItem(position);
        //使其聚焦
        contentView.setFocusable(true);
        popupWindow.setTouchable(true);
        //设置点击屏幕其它地方弹出框消失
        contentView.setFocusableInTouchMode(true);
        // A tap on the popup area outside a photo also closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lp.alpha = 1.0f;
                ((Activity) v.getContext()).getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });
        //设置OnDismissListener监听事件，当弹出框dismiss的时候，PopupWind处理相关逻辑
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Covers dismissals that come from neither tap handler, such as the back key.
                // Alpha is restored here even if a tap handler already did it.
                lp.alpha = 1.0f;
                ((Activity) contentView.getContext()).getWindow().setAttributes(lp);
            }
        });
        // Centered over the window that holds the tapped view.
        popupWindow.showAtLocation(v, Gravity.CENTER,0,0);
    }

    public void setOnItemClickListener(OnPicClickListener lis){
        this.clickListener = lis;
    }

    /**
     * Optional; null means taps only open the preview.
     */
    private OnPicClickListener clickListener;

    public interface OnPicClickListener {
        void onItemClick(View v, int position);
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds spacing, in pixels, to the right of every item except the last. For example, with three
     * items and spacing 10, items 0 and 1 get 10 px on their right and item 2 gets none.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int spacing;
        public SpaceItemDecoration(int i){
            super();
            this.spacing = i;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
           // The item count is read on each call, so the last item loses its gap even after the
           // list grows.
           if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1){
               outRect.set(0,0,spacing,0);
           }
        }
    }

    /**
     * Pager Adapter
     *
     */
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * An inner class, so it reads the outer pictures list and its page count always matches
         * the thumbnails.
         */
        OnViewTapListener listener;
        public PhotoPagerAdapter(OnViewTapListener listener){
            this.listener = listener;
        }
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiatePhoto(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is the PhotoView itself, so removing the object removes the page, and
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * A new PhotoView is built for each page, with the full URL rather than the thumbnail. The
         * tap listener is attached only when one was given.
         */
        public View instantiatePhoto(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (listener != null) {
                photoView.setOnViewTapListener(listener);
            }
            ImageLoader2.displayImage(pictures.get(position),photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }
}
