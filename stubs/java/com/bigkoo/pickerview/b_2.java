package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for Android-PickerView's options picker (obfuscated names as imported): a dialog with
 * the caller's custom layout above a one-column wheel (the framework's NumberPicker).
 * e() shows it, a() hands the chosen option to the listener, g() closes it, a(List) sets the
 * options.
 */
public class b_2 {
    private final Dialog dialog;
    private final NumberPicker wheel;
    private final b_3 listener;
    private final View content;

    b_2(a_2 builder) {
        Context context = builder.context;
        listener = builder.listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
        root.addView(content);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel);
        if (builder.customListener != null) {
            builder.customListener.a(content);
        }
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
    }

    /** Sets the options of the one column. */
    public void a(List<String> options) {
        String[] values = options.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        wheel.setDisplayedValues(values.length == 0 ? null : values);
        wheel.setValue(0);
    }

    /** Shows the picker. */
    public void e() {
        dialog.show();
    }

    /** Hands the option now chosen to the listener. */
    public void a() {
        if (listener != null) {
            listener.a(wheel.getValue(), 0, 0, content);
        }
    }

    /** Closes the picker. */
    public void g() {
        dialog.dismiss();
    }

    /** The choice made: positions in the (up to three) columns. */
    public interface b_3 {
        void a(int options1, int options2, int options3, View v);
    }

    /** Builder. */
    public static class a_2 {
        final Context context;
        final b_3 listener;
        int layoutRes;
        com.bigkoo.pickerview.b.a_2 customListener;
        boolean cancelable = true;

        public a_2(Context context, b_3 listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The custom layout and the hook that wires its views. */
        public a_2 a(int layoutRes, com.bigkoo.pickerview.b.a_2 customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Whether a touch outside closes the picker. */
        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
