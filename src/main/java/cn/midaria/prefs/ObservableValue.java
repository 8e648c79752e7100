/*
 * Adds change notification to LazyValue: setValue caches the new value and calls the
 * onValueChanged hook only when it differs from the cached one.
 */
package cn.midaria.prefs;

import java.util.Objects;

public class ObservableValue<T> extends LazyValue<T> implements Refreshable {
    public ObservableValue(T defVaule) {
        super(defVaule);
    }

    protected void onValueChanged(T newValue) {
    }

    /**
     * Marks the value initialized, so a later getValue returns this value instead of reading the
     * stored one; the comparison is against the cached field, which is null until the first read
     * or set.
     */
    public void setValue(T value) {
        initialized = true;

        if (!Objects.equals(this.value, value)) {
            this.value = value;
            onValueChanged(value);
        }
    }

    @Override
    public void refresh() {
        this.setValue(defaultValue);
    }
}
