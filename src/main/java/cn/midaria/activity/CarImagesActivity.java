/*
 * Shows the car images passed in the launching Intent as a two-column grid of rounded, square
 * thumbnails. Tapping a cell opens a photo popup at that position over the full list of image
 * URLs. The popup is dismissed when the activity is destroyed.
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
import cn.midaria.model.ImageInfo;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.DeviceUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆图片
 * 
 */
public class CarImagesActivity extends BaseActivity {

	/**
	 * Holds the last popup opened so onDestroy can close it if it is still showing.
	 */
	PopupWindow popupWindow;

	@BindView(R.id.gv_rent_car_images)
	GridView gvImages;

	private ArrayList<ImageInfo> images;

	/**
	 * Built in the same order as images, so a grid position also indexes the matching URL for the
	 * popup.
	 */
	private ArrayList<String> imagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Closes a popup that is still open so it does not outlive the activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_car_images;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The caller must supply a "data" bundle holding a serializable "images" list; if either
		// is missing, this throws.
		images = (ArrayList<ImageInfo>) getIntent().getBundleExtra("data")
				.getSerializable("images");

		imagePaths = new ArrayList<>();
		for (ImageInfo item : images) {
			imagePaths.add(item.getFastdfsUrl());
		}

		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				popupWindow = ViewUtils.showPhotoPopup(CarImagesActivity.this,
						gvImages, position, imagePaths);
			}
		});
		gvImages.setAdapter(new ImageGridAdapter(images, this));
	}

	class ImageGridAdapter extends CommonAdapter<ImageInfo> {


		public ImageGridAdapter(List<ImageInfo> data, Context context) {
			super(data, context, R.layout.item_images_grid);
		}

		@Override
		protected void convert(ViewHolder viewHolder, ImageInfo bean) {
			RoundedImageView iv = (RoundedImageView) viewHolder.findView(R.id.iv_item_images_grid);
			int width = DeviceUtils.getScreenWidth(context);
			ViewGroup.LayoutParams lp = iv.getLayoutParams();
			// Each cell is square and 25 dp narrower than half the screen width; for example a
			// 1080 px wide screen at 3x density gives 540 - 75 = 465 px.
			lp.width = width / 2 - DensityUtils.dp2px(context, 25.0F);
			lp.height = width / 2 - DensityUtils.dp2px(context, 25.0F);
			iv.setLayoutParams(lp);
			ImageLoader2.displayImage(bean.getFastdfsUrl(), iv,
					R.drawable.iv_default_placeholder,
					R.drawable.iv_default_placeholder);

		}
	}
}
