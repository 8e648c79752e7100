/*
 * Renders one settings row: an optional icon, a title, a description, a prompt and, in the
 * horizontal layout only, a trailing arrow. The three-argument constructor picks the horizontal or
 * vertical layout from the orientation attribute and binds the child views. It then applies
 * background, icon, title, description and arrow values from XML through the same setters callers
 * use later. Each setter stores its value in a field and pushes it to the child view only if that
 * view exists. Every arrow operation first checks the orientation and throws in vertical mode.
 */
package cn.midaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midaria.R;

public class PreferenceItemView extends FrameLayout {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    private int orientation = HORIZONTAL;

    private ImageView iconView;
    private TextView titleView;
    private Drawable prefIcon;
    private CharSequence title;
    private CharSequence description;
    private TextView descriptionView;
    private TextView promptView;
    private ImageView arrowView;
    private @ColorInt
    int titleColor;
    private @ColorInt
    int descriptionColor;
    private Drawable background;

    public PreferenceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes below are read by their position in the PreferenceItemView styleable array (0
        // to 10), so changing that declaration changes which value each index reads.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PreferenceItemView, defStyleAttr, 0);

        // -1 marks an absent attribute and keeps HORIZONTAL; the layout has to be inflated before
        // any setter below runs, because the setters write into the views it binds.
        int ori = a.getInt(2, -1);
        if (ori >= 0) {
            this.orientation = ori;
        }
        // Only HORIZONTAL (0) and VERTICAL (1) inflate a layout; any other value binds no child
        // views.
        switch (this.orientation) {
            case HORIZONTAL:
                initHorizontalLayout();
                break;

            case VERTICAL:
                initVerticalLayout();
                break;

            default:
                break;
        }

        Drawable bg = a.getDrawable(5);
        if (bg != null) {
            setBg(bg);
        }

        // The icon view is shown only when the attribute supplies a drawable; otherwise it is GONE
        // and takes no space.
        Drawable icon = a.getDrawable(6);
        if (icon != null) {
            this.setPrefIcon(icon);
            this.iconView.setVisibility(VISIBLE);
        } else {
            this.iconView.setVisibility(GONE);
        }

        CharSequence title = a.getText(3);
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        }

        // hasValue keeps the layout's own title color when the attribute is absent; the
        // description color and both text sizes follow the same pattern.
        if (a.hasValue(1)) {
            this.setTitleColor(a.getColor(1, 0xf000));
        }

        if (a.hasValue(0)) {
            // getDimensionPixelSize already converts to pixels, so the size is applied in
            // COMPLEX_UNIT_PX to avoid scaling it twice; e.g. 16sp at a scaled density of 2
            // arrives as 32 and is drawn at 32px.
            this.setTitleTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 15));
        }

        CharSequence subtitle = a.getText(7);
        if (!TextUtils.isEmpty(subtitle)) {
            this.setDescription(subtitle);
        }

        if (a.hasValue(8)) {
            this.setDescriptionColor(a.getColor(8, 0xf000));
        }

        if (a.hasValue(9)) {
            this.setDescriptionTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(9, 15));
        }

        // Supplying an arrow attribute with vertical orientation throws IllegalStateException,
        // because setArrowDrawable checks the orientation.
        Drawable icArrow = a
                .getDrawable(10);
        if (icArrow != null) {
            this.setArrowDrawable(icArrow);
            this.arrowView.setVisibility(VISIBLE);
        } else if (this.arrowView != null) {
            // the vertical layout has no arrow view
            this.arrowView.setVisibility(GONE);
        }

        a.recycle();
    }

    public PreferenceItemView(Context context) {
        this(context, null);
    }

    public PreferenceItemView(Context context, AttributeSet attrs) {
        // Falls back to the preferenceItemViewStyle theme attribute for default values.
        this(context, attrs, R.attr.preferenceItemViewStyle);
    }

    /**
     * inflate attaches the row layout as a child of this FrameLayout, and setClickable makes the
     * whole row take clicks.
     */
    private void initHorizontalLayout() {
        inflate(getContext(), R.layout.view_common_preference_item_layout, this);
        setClickable(true);

        iconView = (ImageView) this
                .findViewById(R.id.iv_pref_icon);
        titleView = (TextView) this.findViewById(R.id.tv_pref_title);
        descriptionView = (TextView) this
                .findViewById(R.id.tv_description_text);
        promptView = (TextView) this.findViewById(R.id.tv_prompt);
        arrowView = (ImageView) this.findViewById(R.id.iv_arrow);
    }

    /**
     * Binds the same views as the horizontal layout except the arrow, so arrowView stays null in
     * this orientation.
     */
    private void initVerticalLayout() {
        inflate(getContext(), R.layout.view_common_preference_item_vertical_layout, this);
        setClickable(true);

        iconView = (ImageView) this
                .findViewById(R.id.iv_pref_icon);
        titleView = (TextView) this.findViewById(R.id.tv_pref_title);
        descriptionView = (TextView) this
                .findViewById(R.id.tv_description_text);
        promptView = (TextView) this.findViewById(R.id.tv_prompt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPrefIcon(Drawable ic) {
        this.prefIcon = ic;
        if (this.iconView != null) {
            this.iconView.setImageDrawable(this.prefIcon);
        }
    }

    public void setTitle(int textId) {
        setTitle(this.getResources().getString(textId));
    }

    public void setTitle(CharSequence text) {
        this.title = text;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * The one-argument TextView.setTextSize uses sp units, unlike the pixel-based variant the
     * constructor calls.
     */
    public void setTitleTextSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    private void setTitleTextSizeWithUnit(int unit, float size) {
        if (titleView != null) {
            titleView.setTextSize(unit, size);
        }
    }

    public CharSequence getDescriptionText() {
        return this.description;
    }

    public void setDescription(int textId) {
        setDescription(this.getResources().getString(textId));
    }

    public void setDescription(CharSequence text) {
        this.description = text;
        if (descriptionView != null) {
            this.descriptionView.setText(text);
        }
    }

    public void setDescriptionColor(@ColorInt int color) {
        descriptionColor = color;
        if (descriptionView != null) {
            descriptionView.setTextColor(color);
        }
    }

    public void setDescriptionTextSize(float size) {
        if (descriptionView != null) {
            descriptionView.setTextSize(size);
        }
    }

    private void setDescriptionTextSizeWithUnit(int unit, float size) {
        if (descriptionView != null) {
            descriptionView.setTextSize(unit, size);
        }
    }

    public void setPrompVisibility(int visibility) {
        promptView.setVisibility(visibility);
    }

    public void setDescriptionVisibility(int visibility) {
        descriptionView.setVisibility(visibility);
    }

    /**
     * setBackground exists from API 16; older releases use setBackgroundDrawable for the same
     * effect.
     */
    public void setBg(Drawable bg) {
        this.background = bg;

        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(this.background);
        } else {
            setBackgroundDrawable(this.background);
        }
    }

    private void checkHorizontal() {
        if (this.orientation == VERTICAL)
            throw new IllegalStateException("It is only supported when orientation is horizantal!");
    }

    /**
     * Null clears the image and hides the arrow with GONE; any other drawable is shown and made
     * visible.
     */
    public void setArrowDrawable(Drawable drawable) {
        checkHorizontal();
        if (drawable != null) {
            arrowView.setImageDrawable(drawable);
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setImageDrawable(null);
            arrowView.setVisibility(GONE);
        }
    }

    public void setArrowResource(int drawableResId) {
        checkHorizontal();
        Drawable drawable = getResources().getDrawable(drawableResId);
        setArrowDrawable(drawable);
    }

    public void showRightArrow() {
        checkHorizontal();
        this.setArrowResource(R.drawable.ic_preference_item_view_right_arrow);
    }

    public void hideArrow() {
        checkHorizontal();
        this.setArrowDrawable(null);
    }

    /**
     * INVISIBLE hides the arrow but keeps its space, unlike hideArrow, which uses GONE.
     */
    public void setArrowInvisible() {
        checkHorizontal();
        arrowView.setVisibility(INVISIBLE);
    }
}
