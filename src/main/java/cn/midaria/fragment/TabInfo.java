/*
 * Holds one tab's title, tag, fragment class and arguments as final fields.
 */
package cn.midaria.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class TabInfo {
    public final String title;
    public final String tag;
    public final Class<?> fragmentClass;
    public final Bundle args;
    /**
     * The only field that can change; it stays null until some caller assigns a Fragment.
     */
    public Fragment fragment;

    public TabInfo(String title, @NonNull String tag, @NonNull Class<?> fragmentClass, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
