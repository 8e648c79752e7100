/*
 * Shows an advertisement banner as a paged popup inside a host view group. After attach, show
 * clears the ads list and requests a banner. A reply flagged successful with a non-empty activity
 * address is added to ads and passed to showAds. showAds inflates the popup once, builds the pager
 * and adds the popup to a container that stays invisible until an image loads or fails. Tapping
 * the close button or a page dismisses the popup. destroy stops later replies from showing
 * anything.
 */
package cn.midaria.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ServiceConfig;
import cn.midaria.model.response.ActivityBanner;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.viewpagerindicator.CirclePageIndicator;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告页
 */
public class AdvertisementPopup{

    /**
     * Container for the popup. Its visibility shows or hides the advertisement. It is set by
     * attach and never cleared.
     */
    private ViewGroup parentView;
    /**
     * Used for the request, the inflation and opening the web page. destroy sets it to null.
     */
    private Context context;
    /**
     * Inflated lazily by showAds and reused on later replies. dismiss drops it, so the next show
     * inflates a new view.
     */
    private View popupView;
    /**
     * Banners to page through. It is typed Object because the adapter also renders ServiceConfig
     * items. It is cleared before each request.
     */
    private ArrayList<Object> ads = new ArrayList<Object>();
    /**
     * Never reset once true. onSuccess checks it first, because the reply can arrive after
     * destroy.
     */
    private boolean destroyed;


    /**
     * Must be called before show. The request, the inflation and showAds all read these fields.
     */
    public void attach(Context ctx, @NonNull ViewGroup parentView) {
        this.context = ctx;
        this.parentView = parentView;
    }

    /**
     * Sets the flag before removing the popup, so a reply still pending is dropped.
     */
    public void destroy() {
        destroyed = true;
        context = null;
        dismiss();
    }

    /**
     * Does nothing after destroy. Otherwise each call clears ads and sends a new request.
     */
    public void show(Object content) {
        if (!destroyed) {
            loadAds(content);
        }
    }

    /**
     * Hides the container with GONE and forgets the popup view. The image callbacks then no longer
     * reveal the container, and the next show inflates a new view.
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

    private void loadAds(Object content) {
        // Cleared before the request rather than in the reply, so banners from earlier calls do
        // not pile up in the pager.
        if ((ads != null) && (ads.size() != 0)) {
            ads.clear();
        }
        MyApplication.getComponents().requestAdvertisement(context, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // A reply that arrives after destroy is dropped before its cast.
                if (destroyed) {
                    return;
                }
                ActivityBanner response = (ActivityBanner) data;

                // Only a reply flagged successful goes further. Any other reply shows nothing.
                boolean success = response.getMsg().isSuccess();

                if(success)
                {
                    String activityAddress = response.getActivityAddress();
                    String imgUrl = response.getImgUrl();
                    // A null or empty activity address hides the whole advertisement. For example,
                    // a banner with an image URL but no address is never shown.
                    if (!TextUtils.isEmpty(activityAddress)) {
                        // A null image URL is replaced by an empty string before the banner is
                        // stored, so the adapter passes a string, not null, to the loader.
                        if (TextUtils.isEmpty(imgUrl)) {
                            response.setImgUrl("");
                        }
                        // Checked with ActivityBanner's equals, so the same banner is not added
                        // twice.
                        if (!ads.contains(response)) {
                            ads.add(response);
                        }
                        showAds(ads);
                    }
                }
            }
        }, ActivityBanner.class);
    }

    private void showAds(@NonNull final List<Object> list) {
        // An empty list inflates nothing and leaves the container as it was.
        if ((list == null) || (list.size() == 0)) {
            return;
        }

        // Inflated only once. A repeated reply reuses the view and replaces its listeners and
        // adapter.
        if (popupView == null) {
            popupView = View.inflate(context, R.layout.view_advertisement_pop, null);
        }
        ViewPager viewPager = (ViewPager) popupView.findViewById(R.id.avr_viewpager);
        ImageView ivClose = (ImageView) popupView.findViewById(R.id.ivClose);

        // The close button only dismisses. No event is logged.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener does nothing, but it makes the background clickable, so taps there are
        // consumed and do not reach the views behind it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暗色区域不响应点击
            }
        });

        AdPagerAdapter adapter = new AdPagerAdapter(context, new AdPagerAdapter.AdPageListener() {
            // Each adapter has its own flag, so only the first successful load reveals the
            // container.
            private boolean loaded = false;
            @Override
            public void onImageLoaded(String imageUri, View view, Bitmap loadedImage) {
                if (!loaded) {
                    loaded = true;
                    if (parentView != null && popupView != null) {
                        parentView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Every failure reveals the container, so the advertisement still appears when its
            // image cannot be fetched.
            @Override
            public void onImageLoadFailed(String imageUri, View view) {
                if (parentView != null && popupView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }
            // Closes the popup after any page tap, whatever the item type.
            @Override
            public void onItemClick(View v, Object item) {
                // Only ActivityBanner items open a web page. Other item types just close the
                // popup.
                if (item instanceof ActivityBanner) {
                    IntentHelper.startWebPageInfo(context, (ActivityBanner) item);
                }
                dismiss();
            }
        });
        viewPager.setAdapter(adapter);
        adapter.setItems(list);
        CirclePageIndicator mIndicator = (CirclePageIndicator) popupView.findViewById(R.id.indicator);
        mIndicator.setViewPager(viewPager);
        // The dots appear only with more than one page. With the single banner that loadAds adds,
        // the indicator is GONE.
        mIndicator.setVisibility(list.size()>1?View.VISIBLE:View.GONE);
        // Kept INVISIBLE so the pager lays out and starts loading images. The load callbacks make
        // it VISIBLE.
        parentView.setVisibility(View.INVISIBLE);
        // Removing first means addView never gets a view that already has a parent. removeView
        // does nothing if the popup is not a child yet.
        parentView.removeView(popupView);
        parentView.addView(popupView);
    }

    /**
     * Builds one page per item from the item's image URL and passes load results and taps to the
     * listener.
     */
    private static class AdPagerAdapter extends PagerAdapter {

        /**
         * Lets the popup react to page events: a successful load, a failed load, and a tap with
         * the item behind the page.
         */
        public interface AdPageListener {
            void onImageLoaded(String imageUri, View view, Bitmap loadedImage);

            void onImageLoadFailed(String imageUri, View view);

            void onItemClick(View v, Object item);

        }

        /**
         * The adapter's own list, filled by setItems from the caller's references.
         */
        private List<Object> items = new ArrayList<Object>();
        private LayoutInflater inflater;
        private Context context;
        private AdPageListener callback;

        public AdPagerAdapter(Context context, AdPageListener callback) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.callback = callback;
        }

        /**
         * Replaces all items. A null list leaves the pager with no pages.
         */
        public void setItems(List<Object> data) {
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
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = inflater.inflate(R.layout.item_pop_advertisement, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.ivr_Image1);
            // Picks the image URL by item type: a banner's image URL, a service config's content,
            // or an empty string for any other object.
            String imageCover = "";
            Object object = items.get(position);
            if (object instanceof ActivityBanner) {
                imageCover = ((ActivityBanner) object).getImgUrl();
            } else if (object instanceof ServiceConfig) {
                imageCover = ((ServiceConfig) object).getContent();
            }
            // Only failure and completion are passed on. Start and cancel are ignored.
            ImageLoader2.displayImage(imageCover, image, R.drawable.advertisement,
                    R.drawable.advertisement, new ImageLoadingListener() {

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
            // The position is captured for each page, so the tap reports the item that page was
            // built for.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(v, items.get(position));
                    }
                }
            });
            container.addView(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

    }
}
