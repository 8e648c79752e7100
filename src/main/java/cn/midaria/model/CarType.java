package cn.midaria.model;

import java.io.Serializable;

/**
 * Head of a socket frame: typeId tells which message the frame carries.
 */
public class CarType implements Serializable {
    private String typeId;

    public String getTypeId() {
        return typeId;
    }
}
