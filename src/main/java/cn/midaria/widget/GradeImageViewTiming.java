/*
 * GradeImageView whose progress arc is painted in TIMING_COLOR, set at construction.
 * setTimingProgress only forwards to setProgress, so drawing and clamping are the same as in the
 * parent.
 */
package cn.midaria.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 计时用的圆环(如用车时长，一圈为一天)，画法同 GradeImageView，颜色不同。
 */
public class GradeImageViewTiming extends GradeImageView {

    private static final int TIMING_COLOR = 0xFFF8E81C;

    public GradeImageViewTiming(Context context) {
        this(context, null);
    }

    public GradeImageViewTiming(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeImageViewTiming(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setProgressColor(TIMING_COLOR);
    }

    /** 同 setProgress */
    public void setTimingProgress(int total, long progress) {
        setProgress(total, progress);
    }
}
