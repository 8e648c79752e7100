package cn.midaria.prefs;

import com.d.b.a.k;

public class ObservableValue<T> extends LazyValue<T> implements Refreshable {
    public ObservableValue(T defVaule) {
        super(defVaule);
    }

    protected void onValueChanged(T newValue) {
    }

    public void setValue(T value) {
        initialized = true;

        if (!k.a(this.value, value)) {
            this.value = value;
            onValueChanged(value);
        }
    }

    @Override
    public void refresh() {
        this.setValue(defaultValue);
    }
}
