/*
 * Adds a state string to BaseResponse and returns it without ever giving null.
 */
package cn.midaria.model;

import android.text.TextUtils;

public class StateHolder extends BaseResponse {
    private String state;

    public String getState() {
        // Both null and empty come back as "", while setState still stores null as given.
        return TextUtils.isEmpty(state) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
