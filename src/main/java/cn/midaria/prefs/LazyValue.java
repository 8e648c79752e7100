/*
 * Holds a value that is computed once by the initialValue hook on first access, then cached;
 * subclasses override the hook to read from storage.
 */
package cn.midaria.prefs;

public class LazyValue<T> {
    protected T value;
    protected boolean initialized;
    protected T defaultValue;

    public LazyValue(T defVaule) {
        defaultValue = defVaule;
    }

    protected T initialValue(T defVaule) {
        return defVaule;
    }

    public T getValue() {
        return getOrInit(defaultValue);
    }

    /**
     * Whichever default reaches this method first wins; later calls return the cached value even
     * if they pass a different default.
     */
    public T getOrInit(T defVaule) {
        if (!initialized) {
            initialized = true;
            value = initialValue(defVaule);
        }
        return value;
    }
}
