/*
 * Holds an object only weakly, so the holder does not keep it from being garbage collected.
 */
package cn.midaria;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有一个对象(多用于 Activity/Fragment 的静态内部回调类，避免泄漏)。
 */
public class WeakHolder<T> {

    private final WeakReference<T> reference;

    public WeakHolder(T target) {
        reference = new WeakReference<T>(target);
    }

    /** 持有的对象，已被回收时为 null */
    public T get() {
        return reference.get();
    }
}
