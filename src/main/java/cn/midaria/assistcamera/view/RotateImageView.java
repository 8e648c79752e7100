package cn.midaria.assistcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 随设备方向转动图标的按钮。
 */
public class RotateImageView extends ImageView implements Rotatable {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void rotate(int degree, boolean animation) {
        if (animation) {
            animate().rotation(-degree).start();
        } else {
            setRotation(-degree);
        }
    }
}
