package cn.midaria.model;

import java.io.Serializable;

/**
 * How the reservation is paid.
 */
public class PayCheckResult implements Serializable {
    private boolean enterprisePay;

    public boolean isEnterprisePay() {
        return enterprisePay;
    }
}
