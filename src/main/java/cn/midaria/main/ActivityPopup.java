/*
 * Shows a paged popup of notices for a city inside a host view group. After attach supplies the
 * context and container, showForCity requests the notice list. If the reply has showTop equal to 1
 * and a non-empty list, showActivities inflates the popup once, fills a ViewPager through the
 * nested adapter and adds the popup to the container, which it keeps invisible. The container
 * becomes visible when the first page image loads or when any image fails. It is hidden again,
 * with the popup removed, on the close button, a background tap, a page tap or destroy. The
 * destroyed flag is checked both before a request and when its reply arrives.
 */
package cn.midaria.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.WebActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.NoticeList;
import cn.midaria.util.EventTracker;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.viewpagerindicator.CirclePageIndicator;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页广告页
 */
public class ActivityPopup {

    /**
     * Container for the popup. Its visibility, not the popup's, is what shows or hides the
     * notices. It is set by attach and never cleared.
     */
    private ViewGroup parentView;

    /**
     * Used to inflate the popup, log events and start the web page. destroy sets it to null.
     */
    private Context context;

    /**
     * Inflated lazily by showActivities and reused if another reply arrives. dismiss drops it, so
     * the next show inflates a new view.
     */
    private View popupView;

    /**
     * Never reset once true. A reply can arrive after destroy, so it is checked again in
     * onSuccess.
     */
    private boolean destroyed;

    /**
     * Must be called before showForCity. The request and the inflation read the context, and
     * showActivities uses parentView directly.
     */
    public void attach(Context ctx, @NonNull ViewGroup parentView) {
        this.context = ctx;
        this.parentView = parentView;
    }

    /**
     * Sets the flag before removing the popup, so a reply still in flight is ignored instead of
     * showing it again.
     */
    public void destroy() {
        destroyed = true;
        this.context = null;
        dismiss();
    }

    /**
     * Each call sends a new request, so the popup can appear again after it was closed.
     */
    public void showForCity(String city) {
        if (!destroyed) {
            loadActivities(city);
        }
    }

    /**
     * Hides the container with GONE and forgets the popup view, so the image callbacks of the old
     * pages no longer make the container visible.
     */
    private void dismiss() {
        if (parentView != null) {
            parentView.removeView(popupView);
            parentView.setVisibility(View.GONE);
        }
        if (popupView != null) {
            popupView = null;
        }
    }

    private void loadActivities(String cityName) {
        Map<String, String> params = new HashMap<>();
        params.put("cityName", cityName);
        // The reply is cast to NoticeList, which matches the class passed as the last argument.
        MyApplication.getComponents().requestActivityNotices(context, params, new ApiCallback() {
            // A failed request shows nothing and leaves the container as it was.
            @Override
            public void onFailure(String errorEvent, String msg) {
            }

            @Override
            public void onSuccess(BaseResponse data) {
                NoticeList response = (NoticeList) data;
                List<NoticeList.Notice> list = response.getList();
                // Only a showTop of exactly 1 enables the popup. A value of 0 or 2 skips it even
                // when notices exist.
                boolean showActivity = 1 == response.getShowTop();
                if (showActivity && list != null && !list.isEmpty()) {
                    // Checked here because destroy may have run while the request was pending.
                    if (!destroyed) {
                        showActivities(list);
                    }
                }
            }

            @Override
            public void showResponseMessage(BaseResponse response) {

            }
        }, NoticeList.class);
    }


    private void showActivities(@NonNull final List<NoticeList.Notice> list) {

        // A second reply reuses the existing popup. The listeners and the adapter below replace
        // the earlier ones rather than adding to them.
        if (popupView == null) {
            popupView = View.inflate(context, R.layout.view_main_pop, null);
        }
        ViewPager viewPager = (ViewPager) popupView.findViewById(R.id.avr_viewpager);
        ImageView ivClose = (ImageView) popupView.findViewById(R.id.ivClose);

        // Closing with the button and tapping the background are logged as different events, but
        // both end in dismiss.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, "evt_advertisement_close");
                dismiss();
            }
        });

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, "evt_advertisement_home");
                dismiss();
            }
        });

        ActivityPagerAdapter adapter = new ActivityPagerAdapter(context, new ActivityPagerAdapter.ActivityPageListener() {
            // Each adapter has its own flag, so only the first successful image load reveals the
            // container. Later page loads change nothing.
            private boolean loaded = false;
            @Override
            public void onImageLoaded(String imageUri, View view, Bitmap loadedImage) {
                if (!loaded) {
                    loaded = true;
                    // popupView is null after dismiss, so an image that finishes loading after
                    // closing does not bring the container back.
                    if (parentView != null && popupView != null) {
                        parentView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onImageLoadFailed(String imageUri, View view) {
                // Every failure reveals the container, so the popup still appears when an image
                // cannot be fetched.
                if (parentView != null && popupView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemClick(View v, NoticeList.Notice item) {
                // Opens the notice link in a web page, with the notice subject as its title, then
                // closes the popup.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", item.getLinkUrl());
                intent.putExtra("title", item.getSubject());
                context.startActivity(intent);
                dismiss();
            }
        });

        // The adapter is set first. setItems then notifies the change, and the pager builds its
        // pages from the new list.
        viewPager.setAdapter(adapter);
        adapter.setItems(list);
        CirclePageIndicator mIndicator = (CirclePageIndicator) popupView.findViewById(R.id.indicator);
        mIndicator.setViewPager(viewPager);
        // INVISIBLE keeps the container in layout without drawing it, so the pager still creates
        // its pages and starts their image loads. The callbacks above switch it to VISIBLE.
        parentView.setVisibility(View.INVISIBLE);
        // A reused popup is already a child of the container. Adding it again would throw, because
        // a view can have only one parent.
        if (popupView.getParent() == null) {
            parentView.addView(popupView);
        }

    }

    /**
     * Inflates one page per notice. Each page shows the notice image and passes load results and
     * taps to the listener given at construction.
     */
    private static class ActivityPagerAdapter extends PagerAdapter {

        /**
         * Lets the popup react to page events: a successful load, a failed load, and a tap on a
         * page image.
         */
        interface ActivityPageListener {
            void onImageLoaded(String imageUri, View view, Bitmap loadedImage);

            void onImageLoadFailed(String imageUri, View view);

            void onItemClick(View v, NoticeList.Notice item);

        }

        /**
         * The adapter's own list, filled by setItems. It holds copies of the caller's references,
         * so later changes to the caller's list do not change the pages.
         */
        private List<NoticeList.Notice> items = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        private ActivityPageListener callback;

        ActivityPagerAdapter(Context context, ActivityPageListener callback) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.callback = callback;
        }

        /**
         * Replaces all items. A null list leaves the pager with no pages.
         */
        public void setItems(List<NoticeList.Notice> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * The key for each page is the page view itself, as returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not recycled: the discarded view is removed here, and a new one is
            // inflated when the pager needs it again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container below, which a PagerAdapter
            // must do itself.
            View convertView = inflater.inflate(R.layout.item_pop_activity, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.ivr_Image1);
            ImageLoader2.displayImage(items.get(position).getImgUrlExt1(), image,
                    R.drawable.activity_bg, R.drawable.activity_bg, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (callback != null) {
                                callback.onImageLoadFailed(imageUri, view);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (callback != null) {
                                callback.onImageLoaded(imageUri, view, loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The position is captured for each page, so a tap reports the notice that
                        // the page was built for.
                        callback.onItemClick(v, items.get(position));
                    }
                }
            });
            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            // The page count follows items. It stays 0 until setItems receives a non-empty list.
            return items.size();
        }

    }
}
