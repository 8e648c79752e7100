package cn.midaria.model;

/**
 * Exempt-check (return without check) state of the current order.
 */
public class ExemptCheckStatus extends BaseResponse {
    private String code;

    public String getCode() {
        return code;
    }
}
