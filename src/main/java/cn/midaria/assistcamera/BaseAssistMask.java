package cn.midaria.assistcamera;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;

/**
 * 车辆拍照相框：掩盖图、提示文字、示例按钮（点按显示/隐藏示例图）。子类改变拍摄控制。
 */
public class BaseAssistMask implements AssistMask {
    public static final String KEY_MASK_ID = "key_mask_id";
    public static final String KEY_PROMPT_TEXT = "key_prompt_text";
    public static final String KEY_EXAMPLE_BUTTON_BG = "key_example_button_bg";
    public static final String KEY_EXAMPLE_PIC = "key_example_pic";

    protected final Bundle setup;
    protected AssistMaskHost host;
    private FrameLayout rootView;
    private ImageView maskView;
    private TextView promptView;
    private ImageView exampleView;

    protected BaseAssistMask(Bundle setup) {
        this.setup = setup;
    }

    /**
     * 按 AssistMode 的 mask 类创建掩盖界面；类无法创建时返回 null。
     */
    public static AssistMask create(AssistMode mode) {
        Bundle setup = new Bundle();
        setup.putInt(KEY_MASK_ID, mode.getMaskId());
        setup.putString(KEY_PROMPT_TEXT, mode.getPromptText());
        setup.putInt(KEY_EXAMPLE_BUTTON_BG, mode.getExampleButtonBg());
        setup.putInt(KEY_EXAMPLE_PIC, mode.getExamplePic());
        try {
            Constructor<? extends AssistMask> constructor = mode.getMaskClass().getDeclaredConstructor(Bundle.class);
            constructor.setAccessible(true);
            return constructor.newInstance(setup);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setHost(AssistMaskHost host) {
        this.host = host;
    }

    @Override
    public View getView() {
        if (rootView == null) {
            Context context = host.getHostContext();
            rootView = new FrameLayout(context);

            int maskId = setup.getInt(KEY_MASK_ID);
            if (maskId != 0) {
                maskView = new ImageView(context);
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(maskId);
                rootView.addView(maskView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            promptView = new TextView(context);
            promptView.setTextColor(Color.WHITE);
            promptView.setText(setup.getString(KEY_PROMPT_TEXT));
            rootView.addView(promptView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));

            int examplePic = setup.getInt(KEY_EXAMPLE_PIC);
            int exampleButtonBg = setup.getInt(KEY_EXAMPLE_BUTTON_BG);
            if (examplePic != 0 && exampleButtonBg != 0) {
                exampleView = new ImageView(context);
                exampleView.setImageResource(examplePic);
                exampleView.setVisibility(View.GONE);
                rootView.addView(exampleView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                ImageView exampleButton = new ImageView(context);
                exampleButton.setImageResource(exampleButtonBg);
                exampleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exampleView.setVisibility(exampleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
                rootView.addView(exampleButton, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.LEFT));
            }
        }
        return rootView;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (rootView == null || oldState == newState) {
            return;
        }
        if (newState == AssistCameraActivity.STATE_REVIEW) {
            rootView.setVisibility(View.GONE);
            onHidden();
        } else {
            rootView.setVisibility(View.VISIBLE);
            onShown();
        }
    }

    @Override
    public void rotate(int degree, boolean animation) {
        if (promptView == null) {
            return;
        }
        if (animation) {
            promptView.animate().rotation(-degree).start();
        } else {
            promptView.setRotation(-degree);
        }
    }

    @Override
    public boolean isPreviewRequired() {
        return true;
    }

    @Override
    public boolean isCaptureEnabled() {
        return true;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void release() {
        rootView = null;
        maskView = null;
        promptView = null;
        exampleView = null;
        host = null;
    }
}
