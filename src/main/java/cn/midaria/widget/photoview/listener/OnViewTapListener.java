package cn.midaria.widget.photoview.listener;

import android.view.View;

/**
 * 点击图片(单击)的回调，x、y 为点击位置(View 内坐标)。
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
