package cn.midaria.model;

import java.io.Serializable;

/**
 * Enterprise account state of the renter.
 */
public class EnterpriseInfo implements Serializable {
    private boolean enterprise;

    public boolean isEnterprise() {
        return enterprise;
    }
}
