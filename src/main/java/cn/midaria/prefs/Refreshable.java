/*
 * Lets a value be reset to its default by one refresh call.
 */
package cn.midaria.prefs;

public interface Refreshable {
    public void refresh();
}
