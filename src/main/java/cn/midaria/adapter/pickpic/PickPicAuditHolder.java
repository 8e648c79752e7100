/*
 * Row holder for a photo slot that goes through an audit. It shows a title and either the picked
 * picture or a placeholder. When a picture exists, the flag string picks the state: "1" shows a
 * retake button, "2" a waiting button, "3" a passed mask, and anything else, including null, shows
 * the delete button. Taps on the picture, the retake button and the delete button are debounced
 * and sent to the shared PickPicListener with the item and its bound position.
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

public class PickPicAuditHolder extends PickPicBaseHolder {

    private RoundedImageView image;
    private TextView title;
    private TextView deleteButton;
    private TextView retakeButton;
    private View passedMask;
    /**
     * May be null; every callback checks it before use.
     */
    private PickPicListenable.PickPicListener listener;

    public PickPicAuditHolder(LayoutInflater inflater, ViewGroup viewGroup,
            PickPicListenable.PickPicListener listener) {
        // bindViews runs inside this super call, so the view fields are set before listener is.
        super(inflater, R.layout.item_pic_pic1, viewGroup);
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        image = (RoundedImageView) view.findViewById(R.id.iv_pic);
        title = (TextView) view.findViewById(R.id.tv_title);
        deleteButton = (TextView) view.findViewById(R.id.btn_del);
        retakeButton = (TextView) view.findViewById(R.id.btn_retake);
        passedMask = view.findViewById(R.id.passed_mask);
    }

    @Override
    public void bindData(final PickPicRecyclerAdapter.MetaData data, final int position) {
        title.setText(data.title);
        // Without a picture, the flag is ignored and every control is hidden.
        if (data.picUri != null) {
            ImageLoader2.displayImageWithHolder(data.picUri.toString(), image, data.picHolderResId, data.picHolderResId);
            if ("1".equals(data.flag)) {
                //需要重拍
                showRetake();
            } else if ("2".equals(data.flag)) {
                //等待审核
                showWaiting();
            } else if ("3".equals(data.flag)) {
                //审核通过
                showPassed();
            } else {
                //默认
                showDefault();
            }
        } else {
            // Clearing first leaves nothing from a recycled row behind the placeholder.
            image.setImageDrawable(null);
            image.setImageResource(data.picHolderResId);
            deleteButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.GONE);
            passedMask.setVisibility(View.GONE);
        }

        // An empty click listener makes the mask consume taps on its own area, so they do not
        // reach the views beneath it.
        passedMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing
            }
        });
        image.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (listener != null) {
                    listener.onAdd(data, position);
                }
            }
        });
        // The retake button reports onPreview, not onAdd. The waiting state shows this same
        // button, so its tap also sends onPreview.
        retakeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                if (listener != null) {
                    listener.onPreview(data, position);
                }
            }
        });
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onRemove(data, position);
                }
            }
        });
    }


    /**
     * Each show method sets all three controls, so a recycled row never keeps the state of the
     * item it showed before.
     */
    private void showPassed() {
        passedMask.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.GONE);
    }

    private void showRetake() {
        passedMask.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        retakeButton.setText("重拍");
    }

    private void showWaiting() {
        passedMask.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        retakeButton.setText("等待审核");
    }

    private void showDefault() {
        passedMask.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
    }



}
