/*
 * Long preference that loads its stored value from PrefsStore on first read and writes it back
 * each time setValue actually changes it.
 */
package cn.midaria.prefs;

public class LongPref extends ObservableValue<Long> {

    private PrefsStore prefs;
    private String key;

    public LongPref(PrefsStore prefer, String key, long defValue) {
        super(defValue);
        this.key = key;
        this.prefs = prefer;
    }

    @Override
    protected void onValueChanged(Long newValue) {
        saveValue(newValue);
    }

    @Override
    protected Long initialValue(Long defVaule) {
        return readValue(defVaule);
    }

    /**
     * The Long default is unboxed to pick the long overload of PrefsStore.get, so it must not be
     * null.
     */
    protected Long readValue(Long defVaule) {
        return prefs.get(key, defVaule);
    }

    protected void saveValue(Long newValue) {
        prefs.put(key, newValue);
    }
}
