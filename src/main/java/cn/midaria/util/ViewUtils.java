/*
 * Provides soft keyboard control, global layout listener removal and a full-screen photo viewer.
 * Both photo methods copy their list, then give showPhotoPager a PageFiller that decides how one
 * page loads, by address through ImageLoader2 or by drawable resource. showPhotoPager inflates the
 * popup layout, sets a pager adapter that creates a PhotoView per page on demand, jumps to the
 * requested page and shows the popup centred over the anchor's window.
 */
package cn.midaria.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.midaria.R;
import cn.midaria.widget.photoview.HackyViewPager;
import cn.midaria.widget.photoview.PhotoView;
import cn.midaria.widget.photoview.listener.OnViewTapListener;

/**
 * View helpers: the soft keyboard and one-shot layout listeners.
 */
public class ViewUtils {

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view supplies both the Context for the service and the window token the keyboard is
        // hidden from.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        // The view must be non-null here; focus is requested first so the keyboard opens for this
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Removes a global layout listener once it has run.
     */
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Removal needs the same listener instance that was added to this view's ViewTreeObserver.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Full-screen photo viewer over the anchor's window: the pictures at urls (network or local
     * Uris), starting at position; swipe between them, tap a picture or press back to close.
     */
    public static PopupWindow showPhotoPopup(Context context, View anchor, int position, List<String> urls) {
        // The copy fixes the page count and contents when the viewer opens, so later changes to
        // the caller's list do not reach the adapter.
        final List<String> pictures = new ArrayList<>(urls);
        return showPhotoPager(context, anchor, position, pictures.size(), new PageFiller() {
            @Override
            public void fill(PhotoView view, int index) {
                // The same placeholder drawable is passed for both the loading and the failure
                // picture.
                ImageLoader2.displayImage(pictures.get(index), view, R.drawable.default_placeholder_img,
                        R.drawable.default_placeholder_img);
            }
        });
    }

    /** The same viewer for pictures of the app's own drawables. */
    public static PopupWindow showDrawablePhotoPopup(Context context, View anchor, int position, List<Integer> drawableIds) {
        // As with the address list, the copy keeps the adapter's count and contents fixed.
        final List<Integer> pictures = new ArrayList<>(drawableIds);
        return showPhotoPager(context, anchor, position, pictures.size(), new PageFiller() {
            @Override
            public void fill(PhotoView view, int index) {
                view.setImageResource(pictures.get(index));
            }
        });
    }

    /**
     * Lets the two public viewers share one pager setup while loading each page in their own way.
     */
    private interface PageFiller {
        void fill(PhotoView view, int index);
    }

    private static PopupWindow showPhotoPager(Context context, View anchor, int position, final int count, final PageFiller filler) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.photoview_popwindos, null);
        // The last argument makes the popup focusable, which lets the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // One tap listener instance is shared by every page, and a tap on any page dismisses the
        // whole viewer.
        final OnViewTapListener close = new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                popupWindow.dismiss();
            }
        };
        HackyViewPager pager = (HackyViewPager) contentView.findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                // Pages are built fresh each time the pager needs one and are not reused;
                // destroyItem removes them when the pager drops them.
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnViewTapListener(close);
                filler.fill(photoView, index);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned from instantiateItem is the page view itself, so identity
                // comparison is enough.
                return view == object;
            }
        });
        // ViewPager clamps an out-of-range position, so 5 with three pictures opens the last one.
        pager.setCurrentItem(position);
        // Shown at the centre with no offset; the MATCH_PARENT size makes it cover the anchor's
        // window.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
