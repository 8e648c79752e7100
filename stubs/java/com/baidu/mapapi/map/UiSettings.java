// Stand-in for the Baidu SDK class com.baidu.mapapi.map.UiSettings: map gesture/compass switches,
// not kept (there are no gestures or compass here).
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
