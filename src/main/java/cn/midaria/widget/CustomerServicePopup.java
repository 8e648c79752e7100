/*
 * A popup offering picture and take-photo options plus cancel, built in createContentView for the
 * BasePopupWindow base with a null Void item. Both options dismiss the popup and then pass the
 * tapped view to the same clickListener, so the receiver tells them apart by view id. Cancel only
 * dismisses.
 */
package cn.midaria.widget;

import android.content.Context;
import android.view.View;

import cn.midaria.R;

/**
 * function:联系客服弹窗
 */
public class CustomerServicePopup extends BasePopupWindow<Void> {
    /**
     * Optional and read at click time; with none set, the two options just dismiss the popup.
     */
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public CustomerServicePopup(Context context) {
        super(context, null);
    }

    @Override
    protected View createContentView(Void item) {

        View root = View.inflate(context, R.layout.customer_service_window_popup, null);
        View pictureView = root.findViewById(R.id.pictureView);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });

        View takephotoView = root.findViewById(R.id.takephoteView);
        takephotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });

        View cancelView = root.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

}
