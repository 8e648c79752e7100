/*
 * Wraps one SharedPreferences file, either the app default or a named private file, with typed get
 * and put calls keyed by string.
 */
package cn.midaria.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class PrefsStore {

    private SharedPreferences prefs = null;

    public PrefsStore(Context context) {
        // use default shared preference
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PrefsStore(Context c, String name) {
        // use the specified shared preference
        prefs = c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each put writes with commit, which is synchronous, and ignores its boolean result; remove
     * and clear use apply, which writes in the background.
     */
    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences.
     */
    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Returns every stored entry; the context argument is not used.
     */
    public Map<String, ?> getAll(Context context) {
        return prefs.getAll();
    }
}
