/*
 * Integer preference that loads its stored value from PrefsStore on first read and writes it back
 * each time setValue actually changes it.
 */
package cn.midaria.prefs;

public class IntPref extends ObservableValue<Integer> {

    private PrefsStore prefs;
    private String key;

    public IntPref(PrefsStore prefer, String key, int defValue) {
        super(defValue);
        this.key = key;
        this.prefs = prefer;
    }

    @Override
    protected void onValueChanged(Integer newValue) {
        saveValue(newValue);
    }

    @Override
    protected Integer initialValue(Integer defVaule) {
        return readValue(defVaule);
    }

    /**
     * The Integer default is unboxed to pick the int overload of PrefsStore.get, so a null default
     * would throw.
     */
    protected Integer readValue(Integer defVaule) {
        return prefs.get(key, defVaule);
    }

    protected void saveValue(Integer newValue) {
        prefs.put(key, newValue);
    }
}
