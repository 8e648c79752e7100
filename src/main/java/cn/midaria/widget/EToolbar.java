/*
 * Toolbar that shows its title in a centered TextView of its own instead of the built-in title
 * view, and inflates the menu named by the menu attribute when it is constructed. setTitle,
 * setTitleTextColor and setCenterTitleOnClickListener all go through centerTitle(), which creates
 * and adds the TextView on first use. getTitle returns null until one of those has run.
 */
package cn.midaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;

/**
 * 标题居中的 Toolbar。标题(setTitle)显示在中间的 TextView 里，可以单独设置点击事件
 * (如点标题选城市)。布局里的 app:menu 指定的菜单在创建时加载。
 */
public class EToolbar extends Toolbar {

    private TextView centerTitle;

    public EToolbar(Context context) {
        this(context, null);
    }

    public EToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public EToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the menu attribute from the layout. A result of 0 means none was given, so no menu
        // is inflated.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            inflateMenu(menuRes);
        }
    }

    private TextView centerTitle() {
        if (centerTitle == null) {
            centerTitle = new TextView(getContext());
            centerTitle.setSingleLine(true);
            centerTitle.setEllipsize(TextUtils.TruncateAt.END);
            centerTitle.setGravity(Gravity.CENTER);
            centerTitle.setTextSize(18);
            // 颜色跟随 Toolbar 的主题(如深色 ActionBar 主题下为白色)
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            // White is used only when the theme does not define textColorPrimary.
            centerTitle.setTextColor(a.getColor(0, 0xFFFFFFFF));
            a.recycle();
            // Gravity.CENTER in Toolbar.LayoutParams asks Toolbar to center the view horizontally.
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(centerTitle, lp);
        }
        return centerTitle;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overriding setTitle keeps Toolbar's own left-aligned title from ever being shown.
        // Toolbar's setTitle(int) also ends up here.
        centerTitle().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return centerTitle == null ? null : centerTitle.getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        centerTitle().setTextColor(color);
    }

    /**
     * 中间标题的点击事件。
     */
    public void setCenterTitleOnClickListener(View.OnClickListener listener) {
        centerTitle().setOnClickListener(listener);
    }
}
