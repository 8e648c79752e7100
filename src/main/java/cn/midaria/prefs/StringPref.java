/*
 * String preference that loads its stored value from PrefsStore on first read and writes it back
 * each time setValue actually changes it.
 */
package cn.midaria.prefs;

public class StringPref extends ObservableValue<String> {

    private PrefsStore prefs;
    private String key;


    public StringPref(PrefsStore sp, String key, String defVaule) {
        super(defVaule);
        this.prefs = sp;
        this.key = key;
    }

    @Override
    protected void onValueChanged(String newValue) {
        saveValue(newValue);
    }

    @Override
    protected String initialValue(String defVaule) {
        return readValue(defVaule);
    }

    protected void saveValue(String newValue) {
        prefs.put(key, newValue);
    }

    protected String readValue(String defVaule) {
        return prefs.get(key, defVaule);
    }
}
