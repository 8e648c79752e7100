/*
 * Boolean preference that loads its stored value from PrefsStore on first read and writes it back
 * each time setValue actually changes it.
 */
package cn.midaria.prefs;

public class BooleanPref extends ObservableValue<Boolean> {

    private PrefsStore prefs;
    private String key;

    public BooleanPref(PrefsStore prefer, String key, boolean defValue) {
        super(defValue);
        this.key = key;
        this.prefs = prefer;
    }

    @Override
    protected void onValueChanged(Boolean newValue) {
        saveValue(newValue);
    }

    @Override
    protected Boolean initialValue(Boolean defVaule) {
        return readValue(defVaule);
    }

    /**
     * The Boolean default is unboxed to pick the boolean overload of PrefsStore.get, so it must
     * not be null.
     */
    protected Boolean readValue(Boolean defVaule) {
        return prefs.get(key, defVaule);
    }

    protected void saveValue(Boolean newValue) {
        prefs.put(key, newValue);
    }

}
