package cn.midaria.model;

/**
 * State of a car notice (having-car inform).
 */
public class StateInfo extends BaseResponse {
    private String state;

    public String getState() {
        return state;
    }
}
