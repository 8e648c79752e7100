package cn.midaria.model;

/**
 * Reply of the current rental order query: data is the order (new version), calInfo the running
 * fee of the old version.
 */
public class CalculationResponse extends BaseResponse {
    private OrderDetail data;
    private boolean newVersion;
    private boolean icCalCar;
    private OrderInfo2 calInfo;

    public OrderDetail getData() {
        return data;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public boolean isIcCalCar() {
        return icCalCar;
    }

    public OrderInfo2 getCalInfo() {
        return calInfo;
    }
}
