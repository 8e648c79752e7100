/*
 * Row holder for an image slot with a title. A picture URI takes priority: it is loaded with the
 * placeholder as fallback, and the delete button is shown. Without a URI, a thumbnail bitmap is
 * shown with no delete button; with neither, only the placeholder is shown. Debounced taps on the
 * image send onAdd, and taps on delete send onRemove, each with the item and its bound position,
 * when a listener is set.
 */
package cn.midaria.adapter.pickpic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.midaria.R;
import cn.midaria.adapter.PickPicListenable;
import cn.midaria.adapter.PickPicRecyclerAdapter;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

public class PickPicImageHolder extends PickPicBaseHolder {
    private RoundedImageView image;
    private TextView title;
    private TextView deleteButton;


    private PickPicListenable.PickPicListener listener;

    public PickPicImageHolder(LayoutInflater inflater, ViewGroup viewGroup, PickPicListenable.PickPicListener listener) {
        super(inflater, R.layout.item_pic_pic1, viewGroup);
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        image = (RoundedImageView) view.findViewById(R.id.iv_pic);
        title = (TextView) view.findViewById(R.id.tv_title);
        deleteButton = (TextView) view.findViewById(R.id.btn_del);
    }

    @Override
    public void bindData(final PickPicRecyclerAdapter.MetaData data, final int position) {
        title.setText(data.title);
        // A URI wins even if a thumb is also present.
        if (data.picUri != null) {
            ImageLoader2.displayImageWithHolder(data.picUri.toString(), image, data.picHolderResId, data.picHolderResId);
            deleteButton.setVisibility(View.VISIBLE);
        } else if (data.thumb != null) {
            image.setImageBitmap(data.thumb);
            deleteButton.setVisibility(View.GONE);
        } else {
            // Clearing the drawable first keeps a recycled row's old image from showing.
            image.setImageDrawable(null);
            image.setImageResource(data.picHolderResId);
            deleteButton.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so they always carry this item and position.
        image.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (listener != null) {
                    listener.onAdd(data, position);
                }
            }
        });
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (listener != null) {
                    listener.onRemove(data, position);
                }
            }
        });
    }

}
