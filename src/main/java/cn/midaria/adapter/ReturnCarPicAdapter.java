/*
 * Binds upload-image slots for a return-car photo grid. A slot with an image shows it with a
 * delete button, and an empty slot shows a camera icon instead. Taps on the image, the delete
 * button or the camera icon go to the optional OnPicActionListener, together with the item and the
 * holder's position.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.UploadImage;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class ReturnCarPicAdapter extends CommonAdapter<UploadImage> {
	private OnPicActionListener listener;
	private boolean fromPicsStatus = false;

	public ReturnCarPicAdapter(List<UploadImage> data, Context context, boolean isFromPicsStatus) {
		super(data, context, R.layout.item_self_return_car_other);
		fromPicsStatus = isFromPicsStatus;
	}

	@Override
	protected void bindViewHolder(final ViewHolder viewHolder, final UploadImage bean) {
		RoundedImageView ivItemImages = viewHolder.findView(R.id.iv_item_images);
		RoundedImageView imgItemStatus = viewHolder.findView(R.id.img_item_status);
		View btnDel = viewHolder.findView(R.id.btn_del);
		imgItemStatus.setImageResource(R.drawable.icon_returncar_xuanpai05_camera);
		// The local file path wins over the remote URL, so a freshly picked photo shows even if a
		// file URL is also set.
		if (!TextUtils.isEmpty(bean.getLocalFileUrl())) {
			ImageLoader2.displayImage(bean.getLocalFileUrl(), ivItemImages, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
			imgItemStatus.setVisibility(View.GONE);
			btnDel.setVisibility(View.VISIBLE);
		} else {
			if (!TextUtils.isEmpty(bean.getFileUrl())) {
				ImageLoader2.displayImage(bean.getFileUrl(), ivItemImages, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
				imgItemStatus.setVisibility(View.GONE);
				btnDel.setVisibility(View.VISIBLE);
			} else {
				// Clearing the drawable keeps a recycled row from showing the previous slot's
				// picture.
				ivItemImages.setImageDrawable(null);
				imgItemStatus.setVisibility(View.VISIBLE);
				btnDel.setVisibility(View.GONE);
			}
		}
		// New handlers are set on every bind. Each reads the listener field, and the holder's
		// position, when tapped rather than when bound.
		ivItemImages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onImageClick(bean, viewHolder.getPosition());
				}
			}
		});
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDeleteClick(bean, viewHolder.getPosition());
				}
			}
		});
		imgItemStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onStatusClick(bean, viewHolder.getPosition());
				}
			}
		});
	}

	public void setListener(OnPicActionListener l) {
		listener = l;
	}

	/**
	 * Returns the adapter's data field itself rather than building a new list.
	 */
	public List<UploadImage> getItems() {
		return data;
	}

	public static interface OnPicActionListener {
		void onStatusClick(UploadImage bean, int position);

		void onDeleteClick(UploadImage bean, int position);

		void onImageClick(UploadImage bean, int position);
	}
}
