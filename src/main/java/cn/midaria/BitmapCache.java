/*
 * Caches map marker descriptors by drawable resource id; getBitmapFromAttr resolves a theme
 * attribute to such an id and then goes through getBitmap. Entries are only added, never removed,
 * so each id is built once for the process.
 */
package cn.midaria;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 地图标注图标的缓存：同一个 drawable 只生成一个 BitmapDescriptor。
 */
public class BitmapCache {

    private static final SparseArray<BitmapDescriptor> cache = new SparseArray<BitmapDescriptor>();

    /**
     * drawable 资源的图标；资源 id 为 0 时为 null。
     */
    public static BitmapDescriptor getBitmap(Context context, int drawableRes) {
        if (drawableRes == 0) {
            return null;
        }
        // The lock makes the lookup and the insert one step, so two threads cannot both build the
        // same descriptor.
        synchronized (cache) {
            BitmapDescriptor descriptor = cache.get(drawableRes);
            if (descriptor == null) {
                descriptor = BitmapDescriptorFactory.fromResource(drawableRes);
                // A null result is not cached, so the next call tries again.
                if (descriptor != null) {
                    cache.put(drawableRes, descriptor);
                }
            }
            return descriptor;
        }
    }

    /**
     * 当前主题里 attr 指向的 drawable 的图标；主题没有定义这个属性时为 null。
     */
    public static BitmapDescriptor getBitmapFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return null;
        }
        return getBitmap(context, value.resourceId);
    }
}
