/*
 * Builds the camera overlay for one AssistMode: create finds the mode's mask class by reflection
 * and passes the mode inside a Bundle, which the constructor reads back. setHost must come before
 * getView, because the views are built lazily from the host's context and then reused. The camera
 * screen then drives visibility through onStateChanged and turns the prompt through rotate;
 * release drops the host and the views, so a later getView needs a new host and builds fresh
 * views.
 */
package cn.midaria.assistcamera;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The overlay of an AssistMode: the mode's mask picture over the preview, its prompt text, and an
 * example button that shows the mode's example picture while held open. It shows in the preview
 * state and hides while a taken picture is reviewed.
 */
public class BaseAssistMask implements AssistMask, AssistMaskControl {

    /**
     * Bundle key shared by create, which stores the mode, and the constructor, which reads it
     * back.
     */
    static final String KEY_MODE = "assist_mode";

    protected final AssistMode mode;
    protected AssistMaskHost host;
    private FrameLayout rootView;
    private TextView promptView;

    protected BaseAssistMask(Bundle setup) {
        mode = (AssistMode) setup.getSerializable(KEY_MODE);
    }

    /** The overlay class the mode names, built with the mode in its setup bundle; null if it cannot be built. */
    public static AssistMask create(AssistMode mode) {
        Bundle setup = new Bundle();
        setup.putSerializable(KEY_MODE, mode);
        try {
            // Each mask class needs a constructor taking a Bundle; without one, or if it throws,
            // the exception lands in the catch and create returns null. setAccessible lets a
            // protected or private constructor be used.
            java.lang.reflect.Constructor<? extends AssistMask> c = mode.getMaskClass().getDeclaredConstructor(Bundle.class);
            c.setAccessible(true);
            return c.newInstance(setup);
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
        // Built once; later calls return the same view tree.
        if (rootView == null) {
            Context context = host.getHostContext();
            rootView = new FrameLayout(context);
            // A mask id of 0 means the mode has no mask picture, so none is added.
            if (mode.getMaskId() != 0) {
                ImageView mask = new ImageView(context);
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(mode.getMaskId());
                rootView.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            promptView = new TextView(context);
            promptView.setText(mode.getPromptText());
            promptView.setTextColor(0xFFFFFFFF);
            rootView.addView(promptView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            // The example picture and its button appear only when both resources are set; the
            // picture starts hidden and each tap on the button toggles it.
            if (mode.getExampleButtonBg() != 0 && mode.getExamplePic() != 0) {
                final ImageView example = new ImageView(context);
                example.setImageResource(mode.getExamplePic());
                example.setVisibility(View.GONE);
                rootView.addView(example, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView button = new ImageView(context);
                button.setImageResource(mode.getExampleButtonBg());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        example.setVisibility(example.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
                rootView.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
            }
        }
        return rootView;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // Any state other than preview hides the whole overlay.
        if (newState == AssistCameraActivity.STATE_PREVIEW) {
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void onShown() {
        // Before getView or after release there is no view, so the call does nothing.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHidden() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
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
    public void rotate(int degree, boolean animation) {
        if (promptView != null) {
            // Turns the prompt opposite to the device: a 90 degree turn gives -90, keeping the
            // text upright.
            promptView.setRotation(-degree);
        }
    }

    @Override
    public void release() {
        host = null;
        rootView = null;
        promptView = null;
    }
}
