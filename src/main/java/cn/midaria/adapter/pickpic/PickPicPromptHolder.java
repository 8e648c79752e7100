/*
 * Same three-way display as the image holder, on the item_pic_pic2 layout, with the title shown as
 * prompt text. A picture URI is loaded and shows the delete control; a thumbnail alone, or the
 * placeholder, hides it. Debounced taps on the image send onAdd, and taps on the delete control
 * send onRemove, with the item and position. Each tap goes only to a listener that is not null.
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

public class PickPicPromptHolder extends PickPicBaseHolder {
    private TextView prompt;
    private RoundedImageView image;
    /**
     * Held as a plain View, since only its visibility and clicks are used.
     */
    private View deleteButton;
    private PickPicListenable.PickPicListener listener;

    public PickPicPromptHolder(LayoutInflater inflater, ViewGroup viewGroup,
            PickPicListenable.PickPicListener listener) {
        super(inflater, R.layout.item_pic_pic2, viewGroup);
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        prompt = (TextView) view.findViewById(R.id.tv_prompt);
        image = (RoundedImageView) view.findViewById(R.id.iv_pic);
        deleteButton = view.findViewById(R.id.btn_del);
    }

    @Override
    public void bindData(final PickPicRecyclerAdapter.MetaData data, final int position) {
        prompt.setText(data.title);
        // The URI takes priority over the thumbnail, as in PickPicImageHolder.
        if (data.picUri != null) {
            ImageLoader2.displayImageWithHolder(data.picUri.toString(), image, data.picHolderResId, data.picHolderResId);
            deleteButton.setVisibility(View.VISIBLE);
        } else if (data.thumb != null) {
            image.setImageBitmap(data.thumb);
            deleteButton.setVisibility(View.GONE);
        } else {
            // The drawable is cleared before the placeholder is set, so nothing from a recycled
            // row stays.
            image.setImageDrawable(null);
            image.setImageResource(data.picHolderResId);
            deleteButton.setVisibility(View.GONE);
        }
        image.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (listener != null) {
                    listener.onAdd(data, position);
                }
            }
        });
        // The listener may be null; the check skips the callback rather than failing.
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onRemove(data, position);
                }
            }
        });
    }


}
