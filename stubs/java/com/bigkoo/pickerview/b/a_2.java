package com.bigkoo.pickerview.b;

import android.view.View;

/**
 * Stand-in for Android-PickerView (obfuscated names as imported): the hook that wires a custom
 * picker layout's own views once it is inflated.
 */
public interface a_2 {
    void a(View v);
}
