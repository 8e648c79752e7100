/*
 * Shows a list of image URLs, passed in the "imgList" extra, as a grid of square thumbnails, and
 * opens a photo popup at the tapped position. initViews reads the list, sets the tap listener and
 * attaches ImagesGridAdapter. The popup receives the same list, so a grid position is also the
 * popup's index.
 */
package cn.midaria.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.DeviceUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagesRecyclerActivity extends BaseActivity {

    @BindView(R.id.gv_rent_car_images)
    GridView gvImages;
    private ArrayList<String> imageList;
    /**
     * Holds the popup most recently returned by ViewUtils.showPhotoPopup; each tap replaces it.
     */
    PopupWindow imagePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_images;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        // The toolbar gets a fixed title here, whatever images are shown.
        toolbar.setTitle("实名认证");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // When the extra is missing the list is null, and it is passed unchanged to both the
        // adapter and the popup.
        imageList = getIntent().getStringArrayListExtra("imgList");
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imagePopup = ViewUtils.showPhotoPopup(ImagesRecyclerActivity.this, gvImages, position, imageList);
            }
        });
        gvImages.setAdapter(new ImagesGridAdapter(imageList, this));
    }

    class ImagesGridAdapter extends CommonAdapter<String> {
        public ImagesGridAdapter(List<String> data, Context context) {
            super(data, context, R.layout.item_images_grid);
        }

        @Override
        protected void bindViewHolder(ViewHolder viewHolder, String bean) {

            RoundedImageView iv = (RoundedImageView) viewHolder.findView(R.id.iv_item_images_grid);
            int width = DeviceUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // Each thumbnail is a square whose side is half the screen width minus 25dp. For
            // example, a 1080 px wide screen where dip2px(25) gives 75 px yields 540 − 75 = 465 px
            // per side.
            layoutParams.width = width / 2 - DensityUtils.dip2px(context, 25.0F);
            layoutParams.height = width / 2 - DensityUtils.dip2px(context, 25.0F);
            iv.setLayoutParams(layoutParams);
            ImageLoader2.display(bean, iv, R.drawable.iv_default_placeholder,R.drawable.iv_default_placeholder);
        }
    }


}
