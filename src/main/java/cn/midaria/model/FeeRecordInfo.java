/*
 * One record with its creation time as text, its cause, and its fee as a double.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One violation / fee record (EcPage).
 */
public class FeeRecordInfo implements Serializable {
    private String createTime;
    private String cause;
    private double fee;

    public String getCreateTime() {
        return createTime;
    }

    public String getCause() {
        return cause;
    }

    public double getFee() {
        return fee;
    }
}
