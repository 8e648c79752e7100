/*
 * A frame that shrinks its measured size so the area inside its padding keeps a long-to-short side
 * ratio, 4:3 by default. setAspectRatio asks for a new layout only when the ratio changes, and
 * onMeasure measures the children at the computed size in exact mode. Each size change is reported
 * to an optional listener.
 */
package cn.midaria.assistcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * PreView的布局,如果宽高没达到要想着的比例则缩小一边
 *
 */
public class PreviewFrameLayout extends FrameLayout {
    @SuppressWarnings("unused")
    private static final String TAG = "CAM_preview";
    private double aspectRatio;	//预览长边与短边的比例


    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(4.0 / 3.0);
    }

    /**
     * 预览长边与短边的比例
     */
    public void setAspectRatio(double ratio) {
        // Zero and negative ratios are rejected because onMeasure multiplies and divides by the
        // ratio.
        if (ratio <= 0.0) throw new IllegalArgumentException();
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width= MeasureSpec.getSize(widthSpec);
        int height= MeasureSpec.getSize(heightSpec);
        int minusX = getPaddingLeft() + getPaddingRight();
        int minusY = getPaddingTop() + getPaddingBottom();
        //这里减去偏移值
        width -= minusX;
        height -= minusY;
        boolean wGreat = width > height;		//判断宽度是否大于高度
        int max = wGreat ? width : height;		//最大值
        int min = wGreat ? height : width;		//最小值
        // For 1000x500 content at 4:3, 1000 > 666.67, so the width becomes 666; for 850x700, 850
        // <= 933.33, so the height becomes (int)(637.5) = 637.
        if (max > min * aspectRatio) {
            max = (int)(min * aspectRatio);		//长边超出比例,按短边缩小长边
        } else {
        	min = (int) (max / aspectRatio);	//否则按长边缩小短边
        }
        if (wGreat) {
        	width = max;
        	height = min;
        } else {
        	width = min;
        	height = max;
        }
        // Padding is added back so the outer size includes it while the content area keeps the
        // ratio.
        width += minusX;
        height += minusY;
        //以精确模式按计算好的宽高测量
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private OnSizeChangedListener sizeChangedListener;

    //接口定义,用于接收宽高的改变值
    public interface OnSizeChangedListener {
        public void onSizeChanged2(int w, int h);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    //在这里接收宽、高改变值
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the new width and height are passed on; the old ones are dropped.
        if (sizeChangedListener != null)
        {
            sizeChangedListener.onSizeChanged2(w, h);
        }
    }
}
