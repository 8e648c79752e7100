package cn.midaria.model;

import java.io.Serializable;

/**
 * Review state of one return-car photo slot; "-1" until the slot has been reviewed.
 */
public class CurrentCode implements Serializable {
    private String currentCode = "-1";

    public String getCurrentCode() {
        return currentCode;
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }
}
