package cn.midaria.assistcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A camera button that turns its picture to stay upright as the device turns.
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
        float target = -degree;
        if (animation) {
            animate().rotation(target).setDuration(200).start();
        } else {
            setRotation(target);
        }
    }
}
