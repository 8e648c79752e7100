/*
 * Binds each activity message (Banner2) into an item_activity_msg row, showing its reformatted
 * creation time, its content text and an image requested at the size of the image view.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.Banner2;
import cn.midaria.util.DateUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ActivityMsgAdapter extends CommonAdapter<Banner2> {

    /**
     * Every row shares this one options instance. It caches images in memory and on disk and
     * decodes them as RGB_565, which uses two bytes per pixel instead of four.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ActivityMsgAdapter(Context context) {
        super(context, R.layout.item_activity_msg);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Banner2 bean) {
        ImageView img = viewHolder.findView(R.id.iv_msg_pic);
        TextView tvDescription = viewHolder.findView(R.id.tv_description);
        TextView tvTime = viewHolder.findView(R.id.time);

        // Parses the creation time with a pattern that ends in a fraction-of-second field, then
        // rewrites it to month, day, hour and minute.
        tvTime.setText(DateUtils.convertFormat(bean.getCreatedTime(), "yyyy-MM-dd HH:mm:ss" + ".S", "MM-dd HH:mm"));

        //显示图片
        int w = DensityUtil.dip2px(context, 345);
        int h = DensityUtil.dip2px(context, 130);
        // A view that has not been laid out yet reports a width or height of zero. The first bind
        // of a row then falls back to 345 by 130 dp in pixels, and a later rebind of the laid-out
        // view uses its real size.
        if (img.getWidth() > 0 && img.getHeight() > 0) {
            w = img.getWidth();
            h = img.getHeight();
        }
        // Both sides are in pixels when they go into the resized image URL.
        String imgUrl = ImageLoader2.getResizedUrl(StringUtils.toImageUrl(bean.getImgUrl()), w, h);
        ImageLoader2.displayImage(imgUrl, img, displayOptions);
        tvDescription.setText(bean.getContent());
    }
}
