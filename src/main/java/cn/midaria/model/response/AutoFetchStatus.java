package cn.midaria.model.response;

/**
 * Whether the current order picks its car automatically.
 */
public class AutoFetchStatus extends BaseResponse {
    private boolean autoFetchCar;
    private boolean autoFetchCarAndNotUse;

    public boolean isAutoFetchCar() {
        return autoFetchCar;
    }

    public boolean isAutoFetchCarAndNotUse() {
        return autoFetchCarAndNotUse;
    }
}
